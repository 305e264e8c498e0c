package app.cube;

import com.badlogic.gdx.graphics.g2d.Batch;

/**
 * The extra offsets, sizes, scale and alpha a {@link SectorShape} carries, and its render call.
 */
public interface ShapeExtras {

    void render(Batch batch, float x, float y, float width, float height);

    float getExtraX();

    void setExtraX(float val);

    float getExtraY();

    void setExtraY(float val);

    float getExtraWidth();

    void setExtraWidth(float val);

    float getExtraHeight();

    void setExtraHeight(float val);

    float getExtraScale();

    void setExtraScale(float val);

    float getExtraAlpha();

    void setExtraAlpha(float val);
}
