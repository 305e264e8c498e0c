/*
 * Draws a filled line on the stage with its own ShapeRenderer, running along the actor's local x
 * axis from its origin for lineLength, so rotation and scaleX decide its direction and visible
 * length. updateAngle derives length, rotation and pace from currentPoint and targetPoint, and
 * swapPoints flips those ends and moves the actor to the new start. beginSwipe chains a grow, a
 * callback to the owning screen, the swap and a shrink as scene2d actions. updateShape copies the
 * A, B and screen fields into the fields the rest of the code reads.
 */
package app.cube;

import app.talbelor.PathReverseScreen;

import app.utils.AppLogger;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.lordenex.mindpal.R;
import com.alrilin.android.managers.SoundManager2;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.graphics.g2d.Batch;

import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.scenes.scene2d.Actor;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.utils.Align;

public class AimLine extends Actor
{
    public Vector2 currentPoint;
    public Vector2 targetPoint;
    public float lineLength;
    public float pace;
    public PathReverseScreen gameScreen;
    public boolean showingHint;
    public boolean fadingIn;
    float lineWidth = 8.0F;
    /**
     * Nothing is drawn until beginSwipe or enableDrawing sets this; showHint and fadeIn do not set
     * it.
     */
    private boolean drawEnabled;
    private ShapeRenderer shapeRenderer;

    public AimLine() {
        // tablets get a wider line
        if (!SoundManager2.getInstance().getContext().getResources().getBoolean(R.bool.not_tablet)) {
            lineWidth = 9.5F;
        }
        // Converts to pixels: a base of 8 at density 2 gives 8 × 2 + 0.5 = 16.5.
        lineWidth = lineWidth * SoundManager2.getInstance().getContext().getResources().getDisplayMetrics().density + 0.5F;
        shapeRenderer = new ShapeRenderer();
        shapeRenderer.setAutoShapeType(true);
    }

    public void beginSwipe() {
        drawEnabled = true;
        // draw goes through localToStageCoordinates, so scaleX shortens the drawn segment; 0.03
        // shows 3% of lineLength.
        setScaleX(0.03F);
        ScaleToAction scaleAction = Actions.scaleTo(0.97F, getScaleY(), pace);
        Action swapAction = new Action() {
            @Override
            public boolean act(float delta) {
                swapPoints();
                return true;
            }
        };
        // The screen reveals the next dot once the line reaches full length, swapPoints then
        // re-anchors it at the far end, and the last scaleTo shrinks it toward that new start.
        addAction(Actions.sequence(scaleAction, new Action() {
            @Override
            public boolean act(float delta) {
                gameScreen.revealNextDot();
                return true;
            }
        }, swapAction, Actions.scaleTo(0.03F, getScaleY(), pace)));
    }

    public void updateAngle() {
        // Example: from (0,0) to (3,4) gives lineLength 5 and a rotation of about 53.13 degrees.
        lineLength = currentPoint.dst(targetPoint);
        Vector2 direction = new Vector2(targetPoint).sub(currentPoint);
        AppLogger.debug("degrees", ((float) Math.toDegrees((float) Math.atan2(direction.y, direction.x))) + "    " + direction.x + "-" + direction.y + "    " + lineLength + "    " + getHeight() + "    " + getWidth());
        setRotation(direction.angleDeg());
        getHeight();
        // Every call resets the grow and shrink duration to 0.43 s.
        pace = 0.43F;
    }

    public void disposeRenderer() {
        ShapeRenderer renderer = shapeRenderer;
        // The null check makes repeated calls harmless, and the cleared field makes draw skip the
        // shapes afterwards.
        if (renderer != null) {
            renderer.dispose();
            shapeRenderer = null;
        }
    }

    public void enableDrawing() {
        drawEnabled = true;
    }

