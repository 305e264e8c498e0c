/*
 * Draws a word-search selection pointer: a left end cap F at the group origin, a right cap G moved
 * to x = C on every frame, and, once shown, a filled bar between them. Callers set origin, target
 * and context, and aimAtTarget or activate copies them into L, M and H through takeFields. pickAim
 * sets C to the distance from L to M and rotates the group toward M. activate paints both caps
 * with either a fixed red and blue whose green comes from J, or one of ten variant colours. show
 * turns on the bar, which draw renders with a ShapeRenderer after ending the batch.
 */
package app.cube;

import app.talbelor.WordSearchScreen;

import app.utils.RandomUtil;

import com.badlogic.gdx.Gdx;

import com.badlogic.gdx.graphics.GL20;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import com.badlogic.gdx.utils.Align;

import com.alrilin.gdx.utils.ColorPalette;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.graphics.g2d.Batch;

import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.scenes.scene2d.Group;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class WordSearchPointer extends Group
{
    public float C;
    public int E;
    public WordSearchScreen H;
    public boolean I;
    public int J;
    public boolean K;
    public Vector2 L;
    public Vector2 M;
    float N = 0;
    public Image F, G;
    public boolean D = true;
    private ShapeRenderer O;

    public WordSearchPointer(WordSearchScreen ws)
    {
        F = new Image(ws.assets.loadTexture("word_search/search_leftRec.png"));
        ws.assets.registerTexture(F, "word_search/search_leftRec.png");
        F.setColor(ColorPalette.getWhite());
        F.getColor().a = .5f;
        F.setPosition(-F.getWidth() / 2, 0f, Align.center);
        addActor(F);
        G = new Image(ws.assets.loadTexture("word_search/search_rightRec.png"));
        ws.assets.registerTexture(G, "word_search/search_rightRec.png");
        G.setColor(ColorPalette.getWhite());
        G.getColor().a = .5f;
        G.setPosition(G.getWidth(), 0f, Align.center);
        addActor(G);
        setTransform(true);
        setOrigin(Align.center);

        O = new ShapeRenderer();
        O.setAutoShapeType(true);
    }

    /**
     * Sets C to the length from L to M and turns the group so its local x axis points from L to M,
     * converting the radians from atan2 to degrees. Example: L (0,0) and M (3,4) give C = 5 and
     * about 53.13°. L and M must be set, which takeFields does.
     */
    public void pickAim()
    {
        C = L.dst(M);
        Vector2 sub = M.cpy().sub(L);
        setRotation((float) Math.toDegrees((float) Math.atan2(sub.y, sub.x)));
    }

    public void aimAt(Vector2 A, Vector2 B)
    {
        C = L.dst(A);
        Vector2 sub = B.sub(L);
        setRotation((float) Math.toDegrees((float) Math.atan2(sub.y, sub.x)));
    }

    /**
     * Frees the ShapeRenderer when the pointer leaves the stage; draw builds a new one if the
     * pointer is drawn again.
     */
    @Override
    protected void setStage(com.badlogic.gdx.scenes.scene2d.Stage stage)
    {
        super.setStage(stage);
        if (stage == null && O != null)
        {
            O.dispose();
            O = null;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        G.setPosition(C, G.getY());
        super.draw(batch, parentAlpha);
        // The batch is ended before the ShapeRenderer begins because the two can't draw at the
        // same time, and it is begun again at the end so the parent can keep drawing.
        batch.end();
        if (K)
        {
            // Blending lets the 0.5 alpha of the bar show through before activate has run.
            Gdx.gl.glEnable(GL20.GL_BLEND);
            Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            if (O == null)
            {
                O = new ShapeRenderer();
                O.setAutoShapeType(true);
            }
            // Using the batch's projection makes the stage coordinates below line up with the
            // sprites.
            O.setProjectionMatrix(batch.getProjectionMatrix());
            O.begin(ShapeRenderer.ShapeType.Filled);
            // After activate has set I, the bar takes the caps' colour; before that it is
            // half-transparent black.
            if (I)
            {
                if(D)
                    O.setColor(0.15294118f, (float) J / 255, 1f, 1f);
                else
                O.setColor(getVariantColor().r,getVariantColor().g,getVariantColor().b,1f);
            } else
            {
                O.setColor(0f, 0f, 0f, 0.5f);
            }
            // The bar runs from the local origin to (C, 0), both converted to stage space so it
            // follows the group's rotation, and its thickness is G's height.
            O.rectLine(localToStageCoordinates(new Vector2(0f, 0f)), localToStageCoordinates(new Vector2(C, 0f)), G.getHeight());
            O.end();
            Gdx.gl.glDisable(GL20.GL_BLEND);
        }
        batch.begin();
        N = C;
    }

    /**
     * J is 155 plus a random pick, so the green part J/255 is at least about 0.61; for example J
     * 200 gives about 0.78. D, true by default, chooses this colour over the variant colour. Alpha
     * is then forced to 1, raising the caps from the 0.5 set in the constructor.
     */
    public void activate()
    {
        takeFields();
        pickNewVariant();
        J = 155 + RandomUtil.nextInt(100);
        if(D)
            F.setColor(0.15294118f, (float)J / 255, 1f, 1f);
        else
            F.setColor(getVariantColor());
        F.getColor().a = 1f;
        if(D)
            G.setColor(0.15294118f, (float) J / 255, 1f, 1f);
        else
            G.setColor(getVariantColor());
        G.getColor().a = 1f;
        I = true;
    }

    public void show()
    {
        K = true;
    }

    public void pickNewVariant()
    {
        // choose a variant between 1 and 10 that differs from the last one used
        int i = RandomUtil.nextInt(10) + 1;
        // The last pick is stored on the screen in hintCount2, so a new pointer gets a different
        // variant from the one before it on that screen.
        while (i == H.hintCount2)
            i = RandomUtil.nextInt(10) + 1;
        H.hintCount2 = i;
        E = i;
    }

    /**
     * Any E outside 1..10, as before pickNewVariant has run, gives Color.CLEAR.
     */
    public Color getVariantColor()
    {
        switch (E)
        {
            case 1:
                return ColorPalette.fromRgb(200f, 100f, 150f);
            case 2:
                return ColorPalette.fromRgb(100f, 150f, 150f);
            case 3:
                return ColorPalette.fromRgb(170f, 90f, 90f);
            case 4:
                return ColorPalette.fromRgb(123f, 120f, 200f);
            case 5:
                return ColorPalette.fromRgb(90f, 121f, 190f);
            case 6:
                return ColorPalette.fromRgb(210f, 150f, 150f);
            case 7:
                return ColorPalette.fromRgb(120f, 40f, 180f);
            case 8:
                return ColorPalette.fromRgb(190f, 250f, 70f);
            case 9:
                return ColorPalette.fromRgb(170f, 185f, 145f);
            case 10:
                return ColorPalette.fromRgb(160f, 150f, 112f);
            default:
                return Color.CLEAR;

        }
    }

    // The screen's names: origin and target are the two ends (L and M), context the screen (H)
    // and angle the rotation found by aimAtTarget, which a copied pointer takes over.
    public Vector2 origin;
    public Vector2 target;
    public WordSearchScreen context;
    public float angle;
    private Color tintColor;

    /**
     * C is filled in only while it is still 0, so once a pointer has a length, later calls just
     * refresh L, M and H. A fresh pointer given both ends gets its length and the stored angle
     * without pickAim.
     */
    void takeFields()
    {
        L = origin;
        M = target;
        H = context;
        if (C == 0 && L != null && M != null)
        {
            C = L.dst(M);
            setRotation(angle);
        }
    }

    /**
     * takeFields may set C and the rotation from an earlier angle while C is 0; pickAim then
     * overwrites both from the current ends.
     */
    public void aimAtTarget()
    {
        takeFields();
        pickAim();
        angle = getRotation();
    }

    /** The colour the ends are drawn in: the one set last, else the one activate picked. */
    public Color getTintColor()
    {
        if (tintColor != null)
            return tintColor;
        return F.getColor();
    }

    /**
     * Passing null makes getTintColor fall back to F's colour.
     */
    public void setTintColor(Color color)
    {
        tintColor = color;
    }
}
