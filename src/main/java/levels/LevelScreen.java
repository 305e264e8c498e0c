package levels;

import app.ui.LocalizedLabel;

/**
 * A level screen that shows the target score: when the target popup closes, scene.PopupPanel hands
 * it the popup's target label so the screen can take it over.
 */
public interface LevelScreen {

    void showTargetLabel(LocalizedLabel targetLabel);
}
