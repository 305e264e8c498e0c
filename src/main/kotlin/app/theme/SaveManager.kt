/*
 * Keeps two local libGDX files, a main save and an event-level save, and moves Saveable objects in
 * and out of them through SaveHelper. Writes set and deletes clear matching flags in
 * BloxUserManager. initFiles must run before the load, write and single-file delete methods, which
 * skip work on null handles; resetSaves creates its handles itself. Loading is one-shot: each load
 * deletes its file afterwards. Every event-level operation does nothing unless EventManager
 * reports the selected level as the next unplayed one.
 */
package app.theme

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.files.FileHandle
import com.lordenex.blox.android.managers.BloxUserManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.IOException
import app.saving.SaveHelper
import app.saving.Saveable

class SaveManager private constructor() {

    companion object {
        @JvmStatic
        val instance = SaveManager()

        @JvmStatic
        fun getSharedInstance(): SaveManager = instance
    }

    private var saveFile: FileHandle? = null
    private var eventLevelFile: FileHandle? = null

    fun resetSaves() {
        try {
            // Handles are created here if initFiles has not run yet, so a reset still reaches both
            // files.
            if (saveFile == null) {
                saveFile = Gdx.files.local(".blox.sav")
            }
            if (saveFile?.exists() == true) {
                saveFile?.delete()
            }

            if (eventLevelFile == null) {
                eventLevelFile = Gdx.files.local(".blox_event_level.sav")
            }
            if (eventLevelFile?.exists() == true) {
                eventLevelFile?.delete()
            }
        } catch (ex: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ex)
        }

        // Both flags are cleared even if a delete threw.
        BloxUserManager.setAdsEnabled(false)
        BloxUserManager.setEventLevelCached(false)
    }

    fun deleteEventLevel() {
        // Off the next level, neither the file nor the cached flag is touched.
        if (!EventManager.instance.isOnNextLevel) {
            return
        }

        try {
            if (eventLevelFile?.exists() == true) {
                eventLevelFile?.delete()
            }
        } catch (ex: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ex)
        }

        BloxUserManager.setEventLevelCached(false)
    }

    fun deleteMainSave() {
        try {
            if (saveFile?.exists() == true) {
                saveFile?.delete()
            }
        } catch (ex: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ex)
        }

        BloxUserManager.setAdsEnabled(false)
    }

    fun initFiles() {
        saveFile = Gdx.files.local(".blox.sav")
        eventLevelFile = Gdx.files.local(".blox_event_level.sav")
    }

    fun loadEventLevel(binSerializable: Saveable) {
        if (!EventManager.instance.isOnNextLevel) {
            return
        }

        try {
            if (eventLevelFile?.exists() == true) {
                // A missing file leaves the Saveable as it was.
                SaveHelper.load(binSerializable, eventLevelFile!!.read())
            }
        }
        catch (ex: IOException) {
            FirebaseCrashlytics.getInstance().recordException(ex)
        }

        // The file is consumed after reading, including after a logged read failure.
        deleteEventLevel()
    }

    fun loadMainSave(binSerializable: Saveable) {
        try {
            if (saveFile?.exists() == true) {
                SaveHelper.load(binSerializable, saveFile!!.read())
            }
        }
        catch (ex: IOException) {
            FirebaseCrashlytics.getInstance().recordException(ex)
        }

        // As with the event level, the main save is deleted once read.
        deleteMainSave()
    }

    fun writeEventLevel(binSerializable: Saveable) {
        if (!EventManager.instance.isOnNextLevel) {
            return
        }

        try {
            eventLevelFile?.let {
                // write(false) replaces the file rather than appending.
                SaveHelper.save(binSerializable, it.write(false))
            }
        }
        catch (ex: IOException) {
            FirebaseCrashlytics.getInstance().recordException(ex)
        }

        // The flag is set even when the handle was null or the write failed.
        BloxUserManager.setEventLevelCached(true)
    }

    fun writeMainSave(binSerializable: Saveable) {
        try {
            saveFile?.let {
                SaveHelper.save(binSerializable, it.write(false))
            }
        }
        catch (ex: IOException) {
            FirebaseCrashlytics.getInstance().recordException(ex)
        }

        BloxUserManager.setAdsEnabled(true)
    }

}
