/*
 * A scene2d group that draws a translucent white line from start to end with a ShapeRenderer it
 * owns. The renderer is disposed when the group leaves a stage and recreated lazily in draw.
 * Callers set start, end and owner, call updateGeometry to derive length, rotation and lineScale,
 * and call show to enable drawing. updateScale then animates the scale to 1 over lineScale
 * seconds.
 */
package game.ui;

import app.talbelor.SlicerScreen;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.Gdx;

import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.graphics.g2d.Batch;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class ConnectorLine extends Group {

    private ShapeRenderer shapeRenderer;

    public boolean visible;
    public int lineMode;
    public float thickness;
    public float length;
    public float lineScale;
    public Vector2 start;
    public Vector2 end;

    public SlicerScreen owner;

    public ConnectorLine() {
        this.setTransform(true);

        this.thickness = 5.0F;
        // Alignment 1 places the origin at the center, so rotation and scale pivot there.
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

    public void updateScale() {
        this.addAction(Actions.scaleTo(1.0F, 1.0F, this.lineScale));
    }

    public void updateGeometry() {

        // Example: start (0,0) and end (3,4) give length 5 and rotation atan2(4,3), about 53.13
        // degrees. The line is drawn along local x, and this rotation points it at end.
        this.length = this.start.dst(this.end);
        Vector2 invStart = new Vector2(this.end).sub(new Vector2(this.start));
        float rot = (float)Math.toDegrees(Math.atan2((double)invStart.y, (double)invStart.x));
        this.setRotation(rot);

        // With length 5 and viewScale 2 this gives 7, which updateScale uses as the action
        // duration in seconds.
        this.lineScale = this.length * 2.8f / this.owner.viewScale;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // The batch must end before the ShapeRenderer begins, and must begin again before
        // returning so the parent can keep drawing.
        batch.end();

        // GL_BLEND with SRC_ALPHA / ONE_MINUS_SRC_ALPHA
        Gdx.gl.glEnable(3042);
        Gdx.gl.glBlendFunc(770, 771);

        if (this.visible) {
            if (this.shapeRenderer == null) {
                this.shapeRenderer = new ShapeRenderer();
                this.shapeRenderer.setAutoShapeType(true);
            }
            this.shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
            this.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
            this.shapeRenderer.setColor(1, 1, 1, 0.7f);

            float density = this.owner.context.getResources().getDisplayMetrics().density;
            float tempW = 2.5F;

            // Scales 2.5 by screen density and adds 0.5; density 2 gives a width of 5.5.
            float lineWidth = (float) (tempW * density + 0.5F);
            this.shapeRenderer.rectLine(localToStageCoordinates(new Vector2(0, 0)), localToStageCoordinates(new Vector2(this.length + lineWidth / 2, 0)), lineWidth);

            this.shapeRenderer.end();
        }

        Gdx.gl.glDisable(3042);
        batch.begin();
    }

    public void show() {
        this.visible = true;
    }
}
