/*
 * Fragment base with empty option, music, sound and back-button callbacks for subclasses to
 * override.
 */
package ui.fragments;

public class OptionsFragment extends ActivityFragment
{
    public void onToggleOptions( boolean toggle, boolean show )
    {

    }

    public void onMusicToggled( boolean on ) {}

    public void onSoundToggled( boolean on ) {}

    public void onBackPressed()
    {

    }
}
