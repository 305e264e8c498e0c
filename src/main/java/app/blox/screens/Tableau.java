/*
 * Holds the tray of up to three pieces the player drags onto the PuzzleBoard, as a scene2d group
 * whose children are the BlockGrid pieces. dealCards fills the three slots, choosing shapes by
 * stage type, revive state and game mode, and refreshSlots rebuilds the children. pickAtTouch
 * selects a slot by the touch's column, dragSelected moves it over the board, and dropSelected
 * either places it, freeing the slot, or returns it, dealing a new set once every slot is empty.
 * selectedIndex is the single selection state, −1 meaning none. writeTo and readFrom save and
 * restore the slots, with per-cell item data only in game mode 2.
 */
package app.blox.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.lordenex.blox.android.managers.BloxUserManager;
import com.lordenex.blox.android.managers.ReviveManager;
import com.lordenex.blox.android.model.Shape;
import com.lordenex.blox.android.model.event.BloxTargetItem;
import com.lordenex.blox.android.model.event.Level;
import com.alrilin.android.managers.ConfigManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import app.saving.Saveable;
import app.theme.EventManager;
import app.theme.ShapeGenerator;
import app.utils.RandomUtil;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import app.game.GameScreen;

public class Tableau extends Group implements Saveable {

    public final Rectangle     bounds     = new Rectangle();
    public final GameScreen screen;
    private final PuzzleBoard state;

    /**
     * Always length 3; a null entry is a slot whose piece has been placed on the board.
     */
    public final BlockGrid[]     slots;
    public       BlockGrid        previewCard;
    /**
     * When false, nothing can be picked or dragged, and dropSelected sends the piece back instead
     * of placing it.
     */
    public boolean interactive;

    /**
     * Index into slots of the lifted piece, or −1 when none is lifted.
     */
    private       int        selectedIndex;
    private final Vector2       dragOffset   = new Vector2();

    /**
     * Outcome of dropSelected: accepted false means no piece was selected; accepted without
     * hasResult means the piece went back to its slot; hasResult means it was placed, with amount
     * its filled-cell count and resultBounds from the board's getPieceSize.
     */
    public static class MoveResult {
        public final boolean accepted;
        public final boolean hasResult;
        public final int amount;
        public final Vector2 resultBounds;

        MoveResult(boolean accepted) {
            this.accepted = accepted;
            this.hasResult = false;
            this.amount = 0;
            this.resultBounds = null;
        }

        MoveResult(int amount, Vector2 resultBounds) {
            this.hasResult = true;
            this.accepted = true;
            this.amount = amount;
            this.resultBounds = resultBounds;
        }
    }

    // ── Constructor ──

    public Tableau(GameScreen screen, PuzzleBoard state, boolean attachToScreen) {
        this.screen = screen;
        this.state = state;
        // layoutTableau writes this.bounds, so it must run before setBounds copies them onto the
        // actor.
        screen.getTableLayout().layoutTableau(this, state);
        setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
        // Moving the group to the origin keeps its size but leaves local and parent coordinates
        // equal, so slot rectangles built from bounds land at those same coordinates.
        setPosition(0, 0);
        this.slots = new BlockGrid[3];
        this.interactive = true;
        this.selectedIndex = -1;
        // The deal sound plays only once the tutorial step is done.
        if (attachToScreen) {
            dealCards(true, BloxUserManager.INSTANCE.isTutorialStepDone());
        }
    }

    // ── Deal & Layout ──

    private void playGenerateSound() {
        // Stage type 0 plays the deal sound at 0.05 volume, every other stage type at 0.35.
        float vol = state.stageType == 0 ? 0.05f : 0.35000002f;
        this.screen.getGameLayer().playSound("sound/generate.mp3", vol);
    }

