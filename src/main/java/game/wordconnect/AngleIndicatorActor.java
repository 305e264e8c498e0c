/*
 * Draws a filled line of fixed screen thickness from the actor's local origin along its rotated x
 * axis, as long as the distance between two points. updateGeometry copies the screen-side fields
 * into the working ones and calls updateAngle, which derives length and rotation; draw renders
 * only after startDrawing or showEndCap. The renderer made in the constructor is released by
 * remove or disposeRenderer, after which draw skips the line but still resumes the batch.
 */
package game.wordconnect;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import app.talbelor.WordConnectScreen;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.lordenex.mindpal.R;
import com.alrilin.android.managers.SoundManager2;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.graphics.g2d.Batch;

import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.scenes.scene2d.Actor;

import app.utils.AppLogger;

public class AngleIndicatorActor extends Actor
{
    private ShapeRenderer shapeRenderer;

    public Vector2 startPoint;

    public Vector2 endPoint;

    public Color color;
    float lineWidth;

    public float length;

    public float zoom;

    private boolean drawing;

    public WordConnectScreen game;

    public AngleIndicatorActor()
    {
        // Thickness is built in density-independent units and then turned into pixels: density 2
        // on a tablet gives (8 + 1.5) × 2 + 0.5 = 19.5, density 3 on a phone gives 8 × 3 + 0.5 =
        // 24.5.
        lineWidth = 8;

        // Resources come from the sound manager singleton's context, so that context must be set
        // before an indicator is built or this throws NullPointerException.
        Resources resources = SoundManager2.getInstance().getContext().getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();

        boolean notTablet = resources.getBoolean( R.bool.not_tablet );

        // tablets draw a thicker line
        if ( !notTablet )
        { lineWidth += 1.5f; }

        lineWidth *= displayMetrics.density;
        lineWidth += 0.5f;

        shapeRenderer = new ShapeRenderer();
        shapeRenderer.setAutoShapeType( true );
    }

    /**
     * Needs startPoint and endPoint set. Example: start (0, 0) and end (3, 4) give length 5 and a
     * rotation of about 53.13 degrees, counter-clockwise from the positive x axis.
     */
    public void updateAngle()
    {
        length = startPoint.dst( endPoint );
        Vector2 diff = new Vector2( endPoint ).sub( startPoint );

        float rads = (float) Math.atan2( diff.y, diff.x );
        float degs = (float) Math.toDegrees(rads);
        AppLogger.debug("degrees",degs+"    "+diff.x+"-"+diff.y+"    "+length+"    "+getHeight()+"    "+getWidth());

        setRotation( diff.angleDeg() );

        float dir = getHeight();
        zoom = 0.675f;
    }

    public void disposeRenderer()
    {
        if ( shapeRenderer != null )
        {
            shapeRenderer.dispose();
            shapeRenderer = null;
        }
    }

    public void startDrawing()
    {
        drawing = true;
    }

    @Override
    public boolean remove()
    {
        disposeRenderer();

        return super.remove();
    }

    @Override
    public void setColor( Color color )
    {
        super.setColor( color );
    }


    @Override
    public void draw( Batch batch, float parentAlpha )
    {
        super.draw( batch, parentAlpha );
        // The batch is ended so the shape renderer can draw, and begun again on every path before
        // returning because the caller expects it active.
        batch.end();



        if ( drawing && shapeRenderer != null )
        {
            shapeRenderer.setProjectionMatrix( batch.getProjectionMatrix() );
            shapeRenderer.begin( ShapeRenderer.ShapeType.Filled );
            // The colour comes from the color field set by updateGeometry, not from the actor
            // colour passed to setColor.
            shapeRenderer.setColor( color );
            // localToStageCoordinates applies the actor's position and rotation, so the local
            // segment from x 0 to length becomes the rotated line on stage under the batch's
            // camera.
            shapeRenderer
                .rectLine( localToStageCoordinates( new Vector2( 0, 0 ) ), localToStageCoordinates( new Vector2( length, 0 ) ), lineWidth );
            shapeRenderer.end();
        }

        batch.begin();
    }

    // The connect screen's names: start/end are the two points, lineColor the colour and screen
    // the owning screen; updateGeometry takes them over.
    public Vector2 start;
    public Vector2 end;
    public Color lineColor;
    public WordConnectScreen screen;

    /**
     * Copies references, so start, end and lineColor must be set first; later changes to those
     * vectors only show once updateAngle runs again.
     */
    public void updateGeometry()
    {
        startPoint = start;
        endPoint = end;
        color = lineColor;
        game = screen;
        updateAngle();
    }

    public void showEndCap()
    {
        startDrawing();
    }
}
