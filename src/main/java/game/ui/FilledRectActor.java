/*
 * A Button with an empty style that paints a filled rectangle in fillColor beneath its normal
 * drawing. The rectangle is bounds offset by the actor's position, so bounds and fillColor must be
 * set before the first draw. The ShapeRenderer is disposed when the actor leaves a stage and
 * recreated on the next draw.
 */
package game.ui;

import app.talbelor.SlicerScreen;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.Gdx;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.math.Rectangle;

import com.badlogic.gdx.graphics.g2d.Batch;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

public class FilledRectActor extends Button {

    public boolean highlighted;
    public Rectangle bounds;
    public Color fillColor;
    public float margin;

    public SlicerScreen stage;

    private ShapeRenderer shapeRenderer;

    public FilledRectActor() {
        super(new Button.ButtonStyle());

        this.setTransform(true);

        this.margin = 5;
        this.setOrigin(1);

        this.shapeRenderer = new ShapeRenderer();
        this.shapeRenderer.setAutoShapeType(true);
    }

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        if (stage == null && this.shapeRenderer != null) {
            this.shapeRenderer.dispose();
            this.shapeRenderer = null;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Recreated here because setStage(null) disposes it; without this, an actor added again
        // would draw with a null renderer.
        if (this.shapeRenderer == null) {
            this.shapeRenderer = new ShapeRenderer();
            this.shapeRenderer.setAutoShapeType(true);
        }
        batch.end();

        // GL_BLEND with SRC_ALPHA / ONE_MINUS_SRC_ALPHA
        Gdx.gl.glEnable(3042);
        Gdx.gl.glBlendFunc(770, 771);

        this.shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
        this.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);

        this.shapeRenderer.setColor(this.fillColor);
        // Example: an actor at (100,50) with bounds (10,10,40,20) fills a 40 by 20 area starting
        // at (110,60).
        this.shapeRenderer.rect(getX() + this.bounds.x, getY() + this.bounds.y, this.bounds.width, this.bounds.height);

        this.shapeRenderer.end();

        Gdx.gl.glDisable(3042);
        batch.begin();

        // Called last so the button's children render on top of the fill.
        super.draw(batch, parentAlpha);
    }
}
