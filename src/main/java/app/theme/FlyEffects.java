package app.theme;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

/**
 * Flights of a copied actor from a tutorial panel to its place on the board: the copy first rises
 * to the top of the panel it comes from, then flies to the target, shrinks and is removed.
 */
public final class FlyEffects {

    public enum Style {
        /** A long, smooth flight, for a label crossing the screen. */
        WIDE(Interpolation.sine),
        /** A short flight that speeds up towards the target. */
        NARROW(Interpolation.pow2In);

        final Interpolation interpolation;

        Style(Interpolation interpolation) {
            this.interpolation = interpolation;
        }
    }

    /** Seconds between two flights of a staggered row. */
    private static final float STAGGER = 0.1f;
    private static final float FLY_DURATION = 0.5f;

    private FlyEffects() {
    }

    public static Style styleFor(boolean wide) {
        return wide ? Style.WIDE : Style.NARROW;
    }

    public static void flyTo(Actor actor, Rectangle from, Style style, float rise, Vector2 target, Runnable onLanded) {
        fly(actor, from, style, rise, 0f, target, FLY_DURATION, 0.85f, onLanded);
    }

    public static void flyToStaggered(Actor actor, Rectangle from, Style style, float rise, Vector2 target, int index, Runnable onLanded) {
        fly(actor, from, style, rise, index * STAGGER, target, FLY_DURATION, 0.85f, onLanded);
    }

    public static void flyLabel(Actor actor, Rectangle from, Style style, float rise, Vector2 target, float duration, Runnable onLanded) {
        fly(actor, from, style, rise, 0f, target, duration, 1f, onLanded);
    }

    private static void fly(Actor actor, Rectangle from, Style style, float rise, float delay, Vector2 target,
                            float duration, float endScale, Runnable onLanded) {
        actor.clearActions();
        actor.addAction(Actions.sequence(
                Actions.delay(delay),
                Actions.moveToAligned(actor.getX(Align.center), from.y + from.height, Align.center, rise, Interpolation.sineOut),
                Actions.parallel(
                        Actions.moveToAligned(target.x, target.y, Align.center, duration, style.interpolation),
                        Actions.scaleTo(endScale, endScale, duration, style.interpolation)),
                Actions.run(onLanded),
                Actions.removeActor()));
    }
}
