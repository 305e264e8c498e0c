package app.blox.util

import app.utils.EventBus
import com.alrilin.android.managers.PlayerManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object RankCalculator {

    // Computes the rank in the background and reports it on the main thread
    fun calculateRank(score: Int, level: Int, callback: EventBus.Listener<Int>) {
        // The job is tied to no lifecycle, so the callback fires even after its caller has gone
        // away.
        GlobalScope.launch(Dispatchers.IO) {
            val rank = PlayerManager.getInstance().getScoreRankForGame(score, level)
            // The rank lookup runs on IO, and the listener is called on Main with a null source.
            withContext(Dispatchers.Main) { callback.onEvent(null, rank) }
        }
    }
}