    private void animatePreview() {
        if (previewCard == null) {
            return;
        }
        // The hint's target is the board's origin in stage coordinates, shifted per stage type by
        // multiples of cellSize; with cellSize 42, type 6 moves it 105 along each axis, and types
        // without a case keep the origin.
        Vector2 targetSlotPosition = state.localToStageCoordinates(new Vector2());
        switch (state.stageType) {
            case 1:
                targetSlotPosition.x += state.cellSize;
                break;
            case 3:
                targetSlotPosition.x += state.cellSize * 0.5f;
                break;
            case 4:
                targetSlotPosition.x -= state.cellSize * 2.0f;
                break;
            case 5:
                targetSlotPosition.y -= state.cellSize;
                break;
            case 6:
                targetSlotPosition.x += state.cellSize * 2.5f;
                targetSlotPosition.y += state.cellSize * 2.5f;
                break;
            case 2:
                targetSlotPosition.x -= state.cellSize;
                targetSlotPosition.y -= state.cellSize * 0.5f;
                break;
        }
        Vector2 startPos = new Vector2(previewCard.position);
        // Stage type 3 draws the preview at 0.58 scale, so the start point is offset by the
        // shrink: with cellSize 42, x moves −8.82 and y +17.64.
        if (state.stageType == 3) {
            startPos.x -= (state.cellSize - state.cellSize * 0.58f) * 0.5f;
            startPos.y += state.cellSize - state.cellSize * 0.58f;
        }
        // Each loop waits 1.4 s, goes to the start at half alpha and full scale over 0.2 s, glides
        // for 0.7 s, holds 0.6 s, fades over 0.3 s, then snaps back to its rest position at 0.58
        // scale: about 3.3 s per cycle.
        RepeatAction seq = Actions.forever(Actions.sequence(Actions.sequence(Actions.delay(1.0f), Actions.sequence(
                Actions.delay(0.4f), Actions.parallel(Actions.moveTo(startPos.x, startPos.y, 0.2f),
                        Actions.alpha(0.5f, 0), Actions.scaleTo(1, 1, 0.2f)))),
                Actions.moveTo(targetSlotPosition.x - previewCard.getX(), targetSlotPosition.y - previewCard.getY(), 0.7f),
                Actions.delay(0.6f), Actions.fadeOut(0.3f),
                Actions.delay(0.1f),
                Actions.sequence(Actions.scaleTo(0.58f, 0.58f, 0.0f),
                        Actions.moveTo(previewCard.position.x, previewCard.position.y, 0.0f))));
        previewCard.addAction(seq);
    }

    private void refreshSlots(boolean isNewDeal) {
        int i;
        // Removing every child first means pieces from an earlier deal, including the old preview,
        // never stay on screen.
        clearEffects();
        for (i = 0; i < 3; i++) {
            if (slots[i] != null) {
                attachBlock(slots[i]);
                if (state.stageType != 0) {
                    slots[i].showBoard();
                } else {
                    slots[i].hideBoard();
                }
            }
        }
        // The preview is added after the slots, so scene2d draws it above them.
        if (state.stageType != 0 && previewCard != null) {
            attachBlock(previewCard);
        }
        // Items are placed only on a fresh deal; copies and loaded trays carry their own cell
        // data.
        if (this.screen.getGameLayer().gameMode == 2 && state.stageType == 0 && isNewDeal) {
            assignTargetItems();
        }
    }

    /**
     * Rebuilds the pieces of rack inside the given rectangle, split into three equal columns; only
     * slots that are set in rack are rebuilt here.
     */
    public void copyFrom(Tableau rack, Rectangle bounds) {
        this.bounds.set(bounds.x, bounds.y, bounds.width, bounds.height);
        setBounds(this.bounds.x, this.bounds.y, this.bounds.width, this.bounds.height);
        // A width of 900 gives columns of 300, slot i starting at x + 300·i.
        float slotWidth = this.bounds.width / 3f;
        Rectangle slotRect = new Rectangle(this.bounds.x, this.bounds.y, slotWidth, this.bounds.height);
        for (int i = 0; i < 3; i++) {
            slotRect.x = this.bounds.x + i * slotWidth;
            BlockGrid grid = rack.slots[i];
            if (grid != null) {
                slots[i] = new BlockGrid(grid.collectionIndex, grid.groupIndex, grid.blockIndex, grid.active);
                slots[i].buildBoard(state, slotRect);
                slots[i].syncBlockStates(grid);
            }
        }
        refreshSlots(false);
    }

