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

    /**
     * tint stays null until setTint, so setTint must come before activate or an active draw.
     */
    public ConnectBar( WordConnectScreen wc_screen )
    {
        String left = "word_connect/connect_leftrec.png";

        leftBar = new Image( wc_screen.assets.getTexture( left ) );
        wc_screen.assets.sizeToTexture( leftBar, left );
        leftBar.p0( ColorPalette.getWhite() );
        leftBar.y().d = 0.0f;
        leftBar.x0( -leftBar.O() / 2.0f, 0, 1 );
        S0( leftBar );

        String right = "word_connect/connect_rightrec.png";

        rightBar = new Image( wc_screen.assets.getTexture( right ) );
        wc_screen.assets.sizeToTexture( rightBar, right );
        rightBar.p0( ColorPalette.getWhite() );
        rightBar.y().d = 0.0f;
        rightBar.x0( rightBar.O(), 0, 1 );
        S0( rightBar );

        o1( true );
        u0( 1 );

        shapeRenderer = new ShapeRenderer();
        shapeRenderer.setAutoShapeType( true );
    }

    public void updateAngle()
    {
        // progress is the origin-to-target distance. Example: diff (0, 1) gives atan2 = 90
        // degrees.
        progress = origin.j( target );

        Vector2 diff = target.r( origin );
        float rads = (float) Math.atan2( diff.b, diff.a );
        float degs = (float) Math.toDegrees(rads);

        y0( degs );

        u0( 1 );
    }

    public void disableBlend()
    {
        // 3042 = GL_BLEND
        Gdx.g.glDisable(3042);
    }

    @Override
    public void s( Batch batch, float parentAlpha )
    {
        // rightBar gets progress * I() every frame before the children draw, so it follows the
        // current progress.
        rightBar.w0( progress * I(), rightBar.R() );

        super.s( batch, parentAlpha );

        // The batch is ended before the shape pass so the two never draw at the same time.
        batch.end();

        if ( active )
        {
            // GL_BLEND with SRC_ALPHA / ONE_MINUS_SRC_ALPHA
            Gdx.g.glEnable(3042);
            Gdx.g.glBlendFunc(770, 771);

            shapeRenderer.Q( batch.x() );
            shapeRenderer.a( ShapeRenderer.ShapeType.Filled );

            rightBar.p0( tint );
            leftBar.p0( tint );

            shapeRenderer.setColor( tint );

            shapeRenderer.rectLine( a0( new Vector2( 0, 0 ) ),
                                    a0( new Vector2( progress * H(), 0 ) ),
                                    rightBar.A() * I() );

            shapeRenderer.end();

            // Blending is switched off again so later GL draws don't inherit it. This runs only
            // when active.
            disableBlend();
        }

        batch.L();

        lastProgress = progress;
    }

    public void activate()
    {
        active = true;

        leftBar.p0( tint );
        rightBar.p0( tint );
    }

    public void setTint( Color tint )
    {
        this.tint = tint;

        rightBar.p0( tint );
        leftBar.p0( tint );
    }

    @Override
    public Color y()
    {
        return tint;
    }
}
