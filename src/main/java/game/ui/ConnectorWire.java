/*
 * Draws the same kind of line as ConnectorLine, but opaque and without touching the GL blend
 * state. Its renderer is released in remove rather than on a stage change. Once released it is
 * never recreated, so a wire drawn after removal draws nothing.
 */
package game.ui;

import app.talbelor.SlicerScreen;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.graphics.g2d.Batch;

import com.badlogic.gdx.scenes.scene2d.Group;

public class ConnectorWire extends Group {

    private ShapeRenderer shapeRenderer;

    public boolean visible;
    public float lineScale;
    public float thickness;
    public float length;
    public Vector2 start;
    public Vector2 end;

    public SlicerScreen owner;

    public ConnectorWire() {
        this.setTransform(true);

        this.thickness = 5.0F;
        this.setOrigin(1);

        this.shapeRenderer = new ShapeRenderer();
        this.shapeRenderer.setAutoShapeType(true);
    }

    @Override
    public boolean remove() {
        // Runs before super.remove; releaseRenderer nulls the field, so removing a wire more than
        // once is harmless.
        this.releaseRenderer();
        return super.remove();
    }

    public void updateGeometry() {

        this.length = this.start.dst(this.end);
        Vector2 invStart = new Vector2(this.end).sub(new Vector2(this.start));
        float rot = (float)Math.toDegrees((float)Math.atan2((double)invStart.y, (double)invStart.x));
        this.setRotation(rot);

        float scale = this.owner.viewScale;
        // lineScale is a fixed constant here and does not depend on length or viewScale.
        this.lineScale = 0.675F;
    }

    public void releaseRenderer() {
        if (this.shapeRenderer != null) {
            this.shapeRenderer.dispose();
            this.shapeRenderer = null;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // The batch must end before the ShapeRenderer begins, and must restart before control
        // returns to the parent.
        batch.end();

        if (this.visible) {
            if (this.shapeRenderer != null) {
                ShapeRenderer renderer = this.shapeRenderer;
                renderer.setProjectionMatrix(batch.getProjectionMatrix());
                renderer.begin(ShapeRenderer.ShapeType.Filled);
                renderer.setColor(1, 1, 1, 1);
                float density = this.owner.context.getResources().getDisplayMetrics().density;
                float tempW = 2.5f;
                // Density 2 gives a width of 5.5, and the end point is pushed out by half that
                // width along local x.
                float lineWidth = (float) (tempW * density + 0.5F);
                renderer.rectLine(localToStageCoordinates(new Vector2(0, 0)), localToStageCoordinates(new Vector2(this.length + lineWidth / 2, 0)), lineWidth);
                renderer.end();
            }
        }

        batch.begin();
    }

    public void show() {
        this.visible = true;
    }
}