    /**
     * After the swap the line starts at the old target; updateAngle then points it back at the old
     * start.
     */
    public void swapPoints() {
        Vector2 previous = currentPoint;
        currentPoint = targetPoint;
        targetPoint = previous;
        updateAngle();
        Vector2 start = currentPoint;
        setPosition(start.x, start.y, Align.center);
        Action action = new Action() {
            @Override
            public boolean act(float delta) {
                gameScreen.revealNextLine();
                return true;
            }
        };
        // revealNextLine fires half a pace after the swap, 0.215 s with the pace updateAngle sets.
        addAction(Actions.sequence(Actions.delay(pace * 0.5F), action));
    }

    public void fadeIn(boolean animate) {
        // Either way fadingIn is set, and only this method sets it.
        if (!animate) {
            setScaleX(1.0F);
            fadingIn = true;
            return;
        }
        addAction(Actions.scaleTo(1.0F, getScaleY(), 0.2F));
        fadingIn = true;
    }

    public void showHint() {
        // draw tests the hint flag before the ready state, so the hint style wins.
        setScaleX(1.0F);
        showingHint = true;
    }

    @Override
    public boolean remove() {
        disposeRenderer();
        return super.remove();
    }

    @Override
    public void setColor(Color color) {
        super.setColor(color);
    }

    @Override
    public void draw(Batch batch, float alpha) {
        super.draw(batch, alpha);
        // The sprite batch must be ended for the ShapeRenderer to draw, and is begun again at the
        // end so the caller's batch is still open.
        batch.end();
        if (drawEnabled) {
            ShapeRenderer renderer = shapeRenderer;
            if (renderer != null) {
                renderer.setProjectionMatrix(batch.getProjectionMatrix());
                shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
                if (showingHint) {
                    // hint: a wider red line with a thinner white line on top
                    int outlineWidth = (int) (lineWidth + (SoundManager2.getInstance().getContext().getResources().getDisplayMetrics().density * 2.5 + 0.5));
                    shapeRenderer.setColor(0.827451f, 0.22745098f, 0.1254902f, 1.0f);
                    // Both ends pass through localToStageCoordinates, so position, rotation and
                    // scale apply to the segment (0,0)–(lineLength,0).
                    shapeRenderer.rectLine(localToStageCoordinates(new Vector2(0.0f, 0.0f)), localToStageCoordinates(new Vector2(lineLength, 0.0f)), outlineWidth);
                    shapeRenderer.setColor(1.0f, 1.0f, 1.0f, 1.0f);
                    shapeRenderer.rectLine(localToStageCoordinates(new Vector2(0.0f, 0.0f)), localToStageCoordinates(new Vector2(lineLength, 0.0f)), lineWidth / 2.0f);
                } else if (gameScreen.isReady()) {
                    shapeRenderer.setColor(0.90588236f, 0.31764707f, 0.050980393f, 1.0f);
                    shapeRenderer.rectLine(localToStageCoordinates(new Vector2(0.0f, 0.0f)), localToStageCoordinates(new Vector2(lineLength, 0.0f)), lineWidth);
                } else {
                    shapeRenderer.setColor(0.047058824f, 0.43529412f, 0.6392157f, 1.0f);
                    shapeRenderer.rectLine(localToStageCoordinates(new Vector2(0.0f, 0.0f)), localToStageCoordinates(new Vector2(lineLength, 0.0f)), lineWidth);
                }
                shapeRenderer.end();
            }
        }
        batch.begin();
    }

    // Names the path screen uses: A and B are the end points, screen the owning game screen and
    // speed the swipe pace, all taken over by updateShape.
    public Vector2 A;
    public Vector2 B;
    public PathReverseScreen screen;
    public float speed;

    /**
     * Recomputes the geometry after copying; speed then reads back the 0.43 pace updateAngle set.
     */
    public void updateShape() {
        currentPoint = A;
        targetPoint = B;
        gameScreen = screen;
        updateAngle();
        speed = pace;
    }

    /**
     * beginDrag, reveal, retract and hide only forward to enableDrawing, beginSwipe, fadeIn and
     * showHint.
     */
    public void beginDrag() {
        enableDrawing();
    }

    public void reveal() {
        beginSwipe();
    }

    public void retract(boolean animate) {
        fadeIn(animate);
    }

    public void hide() {
        showHint();
    }
}
