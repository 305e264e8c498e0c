/*
 * Classifies the device as small (0) or large (1) when constructed, stores the class in a static
 * field that sprite sizing reads, and picks the matching layout file name.
 */
package app.screens;

import android.content.Context;

import app.host.EngineHost;
import app.ui.PauseScreen;

import com.lordenex.mindpal.R;

public class ResponsiveScreen<T extends EngineHost> extends BaseScreen {
  public T game;
  public static int screenSize;
  public String layoutFile;

  public ResponsiveScreen(Context context, PauseScreen gameHUD) {
    super(context, gameHUD);
    // Small only when density is below 1.5 and not_tablet is true; for example, density 1.0 on a
    // phone gives 0, and density 2.0 gives 1.
    int width = context.getResources().getDisplayMetrics().density < 1.5 && context.getResources().getBoolean(R.bool.not_tablet) ? 0 : 1;
    // Static, so the most recently constructed screen sets the value for every reader.
    screenSize = width;
    this.layoutFile = width == 0 ? "small.txt" : "large.txt";
  }
}
