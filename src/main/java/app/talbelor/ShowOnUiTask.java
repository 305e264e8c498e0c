/*
 * Timer task that, when run, switches to the Android UI thread and makes the overlay of the
 * screen's host view visible.
 */
package app.talbelor;

import app.host.GameHost;

import com.badlogic.gdx.utils.Timer;

class ShowOnUiTask extends Timer.Task {
		final SelleLorScreen screen;

		ShowOnUiTask(SelleLorScreen screen) {
			this.screen = screen;
		}

		@Override public void run() {
			screen.engine.getHostView().getActivity().runOnUiThread(
					() -> ((GameHost) screen.engine).getHostView().setOverlayVisible(true));
		}
	}
