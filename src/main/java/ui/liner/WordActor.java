/*
 * Base actor for word elements: an ImageButton with a lifecycle state and an opacity field. Its
 * colour is kept in step with its image so tints reach what is drawn.
 */
package ui.liner;

import app.screens.PuzzleScreen;

import com.alrilin.gdx.utils.ElementState;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

public class WordActor extends ImageButton {
	public ElementState state = ElementState.ACTIVE;
	public float opacity = 1.0f;

	public WordActor(com.badlogic.gdx.scenes.scene2d.utils.Drawable drawable) {
		super(drawable);
	}

	public WordActor() {
		super(new ImageButton.ImageButtonStyle());

		setTransform(true);
		setOrigin(1);
	}

	/**
	 * Marks the actor DEAD, then asks the PuzzleScreen on J() or E().getStage() to clear its tweens.
	 * Exceptions are printed, not rethrown.
	 */
	public void die() {
		state = ElementState.DEAD;
		clear();
		// Clear tweens
		try {
			// Looks for a PuzzleScreen first on its own stage, then on its parent's stage. Any
			// exception removes the actor from its parent.
			if (getStage() != null && getStage() instanceof PuzzleScreen) {
				((PuzzleScreen) getStage()).clearActorTweens(this);
			} else if (getParent() != null && getParent().getStage() != null && getParent().getStage() instanceof PuzzleScreen) {
				((PuzzleScreen) getParent().getStage()).clearActorTweens(this);
			}
		} catch (Exception e) {
			remove();
			e.printStackTrace();
		}
	}

	@Override
	public void setColor(com.badlogic.gdx.graphics.Color color) {
		super.setColor(color);

		if (getImage() != null) {
			getImage().setColor(color);
		}
	}

	/**
	 * With an image present this returns the image's own Color, so changes made to the returned
	 * object's fields, such as its alpha, reach the image.
	 */
	@Override
	public com.badlogic.gdx.graphics.Color getColor() {
		if (getImage() != null) {
			return getImage().getColor();
		}
		return super.getColor();
	}

	/**
	 * Same as setColor.
	 */
	public void setTint(com.badlogic.gdx.graphics.Color color) {
		setColor(color);
	}
}
