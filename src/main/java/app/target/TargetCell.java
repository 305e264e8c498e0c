/*
 * One target tile: an item icon over a shadow and a count of how many are left. Once the count
 * reaches zero it also shows a darkening overlay, a themed checkmark and two expanding rings.
 * remaining starts at the item's target and is changed by scheduleDecrement, reset or readFrom;
 * completed is set to true only when a scheduled change brings remaining to 0. build() must run
 * after the cell has its size, and the visual methods other than scheduleDecrement return early
 * until build() has made all six actors. writeTo and readFrom store remaining, the item's type,
 * colour and texture, and completed, in that fixed order.
 */
package app.target;

import app.game.GameScreen;
import app.saving.Saveable;
import app.theme.ServiceHub;
import app.theme.ThemeColors;
import app.ui.LocalizedLabel;
import com.lordenex.blox.android.model.event.BloxTargetItem;
import com.alrilin.gdx.utils.AssetCache;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class TargetCell extends Group implements Saveable{
    private final GameScreen context;
    public final BloxTargetItem item;
    /**
     * Count still to collect; scheduleDecrement clamps it at 0, while readFrom takes whatever was
     * saved.
     */
    public int remaining;
    public boolean completed;
    /**
     * Large cells get a bigger count font, a different label colour and an icon that is visible
     * from the start.
     */
    public boolean large;
    
    private Image itemImage, frameImage, overlayImage, pulseFront, pulseBack;
    private LocalizedLabel countLabel;
    
    public TargetCell(GameScreen context, BloxTargetItem item, boolean large){
        this.context = context;
        this.item = item;
        this.large = large;
        remaining = item.getTarget();
    }
    
    private boolean isUnbuilt(){
        return countLabel == null || itemImage == null || frameImage == null ||
                pulseFront == null || pulseBack == null || overlayImage == null;
    }
    
    /**
     * Each ring is set to full alpha and scale 1, then grows to scale 2 while fading to 0 over 0.7
     * s, then hides; clear() on each ring cancels any pulse still running.
     */
    private void startPulse(){
        pulseFront.setVisible(true);
        pulseFront.getColor().a = 1f;
        pulseFront.setScale(1f);
        
        Action frontPulse = Actions
        .sequence(Actions .
                parallel(Actions.scaleTo(2f, 2f, .7f), Actions.alpha(0f, .7f)),
                Actions.visible(false));
        
        pulseFront.clear();
        pulseFront.addAction(frontPulse);
        
        // the second ring starts a little later than the first
        Action backPulse = Actions
        .sequence(Actions.delay(.35f),
            Actions.run(()->{
                // The reset happens here rather than before the sequence, so the back ring stays
                // hidden through its 0.35 s wait.
                pulseBack.setVisible(true);
                pulseBack.getColor().a = 1f;
                pulseBack.setScale(1f);
            }),
            Actions.parallel(Actions.scaleTo(2f, 2f, .7f),
            Actions.alpha(0f, .7f)),
            Actions.visible(false)); 
        pulseBack.clear();
        pulseBack.addAction(backPulse);
        
    }

    private void resetItemScale(){
        if (isUnbuilt()) return;
        itemImage.setScale(1f);
    }

    /**
     * Shows the overlay and checkmark, undoes any icon scaling, then starts the pulse.
     */
    private void showComplete() {
        if(isUnbuilt())return;
        overlayImage.setVisible(true);
        frameImage.setVisible(true);
        itemImage.setScale(1f);
        startPulse();
    }

    private String remainingText(){
        try{
            return Integer.toString(remaining);
        }catch (Exception e){
            e.printStackTrace();
            return "0";
        }
    }
    
    /**
     * The counters reset even before build(). The visual part also hides the icon, so a large cell
     * loses it until refresh() or showItemImage shows it again.
     */
    public void reset() {
        remaining = item.getTarget();
        completed = false;
        
        if(isUnbuilt())return;
        countLabel.setText(remainingText());
        itemImage.setVisible(false);
        frameImage.setVisible(false);
        pulseFront.setVisible(false);
        pulseBack.setVisible(false);
        overlayImage.setVisible(false);
    }
    
    /**
     * Shows the icon and the count, but never hides the overlay or checkmark; only reset() does
     * that.
     */
    public void refresh() {
        if(!isUnbuilt()){
            countLabel.setText(remainingText());
            itemImage.setVisible(true);
            
            if(completed){
                overlayImage.setVisible(true);
                frameImage.setVisible(true);
            }
        }
    }
    
    /**
     * Large and small cells use different label colours, as in build().
     */
    public void applyTint(final int theme) {
        if(isUnbuilt())return;
        
        if(large)
            countLabel.setColor(ThemeColors.whiteOrRustColor(theme));
        else countLabel.setColor(ThemeColors.whiteRustColor(theme));
        
        pulseFront.setColor(ThemeColors.whiteRustColor(theme));
        pulseBack.setColor(ThemeColors.whiteRustColor(theme));
        frameImage.setColor(ThemeColors.fallbackColorForState(theme));
    }
    
    @Override
    public void readFrom(DataInputStream in) throws IOException {
        // Reads in the same order writeTo writes; the item's own target is not stored, only
        // remaining.
        remaining = in.readInt();
        item.setType(in.readInt());
        item.setColor(in.readInt());
        item.setTexture(in.readInt());
        completed = in.readBoolean();
        // refresh() shows the icon, plus the overlay and checkmark if the saved state was
        // completed; before build() it does nothing.
        refresh();
    }

    public void scheduleDecrement(final float delay, final boolean decrement){
        // clearActions drops a pending change, so a second call within the delay replaces the
        // first. For example, two calls 0.1 s apart with a 0.5 s delay lower remaining once, not
        // twice.
        clearActions();addAction(Actions.sequence(Actions
            .delay(delay), Actions.run(()->{
                // either count down by one or take the current remaining count
                if(decrement){
                    remaining = Math.max(0, remaining - 1);
                } else {
                    // The count taken from ServiceHub is not clamped here.
                    remaining = ServiceHub.getInstance().getRemaining(item);
                }

                // Needs build() to have run, because countLabel is used directly.
                countLabel.setText(remainingText());
                // completed is set only once, so a later drop to 0 doesn't replay the pulse, and a
                // count that rises again doesn't clear it.
                if(remaining == 0 && !completed) {
                    completed = true;
                    showComplete();
                }
                if(!completed) resetItemScale();
            })));
    }
    
    @Override
    public void writeTo(DataOutputStream out) throws IOException {
        out.writeInt(remaining);
        out.writeInt(item.getType());
        out.writeInt(item.getColor());
        out.writeInt(item.getTexture());
        out.writeBoolean(completed);
    }
    
    public Image getItemImage(){
        return itemImage;
    }
    
    /**
     * Before build() this returns an empty Vector2 instead of failing.
     */
    public Vector2 getItemBounds(){
        if(itemImage == null) return new Vector2();
        // Converts the image's local origin, its bottom-left corner, to stage coordinates.
        return itemImage.localToStageCoordinates(new Vector2());
    }

    public void build() {
        setOrigin(1);
        // Every square layer has a side equal to the cell's width.
        float rootIconSize = getWidth();
        float ax = getWidth() * .5f;
        // The icon's centre sits half an icon above the cell's vertical centre, leaving room below
        // for the count; for example, a 60 by 200 cell centres its icon at (30, 130).
        float ay = getHeight() * .5f + rootIconSize * .5f;

        Actor shadow = new Image(context.getGameContext().getSprite(AssetCache.AssetPaths.bloxRoundedCell));
        context.getGameContext().applySprite(shadow, AssetCache.AssetPaths.bloxRoundedCell);
        shadow.setColor(new Color(0f, 0f, 0f, .8f));
        shadow.setSize(rootIconSize, rootIconSize);
        shadow.setPosition(ax, ay, 1);
        shadow.setOrigin(1);

        int theme = context.getThemeStore().getTheme();

        itemImage = new Image(context.getLevelLayer().getTargetSprite(item));
        itemImage.setSize(rootIconSize, rootIconSize);
        itemImage.setPosition(ax, ay, 1);
        itemImage.setOrigin(1);
        if (!large) itemImage.setVisible(false);

        overlayImage = new Image(context.getGameContext().getTexture("whiteLayer"));
        overlayImage.setColor(new Color(0f, 0f, 0f, .5f));
        overlayImage.setSize(rootIconSize, rootIconSize);
        overlayImage.setPosition(ax, ay, 1);
        overlayImage.setOrigin(1);

        frameImage = new Image(context.getGameContext().getSprite(AssetCache.AssetPaths.bloxTargetCheckmark));
        context.getGameContext().applySprite(frameImage, AssetCache.AssetPaths.bloxTargetCheckmark);
        frameImage.setColor(ThemeColors.fallbackColorForState(theme));
        frameImage.setSize(rootIconSize, rootIconSize);
        frameImage.setPosition(ax, ay, 1);
        frameImage.setOrigin(1);

        pulseFront = new Image(context.getGameContext().getSprite(AssetCache.AssetPaths.bloxTargetItemSquare));
        context.getGameContext().applySprite(pulseFront, AssetCache.AssetPaths.bloxTargetItemSquare);
        pulseFront.setColor(ThemeColors.whiteRustColor(theme));
        pulseFront.setSize(rootIconSize, rootIconSize);
        pulseFront.setPosition(ax, ay, 1);
        pulseFront.setOrigin(1);
        // The rings start at scale 0 and hidden; startPulse sets them to scale 1 before animating.
        pulseFront.setScale(0f);

        pulseBack = new Image(context.getGameContext().getSprite(AssetCache.AssetPaths.bloxTargetItemSquare));
        context.getGameContext().applySprite(pulseBack, AssetCache.AssetPaths.bloxTargetItemSquare);
        pulseBack.setColor(ThemeColors.whiteRustColor(theme));
        pulseBack.setSize(rootIconSize, rootIconSize);
        pulseBack.setPosition(ax, ay, 1);
        pulseBack.setOrigin(1);
        pulseBack.setScale(0f);

        pulseFront.setVisible(false);
        pulseBack.setVisible(false);

        // A cell that is built already completed shows the overlay and checkmark at once, with no
        // pulse.
        if (!completed) {
            overlayImage.setVisible(false);
            frameImage.setVisible(false);
        }

        countLabel = new LocalizedLabel(remainingText(), AssetCache.AssetPaths.bloxScoreSemiBold);
        // getY(4) is the icon's bottom edge; the label is centred 0.6 icon sizes below it, for
        // example 36 units for a 60-unit icon.
        countLabel.setPosition(ax, itemImage.getY(4) - rootIconSize * .6f, 1);
        countLabel.getActor().setFontScale(large ? 1.45f : 1.15f);
        if (large) countLabel.setColor(ThemeColors.whiteOrRustColor(theme));
        else countLabel.setColor(ThemeColors.whiteRustColor(theme));
        
        // Add order is draw order: the rings go behind the icon, the overlay and checkmark over
        // it, and the count on top.
        addActor(shadow);
        addActor(pulseFront);
        addActor(pulseBack);
        addActor(itemImage);
        addActor(overlayImage);
        addActor(frameImage);
        addActor(countLabel);
    }
}