    private void dealCards(boolean tryParallel, boolean showDeal) {
        ArrayList<Shape> shapes;
        if (state.stageType != 0) {
            // Stage types other than 0 take their shapes by mode; the fitting check below applies
            // only to stage type 0.
            shapes = ShapeGenerator.getInstance().pickShapesByMode(state.stageType);
        } else {
            boolean reviveEnabled = ReviveManager.INSTANCE.isEnabled();
            if (reviveEnabled) {
                shapes = ShapeGenerator.getInstance().createDotShapes(3);
            } else {
                shapes = ShapeGenerator.getInstance().generateBlox(3);
            }
            // When dealt shapes do not all fit and the mode or revive allows it, three random
            // shapes replace them once; the replacements are not checked again.
            if (tryParallel
                    && (this.screen.getGameLayer().gameMode != 0 || reviveEnabled)
                    && !allPlayable(shapes)) {
                shapes = ShapeGenerator.getInstance().pickRandomShapes(3);
            }
        }
        float slotWidth = bounds.width / 3f;
        Rectangle slotRect = new Rectangle(bounds.x, bounds.y, slotWidth, bounds.height);
        int i = 0;
        while (i < 3) {
            slotRect.x = bounds.x + i * slotWidth;
            Shape shape = shapes.get(i);
            BlockGrid card = new BlockGrid(shape);
            card.buildBoard(state, slotRect);
            // Outside stage type 0 only the middle piece is active; the side pieces are inactive
            // and hidden when the config flag is 1, and a transparent preview copy of the middle
            // shape is built.
            if (state.stageType != 0) {
                if (i == 1) {
                    card.setActive(true);
                } else {
                    card.setActive(false);
                    if (ConfigManager.getInstance().getConfig().getHideTutorialSideBlox() == 1) {
                        card.setVisible(false);
                    }
                }
                if (i == 1) {
                    previewCard = new BlockGrid(shape);
                    previewCard.buildBoard(state, slotRect);
                    previewCard.refreshBlocks();
                    previewCard.getColor().a = 0f;
                }
            }
            // Earlier pieces are simply overwritten here; refreshSlots then clears the old
            // children.
            slots[i] = card;
            i++;
        }
        refreshSlots(true);
        if (showDeal) {
            playGenerateSound();
        }
    }

    /**
     * Replaces the preview with a transparent copy of slot 2 and activates that slot, matching
     * pickAtTouch, which allows only slot 2 in stage type 6.
     */
    public void promotePreview() {
        if (slots[2] != null) {
            if (previewCard != null) {
                removeBlock(previewCard);
            }
            slots[2].setActive(true);
            previewCard = new BlockGrid(slots[2].collectionIndex, slots[2].groupIndex, slots[2].blockIndex, slots[2].active);
            previewCard.buildBoard(state, slots[2].boardBounds);
            previewCard.refreshBlocks();
            previewCard.getColor().a = 0f;
            attachBlock(previewCard);
        }
    }

    // ── Slot Utilities ──

    public void animateDeal() {
        // Deals without the sound, makes the new pieces transparent with no running actions, then
        // after one second hides their boards and plays the sound.
        dealCards(true, false);
        for (int i = 0; i < 3; i++) {
            if (slots[i] != null) {
                slots[i].clearActions();
                slots[i].setAlpha(0.0f);
            }
        }
        addAction(Actions.delay(1.0f, Actions.run(() -> {
            for (int i = 0; i < 3; i++) {
                if (slots[i] != null) {
                    slots[i].hideBoard();
                }
            }
            playGenerateSound();
        })));
    }

    /**
     * Resets the preview to its rest position at 0.58 alpha, then starts the hint loop after 0.27
     * s for a fast drop or 0.6 s otherwise; the inline action returns true, so it runs once.
     */
    public void showPreview(boolean fastDrop) {
        if (previewCard == null) {
            return;
        }
        previewCard.clearActions();
        previewCard.setPosition(previewCard.position.x, previewCard.position.y);
        previewCard.getColor().a = 0f;
        previewCard.setAlpha(0.58f);
        previewCard.setVisible(true);
        float delay = fastDrop ? 0.07f : 0.4f;
        SequenceAction seq = Actions.sequence(Actions.delay(delay + 0.2f), new Action() {

            @Override
            public boolean act(float delta) {
                Tableau.this.animatePreview();
                return true;
            }
        });
        previewCard.addAction(seq);
    }

