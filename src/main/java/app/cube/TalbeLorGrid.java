/*
 * A group that lays out a memory-match board of MatchCard tiles from a template grid and passes
 * card taps to the owning TalbeLorScreen. buildGrid needs board, targetGrid, rows and columns set;
 * it copies each template card's data into a new card, adds a letter label and a colored back
 * image, and keeps the cards in tileGrid and the backs in backImages. Cards start hidden;
 * revealTiles shows them with staggered reveals, and taps are ignored until enableInput sets
 * inputEnabled. The size getters depend on buildGrid having set lastTile.
 */
package app.cube;

import android.graphics.PointF;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.lordenex.mindpal.R;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.gdx.utils.AssetCache;
import com.alrilin.gdx.utils.ColorPalette;
import com.alrilin.gdx.utils.SoundManager;

import app.font.FontManager;
import app.talbelor.TalbeLorScreen;
import app.utils.RandomUtil;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.ArrayList;

public class TalbeLorGrid extends Group {

    public TalbeLorScreen board;
    /**
     * Built cards, one inner list per template row, matching the shape of targetGrid.
     */
    public ArrayList<ArrayList<MatchCard>> tileGrid;

    /**
     * Template cards that only supply data; nothing here adds them to the scene.
     */
    public ArrayList<ArrayList<MatchCard>> targetGrid;

    public int columns;
    /**
     * Used only to pick corner back images and to compute the board size; they are not checked
     * against the shape of targetGrid.
     */
    public int rows;
    public int matchCount;


    public boolean isBusy;
    /**
     * False until enableInput; the tap listener checks it on every release.
     */
    public boolean inputEnabled;
    ArrayList<ArrayList<Image>> backImages;

    public void enableInput() {

        this.inputEnabled = true;
    }

    /**
     * Cards whose template had hasAlternate set, in row-major order.
     */
    ArrayList<MatchCard> highlightedTiles;


    public TalbeLorGrid() {

    }

    /**
     * The last card built; its size stands in for the size of every card.
     */
    Button lastTile;

    public float getCellHeight() {
        // Must run after buildGrid and assumes every card has the same size: 4 rows of 100-unit
        // cards give 400.
        return lastTile.getHeight() * rows;
    }

    public float getCellWidth() {
        return lastTile.getWidth() * columns;
    }

