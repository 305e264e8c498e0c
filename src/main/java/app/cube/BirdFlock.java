/*
 * Draws a non-interactive flock of five tinted bird images as children of an ImageButton for the
 * migration screen. createBirds loads the images through MigrationScreen's assets: mainSprite
 * faces toSide and the other four face fromSide. It adds all five hidden, lays out the four
 * followers in the formation moveType selects, shows all five, and then nudges mainSprite with
 * applyBirdOffsets. The offsets are added to mainSprite's current position, so that step has to
 * come after layout and run once per build. Sides 1 to 4 choose each image through birdImagePath.
 */
package app.cube;

import app.talbelor.MigrationScreen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class BirdFlock extends ImageButton {

/**
 * Colour applied to all five bird images in createBirds.
 */
Color tint;

public Image mainSprite;
Image centerSprite;
Image rightSprite;
Image leftSprite;
Image lowerSprite;

/**
 * Sides 1 to 4 as read by birdImagePath. fromSide sets the four followers' facing and toSide the
 * leader's; together they pick mainSprite's offset.
 */
int fromSide;
int toSide;
MigrationScreen game;
/**
 * Formation code: 1, 2, 6 and 7 are diagonal shapes, 3 a vertical line, 4 a horizontal line and 5
 * a cross. applyBirdOffsets acts only on the diagonal ones.
 */
int moveType;


	public BirdFlock(ImageButton.ImageButtonStyle style, int moveType, int from, int to, MigrationScreen owner, Color inputTint) {
		super(style);

		this.moveType=moveType;
		fromSide = from;
		toSide = to;
		game=owner;
		tint=inputTint;
		// With touch disabled, neither the flock nor its bird children receive touch events, so
		// taps reach the actors underneath.
		setTouchable(Touchable.disabled);
	}

	/**
	 * Maps a side to an image: 4 is left, 3 right and 2 down, and every other value, including 1,
	 * is up. For example, birdImagePath(3) gives the right-facing image.
	 */
	public static String birdImagePath(int side){
		String  img = "migration/birdUp.png";
		switch(side){
			case 4:
				img="migration/birdLeft.png";
			break;
			case 3:
				img="migration/birdRight.png";
			break;
			case 2:
				img="migration/birdDown.png";
			break;
		}
		return img;
	}
	
	public void createBirds(){
		// One region for the fromSide image is shared by the four followers; the leader gets its
		// own toSide region.
		TextureRegion sprite = game.assets.getSprite(birdImagePath(fromSide));
		mainSprite = new Image(new TextureRegionDrawable(game.assets.getSprite(birdImagePath(toSide))));
		// Each image is registered with the asset manager under the same path it was built from.
		game.assets.registerActor(mainSprite, birdImagePath(toSide));
		mainSprite.setColor(tint);
		mainSprite.setVisible(false);
		addActor(mainSprite);
		
		centerSprite = new Image(new TextureRegionDrawable(sprite));
		game.assets.registerActor(centerSprite, birdImagePath(fromSide));
		centerSprite.setColor(tint);
		centerSprite.setVisible(false);
		addActor(centerSprite);
		
		rightSprite = new Image(new TextureRegionDrawable(sprite));
		game.assets.registerActor(rightSprite, birdImagePath(fromSide));
		rightSprite.setColor(tint);
		rightSprite.setVisible(false);
		addActor(rightSprite);

		leftSprite = new Image(new TextureRegionDrawable(sprite));
		game.assets.registerActor(leftSprite, birdImagePath(fromSide));
		leftSprite.setColor(tint);
		leftSprite.setVisible(false);
		addActor(leftSprite);
		
		lowerSprite = new Image(new TextureRegionDrawable(sprite));
		game.assets.registerActor(lowerSprite, birdImagePath(fromSide));
		lowerSprite.setColor(tint);
		lowerSprite.setVisible(false);
		addActor(lowerSprite);
		
		// Layout reads this button's width and height, so the button must already be sized when
		// createBirds runs.
		positionBirds(moveType);
		
		mainSprite.setVisible(true);
		centerSprite.setVisible(true);
		rightSprite.setVisible(true);
		leftSprite.setVisible(true);
		lowerSprite.setVisible(true);
		// positionBirds never places mainSprite, so it keeps its earlier position and only these
		// offsets move it.
		applyBirdOffsets();
		

	}
	
	/**
	 * Only for diagonal formations, this shifts mainSprite toward toSide and away from fromSide by
	 * fractions of this button's size. Other types, and equal from and to sides, leave it where it
	 * is. Each call adds to the current position, so repeated calls accumulate.
	 */
	void applyBirdOffsets(){
		float width = this.getWidth();
		float height = this.getHeight();
		int type = moveType;
		
		if(type==1 || type==2 || type==7 || type==6){
			float verticalFactor =0.32F;
			
			// Opposite horizontal sides: the leader moves 0.4 widths toward toSide, e.g. 40 px
			// right for toSide 3 at width 100. verticalFactor becomes 0.4 here, but only the next
			// branch reads it, and that branch never runs for these sides.
			if( (toSide==4 && fromSide==3) || (toSide == 3 && fromSide==4)){
				verticalFactor = 0.4F;
				
				if(toSide==3) mainSprite.setPosition(mainSprite.getX() + width*0.4F, mainSprite.getY());
				if(toSide==4) mainSprite.setPosition(mainSprite.getX() - width*0.4F, mainSprite.getY());
			}
			
			// Opposite vertical sides: verticalFactor is always 0.32 here, so at height 100 the
			// leader moves 32 px up for toSide 1 or down for toSide 2.
			if( (toSide==1 && fromSide==2) || (toSide == 2 && fromSide==1)){

				if(toSide==1) mainSprite.setPosition(mainSprite.getX() , mainSprite.getY() + height*verticalFactor);
				if(toSide==2) mainSprite.setPosition(mainSprite.getX() , mainSprite.getY() - height*verticalFactor);
			}
			
			//Diagonal angled corner injections
			if( (toSide==4 || toSide==3) && (fromSide==1 || fromSide==2 )){
				// Turning from a vertical side to a horizontal one moves the leader 0.15 widths
				// toward toSide. It also moves 0.15 heights down when leaving side 1, or up when
				// leaving side 2; from 1 to 3 at 100x100 this gives (+15, -15).
				float horizontalFactor = 0.15F;
				float cornerVerticalFactor = 0.15F;
				if(toSide==3) mainSprite.setPosition(mainSprite.getX() + width*horizontalFactor, mainSprite.getY());
				if(toSide==4) mainSprite.setPosition(mainSprite.getX() - width*horizontalFactor, mainSprite.getY());
				if(fromSide==1) mainSprite.setPosition(mainSprite.getX(), mainSprite.getY() - height * cornerVerticalFactor);
				if(fromSide==2) mainSprite.setPosition(mainSprite.getX(), mainSprite.getY() + height * cornerVerticalFactor);
			}
			
			// The reverse turn moves 0.15 heights toward toSide 1 (up) or 2 (down). It also moves
			// 0.15 widths left when coming from 3, or right when coming from 4.
			if( (toSide==1 || toSide==2) && (fromSide==4 || fromSide==3 )){
				float horizontalFactor = 0.15F;
				float cornerVerticalFactor = 0.15F;
				if(toSide==1) mainSprite.setPosition(mainSprite.getX(), mainSprite.getY() + height * cornerVerticalFactor);
				if(toSide==2) mainSprite.setPosition(mainSprite.getX(), mainSprite.getY() - height * cornerVerticalFactor);
				if(fromSide==3) mainSprite.setPosition(mainSprite.getX() - width*horizontalFactor, mainSprite.getY() );
				if(fromSide==4) mainSprite.setPosition(mainSprite.getX() + width*horizontalFactor, mainSprite.getY() );
			}
			
			
			
		}
		
	}
	
	/**
	 * Places the four follower images relative to this button, in units of its own width and
	 * height; mainSprite is not touched. A type not listed below leaves the followers where they
	 * are.
	 */
	void positionBirds(int type){
		float width = this.getWidth();
		float height = this.getHeight();
		float hypH = 1.25F;
		float hypV = 1.25F;
		// Align code 1 is Align.center in libGDX, so the table centres its own content.
		align(1);

		
		// A horizontal line with 1.25-width spacing, vertically centred: at width 100 the x
		// positions are 125, 250, -125 and -250.
		if(type==4){
			centerSprite.setPosition(width*hypH,  height*0.5F - centerSprite.getHeight()/2);
			rightSprite.setPosition(centerSprite.getX() +width*hypH,  height*0.5F - rightSprite.getHeight()/2);
	
			leftSprite.setPosition(-width*hypH,  height*0.5F - leftSprite.getHeight()/2);
			lowerSprite.setPosition(leftSprite.getX() -width*hypH,  height*0.5F - lowerSprite.getHeight()/2);
		}
		
		if(type==3){
			// width*0.5 - width/2 is 0, so all four share x 0 and sit 1.25 and 2.5 heights above
			// and below.
			centerSprite.setPosition(width*0.5F - width/2,  height*hypV);
			rightSprite.setPosition(width*0.5F - width/2,  centerSprite.getY() + height*hypV);
	
			leftSprite.setPosition(width*0.5F - width/2,  -height*hypV);
			lowerSprite.setPosition(width*0.5F - width/2,  leftSprite.getY() - height*hypV);
		}
		
		// Diagonal step: each follower sits 0.93 width and 0.93 height from the one before it.
		float hypD = 0.93F;
		
		// Both arms rise: at 100x100 the right arm is at (93, 93) and (186, 186), the left at
		// (-93, 93) and (-186, 186). Types 2, 7 and 6 reuse this step with both arms pointing
		// down, both right and both left respectively.
		if(type==1){
			centerSprite.setPosition(width*hypD,  height*hypD);
			rightSprite.setPosition(centerSprite.getX()+ width*hypD,  centerSprite.getY()+ height*hypD);

			leftSprite.setPosition(-width*hypD,  height*hypD);
			lowerSprite.setPosition(leftSprite.getX() -width*hypD,  leftSprite.getY()+ height*hypD);
		}
		
		if(type==2){
			centerSprite.setPosition(width*hypD,  - height*hypD);
			rightSprite.setPosition(centerSprite.getX()+ width*hypD,  centerSprite.getY()- height*hypD);

			leftSprite.setPosition(-width*hypD,  -height*hypD);
			lowerSprite.setPosition(leftSprite.getX() -width*hypD,  leftSprite.getY()- height*hypD);
		}
		
		if(type==7){
			centerSprite.setPosition(width*hypD,  + height*hypD);
			rightSprite.setPosition(centerSprite.getX()+ width*hypD,  centerSprite.getY()+ height*hypD);

			leftSprite.setPosition(width*hypD,  -height*hypD);
			lowerSprite.setPosition(leftSprite.getX() +width*hypD,  leftSprite.getY()- height*hypD);
		}
		
		if(type==6){
			centerSprite.setPosition(-width*hypD,  + height*hypD);
			rightSprite.setPosition(centerSprite.getX()- width*hypD,  centerSprite.getY()+ height*hypD);

			leftSprite.setPosition(-width*hypD,  -height*hypD);
			lowerSprite.setPosition(leftSprite.getX() -width*hypD,  leftSprite.getY()- height*hypD);
		}
		// A cross with one 1.25 step on each axis: right, left, above and below the button.
		if(type==5){
			float factor = hypH;
			centerSprite.setPosition(width*factor,  0);
			rightSprite.setPosition(-width*factor,  0);
	
			leftSprite.setPosition(0,  height*factor);
			lowerSprite.setPosition(0,  -height*factor);
		}
	}

	/**
	 * Builds and places the five birds; MigrationScreen reads mainSprite right after this.
	 */
	public void startAnimation() {
		createBirds();
	}
}
