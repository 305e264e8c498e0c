/*
 * A WordActor holding a centered icon that loops a pulse: it fades out while scaling to 3 over
 * half a second, then restoreIcon resets it to opaque white at scale 1 and the cycle repeats.
 * attach builds the icon from the screen's world. resetIcon stops the loop by clearing actions,
 * then fades both the actor and the icon to transparent.
 */
package game.ui;

import app.screens.PuzzleScreen;

import com.alrilin.gdx.utils.AssetCache.AssetPaths;

import effects.PulseEffect;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.scenes.scene2d.Action;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import ui.liner.WordActor;

public class PulsingIcon extends WordActor {

   public boolean active;
   public float offsetX, offsetY;
   public boolean paused;
   public PulseEffect pulse;
   public Image icon;

   public PulsingIcon() {
   }

   public void attach(PuzzleScreen scr) {
      this.buildIcon(scr);
   }

   public void buildIcon(PuzzleScreen scr) {
      this.icon = new Image(scr.world.createSprite(AssetPaths.slicerBall, 1.5F));
      scr.world.drawLabel(this.icon, AssetPaths.slicerBall, 1.5F);
      this.icon.setOrigin(1);
      this.icon.setColor(Color.WHITE.cpy());
      // The icon is centered on the actor's current size, so the width and height must be set
      // before buildIcon runs.
      this.icon.setPosition((float)this.getWidth() * 0.5F, (float)this.getHeight() * 0.5F, 1);
      // Index 0 puts the icon behind any children that were already added.
      this.addActorAt(0, this.icon);
      // loop the pulse; every cycle ends by restoring the icon
      RepeatAction action = Actions.forever(Actions.sequence(Actions.parallel(Actions.fadeOut(0.5F), Actions.scaleTo(3.0F, 3.0F, 0.5F)), new Action() {
         @Override
         public boolean act(float delta) {
            PulsingIcon.this.restoreIcon();
            return true;
         }
      }));
      this.icon.addAction(action);
   }

   public void resetIcon() {
      // Clearing first drops the forever pulse, so a later restoreIcon cannot undo the fade.
      this.clearActions();
      this.addAction(Actions.alpha(0.0F, 0.25F));
      if (this.icon != null) {
         this.icon.clearActions();
         this.icon.addAction(Actions.alpha(0.0F, 0.25F));
      }

   }

   public void restoreIcon() {
      this.icon.setColor(Color.WHITE.cpy());
      this.icon.setScale(1.0F);
      this.icon.getColor().a = 1.0F;
   }

   @Override
   public void clearActions() {
      super.clearActions();
   }
}
