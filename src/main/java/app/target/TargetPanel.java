/*
 * Target strip for the game screen: a row of target cells centred on a backdrop, with an edge
 * sprite on each side, all built in the constructor. The sizes come from the public bounds
 * rectangle after layoutBody has been called with this panel. The backdrop is the row's total
 * width plus 5% of the panel width. The two edge pieces, each that same 5% wide, sit just outside
 * its left and right edges. writeTo saves the row and then the current score; readFrom restores
 * both and rebuilds ServiceHub's target item list from the restored cells.
 */
package app.target;

import app.game.GameScreen;
import app.saving.Saveable;
import app.theme.ServiceHub;
import app.theme.ThemeColors;
import com.badlogic.gdx.utils.Array;
import com.lordenex.blox.android.model.event.BloxTargetItem;
import com.alrilin.gdx.utils.AssetCache;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class TargetPanel extends Group implements Saveable{
    public final Rectangle bounds = new Rectangle();
    
    private final TargetCellGroup itemList;
    private final Image background, leftArrow, rightArrow;

    public TargetPanel(GameScreen context, boolean large){
        context.getTableLayout().layoutBody(this);
        // Reads bounds right after layoutBody(this), so the panel's size depends on what that call
        // leaves in bounds.
        setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
        final Vector2 point = new Vector2(bounds.width * .5f, bounds.height * .5f);
        // false and large fill the row's large and collected parameters, in that order.
        itemList = new TargetCellGroup(context, false, large);
        // The row and the backdrop are both 70% of the panel height and share its centre.
        itemList.setSize(bounds.getWidth(), bounds.height * .7f);
        itemList.setPosition(point.x, point.y, 1);
        itemList.buildCells();
        background = new Image(context.getGameContext().getTexture("whiteLayer"));
        // For example, a 525-wide row in a 1000-wide panel gives a 575-wide backdrop.
        background.setSize(itemList.getTotalWidth() + (bounds.width * .05f), bounds.height * .7f);
        background.setColor(ThemeColors.whiteOrDeepBrownColor(context.getThemeStore().getTheme()));
        background.setPosition(point.x, point.y, 1);
        Sprite sprite = context.getGameContext().getSprite(AssetCache.AssetPaths.bloxEdgeScoreBg);
        // One sprite instance backs both edge images, sized to 5% of the panel width by the
        // backdrop's height.
        sprite.setSize(bounds.width * .05f, background.getHeight());
        leftArrow = new Image(new TextureRegionDrawable(sprite));
        leftArrow.setSize(sprite.getWidth(), sprite.getHeight());
        // getX(8) is the backdrop's left edge, so this piece ends where the backdrop starts;
        // getX(16) below is its right edge.
        leftArrow.setPosition(background.getX(8) - sprite.getWidth(), background.getY());
        leftArrow.setColor(background.getColor());
        
        // same sprite, turned around for the right edge
        rightArrow = new Image(new TextureRegionDrawable(sprite));
        rightArrow.setSize(sprite.getWidth(), sprite.getHeight());
        rightArrow.setPosition(background.getX(16), background.getY());
        rightArrow.setColor(background.getColor());
        // Rotating about the centre turns the piece half a turn without moving it.
        rightArrow.setOrigin(1);
        rightArrow.setRotation(180f);
        // Added before the row, so the cells draw on top of the backdrop.
        addActor(background);
        addActor(leftArrow);
        addActor(rightArrow);
        addActor(itemList);
    }

    @Override
    public void readFrom(DataInputStream in) throws IOException {
        itemList.readFrom(in);
        // The score comes after the row's records, matching the order in writeTo.
        ServiceHub.getInstance().getScoreData().score = in.readInt();
        // rebuild the target items from the restored cells
        Array<BloxTargetItem> itemList = new Array<BloxTargetItem>();
        // Each new item takes the cell's remaining count as its target, so the restored items
        // carry what is left to collect rather than the original goal.
        for(TargetCell cell : this.itemList.getCells()){
            BloxTargetItem item = new BloxTargetItem();
            item.setTarget(cell.remaining);
            item.setType(cell.item.getType());
            item.setTexture(cell.item.getTexture());
            item.setColor(cell.item.getColor());
            itemList.add(item);
        }
        ServiceHub.getInstance().setTargetItems(itemList);
    }

    public Vector2 getItemBounds(BloxTargetItem item) {
        return itemList.getItemBounds(item);
    }

    public TargetCellGroup getItemList(){
        return itemList;
    }

    public boolean isUnbuilt(){
        return background == null || itemList == null;
    }

    public void resetItems(){
        if(itemList != null) itemList.resetCells();
    }

    public void reinitItems(){
        if(itemList != null) itemList.resetCells();
    }

    @Override
    public void writeTo(DataOutputStream out) throws IOException {
        // The order must match readFrom: the row first, then the score.
        itemList.writeTo(out);
        out.writeInt(ServiceHub.getInstance().getScore());
    }

    public void applyColor(final int theme){
        if(isUnbuilt())return;
        background.setColor(ThemeColors.whiteOrDeepBrownColor(theme));
        leftArrow.setColor(background.getColor());
        rightArrow.setColor(background.getColor());
        itemList.applyTint(theme);
    }
}
