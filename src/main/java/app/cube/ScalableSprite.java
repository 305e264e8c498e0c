/*
 * An image that animates between scale 1 and 1.2 over 0.2s; enlarge also makes it fully opaque.
 */
package app.cube;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class ScalableSprite extends Image {

	public boolean selected;
	public int level;
	public boolean dimmed;

	public ScalableSprite(TextureRegion ds){
		super(ds);
	}
	
	public void resetScale(){
		float scale = 1.0f;
		
		ScaleToAction action = Actions.scaleTo(scale, scale, 0.2f);

		// Alpha drops to 0.588 only when not dimmed; a dimmed sprite keeps whatever alpha it
		// already has.
		if (!dimmed){
			getColor().a = 0.5882353f;
		}
		
		addAction( action);
	}
	
	public void enlarge(){
		float scale = 1.2f;
		
		ScaleToAction action = Actions.scaleTo(scale, scale, 0.2f);

		getColor().a = 1.0f;
		
		addAction( action);
	}
	
}
