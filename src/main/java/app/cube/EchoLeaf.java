package app.cube;

import app.talbelor.FlowTutorialScreen;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * Group holding one leaf image and at most one echo image behind it. leafImage stays null until
 * createLeaf runs, so animateLeaf and setLeafDirection must not be called before it.
 */
public class EchoLeaf extends Group {

	FlowTutorialScreen letterTile;
	Image leafImage;
	public int rotation;

	public int leafKind;

	public EchoLeaf(FlowTutorialScreen letterTile) {
		this.letterTile = letterTile;

	}

	Image echoImage;

	public void showEcho() {
		// Any earlier echo is dropped before a new one is built, so repeated calls keep at most
		// one echo per leaf.
		if(echoImage!=null){
			echoImage.f0();
			echoImage = null;
		}

		echoImage = new Image(letterTile.world.getTextureRegion("flow/echoLeaf.png"));
		echoImage.G0(true);
		letterTile.world.addAssetActor(echoImage,"flow/echoLeaf.png");
		echoImage.z0(0.97f);
		echoImage.t0(echoImage.O() / 2, echoImage.A() / 2);

		echoImage.setPosition(O() / 2, A() / 2, 1);
		echoImage.y().d = 0;
		// Index 0 puts the echo behind the leaf image in draw order.
		addActorAt( 0,echoImage);

		AlphaAction echoIn = Actions.c(0.08f, 0.2f);
		AlphaAction echoOut = Actions.c(0.0f, 0.4f);

		// fade in and out while growing, then hide the echo
		Action action = Actions.w(Actions.O(echoIn, Actions.h(0.5f),
				echoOut), Actions.K(1.15f, 1.15f,1.1f));

		// hideEcho reads the echoImage field, not this image, so it acts on whichever echo is
		// current when the action ends.
		SequenceAction action2 = Actions.N(action, new Action() {
			@Override
			public boolean act(float delta) {
				hideEcho();
				return true;
			}
		});
		echoImage.k(action2);

	}

	public void animateLeaf() {
		leafImage.o();
		setLeafDirection(letterTile.nextDirection);
		Action a1 = Actions.K(0.05f, leafImage.I(), 0.15f);
		Action  a3 = Actions.K(1, leafImage.I(), 0.15f);
		// flip the leaf horizontally, swapping its texture at the narrowest point
		SequenceAction action = Actions.P(a1,new Action() {
			@Override
			public boolean act(float delta) {
				refreshLeafTexture();
				return true;
			}
		},a3,new Action() {
			@Override
			public boolean act(float delta) {
				letterTile.allowInput3();
				return true;
			}
		});

		leafImage.k(action);

	}

	/**
	 * Directions 1 to 4 map to 0, 180, -90 and 90. Any other value is still stored in rotation but
	 * leaves leafImage unchanged.
	 */
	void setLeafDirection(int dir) {
		rotation = dir;
		if (dir == 1) {
			leafImage.y0(0);
		}
		if (dir == 2) {
			leafImage.y0(180);
		}
		if (dir == 3) {
			leafImage.y0(-90);
		}
		if (dir == 4) {
			leafImage.y0(90);
		}
	}

	void hideEcho() {
		echoImage.G0(false);

	}

	public void createLeaf() {
		String res = (leafKind == 2 ? "flow/orangeLeaf.png" : "flow/greenLeaf.png");
		leafImage = new Image(letterTile.world.createSprite(res, 1.05f));
		letterTile.world.applyTexture(leafImage,res, 1.05f);
		letterTile.world.applyTexture(this,res, 1.3f);
		leafImage.t0(leafImage.O() / 2, leafImage.A() / 2);
		setLeafDirection(rotation);
		leafImage.w0(O() * .5f - leafImage.O() / 2, A() * .5f
				- leafImage.A() / 2);
		S0(leafImage);
	}

	void refreshLeafTexture() {
		 // leafKind follows letterTile.phase. 2 selects the orange leaf and every other value the
		 // green one, the same rule createLeaf uses.
		 leafKind = letterTile.phase;
		String res = (leafKind == 2 ? "flow/orangeLeaf.png" : "flow/greenLeaf.png");
		leafImage.setDrawable(new TextureRegionDrawable(letterTile.world.getTextureRegion(res)));
		
	}

}
