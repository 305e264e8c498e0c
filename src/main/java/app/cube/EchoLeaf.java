/*
 * A scene2d group that draws one leaf image turned to one of four directions, with a faint pulsing
 * echo behind it. createLeaf builds the leaf and must run before animateLeaf or setLeafDirection,
 * which both use leafImage. animateLeaf flips the leaf toward the owning screen's nextDirection,
 * swaps its texture from the screen's phase at mid-flip, then calls allowInput3 on the screen.
 */
package app.cube;

import app.talbelor.FlowTutorialScreen;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

public class EchoLeaf extends Group {

	/**
	 * Owning screen; it supplies the asset world plus nextDirection, phase and allowInput3.
	 */
	FlowTutorialScreen letterTile;
	Image leafImage;
	/**
	 * Direction code last passed to setLeafDirection; values outside 1 to 4 are stored but leave
	 * the image's rotation unchanged.
	 */
	public int rotation;

	/**
	 * 2 selects the orange leaf texture; any other value selects the green one.
	 */
	public int leafKind;

	// FlowTutorialScreen's names: direction for rotation, increaseTransparency for leafKind.
	// createLeaf takes them over when they were given.
	public int direction;
	public int increaseTransparency;

	public EchoLeaf(FlowTutorialScreen letterTile) {
		this.letterTile = letterTile;

	}

	Image echoImage;

	public void showEcho() {
		// Only one echo exists at a time: a new pulse removes the previous image from the group,
		// so it stops drawing.
		if(echoImage!=null){
			echoImage.remove();
			echoImage = null;
		}

		echoImage = new Image(letterTile.world.getTextureRegion("flow/echoLeaf.png"));
		echoImage.setVisible(true);
		letterTile.world.addAssetActor(echoImage,"flow/echoLeaf.png");
		echoImage.setScale(0.97f);
		echoImage.setOrigin(echoImage.getWidth() / 2, echoImage.getHeight() / 2);

		echoImage.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
		// Starts fully transparent and, through addActorAt(0), behind the leaf.
		echoImage.getColor().a = 0;
		addActorAt( 0,echoImage);

		AlphaAction echoIn = Actions.alpha(0.08f, 0.2f);
		AlphaAction echoOut = Actions.alpha(0.0f, 0.4f);

		// fade in and out while growing, then hide the echo
		Action action = Actions.parallel(Actions.sequence(echoIn, Actions.delay(0.5f),
				echoOut), Actions.scaleTo(1.15f, 1.15f,1.1f));

		// Both parallel branches last 1.1 s (fades of 0.2 + 0.5 + 0.4 s, and a scale from 0.97 to
		// 1.15 over 1.1 s), so hideEcho runs once the echo is invisible and fully grown.
		SequenceAction action2 = Actions.sequence(action, new Action() {
			@Override
			public boolean act(float delta) {
				hideEcho();
				return true;
			}
		});
		echoImage.addAction(action2);

	}

	public void animateLeaf() {
		// Clearing first drops any unfinished flip so two flips never fight over the X scale; it
		// also removes the image's listeners.
		leafImage.clear();
		setLeafDirection(letterTile.nextDirection);
		// Only the X scale changes while Y keeps its value; the whole flip takes 0.3 s.
		Action a1 = Actions.scaleTo(0.05f, leafImage.getScaleY(), 0.15f);
		Action  a3 = Actions.scaleTo(1, leafImage.getScaleY(), 0.15f);
		// flip the leaf horizontally, swapping its texture at the narrowest point
		SequenceAction action = Actions.sequence(a1,new Action() {
			@Override
			public boolean act(float delta) {
				refreshLeafTexture();
				return true;
			}
		},a3,new Action() {
			@Override
			public boolean act(float delta) {
				// Input goes back to the screen only after the flip completes.
				letterTile.allowInput3();
				return true;
			}
		});

		leafImage.addAction(action);

	}

	void setLeafDirection(int dir) {
		rotation = dir;
		if (dir == 1) {
			leafImage.setRotation(0);
		}
		if (dir == 2) {
			leafImage.setRotation(180);
		}
		if (dir == 3) {
			leafImage.setRotation(-90);
		}
		if (dir == 4) {
			leafImage.setRotation(90);
		}
	}

	void hideEcho() {
		// Hides rather than removes; the image is removed on the next showEcho.
		echoImage.setVisible(false);

	}

	public void createLeaf() {
		// Zero means "not given", so rotation and leafKind keep whatever they already hold.
		if (direction != 0) {
			rotation = direction;
		}
		if (increaseTransparency != 0) {
			leafKind = increaseTransparency;
		}
		String res = (leafKind == 2 ? "flow/orangeLeaf.png" : "flow/greenLeaf.png");
		leafImage = new Image(letterTile.world.createSprite(res, 1.05f));
		letterTile.world.applyTexture(leafImage,res, 1.05f);
		letterTile.world.applyTexture(this,res, 1.3f);
		leafImage.setOrigin(leafImage.getWidth() / 2, leafImage.getHeight() / 2);
		setLeafDirection(rotation);
		// Centred from the group's size at this moment; the leaf is not re-centred if the group is
		// resized later.
		leafImage.setPosition(getWidth() * .5f - leafImage.getWidth() / 2, getHeight() * .5f
				- leafImage.getHeight() / 2);
		addActor(leafImage);
	}

	void refreshLeafTexture() {
		 // The kind follows the screen's phase, so a phase of 2 turns the leaf orange.
		 leafKind = letterTile.phase;
		String res = (leafKind == 2 ? "flow/orangeLeaf.png" : "flow/greenLeaf.png");
		leafImage.setDrawable(new TextureRegionDrawable(letterTile.world.getTextureRegion(res)));
		
	}

}
