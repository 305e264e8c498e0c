package app.target;

import app.core.GameContext;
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

/**
 * A full-screen overlay with a CollectPage on top. It stays hidden after build() until reveal()
 * runs.
 */
public class ResultPanel extends Group {
    public boolean flipped;
    private final Vector2 position = new Vector2();
    private final boolean inGame;
    private final GameContext context;
    private CollectPage cp;
    private Image overlay;
    
    public ResultPanel(final GameContext context, boolean inGame){
        this.context = context;
        this.inGame = inGame;
        flipped = new Random().nextBoolean();
    }
    
    /**
     * Two steps: up to position.b + 40 over .3f, then back to position.b over .1f.
     */
    private void pullUpWithOffset(){

        if(isUnbuilt()) return;
        
        cp.o();
        cp.k(Actions.N(Actions
                .t(position.a, position.b + 40f , 1, .3f),
                Actions.t(position.a, position.b , 1, .1f)));
    }
    
    private boolean isUnbuilt(){
        return overlay == null || cp == null;
    }
    
    private void playIntro(){
        if(isUnbuilt())return;

        // The hold before endIntro is 1 in game and 1.25 in the menu.
        float val = inGame ? 1f : 1.25f;
        
        overlay.o();
        overlay.k(Actions
            .N(Actions.c(.7f, .15f), Actions.i(val, new RunnableAction() {
                @Override
                public void h() {
                    endIntro();
                    // Without cells there is nothing to hand to either screen.
                    if(cp.getCells() == null){
                        return;
                    }
                    // hand the collected cells to the screen that is showing
                    if(inGame){
                        if((context.F() instanceof GemGoalScreen)){
                            ((GemGoalScreen) context.F()).collectGems(cp.getCells());
                        }
                    } else {
                        if((context.H() instanceof EventMenuScreen)){
                            ((EventMenuScreen) context.H()).d2(cp.getCells());
                        }
                    }

                }
            })));
    }
    
    /**
     * The closing block waits .2f, which outlasts the .15f fades of the overlay and page.
     */
    private void endIntro(){
        context.r().p().m(false, 3);
        overlay.k(Actions.c(0f, .15f));
        cp.k(Actions.k(.15f));
        k(Actions
            .i(.2f, Actions.J(()->{
                G0(false);
                if(!inGame)
                    context.r().p().d(true);
            })));
    }
    
    public void build(){
        Rectangle b = new Rectangle(0f, 0f, context.H().y, context.H().z);
        n0(b.a, b.b, b.c, b.d);
        position.o(b.c * .5f, b.d * .5f);
        overlay = new Image(context.r().l("whiteLayer"));
        overlay.D0(b.c, b.d);
        overlay.w0(0f, 0f);
        overlay.p0(ThemeColors.w(context.h().b()));
        S0(overlay);
        
        cp = new CollectPage(context, inGame);
        cp.D0(b.c, b.d);
        cp.w0(0f, 0f);
        cp.build();
        S0(cp);
        // Built hidden. reveal() passes true again when its task runs.
        G0(false);
    }
    
    public void show(){
        reveal(.3f);
    }
    
    public void applyColor(final int theme){
        if(isUnbuilt())return;
        overlay.p0(ThemeColors.w(theme));
        cp.applyColor(theme);
    }
    
    /**
     * The page is placed one page height below the origin before the panel is shown. The
     * Timer.Task runs after delay seconds, and show() uses .3f.
     */
    public void reveal(float delay){
        context.r().p().d(false);
        overlay.y().d = 0f;
        cp.y().d = 1f;
        cp.w0(0f, -cp.A());
        
        context.r().D().f(new Timer.Task() {
            @Override
            public void run() {
                context.r().p().m(true, 3);
                G0(true);
                playIntro();
                pullUpWithOffset();
            }
        }, delay);
    }
}
