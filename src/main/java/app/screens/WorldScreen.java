/*
 * A screen that holds a typed world reference and otherwise behaves exactly like BaseScreen.
 */
package app.screens;

import android.content.Context;

import app.host.EngineHost;
import app.ui.PauseScreen;

public class WorldScreen<T extends EngineHost> extends BaseScreen {

	public T world;
	
	public WorldScreen(Context context, PauseScreen host) {
		super(context, host);
	}
}
