package com.alrilin.gdx.utils;

import static org.junit.Assert.assertEquals;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;
import com.badlogic.gdx.scenes.scene2d.Actor;
import org.junit.Test;

/**
 * The game screens fade actors with tween type 3 through ActorAccessor (GameScreen.onEnter
 * registers it for Actor): only the alpha moves, the actor's colour stays.
 */
public class ActorAccessorTest {

    @Test
    public void alphaTweenKeepsColourAndUnknownTypeIsIgnored() {
        Tween.registerAccessor(Actor.class, new ActorAccessor<>());
        TweenManager manager = new TweenManager();
        Actor actor = new Actor();
        actor.setColor(0.2f, 0.4f, 0.6f, 1.0f);

        Tween.to(actor, 3, 1.0f).target(0.0f).ease(TweenEquations.easeNone).start(manager);
        manager.update(0.5f);

        assertEquals(0.5f, actor.getColor().a, 0.01f);
        assertEquals(0.2f, actor.getColor().r, 0.0001f);
        assertEquals(0.4f, actor.getColor().g, 0.0001f);
        assertEquals(0.6f, actor.getColor().b, 0.0001f);
        assertEquals(-1, new ActorAccessor<Actor>().getValues(actor, 9, new float[4]));
    }
}
