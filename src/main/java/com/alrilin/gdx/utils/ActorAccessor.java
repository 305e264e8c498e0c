/*
 * Lets the tween engine animate scene2d actors. getValues copies the properties chosen by the
 * tween type into the engine's array and returns how many slots it filled. setValues writes each
 * interpolated step back in the same slot order. Types 1 to 7 cover position, scale, alpha, size,
 * two kinds of rotation and tint; getValues returns -1 for any other type and setValues ignores
 * it.
 */
package com.alrilin.gdx.utils;

import com.badlogic.gdx.graphics.Color;
import aurelienribon.tweenengine.TweenAccessor;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ActorAccessor<T extends Actor> implements TweenAccessor<T> {

    @Override
    public int getValues(T target, int tweenType, float[] outValues) {
        switch (tweenType) {
            case 1:
            outValues[0] = target.getX();
            outValues[1] = target.getY();
            return 2;
            case 2:
            outValues[0] = target.getScaleX();
            outValues[1] = target.getScaleY();
            return 2;
            case 3:
            outValues[0] = target.getColor().a;
            return 1;
            case 4:
            outValues[0] = target.getWidth();
            outValues[1] = target.getHeight();
            return 2;
            case 5:
            outValues[0] = target.getRotation();
            return 1;
            case 6:
            outValues[0] = target.getRotation();
            return 1;
            case 7:
            outValues[0] = target.getColor().r;
            outValues[1] = target.getColor().g;
            outValues[2] = target.getColor().b;
            return 3;
            default:
                return -1;
        }
    }

    @Override
    public void setValues(T target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case 1:
                target.setPosition(newValues[0], newValues[1]);
                break;

            case 2:
                target.setScale(newValues[0], newValues[1]);
                break;

            case 3:
                // Alpha is changed on the actor's own color object and then set back, so red,
                // green and blue keep their values.
                Color c = target.getColor();
                c.a = newValues[0];
                target.setColor(c);
                break;

            case 4:
                target.setSize(newValues[0], newValues[1]);
                break;
            case 5:
                // Type 5 subtracts the tweened value from the current angle on every step instead
                // of setting it, while type 6 sets the angle directly.
                target.setRotation(target.getRotation() - newValues[0]);
                break;

            case 6:
                target.setRotation(newValues[0]);
                break;

            case 7:
                // The current alpha is passed through, so a tint tween leaves any fade in place.
                target.setColor(newValues[0], newValues[1], newValues[2], target.getColor().a);
                break;
        }
    }

}
