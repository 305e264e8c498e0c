/*
 * Shows a stretchable bar: two end images plus, while active, a filled rectangle drawn with a
 * ShapeRenderer from the group's local origin along its length. updateBar sets that length and the
 * group's rotation from origin and target, setBarColor sets the tint shared by images and
 * rectangle, startAnimation turns the rectangle on and reset turns it off. The renderer is freed
 * when the group leaves its stage and made again on the next active draw.
 */
package game.wordconnect;

import app.talbelor.WordConnectScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.alrilin.gdx.utils.ColorPalette;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.graphics.g2d.Batch;

import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.scenes.scene2d.Group;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

public class ConnectBar extends Group
{
    public WordConnectScreen screen;
    float lastProgress = 0;
    public boolean active;

    public Vector2 origin;
    public Vector2 target;

    public float progress;

    private ShapeRenderer shapeRenderer;

    public boolean enabled = true;

    private Color tint;

    public Image leftBar, rightBar;

    public ConnectBar( WordConnectScreen wc_screen )
    {
        String left = "word_connect/connect_leftrec.png";

        leftBar = new Image( wc_screen.assets.getTexture( left ) );
        wc_screen.assets.sizeToTexture( leftBar, left );
        leftBar.setColor( ColorPalette.getWhite() );
        // setColor copies the white, so clearing alpha here makes only this image transparent;
        // both ends stay invisible until a tint is set.
        leftBar.getColor().a = 0.0f;
        leftBar.setPosition( -leftBar.getWidth() / 2.0f, 0, Align.center );
        addActor( leftBar );

        String right = "word_connect/connect_rightrec.png";

        rightBar = new Image( wc_screen.assets.getTexture( right ) );
        wc_screen.assets.sizeToTexture( rightBar, right );
        rightBar.setColor( ColorPalette.getWhite() );
        rightBar.getColor().a = 0.0f;
        rightBar.setPosition( rightBar.getWidth(), 0, Align.center );
        addActor( rightBar );

        // Transform is on so the rotation from updateAngle also turns the child images.
        setTransform( true );
        setOrigin( Align.center );

        shapeRenderer = new ShapeRenderer();
        shapeRenderer.setAutoShapeType( true );
    }

    /**
     * Needs origin and target. Example: origin (10, 10) and target (10, 40) give progress 30 and
     * rotation 90 degrees.
     */
    public void updateAngle()
    {
        progress = origin.dst( target );

        Vector2 diff = target.cpy().sub( origin );
        float rads = (float) Math.atan2( diff.y, diff.x );
        float degs = (float) Math.toDegrees(rads);

        setRotation( degs );

        setOrigin( Align.center );
    }

    public void disableBlend()
    {
        // 3042 = GL_BLEND
        Gdx.gl.glDisable(3042);
    }

    @Override
    protected void setStage( com.badlogic.gdx.scenes.scene2d.Stage stage )
    {
        super.setStage( stage );
        // Leaving the stage frees the renderer; draw recreates it if the bar is shown and active
        // again.
        if ( stage == null && shapeRenderer != null )
        {
            shapeRenderer.dispose();
            shapeRenderer = null;
        }
    }

    @Override
    public void draw( Batch batch, float parentAlpha )
    {
        // Keeps the right end image at the bar's far end: with progress 30 at scale 1 its x
        // becomes 30.
        rightBar.setPosition( progress * getScaleY(), rightBar.getY() );

        super.draw( batch, parentAlpha );

        // The batch is ended for the shape pass and begun again before returning.
        batch.end();

        if ( active )
        {
            // GL_BLEND with SRC_ALPHA / ONE_MINUS_SRC_ALPHA
            Gdx.gl.glEnable(3042);
            Gdx.gl.glBlendFunc(770, 771);

            if ( shapeRenderer == null )
            {
                shapeRenderer = new ShapeRenderer();
                shapeRenderer.setAutoShapeType( true );
            }
            shapeRenderer.setProjectionMatrix( batch.getProjectionMatrix() );
            shapeRenderer.begin( ShapeRenderer.ShapeType.Filled );

            // tint must be set before the bar is active, since the images copy its values here and
            // in activate.
            rightBar.setColor( tint );
            leftBar.setColor( tint );

            shapeRenderer.setColor( tint );

            // Rectangle thickness matches the end image height, so the bar and its caps line up.
            shapeRenderer.rectLine( localToStageCoordinates( new Vector2( 0, 0 ) ),
                                    localToStageCoordinates( new Vector2( progress * getScaleX(), 0 ) ),
                                    rightBar.getHeight() * getScaleY() );

            shapeRenderer.end();

            disableBlend();
        }

        batch.begin();

        lastProgress = progress;
    }

    public void activate()
    {
        active = true;

        leftBar.setColor( tint );
        rightBar.setColor( tint );
    }

    public void setTint( Color tint )
    {
        this.tint = tint;

        rightBar.setColor( tint );
        leftBar.setColor( tint );
    }

    /**
     * Returns the tint object itself, null before setTint, so changing the result changes the
     * colour the bar uses.
     */
    @Override
    public Color getColor()
    {
        return tint;
    }

    // The connect screen's names for the bar's steps.
    public void setBarColor( Color color )
    {
        setTint( color );
    }

    public void updateBar()
    {
        updateAngle();
    }

    public void startAnimation()
    {
        activate();
    }

    /** Stops the shape pass and collapses the bar, as before activate. */
    public void reset()
    {
        // Tint and end-image colours are kept.
        active = false;
        progress = 0;
    }
}
