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

		o1(true);
		u0(1);
	}

	/**
	 * Marks the actor DEAD, then asks the PuzzleScreen on J() or E().J() to clear its tweens.
	 * Exceptions are printed, not rethrown.
	 */
	public void die() {
		state = ElementState.DEAD;
		n();
		// Clear tweens
		try {
			if (J() != null && J() instanceof PuzzleScreen) {
				((PuzzleScreen) J()).clearActorTweens(this);
			} else if (E() != null && E().J() != null && E().J() instanceof PuzzleScreen) {
				((PuzzleScreen) E().J()).clearActorTweens(this);
			}
		} catch (Exception e) {
			f0();
			e.printStackTrace();
		}
	}

	@Override
	public void p0(com.badlogic.gdx.graphics.Color color) {
		// The colour is also applied to d2() when present.
		super.p0(color);

		if (d2() != null) {
			d2().p0(color);
		}
	}

	@Override
	public com.badlogic.gdx.graphics.Color y() {
		if (d2() != null) {
			return d2().y();
		}
		return super.y();
	}
}
