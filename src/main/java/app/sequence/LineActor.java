/*
 * Draws one straight line segment as a scene2d actor through its own ShapeRenderer rather than the
 * batch. The owning screen fills start, end, screen, lineColor and followsTouch, then calls
 * layOutSegment, which copies them into the working fields and runs updateAngle to derive the
 * length and the actor rotation. Nothing appears until requestDraw, and highlighted segments also
 * free the renderer when removed.
 */
package app.sequence;

import app.talbelor.LinerScreen;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.lordenex.mindpal.R;
import com.alrilin.android.managers.SoundManager2;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.scenes.scene2d.Actor;

import com.badlogic.gdx.graphics.g2d.Batch;

import app.utils.AppLogger;

import com.alrilin.gdx.utils.ColorPalette;

public class LineActor extends Actor {
    public float strokeWidth = 7f;

    public LinerScreen shapeStyle;

    public LineActor() {
        super();
        // The resource flag is negated, so a false not_tablet value selects the thicker 8.5
        // stroke.
        boolean isTablet = !SoundManager2.getInstance().getContext().getResources().getBoolean(R.bool.not_tablet);

        if (isTablet) {

            strokeWidth = 8.5f;
        }
        // Scaling by screen density keeps the stroke the same physical width; for example 7 at
        // density 2 gives 14, plus 0.5 makes 14.5.
        strokeWidth *= SoundManager2.getInstance().getContext().getResources().getDisplayMetrics().density;
        strokeWidth += 0.5f;
        this.renderer = new ShapeRenderer();
        this.renderer.setAutoShapeType(true);
    }

    public boolean pressed;

    public boolean highlighted;

    public int cellCount;
    public int gridRows;
    public int gridColumns;
    public int lineCount;


    public Vector2 startPoint;
    public Vector2 endPoint;

    private ShapeRenderer renderer;

    private boolean drawRequested;

    public Color tintColor;
    public float arrowLength;
    public float alphaLevel;

    public void updateAngle() {
        // The distance between the points, e.g. (0,0) to (30,40) gives 50, becomes the segment's
        // local length in draw.
        arrowLength = startPoint.dst(endPoint);

        Vector2 forward = new Vector2(endPoint).sub(startPoint);

        float angleRadians = (float) Math.atan2(forward.y, forward.x);
        angleRadians = (float) Math.toDegrees(angleRadians);

        AppLogger.debug("degrees", angleRadians + "    " + forward.x + "-" + forward.y + "    " + arrowLength + "    " + getHeight() + "    " + getWidth());

        // Vector2.angle gives degrees counter-clockwise from the x axis in the 0 to 360 range, so
        // a downward vector (0,-10) rotates the actor 270 degrees where the logged atan2 value
        // reads -90.
        setRotation(forward.angle());

        getHeight();
        alphaLevel = 0.675f;
    }

    public void disposeRenderer() {

        // The null check makes repeated calls harmless, and clearing the field stops draw from
        // touching the disposed renderer.
        if (renderer != null) {
            renderer.dispose();

            renderer = null;
        }
    }

    public void requestDraw() {
        drawRequested = true;
    }

    @Override
    public boolean remove() {

        // Only highlighted segments free their renderer here; others keep it until disposeRenderer
        // is called.
        if (highlighted) {
            disposeRenderer();
        }


        return super.remove();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // The batch is ended before the ShapeRenderer begins and restarted afterwards, so later
        // actors in the same frame still draw through it.
        batch.end();

        if (drawRequested && renderer != null) {
            renderer.setProjectionMatrix(batch.getProjectionMatrix());

            renderer.begin(ShapeRenderer.ShapeType.Filled);

            if (highlighted) {
                renderer.setColor(tintColor);
                // The local points (0,0) and (arrowLength,0) pass through the actor's position and
                // rotation, turning the horizontal local segment into the start-to-end line on the
                // stage.
                renderer.rectLine(localToStageCoordinates(new Vector2(0, 0)), localToStageCoordinates(new Vector2(arrowLength, 0)), strokeWidth);

            } else if (pressed) {
                renderer.setColor(tintColor);
                renderer.rectLine(localToStageCoordinates(new Vector2(0, 0)), localToStageCoordinates(new Vector2(arrowLength, 0)), strokeWidth);
            } else {
                renderer.setColor(ColorPalette.fromRgb(207, 207, 207));
                renderer.rectLine(localToStageCoordinates(new Vector2(0, 0)), localToStageCoordinates(new Vector2(arrowLength, 0)), strokeWidth);
            }


            renderer.end();
        }

        batch.begin();
    }

    // LinerScreen sets these names, then calls layOutSegment, requestDraw and disposeRenderer
    public boolean followsTouch;
    public Vector2 start;
    public Vector2 end;
    public LinerScreen screen;
    public Color lineColor;

    /**
     * Takes the end points, colour and owner LinerScreen set under its names and lays the segment
     * out; it runs again each time the dragged line's end moves.
     */
    public void layOutSegment() {
        startPoint = start;
        endPoint = end;
        tintColor = lineColor;
        shapeStyle = screen;
        // followsTouch becomes highlighted, which picks tintColor in draw and makes remove dispose
        // the renderer.
        highlighted = followsTouch;
        updateAngle();
    }
}
