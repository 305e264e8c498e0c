/*
 * Full-screen results overlay that slides a CollectPage up over a tinted backdrop, holds it
 * briefly, fades both out and hands the page's cells to whichever screen is showing. build()
 * creates the backdrop and the page, then hides the panel. reveal(), or show() with a 0.3 s delay,
 * resets both and then, in a Timer task, makes the panel visible and starts the fade-in and the
 * slide. After the hold, endIntro() fades everything out, hides the panel after 0.2 s and, outside
 * a game, turns the activity overlay back on.
 */
package app.target;

import app.game.GameScreen;
import app.theme.ThemeColors;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import menus.EventMenuScreen;
import screens.GemGoalScreen;

import java.util.Random;

public class ResultPanel extends Group {
    public boolean flipped;
    /**
     * Screen centre, set in build(); the slide-up ends here.
     */
    private final Vector2 position = new Vector2();
    /**
     * Sets the hold time and which screen receives the cells. It also decides whether the page's
     * cells count down one by one, and whether the activity overlay is shown again at the end.
     */
    private final boolean inGame;
    private final GameScreen context;
    private CollectPage cp;
    private Image overlay;
    
    public ResultPanel(final GameScreen context, boolean inGame){
        this.context = context;
        this.inGame = inGame;
        flipped = new Random().nextBoolean();
    }
    
    /**
     * Moves the page's centre to 40 units above screen centre over 0.3 s, then settles it back
     * over 0.1 s; clearActions stops any slide still running from an earlier reveal.
     */
    private void pullUpWithOffset(){

        if(isUnbuilt()) return;
        
        cp.clearActions();
        cp.addAction(Actions.sequence(Actions
                .moveToAligned(position.x, position.y + 40f , 1, .3f),
                Actions.moveToAligned(position.x, position.y , 1, .1f)));
    }
    
    private boolean isUnbuilt(){
        return overlay == null || cp == null;
    }
    
    private void playIntro(){
        if(isUnbuilt())return;

        // Hold time after the 0.15 s fade to 0.7 alpha: 1 s in a game and 1.25 s otherwise, so
        // endIntro starts after about 1.15 s or 1.4 s.
        float val = inGame ? 1f : 1.25f;
        
        // clear() drops the backdrop's pending actions, so repeated reveals don't stack their
        // fades.
        overlay.clear();
        overlay.addAction(Actions
            .sequence(Actions.alpha(.7f, .15f), Actions.delay(val, new RunnableAction() {
                @Override
                public void run() {
                    endIntro();
                    // endIntro has already started the fade, so the panel still closes when there
                    // are no cells.
                    if(cp.getCells() == null){
                        return;
                    }
                    // hand the collected cells to the screen that is showing
                    if(inGame){
                        if((context.getOverlay() instanceof GemGoalScreen)){
                            ((GemGoalScreen) context.getOverlay()).collectGems(cp.getCells());
                        }
                    } else {
                        if((context.getLevelLayer() instanceof EventMenuScreen)){
                            ((EventMenuScreen) context.getLevelLayer()).collectCells(cp.getCells());
                        }
                    }

                }
            })));
    }
    
    private void endIntro(){
        // Undoes the setBackgroundVisible(true, 3) that reveal() made.
        context.getGameContext().getActivityProvider().setBackgroundVisible(false, 3);
        overlay.addAction(Actions.alpha(0f, .15f));
        cp.addAction(Actions.fadeOut(.15f));
        // The 0.2 s delay outlasts both 0.15 s fades, so the panel hides only after they finish.
        addAction(Actions
            .delay(.2f, Actions.run(()->{
                setVisible(false);
                if(!inGame)
                    context.getGameContext().getActivityProvider().setOverlayVisible(true);
            })));
    }
    
    public void build(){
        // Covers the whole screen; the page gets the same bounds, so its centre matches position.
        Rectangle b = new Rectangle(0f, 0f, context.screenWidth, context.screenHeight);
        setBounds(b.x, b.y, b.width, b.height);
        position.set(b.width * .5f, b.height * .5f);
        overlay = new Image(context.getGameContext().getTexture("whiteLayer"));
        overlay.setSize(b.width, b.height);
        overlay.setPosition(0f, 0f);
        overlay.setColor(ThemeColors.paleBlueColor(context.getThemeStore().getTheme()));
        addActor(overlay);
        
        cp = new CollectPage(context, inGame);
        cp.setSize(b.width, b.height);
        cp.setPosition(0f, 0f);
        cp.build();
        addActor(cp);
        // Stays hidden until the timer task from reveal() runs.
        setVisible(false);
    }
    
    public void show(){
        reveal(.3f);
    }
    
    public void applyColor(final int theme){
        if(isUnbuilt())return;
        overlay.setColor(ThemeColors.paleBlueColor(theme));
        cp.applyColor(theme);
    }
    
    public void reveal(float delay){
        // Needs build() first, because overlay and cp are used here without the isUnbuilt check.
        // The overlay is hidden at once, while the background change waits for the timer.
        context.getGameContext().getActivityProvider().setOverlayVisible(false);
        overlay.getColor().a = 0f;
        cp.getColor().a = 1f;
        // Starts one full height below the screen, so pullUpWithOffset slides it up into view.
        cp.setPosition(0f, -cp.getHeight());
        
        context.getGameContext().getTimer().scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                context.getGameContext().getActivityProvider().setBackgroundVisible(true, 3);
                setVisible(true);
                playIntro();
                pullUpWithOffset();
            }
        }, delay);
    }
}
