/*
 * Derives the on-screen rectangles of the game screen from the screen size, the banner and
 * navigation heights and the square board size, all fixed once in the constructor. The board is a
 * square of side cardSize, centred horizontally at height topOffset + slotY. The tray fills the
 * strip from topOffset to the board's edge, and the score, target and settings panels share one
 * strip starting at the board's opposite edge. Each layout method writes sizes or bounds into the
 * object passed to it, so callers read those fields after the call.
 */
package app.blox.screens;

import app.blox.util.BloxLayout;

import app.target.TargetPanel;

import com.alrilin.android.managers.PlayerManager;

import scene.ScoreView;

import display.Preferences;

import app.game.GameScreen;

public class TableLayout {

    private final float width;
    private final float height;
    private final float margin;
    private final float innerWidth;
    private final float topOffset;
    private final float rowHeight;
    private final float cardSize;
    /**
     * slotY is the distance from topOffset to the board's near edge when the square is centred in
     * the board area; slotYAlt is that distance less 0.9 of a navigation row.
     */
    private final float slotY;
    private final float slotYAlt;

    public TableLayout(GameScreen screen) {
        this.width = screen.getGameLayer().screenWidth;
        this.height = screen.getGameLayer().screenHeight;
        // The subscription flag feeds both the banner offset and the board height, so the two
        // always agree.
        boolean adFree = PlayerManager.getInstance().isSubscribed();
        // A 5% margin on each side: with width 1080, margin is 54 and innerWidth is 972.
        this.margin = width * 0.05f;
        this.innerWidth = width - margin * 2;
        this.topOffset = BloxLayout.getBannerAdHeight(screen.getContext(), adFree);
        this.rowHeight = BloxLayout.getNavigationHeight(screen.getContext());
        this.cardSize = BloxLayout.getBoardWidth(screen);
        float boardHeight = BloxLayout.getBoardHeight(screen.getContext(), this.height, adFree);
        // With boardHeight 1200, cardSize 1000 and rowHeight 100, slotY is 100 and slotYAlt is 10.
        this.slotY = boardHeight * 0.5f - cardSize * 0.5f;
        this.slotYAlt = boardHeight * 0.5f - cardSize * 0.5f - rowHeight * 0.9f;
    }

    void layoutCard(PuzzleBoard state, int stage) {
        // Each board spreads its own grid over the board's width: the game's board takes the
        // game's cell sizes, and a practice board of stage 0 in a 10×10 level has 9 cells a side.
        float cellGap = BloxLayout.getCellSpacing(stage, cardSize);
        state.baseSize = cellGap;
        state.innerSize = cellGap + 4;
        // With cellGap 40, cellSize is 42, outerSize is 44 and borderSize is 126, three cells
        // wide.
        state.cellSize = cellGap + 2;
        state.outerSize = cellGap + 4;
        state.borderSize = state.cellSize * 3;
        state.frameWidth = 6;
        state.frameThickness = 6;
        // Centred horizontally: width 1080 and cardSize 1000 give x 40; y sits slotY past the
        // banner offset.
        state.boardOffset.set(width * 0.5f - cardSize * 0.5f, topOffset + slotY);
        state.boardRect.set(state.boardOffset.x, state.boardOffset.y, cardSize, cardSize);
    }

    void layoutTableau(Tableau rack, PuzzleBoard state) {
        // The tray spans the board's width and fills the slotY strip between the banner offset and
        // the board.
        rack.bounds.set(state.boardRect.x, topOffset, state.boardRect.width, slotY);
    }

    void layoutPane(ScoreBoard hud) {
        // Panels start at the board's far edge (topOffset + slotY + cardSize) and use the inner
        // width between the margins.
        hud.bounds.set(margin, topOffset + slotY + cardSize, innerWidth, slotYAlt);
    }

    public void layoutBar(TutorialOverlay scene) {
        // The bar spans the full width, one navigation row tall, directly beneath the top bar: y =
        // height − topBarHeight − rowHeight.
        scene.panelBounds.set(0, height - Preferences.topBarHeight - rowHeight, width, rowHeight);

    }

    public void layoutBody(TargetPanel collections) {
        collections.bounds.set(margin, topOffset + slotY + cardSize, innerWidth, slotYAlt);
    }

    public void layoutTop(GameOverPanel endGame) {
        // Same square as the board, so the end-game panel covers it exactly.
        endGame.bounds.set(width * 0.5f - cardSize * 0.5f, topOffset + slotY, cardSize, cardSize);
    }

    public void layoutContent(ScoreView settings) {
        settings.bounds.set(margin, topOffset + slotY + cardSize, innerWidth, slotYAlt);
    }
}
