package app.target;

import app.core.GameContext;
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

/**
 * Saves the cell row first, then one int from ServiceHub. readFrom reads them in that same order.
 */
public class TargetPanel extends Group implements Saveable{
    public final Rectangle bounds = new Rectangle();
    
    private final TargetCellGroup itemList;
    private final Image background, leftArrow, rightArrow;

    public TargetPanel(GameContext context, boolean large){
        // Every size below is derived from bounds, which is read only after this call.
        context.n().f(this);
        n0(bounds.a, bounds.b, bounds.c, bounds.d);
        final Vector2 point = new Vector2(bounds.c * .5f, bounds.d * .5f);
        // The arguments go as (large, collected), so here large is false and this panel's large
        // becomes collected.
        itemList = new TargetCellGroup(context, false, large);
        itemList.D0(bounds.g(), bounds.d * .7f);
        itemList.x0(point.a, point.b, 1);
        itemList.buildCells();
        background = new Image(context.r().l("whiteLayer"));
        // Row width plus 5% of the panel width. For example, a 280 row in a 400 panel gives 300.
        background.D0(itemList.getTotalWidth() + (bounds.c * .05f), bounds.d * .7f);
        background.p0(ThemeColors.Y(context.h().b()));
        background.x0(point.a, point.b, 1);
        Sprite sprite = context.r().Y(AssetCache.AssetPaths.L1);
        // Both arrows wrap this same Sprite object, sized to 5% of the panel width by the
        // background's height.
        sprite.L(bounds.c * .05f, background.A());
        leftArrow = new Image(new TextureRegionDrawable(sprite));
        leftArrow.D0(sprite.w(), sprite.r());
        leftArrow.w0(background.Q(8) - sprite.w(), background.R());
        leftArrow.p0(background.y());
        
        // same sprite, turned around for the right edge
        rightArrow = new Image(new TextureRegionDrawable(sprite));
        rightArrow.D0(sprite.w(), sprite.r());
        rightArrow.w0(background.Q(16), background.R());
        rightArrow.p0(background.y());
        rightArrow.u0(1);
        rightArrow.y0(180f);
        S0(background);
        S0(leftArrow);
        S0(rightArrow);
        S0(itemList);
    }

    /**
     * The rebuilt items use each cell's restored remaining as their target, then go to ServiceHub
     * together.
     */
    @Override
    public void readFrom(DataInputStream in) throws IOException {
        itemList.readFrom(in);
        ServiceHub.g().i().b = in.readInt();
        // rebuild the target items from the restored cells
        Array<BloxTargetItem> itemList = new Array<BloxTargetItem>();
        for(TargetCell cell : this.itemList.getCells()){
            BloxTargetItem item = new BloxTargetItem();
            item.setTarget(cell.remaining);
            item.setType(cell.item.getType());
            item.setTexture(cell.item.getTexture());
            item.setColor(cell.item.getColor());
            itemList.add(item);
        }
        ServiceHub.g().p(itemList);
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
        itemList.writeTo(out);
        out.writeInt(ServiceHub.g().f());
    }

    public void applyColor(final int theme){
        if(isUnbuilt())return;
        background.p0(ThemeColors.Y(theme));
        leftArrow.p0(background.y());
        rightArrow.p0(background.y());
        itemList.applyTint(theme);
    }
}
