package app.blox.screens;

import app.theme.ThemeColors;

import core.GameContext;

import geom.Bounds;
import geom.Vec2;

import scene.EffectManager;

import widgets.ImageActor;

/**
 * Four tinted strips outline a rectangle. Thickness is fixed at construction, and edge list index
 * i is always placed as side i.
 */
public class BorderFrame extends EffectManager {
    private final float thickness;
    private final com.badlogic.gdx.utils.c_2<ImageActor> edgeImages;

    /**
     * The bounds can be re-laid out later. The origin follows the new centre, and every stored
     * edge is placed by its index.
     */
    public void layoutEdges(final Bounds entityBounds) {
        final Vec2 v = entityBounds.getCenter(new Vec2());
        this.setOrigin(v.x, v.y);
        for (int i = 0; i < this.edgeImages.b; ++i) {
            this.placeEdge(entityBounds, this.edgeImages.get(i), i);
        }
    }

    // 0: top, 1: bottom, 2: left, 3: right
    private void placeEdge(final Bounds entityBounds, final ImageActor entityManager, final int line) {
        // An index outside 0..3 leaves the actor where it was.
        switch (line) {
            case 0: {
                // The top strip lies inside the bounds, and both horizontal strips are width +
                // thickness long so they also cover the right strip. With bounds 0,0,100,50 and
                // thickness 4, top is at (0,46) sized 104x4, and right is at (100,0) sized 4x50.
                entityManager.setPosition(entityBounds.x, entityBounds.y + entityBounds.height - this.thickness);
                entityManager.setSize(entityBounds.width + this.thickness, this.thickness);
                break;
            }
            case 1: {
                entityManager.setPosition(entityBounds.x, entityBounds.y);
                entityManager.setSize(entityBounds.width + this.thickness, this.thickness);
                break;
            }
            case 2: {
                entityManager.setPosition(entityBounds.x, entityBounds.y);
                entityManager.setSize(this.thickness, entityBounds.height);
                break;
            }
            case 3: {
                entityManager.setPosition(entityBounds.x + entityBounds.width, entityBounds.y);
                entityManager.setSize(this.thickness, entityBounds.height);
                break;
            }
        }
    }

    public BorderFrame(final GameContext instance, final Bounds entityBounds, final float thickness) {
        this.edgeImages = new com.badlogic.gdx.utils.c_2<ImageActor>(4);
        final Vec2 v = entityBounds.getCenter(new Vec2());
        this.setOrigin(v.x, v.y);
        this.thickness = thickness;
        for (int i = 0; i < 4; ++i) {
            final ImageActor entityManager = new ImageActor(instance.getAssets().getRegion("whiteLayer"));
            entityManager.setTint(ThemeColors.leafGreenColor());
            this.edgeImages.a(entityManager);
            this.addActor(entityManager);
            this.placeEdge(entityBounds, entityManager, i);
        }
    }
}
