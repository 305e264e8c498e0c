package game.level;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import g4.k_2;

import l4.h_2;
import l4.j_2;

public class LinkGlowActor extends h_2 {
    public l4.d_2<j_2> leftLabel;
    public l4.d_2<j_2> rightLabel;
    public d4.b_2 glowColor;
    public boolean glowEnabled;
    public float glowRadius;
    private final ShapeRenderer glowRenderer;

    public LinkGlowActor() {
        super(new h_2.a_2());

        this.o1(true);
        glowRadius = 5.0f;
        u0(1);
        glowRenderer = new ShapeRenderer();
        glowRenderer.setAutoShapeType(true);
    }

    public void enableGlow() {

        glowEnabled = true;
    }

    public void disableGlow() {

        glowEnabled = false;
    }

    @Override
    public void s(e4.a_2 batch, float alpha) {
        // The batch is ended before the filled rectangle is drawn and restarted after it, because
        // a libGDX Batch and ShapeRenderer must not draw at the same time.
        batch.end();
        if (glowEnabled) {
            // When the glow is enabled, both labels must be set. The width is left plus 1.2 times
            // right, so 100 and 50 give 160 before actor scaling; the height is 1.3 times the left
            // label.
            float width = ((leftLabel.x1().O() * leftLabel.H()) + (rightLabel.x1().O() * rightLabel.H() * 1.2f)) * H() ;
            float height = (leftLabel.x1().A() * leftLabel.I()) * I() ;
            height *= 1.3f;
            glowRenderer.Q(batch.x());
            glowRenderer.a(ShapeRenderer.ShapeType.Filled);
            glowRenderer.setColor(glowColor);
            k_2 centerPos = a0(new k_2(0f, 0f));
            glowRenderer.h(centerPos.a - width / 2, centerPos.b - height / 2, width, height);
            glowRenderer.end();
        }
        batch.L();
        super.s(batch, alpha);
    }
}