    public void buildGrid() {
        tileGrid = new ArrayList<ArrayList<MatchCard>>();
        backImages = new ArrayList<ArrayList<Image>>();
        highlightedTiles = new ArrayList<>();

        Sprite spr = board.world.createSprite("match_pairs/gridLetter.png", 1.1f);
        // Only the width and height of frm are used, as the card spacing, truncated to whole
        // units.
        Rectangle frm = new Rectangle(getY(), getX(), (int) spr.getWidth(), (int) spr.getHeight());
        BitmapFont wordMemory = AssetCache.getInstance().getStore().getFont("matchParsSymbolFont");

        // Row index i stacks cards upward, since scene2d y grows upward, and column c runs to the
        // right.
        for (int i = 0; i < targetGrid.size(); i++) {
            ArrayList<MatchCard> row = new ArrayList<>();
            ArrayList<Image> backRow = new ArrayList<>();
            ArrayList<MatchCard> alphaRow = targetGrid.get(i);
            for (int c = 0; c < alphaRow.size(); c++) {
                MatchCard alpha = alphaRow.get(c);
                MatchCard tile = new MatchCard();
                tile.getStyle().imageUp = new TextureRegionDrawable(board.world.createSprite("match_pairs/gridLetter.png", 1.1f));
                board.world.applyTexture(tile,"match_pairs/gridLetter.png",1.1f);
                tile.addListener(new ClickListener() {
                    @Override
                    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                        // touchUp runs on any release after a press began on this card, even if
                        // the pointer slid off; only face-down cards whose row flag is false are
                        // passed on, and only while input is enabled.
                        super.touchUp(event, x, y, pointer, button);
                        if (!tile.faceUp && inputEnabled && !tile.row) {
                            board.onCardSelected(tile);
                        }
                    }

                });
                tile.setOrigin(tile.getWidth() * 0.5f, tile.getHeight() * 0.5f);
                // Only data is copied; the new card gets its own texture, listener and label.
                tile.pairIndex = alpha.pairIndex;
                tile.column = alpha.column;
                tile.canFlip = alpha.canFlip;
                tile.hasAlternate = alpha.hasAlternate;
                tile.letter = alpha.letter;
                tile.tint = alpha.tint;
                tile.isLocked = alpha.isLocked;
                tile.pathIndex = alpha.pathIndex;
                tile.isCheckpoint = alpha.isCheckpoint;
                tile.game = this;
                tile.setPosition(frm.width * c, frm.height * i);
                lastTile = tile;
                Label label = new Label(tile.letter, FontManager.getInstance().createStyleWithColor(wordMemory, tile.tint));
                // The label height defaults to 0.69 of the card, or 0.53 for low letters; the
                // checks below override it in order and the last match wins, so letter_sheen ends
                // at 0.56 whatever isLowLetter returned.
                PointF labelPos = new PointF(tile.getWidth() * 0.5f, tile.getHeight() * 0.69f);
                if (isLowLetter(tile.letter)) {
                    labelPos = new PointF(tile.getWidth() * 0.5f, tile.getHeight() * 0.53f);
                }
                if ((tile.letter.equals(board.context.getString(R.string.letter_yaa))) ||
                        tile.letter.equals(board.context.getString(R.string.letter_dhad)) ||
                        tile.letter.equals(board.context.getString(R.string.letter_sad)) ||
                        tile.letter.equals(board.context.getString(R.string.letter_seen)) ||
                        tile.letter.equals(board.context.getString(R.string.letter_zein)) ||
                        tile.letter.equals(board.context.getString(R.string.letter_baa))) {
                    labelPos = new PointF(tile.getWidth() * 0.5f, tile.getHeight() * 0.62f);
                }

                if (tile.letter.equals(board.context.getString(R.string.letter_ghen)) ||
                        tile.letter.equals(board.context.getString(R.string.letter_khaa))
                ) {
                    labelPos = new PointF(tile.getWidth() * 0.5f, tile.getHeight() * 0.64f);
                }
                if (tile.letter.equals(board.context.getString(R.string.letter_qaf)) ||
                        tile.letter.equals(board.context.getString(R.string.letter_noon))
                ) {
                    labelPos = new PointF(tile.getWidth() * 0.5f, tile.getHeight() * 0.6f);
                }
                if (tile.letter.equals(board.context.getString(R.string.letter_sheen))) {
                    labelPos = new PointF(tile.getWidth() * 0.5f, tile.getHeight() * 0.56f);
                }
                if (tile.letter.equals(board.context.getString(R.string.letter_taa)) || tile.letter.equals(board.context.getString(R.string.letter_faa))) {
                    labelPos = new PointF(tile.getWidth() * 0.5f, tile.getHeight() * 0.55f);

                }
                if (tile.letter.equals(board.context.getString(R.string.letter_wow_hamza))) {
                    labelPos = new PointF(tile.getWidth() * 0.5f, tile.getHeight() * 0.58f);

                }
                if (tile.letter.equals(board.context.getString(R.string.letter_hamza))) {
                    labelPos = new PointF(tile.getWidth() * 0.5f, tile.getHeight() * 0.6f);

                }
                if (tile.letter.equals(board.context.getString(R.string.letter_alef_hamza))) {
                    labelPos = new PointF(tile.getWidth() * 0.5f, tile.getHeight() * 0.46f);
                }
                // Cast to int so the label sits on whole units.
                label.setPosition((int) labelPos.x, (int) labelPos.y, Align.center);
                tile.highlight = label;
                tile.addActor(label);
                // Hidden until revealTiles scales it up from zero.
                tile.setVisible(false);
                tile.setTransform(true);
                addActor(tile);

                board.ensureIntegerSize(tile);

                // corner tiles of the grid get a back image with a rounded corner
                String backName = "match_pairs/gridLetterBack.png";

                // The corner choice reads the template's pairIndex as the row and column as the
                // column. Later checks win, so with rows equal to 1, row 0 matches both top and
                // bottom and gets the bottom images.
                if (tile.pairIndex == rows - 1 && tile.column == 0)
                    backName = "match_pairs/gridLetterBackTopLeft.png";
                if (tile.pairIndex == rows - 1 && tile.column == columns - 1)
                    backName = "match_pairs/gridLetterBackTopRight.png";
                if (tile.pairIndex == 0 && tile.column == 0)
                    backName = "match_pairs/gridLetterBackBottomLeft.png";
                if (tile.pairIndex == 0 && tile.column == columns - 1)
                    backName = "match_pairs/gridLetterBackBottomRight.png";

                Image back = new Image(board.world.createSprite(backName, 1.2f));
                board.world.applyTexture(back, backName,1.2f);
                // Index 0 places each back under all cards and earlier backs added so far.
                addActorAt(0, back);
                back.setColor(ColorPalette.fromRgb(55, 50, 111));
                back.setPosition(tile.getX() + tile.getWidth() * 0.5f - back.getWidth() / 2, tile.getY() + tile.getHeight() * 0.5f - back.getHeight() / 2);


                row.add(tile);
                if (tile.hasAlternate) {
                    highlightedTiles.add(tile);
                }
                backRow.add(back);
            }
            tileGrid.add(row);
            backImages.add(backRow);

        }


    }

    boolean isLowLetter(String chr) {
        // Any string not in the high_letters array counts as low.
        String[] upperChars = board.context.getResources().getStringArray(R.array.high_letters);
        for (String c2 : upperChars) {
            if (c2.equals(chr)) {
                return false;
            }
        }
        return true;
    }

    void playFlipSound() {
        // Picks one of three pop sounds: 0 and 1 map to the first two, and any other value maps to
        // the third.
        int snd = RandomUtil.nextInt(3);
        String soundKey = "";
        if (snd == 0)
            soundKey = "soundFX/boardpop2short.mp3";
        else if (snd == 1)
            soundKey = "soundFX/boardpop3short.mp3";
        else
            soundKey = "soundFX/boardpopshort.mp3";

        SoundManager2.getInstance().playSound(SoundManager.sessionId, soundKey, 0.6f);

    }

    public void playMatchEffect(MatchCard tile) {
        ExplodeEffect effect = new ExplodeEffect(board.world);
        // Added to the grid rather than to the card, centred on the card in grid coordinates, so
        // the card's own scaling does not affect it.
        effect.setPosition(tile.getX(Align.center), tile.getY(Align.center), Align.center);
        effect.tint = tile.tint;
        effect.shape = 0;
        effect.noRing = true;
        effect.duration = 0.6f;
        addActor(effect);
        effect.playEffect();

    }

    public void revealTiles() {
        // One sound for the whole reveal, not one per card.
        playFlipSound();
        for (int i = 0; i < tileGrid.size(); i++) {
            ArrayList<MatchCard> row = tileGrid.get(i);
            for (int c = 0; c < row.size(); c++) {
                MatchCard card = row.get(c);
                // Scaled to 0 before being shown so no card appears at full size before its
                // delayed animateReveal.
                card.setScale(0);
                card.setVisible(true);
                // Per-card delay: if nextInt returns 20, the delay is 0.2 × 0.55 = 0.11 s.
                float t = RandomUtil.nextInt(50) / 100f;
                float delay = t * 0.55f;
                board.wrapDelayed(board.host.timer, new Timer.Task() {
                    @Override
                    public void run() {
                        card.animateReveal();


                    }
                }, delay);


            }

        }
    }

    // The screen's names for the board size, the end of the slide-in and the round start.
    public float getGridHeight() {
        return getCellHeight();
    }

    public float getGridWidth() {
        return getCellWidth();
    }

    public void afterSlideIn() {
        // Input opens only here, so taps during the slide-in are ignored.
        enableInput();
    }

    public void startRound() {
        revealTiles();
    }
}
