/*
 * Timer task that shows the last splashed equation, owner.resultText, in a dialog with a continue
 * button. Closing it either way blocks input, clears owner.dialogOpen and, if finishRound was
 * deferred meanwhile, runs it now.
 */
package app.talbelor;

import android.view.View;

import app.dialog2.AlertDialogFragment;
import app.dialog2.MessageDialogFragment;

import com.badlogic.gdx.utils.Timer;
import com.lordenex.mindpal.R;

class ContinueDialogTask extends Timer.Task {
    final RainDropGame owner;

    ContinueDialogTask(RainDropGame owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AlertDialogFragment d = AlertDialogFragment.createWithTitleAndText(
                owner.resultText,
                null,
                R.string.continue_w,
                -1);

        d.primaryClickListener = (View v) -> {
            owner.blockInput();
            owner.dialogOpen = false;
            if (owner.pendingEnd) {
                owner.finishRound();
            }
        };

        d.cancelCallback = (dialog, value) -> {
            owner.blockInput();
            owner.dialogOpen = false;
            if (owner.pendingEnd) {
                owner.finishRound();
            }
        };

        // Shown through the host activity's fragment manager, tagged with MessageDialogFragment's
        // class name.
        d.show(owner.host.getHostView().getActivity().getFragmentManager(),
                MessageDialogFragment.class.getName());
    }
}
