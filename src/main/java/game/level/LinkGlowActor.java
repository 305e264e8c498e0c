/*
 * Draws a filled glowColor rectangle behind an image button, sized from the two label containers
 * it is given. The width is the left label's width plus 1.2 times the right one's, and the height
 * is 1.3 times the left label's height, both times the actor's scale. The shape renderer is freed
 * when the actor leaves its stage and is created again on the next draw.
 */
package game.level;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.scenes.scene2d.Stage;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class LinkGlowActor extends ImageButton {
    public com.badlogic.gdx.scenes.scene2d.ui.Container<Label> leftLabel;
    public com.badlogic.gdx.scenes.scene2d.ui.Container<Label> rightLabel;
    public com.badlogic.gdx.graphics.Color glowColor;
    public boolean glowEnabled;
    public float glowRadius;
    private ShapeRenderer glowRenderer;

    public LinkGlowActor() {
        super(new ImageButton.ImageButtonStyle());

        this.setTransform(true);
        glowRadius = 5.0f;
        setOrigin(Align.center);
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
    protected void setStage(Stage stage) {
        super.setStage(stage);
        if (stage == null && glowRenderer != null) {
            glowRenderer.dispose();
            glowRenderer = null;
        }
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float alpha) {
        // The batch is ended around the shape pass because the two cannot draw at once, and it is
        // restarted before the button draws over the glow.
        batch.end();
        if (glowEnabled) {
            // leftLabel and rightLabel must be set before a glowing draw. Example: widths 40 and
            // 50 at scale 1 give 40 + 60 = 100.
            float width = ((leftLabel.getActor().getWidth() * leftLabel.getScaleX()) + (rightLabel.getActor().getWidth() * rightLabel.getScaleX() * 1.2f)) * getScaleX() ;
            float height = (leftLabel.getActor().getHeight() * leftLabel.getScaleY()) * getScaleY() ;
            height *= 1.3f;
            if (glowRenderer == null) {
                glowRenderer = new ShapeRenderer();
                glowRenderer.setAutoShapeType(true);
            }
            glowRenderer.setProjectionMatrix(batch.getProjectionMatrix());
            glowRenderer.begin(ShapeRenderer.ShapeType.Filled);
            glowRenderer.setColor(glowColor);
            // The rectangle is centred on the actor's local origin in stage coordinates.
            Vector2 centerPos = localToStageCoordinates(new Vector2(0f, 0f));
            glowRenderer.rect(centerPos.x - width / 2, centerPos.y - height / 2, width, height);
            glowRenderer.end();
        }
        batch.begin();
        super.draw(batch, alpha);
    }
}
