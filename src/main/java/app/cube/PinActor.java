/*
 * A pin on the pinball board, built on ImageButton, that adds short-lived image effects as
 * children. These are a white circle that expands and fades, a side marker that fades, and pairs
 * of outlined circles placed by direction and type. The board field must be set before any effect
 * method or launch runs. Those methods load sprites through board.game.assets at this pin's scale,
 * and some start tweens on board.game.stage. launch fires the ball once per arming and notifies
 * the board. Colour reads and writes go to the button's image, not to the button itself.
 */
package app.cube;

import com.alrilin.android.managers.SoundManager2;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

public class PinActor extends ImageButton {
public boolean flipped;    
public int pinIndex;
public boolean armed;    
/**
 * Owning board, assigned from outside; every effect method and launch dereference it.
 */
PinballStage board;
/**
 * Multiplier passed to the asset manager for every sprite this pin creates; outlined circles use
 * 0.6 of it.
 */
float scale = 1;
    
public int side;
public boolean hitRegistered;
public boolean launched;
public boolean lit;
public boolean checked;
public boolean popped;
Image pinSprite;
Image ringActor;
Image sideSprite;
Image circleSprite;
Image effectActor;
public boolean stuck;
public boolean bumped;
public boolean ballInPlay;
public boolean scored;

public int lives;
public int pinType;
    
@Override
public boolean remove() {
        return super.remove();
}


public void createPinCircle(){
    // hitRegistered is set when the animation starts, while scored becomes true only when it
    // finishes.
    hitRegistered = true;
    circleSprite = new Image(board.game.assets.getScaledSprite("pinball/pinCircleWhite.png", scale));
    board.game.assets.registerScaledActor(circleSprite, "pinball/pinCircleWhite.png", scale);
    circleSprite.setOrigin(circleSprite.getWidth()/2, circleSprite.getHeight()/2 );
    addActor(circleSprite);
    circleSprite.setScale(0);
    // The circle starts at scale 0 and centred. The first tween targets (1, 1) over 0.3 s and the
    // second targets 0 over 0.35 s, so the callback fires after 0.65 s.
    circleSprite.setPosition(getWidth()*.5F, getHeight()*.5F, Align.center);

    Tween growCircle = Tween.to(circleSprite, 2, 0.3F).target(1, 1).ease(TweenEquations.easeOutCubic);
    Tween fadeCircle = Tween.to(circleSprite, 3, 0.35F).target(0);
    
    Tween finish = Tween.call(new TweenCallback() {
        public void onEvent(int id, BaseTween<?> caller) {
            markScored();
            if(circleSprite!=null)circleSprite.remove();
            circleSprite = null;

        }
    });
    
    BaseTween sequence = Timeline.createSequence().push(growCircle).push(fadeCircle).push(finish);
    
    // The board's flash starts before the tween sequence.
    board.spawnFlash(this);
    
    sequence.start(board.game.stage);
}

public void createSidePin(){
    
    String image = "pinball/pinLeftWhite.png";
    // Side 5 picks the right-facing image; any other value gives the left-facing one.
    if(side==5) image = "pinball/pinRightWhite.png";
    
    
    sideSprite = new Image(board.game.assets.getScaledSprite(image, scale));
    board.game.assets.registerScaledActor(sideSprite,  image, scale);
    sideSprite.setOrigin(sideSprite.getWidth()/2, sideSprite.getHeight()/2 );
    addActor(sideSprite);

    sideSprite.setPosition(getWidth()*.5F, getHeight()*.5F, Align.center);

    // Stays fully visible for 0.2 s, fades over 0.45 s, then removes itself and clears the field.
    sideSprite.addAction(Actions.sequence(Actions.delay(0.2F), Actions.fadeOut(0.45F), new Action() {
            public boolean act(float delta) {
                    sideSprite.remove();
                    sideSprite=null;
                    
                return true;
            }
    }));
    
}    

public PinActor(){
        // Scale 1 by default.
        this(1);
}

public PinActor(float scale){
        super(new ImageButton.ImageButtonStyle());
        // Transform lets scale changes on this group apply to its children when drawn.
        setTransform(true);
        this.scale=scale;
    
}

public void markScored(){
	scored = true;
}

public void onHitEnd(){
        
}

public void launch(){
        // Only an armed pin launches, and disarming it here makes each arming good for one launch.
        if(armed){
        armed = false;
        popped = true;
        board.highlightActivePins();
        // firstPin is set before the board launches the ball.
        board.firstPin = this;
        
        // Needs ringActor to be non-null, and clear sets it to null; this shows the ring at full
        // alpha.
        ringActor.getColor().a = 1;
        board.aimEnabled = false;
        board.clearAimArrow();
        board.launchBall();
        SoundManager2.getInstance().playSound(board.game.context, "soundFX/pop0.mp3", 0.5F);
        }
}

@Override
public void clear() {
        // Group.clear drops children and actions, and the three image fields below are nulled with
        // them.
        super.clear();
        pinSprite = null;
        ringActor = null;
        effectActor = null;
        
}



/**
 * Adds two outlined circles behind the pin's other children, at 0.6 of scale and alpha 0.
 * Directions 2 and 3 stack them at 30% and 70% of the height; any other direction places them at
 * 30% and 70% of the width, e.g. x 24 and 56 for width 80.
 */
public void createOutlinedCircles(int direction){
        Image circle1, circle2;
        

        circle1 = new Image(board.game.assets.getScaledSprite("pinball/pinCircleOutlined.png", scale*0.6F));
        board.game.assets.registerScaledActor(circle1,  "pinball/pinCircleOutlined.png", scale*.6F);
        circle1.setOrigin( circle1.getWidth()/2, circle1.getHeight()/2);
        
        circle1.getColor().a=0;
        

        circle2 = new Image(board.game.assets.getScaledSprite("pinball/pinCircleOutlined.png", scale*.6F));
        board.game.assets.registerScaledActor(circle2,  "pinball/pinCircleOutlined.png", scale*.6F);
        circle2.setOrigin( circle2.getWidth()/2, circle2.getHeight()/2);
        
        circle2.getColor().a=0;
        
        if(direction==3 || direction == 2){
                circle1.setPosition(getWidth()*0.5F, getHeight()*0.3F, Align.center);
                circle2.setPosition(getWidth()*0.5F, getHeight()*0.7F, Align.center);
        }else {
           circle1.setPosition(getWidth()*0.3F, getHeight()*0.5F, Align.center);
           circle2.setPosition(getWidth()*0.7F, getHeight()*0.5F, Align.center);
        }
        
        // Index 0 puts each circle first in draw order, behind the pin's image.
        addActorAt(0, circle1);
        addActorAt(0, circle2);
        // Lit pins fade in to 220/255 over 0.3 s, others to 130/255 over 0.1 s.
        if(lit){
                circle1.addAction(Actions.alpha(0.8627451F, 0.3F));
                circle2.addAction(Actions.alpha(0.8627451F, 0.3F));
        }else {

                circle1.addAction(Actions.alpha(0.50980395F, 0.1F));
                circle2.addAction(Actions.alpha(0.50980395F, 0.1F));
        }
}

/**
 * Type picks two of the four edge midpoints at 0.3 or 0.7 of the size. Type 5 with direction 3
 * uses the lower (0.5, 0.3) and right (0.7, 0.5) points, and type 4 moves the second circle to the
 * opposite side. Any other type, or a direction outside 0 to 3, leaves both circles at (0, 0).
 */
public void createPinCircles(int direction, int type){
        Image circle1, circle2;
               
        
        circle1 = new Image(board.game.assets.getScaledSprite("pinball/pinCircleOutlined.png", scale*0.6F));
        board.game.assets.registerScaledActor(circle1,  "pinball/pinCircleOutlined.png", scale*.6F);
        circle1.setOrigin( circle1.getWidth()/2, circle1.getHeight()/2);
        
        circle1.getColor().a=0;
        

        circle2 = new Image(board.game.assets.getScaledSprite("pinball/pinCircleOutlined.png", scale*.6F));
        board.game.assets.registerScaledActor(circle2,  "pinball/pinCircleOutlined.png", scale*.6F);
        circle2.setOrigin( circle2.getWidth()/2, circle2.getHeight()/2);
        
        circle2.getColor().a=0;
        
        if(type==5){
                if(direction==3){
                        circle1.setPosition(getWidth()*0.5F, getHeight()*0.3F, Align.center);
                        circle2.setPosition(getWidth()*0.7F, getHeight()*0.5F, Align.center);
                }else 
                if(direction==2){
                   circle1.setPosition(getWidth()*0.5F, getHeight()*0.7F, Align.center);
                   circle2.setPosition(getWidth()*0.3F, getHeight()*0.5F, Align.center);
                }else 
                if(direction==1){
                   circle1.setPosition(getWidth()*0.7F, getHeight()*0.5F, Align.center);
                   circle2.setPosition(getWidth()*0.5F, getHeight()*0.3F, Align.center);
                }else 
                if(direction==0){
                   circle1.setPosition(getWidth()*0.3F, getHeight()*0.5F, Align.center);
                   circle2.setPosition(getWidth()*0.5F, getHeight()*0.7F, Align.center);
                }  
        }else if(type==4){

                if(direction==3){
                        circle1.setPosition(getWidth()*0.5F, getHeight()*0.3F, Align.center);
                        circle2.setPosition(getWidth()*0.3F, getHeight()*0.5F, Align.center);
                }else 
                if(direction==2){
                   circle1.setPosition(getWidth()*0.5F, getHeight()*0.7F, Align.center);
                   circle2.setPosition(getWidth()*0.7F, getHeight()*0.5F, Align.center);
                }else 
                if(direction==1){
                   circle1.setPosition(getWidth()*0.7F, getHeight()*0.5F, Align.center);
                   circle2.setPosition(getWidth()*0.5F, getHeight()*0.7F, Align.center);
                }else 
                if(direction==0){
                   circle1.setPosition(getWidth()*0.3F, getHeight()*0.5F, Align.center);
                   circle2.setPosition(getWidth()*0.5F, getHeight()*0.3F, Align.center);
                }  
                
        }
        
        addActorAt(0, circle1);
        addActorAt(0, circle2);
        // Lit pins fade in to 220/255 over 0.2 s, others to 0.7 over 0.1 s.
        if(lit){
                circle1.addAction(Actions.alpha(0.8627451F, 0.2F));
                circle2.addAction(Actions.alpha(0.8627451F, 0.2F));
        }else {

                circle1.addAction(Actions.alpha(0.7F, 0.1F));
                circle2.addAction(Actions.alpha(0.7F, 0.1F));
        }
}
@Override
public void setColor(Color tint) {
	// Tints only the image and leaves the button's own colour untouched; with no image the call
	// does nothing.
	if(getImage()!=null)getImage().setColor(tint);
}


@Override
public Color getColor() {
    // Returns the image's own Color object, so anything that reads or changes this actor's colour,
    // alpha actions included, acts on the image. An image must exist.
    return getImage().getColor();
}
  

// The names PinballStage calls on its pins.
public ImageButton.ImageButtonStyle getButtonStyle() {
    return getStyle();
}

/** Lays the pin's image out again after its style or size changed. */
public void updateLayout() {
    // validate lays out only when the layout is marked invalid, so invalidating first makes it run
    // now.
    invalidate();
    validate();
}

public float getAlignedX(int alignment) {
    return getX(alignment);
}

public float getAlignedY(int alignment) {
    return getY(alignment);
}

/** Drops the pin's actions, children and image references (see clear). */
public void dispose() {
    // Does exactly what clear does.
    clear();
}
}