    public void hideSlots() {
        for (int i = 0; i < 3; i++) {
            if (slots[i] != null) {
                slots[i].setVisible(false);
            }
        }
        if (previewCard != null) {
            previewCard.setVisible(false);
        }
    }

    public void hidePreview() {
        if (previewCard != null) {
            previewCard.setVisible(false);
            previewCard.clearActions();
        }
    }

    /**
     * Checks every shape with no early exit and returns false if any one of them fits nowhere.
     */
    private boolean allPlayable(ArrayList<Shape> shapes) {
        boolean ok = true;
        for (Shape s : shapes) {
            if (!state.fitsAnywhere(new BlockGrid(s))) {
                ok = false;
            }
        }
        return ok;
    }

    /**
     * Marks each remaining shape as active when it still fits on the board.
     * Returns {@code true} when none of them fits.
     */
    public boolean updateHighlights() {
        // Only a fitting piece clears the flag, so a tray with every slot null also reports true.
        boolean needsRedeal = true;
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null) {
                if (state.fitsAnywhere(slots[i])) {
                    slots[i].setActive(true);
                    needsRedeal = false;
                } else {
                    slots[i].setActive(false);
                }
            }
        }
        return needsRedeal;
    }

    /**
     * Filled-cell count of the lifted piece, or 0 when none is lifted.
     */
    private int selectedStackSize() {
        if (selectedIndex > -1 && slots[selectedIndex] != null) {
            return slots[selectedIndex].countFilledCells();
        }
        return 0;
    }

    // ── Selection & Input ──

    /**
     * Picks the tableau card under a touch and animates the lift-off effect.
     * Tutorial stages only allow the highlighted piece to be selected.
     * Returns {@code true} when a piece is selected.
     */
    public boolean pickAtTouch() {
        // The level layer turns input off while its popups run.
        if (!inputEnabled) {
            return false;
        }
        if (!interactive) {
            return false;
        }
        // A piece already lifted stays selected; further touches return true without picking
        // again.
        if (selectedIndex > -1) {
            return true;
        }
        // Touch y counts down from the top, so it is flipped against the screen height to match
        // the stage's upward y.
        Vector2 touchPoint = new Vector2(Gdx.input.getX(), Gdx.graphics.getHeight() - Gdx.input.getY());
        float slotWidth = bounds.width / 3f;
        // Every slot's drag position is reset. Columns share edges and contains includes them, so
        // a touch on a boundary goes to the later slot.
        for (int i = 0; i < 3; i++) {
            if (slots[i] != null) {
                slots[i].resetDragPosition();
                Rectangle slotRect = new Rectangle(bounds.x + i * slotWidth, bounds.y, slotWidth, bounds.height);
                if (slotRect.contains(touchPoint)) {
                    selectedIndex = i;
                }
            }
        }
        // Tutorial stage types allow one slot only: slot 2 for type 6, slot 1 for every other
        // type.
        if (state.stageType != 0) {
            if (state.stageType == 6) {
                if (selectedIndex != 2) {
                    selectedIndex = -1;
                }
            } else if (selectedIndex != 1) {
                selectedIndex = -1;
            }
        }
        if (selectedIndex > -1) {
            if (slots[selectedIndex] != null) {
                // The piece is drawn centred on the touch's x (every column in reach) and 150 units
                // lower. dragSelected uses the same offset, so the piece does not jump when the
                // drag starts.
                touchPoint.add(-slots[selectedIndex].gridBounds.width * 0.5f, -150f);
                // A z-index of slots.length lifts the piece above every other slot.
                slots[selectedIndex].setZIndex(slots.length);
                slots[selectedIndex].playDropAnimation(touchPoint);
                this.screen.getGameLayer().playSound("sound/blox_pop.mp3");
            }
            return true;
        }
        selectedIndex = -1;
        return false;
    }

    public void dragSelected() {
        if (!interactive || selectedIndex <= -1 || slots[selectedIndex] == null) {
            return;
        }
        // Same touch flip and offset as pickAtTouch, reusing dragOffset each frame; the board then
        // receives the moved piece through dropPiece.
        dragOffset.set(Gdx.input.getX(), Gdx.graphics.getHeight() - Gdx.input.getY());
        dragOffset.add(-slots[selectedIndex].gridBounds.width * 0.5f, -150f);
        slots[selectedIndex].moveBoardTo(dragOffset);
        state.dropPiece(slots[selectedIndex]);
    }

    // ── Drop ──

    private void releaseSelection() {
        // Selection is cleared before the piece is reset and sent back to its slot.
        int index = selectedIndex;
        if (index <= -1 || slots[index] == null) {
            return;
        }
        selectedIndex = -1;
        dragOffset.set(new Vector2());
        slots[index].resetDragPosition();
        state.dropPiece(slots[index]);
        slots[index].placeAndPlayIntro();
    }

    public void cancelSelection() {
        releaseSelection();
    }

    public MoveResult dropSelected() {
        MoveResult result;
        if (selectedIndex <= -1 || slots[selectedIndex] == null) {
            return new MoveResult(false);
        }
        // With input off the drop counts as a miss and the piece goes back.
        boolean picked = interactive && state.tryDropPiece(slots[selectedIndex]);
        if (picked) {
            this.screen.getGameLayer().playSound("soundFX/card.wav");
            // The cell count is read while the slot still holds the piece, before it is removed
            // and nulled.
            result = new MoveResult(selectedStackSize(), state.getPieceSize());
            removeBlock(slots[selectedIndex]);
            slots[selectedIndex] = null;
        } else {
            this.screen.getGameLayer().playSound("sound/returnBlock.mp3");
            slots[selectedIndex].placeAndPlayIntro();
            slots[selectedIndex].setZIndex(0);
            result = new MoveResult(true);
        }
        // Selection is cleared either way; an empty tray deals a fresh set with sound and no
        // fitting check.
        selectedIndex = -1;
        if (isEmpty()) {
            dealCards(false, true);
        }
        return result;
    }

    private boolean isEmpty() {
        for (int i = 0; i < 3; i++) {
            if (slots[i] != null) {
                return false;
            }
        }
        return true;
    }

    public void resetSlots() {
        for (int i = 0; i < 3; i++) {
            if (slots[i] != null) {
                slots[i].scaleOutBoard();
            }
        }
    }

    /**
     * Unlike dealFresh, this deal may swap in random shapes when the dealt ones do not all fit.
     */
    public void redeal() {
        dealCards(true, true);
    }

    public void dealFresh() {
        dealCards(false, true);
    }

    public void stopAll() {
        for (int i = 0; i < 3; i++) {
            if (slots[i] != null) {
                slots[i].resetBlocks();
            }
        }
        if (previewCard != null) {
            previewCard.resetBlocks();
        }
    }

    /**
     * Gives itemCount distinct random slots one random item each, with itemCount at most 3; items
     * may repeat across slots. With assignToMultipleSlots, a slot holding more than one filled
     * cell gets a second, different item half the time, and the first item leaves the pool for
     * later slots.
     */
    private void assignItems(Array<BloxTargetItem> targetItems, int itemCount, boolean assignToMultipleSlots) {
        int slotIndex = 0;
        IntArray slotOrder = new IntArray(new int[]{0, 1, 2});
        IntArray itemOrder = new IntArray(targetItems.size);
        for (int i = 0; i < targetItems.size; i++) {
            itemOrder.add(i);
        }
        while (slotIndex < itemCount) {
            int currentSlot = slotOrder.random();
            int currentItem = itemOrder.random();
            if (slots[currentSlot] != null) {
                slots[currentSlot].placeItem(targetItems.get(currentItem));
            }
            if (assignToMultipleSlots
                    && slots[currentSlot] != null
                    && slots[currentSlot].countFilledCells() > 1
                    && new Random().nextBoolean()) {
                itemOrder.removeValue(currentItem);
                if(slots[currentSlot] != null) slots[currentSlot].placeItem(targetItems.get(itemOrder.random()));
            }
            slotOrder.removeValue(currentSlot);
            slotIndex++;
        }
    }

    private void assignTargetItems() {
        Level targetLevel = EventManager.getSharedInstance().getCurrentLevel();
        // A null level does not stop assignment; only a level that opts out does.
        if (targetLevel != null && !targetLevel.getShouldInsertItemsInBlocks()) {
            return;
        }
        boolean assignToMultipleSlots = false;
        Array<BloxTargetItem> targetItems = new Array<>();
        Iterator<BloxTargetItem> it = EventManager.getSharedInstance().getTargetItems().iterator();
        while (it.hasNext()) {
            BloxTargetItem item = it.next();
            // Only items of type 1 are candidates.
            if (item.getType() == 1) {
                targetItems.add(item);
            }
        }
        if (targetItems.size <= 0) {
            return;
        }
        int slotsToFill = 0;
        int distributionRoll = RandomUtil.nextInt(100);
        // Number of slots that receive an item, by how many item targets are open
        switch (targetItems.size) {
            case 1:
                if (distributionRoll < 70) {
                    slotsToFill = 1;
                    break;
                } else {
                    slotsToFill = 0;
                    break;
                }
            case 2:
                if (distributionRoll < 90) {
                    slotsToFill = 1;
                }
                break;
            case 3:
                slotsToFill = distributionRoll < 30 ? 1 : 2;
                break;
            case 4:
                slotsToFill = distributionRoll < 10 ? 2 : 3;
                break;
            case 5:
                assignToMultipleSlots = true;
                slotsToFill = distributionRoll < 10 ? 2 : 3;
                break;
        }
        if (slotsToFill > 0) {
            assignItems(targetItems, slotsToFill, assignToMultipleSlots);
        }
    }

    // ── Save ──

    @Override
    public void writeTo(DataOutputStream out) throws IOException {
        // Format: version 3, then for each slot a presence flag and the piece data; in game mode
        // 2, three ints per cell, row by row, with zeros for empty cells. readFrom must read in
        // exactly this order.
        out.writeInt(3);
        for (int i = 0; i < 3; i++) {
            if (slots[i] == null) {
                out.writeBoolean(false);
            } else {
                out.writeBoolean(true);
                slots[i].writeTo(out);
                if (this.screen.getGameLayer().gameMode != 2) {
                    continue;
                }
                for (int row = 0; row < slots[i].rows; row++) {
                    for (int col = 0; col < slots[i].columns; col++) {
                        out.writeInt(slots[i].blockTiles[row][col] == null ? 0 : slots[i].blockTiles[row][col].type);
                        out.writeInt(slots[i].blockTiles[row][col] == null ? 0 : slots[i].blockTiles[row][col].color);
                        out.writeInt(slots[i].blockTiles[row][col] == null ? 0 : slots[i].blockTiles[row][col].texture);
                    }
                }
            }
        }
    }

    @Override
    public void readFrom(DataInputStream in) throws IOException {
        // Any other version reads nothing more and leaves the slots as they are; refreshSlots
        // still runs.
        int version = in.readInt();
        if (version == 3) {
            float slotWidth = bounds.width / 3f;
            Rectangle slotRect = new Rectangle(bounds.x, bounds.y, slotWidth, bounds.height);
            for (int i = 0; i < 3; i++) {
                if (in.readBoolean()) {
                    slots[i] = BlockGrid.deserialize(in);
                    slotRect.x = bounds.x + i * slotWidth;
                    // The piece must be built before its cells are read; three ints are consumed
                    // for every cell even when it is null, keeping the stream aligned with
                    // writeTo.
                    slots[i].buildBoard(state, slotRect);
                    if (this.screen.getGameLayer().gameMode != 2) {
                        continue;
                    }
                    for (int row = 0; row < slots[i].rows; row++) {
                        for (int col = 0; col < slots[i].columns; col++) {
                            BloxTargetItem item = new BloxTargetItem();
                            item.setType(in.readInt());
                            item.setColor(in.readInt());
                            item.setTexture(in.readInt());
                            BlockCell cell = slots[i].blockTiles[row][col];
                            if (cell != null) {
                                cell.loadFromItem(
                                        item,
                                        2);
                            }
                        }
                    }
                } else {
                    slots[i] = null;
                }
            }
        }
        // Rebuilds the children from the restored slots without assigning new items.
        refreshSlots(false);
    }

    // Forms the rack calls on itself.

    private void clearEffects() {
        clearChildren();
    }

    private void attachBlock(BlockGrid block) {
        addActor(block);
    }

    private void removeBlock(BlockGrid block) {
        removeActor(block);
    }

    /**
     * Off while a level popup runs (BloxLevelLayer); no piece can be picked then.
     */
    public boolean inputEnabled = true;
}
