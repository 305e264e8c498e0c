/*
 * Lays out one full-size card: a themed title image centred on the page, a localized "collect"
 * label just under the title's top edge, and a row of large target cells filling the rest of the
 * card. build() must run after the page has its size, since every position comes from
 * getWidth()/getHeight(). applyColor() does nothing until build() has made all three children;
 * after that it swaps the card sprite, the label colour and the cell tints for a new theme.
 */
package app.target;

import app.game.GameScreen;
import app.font.DeviceFlags;
import app.theme.ThemeColors;
import app.ui.LocalizedLabel;
import com.lordenex.mindpal.R;
import com.alrilin.gdx.utils.AssetCache;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class CollectPage extends Group {
    private final GameScreen context;
    private final boolean collected;
    private Image titleImage;
    private LocalizedLabel collectLabel;
    private TargetCellGroup itemList;
    
    public CollectPage(GameScreen context, boolean collected){
        this.context = context;
        this.collected = collected;
    }
    
    /**
     * True until build() has assigned all three children, so applyColor skips a theme change on a
     * page that is not built yet.
     */
    private boolean isUnbuilt(){
        return titleImage == null || collectLabel == null || itemList == null;
    }
    
    /**
     * Needs build() first, because itemList is only created there.
     */
    public TargetCell[] getCells(){
        return itemList.getCells();
    }
    
    public void build(){
        String path;
        final int theme = context.getThemeStore().getTheme();
        // Page centre; the title and the row are anchored to it with align 1, which is centre in
        // libGDX Align terms.
        final Vector2 point = new Vector2(getWidth() * .5f, getHeight() * .5f);
        
        // Theme 2 uses the wood card, others the white one. applyColor repeats this rule, so change
        // both together.
        if(theme == 2)
            path = AssetCache.AssetPaths.bloxCardWoodTarget;
        else path = AssetCache.AssetPaths.bloxCardWhiteTarget;
        
        // The sprite is fetched and applied at a 1.35 scale, so the card's size comes from the
        // scaled sprite rather than from the page size.
        titleImage = new Image(context.getGameContext().getScaledSprite(path, 1.35f));
        context.getGameContext().applySpriteScaled(titleImage, path, 1.35f);
        titleImage.setPosition(point.x, point.y, 1);
        addActor(titleImage);
        
        collectLabel = new LocalizedLabel(context.getContext().getString(R.string.collect), AssetCache.AssetPaths.bloxHugeBold);
        collectLabel.setColor(ThemeColors.whiteOrRustColor(theme));
        // The label sits below the title's anchor by .75 or .65 of its getHeight(), depending on
        // DeviceFlags.d.
        float factor = 0f;
        if(DeviceFlags.d){
            factor = collectLabel.getHeight() * 0.75f;
        } else {
            factor = collectLabel.getHeight() * 0.65f;
        }
        // getY(2) is the title's top edge; for example, a 40-high label with DeviceFlags.d false
        // is centred 26 units below it.
        collectLabel.setPosition(point.x, titleImage.getY(2) - factor, 1);
        collectLabel.getActor().setFontScale(0.8f);
        addActor(collectLabel);
        
        // true makes the cells large; collected later decides how matching cells count down.
        itemList = new TargetCellGroup(context, true, collected);
        // The row's height is the title's height minus the label's getHeight().
        itemList.setSize(titleImage.getWidth(), titleImage.getHeight() - collectLabel.getHeight());
        // Centres the row half its height above the title's bottom edge (getY(4)), so the bottom
        // of the row lies on the bottom of the card.
        itemList.setPosition(point.x, titleImage.getY(4) + itemList.getHeight() * .5f, 1);
        // buildCells sizes each cell from the row's height, so setSize has to come first.
        itemList.buildCells();
        addActor(itemList);
    }
    
    public void applyColor(final int theme){
        if(isUnbuilt())return;
        // Only the drawable changes; the title keeps the size and position that build() gave it.
        titleImage.setDrawable(new TextureRegionDrawable(
            context.getGameContext().getSprite(theme == 2 ? AssetCache.AssetPaths.bloxCardWoodTarget : AssetCache.AssetPaths.bloxCardWhiteTarget)));
        collectLabel.setColor(ThemeColors.whiteOrRustColor(theme));
        itemList.applyTint(theme);
    }
}
