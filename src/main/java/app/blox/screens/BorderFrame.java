/*
 * Outlines a rectangle with four strips of a plain white sprite tinted leaf green, kept in a
 * Group. The constructor builds the strips in index order top, bottom, left, right and places each
 * with placeEdge; layoutEdges moves the same strips to new bounds and re-centers the group's
 * origin.
 */
package app.blox.screens;

import app.theme.ThemeColors;

import app.game.GameScreen;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.scenes.scene2d.Group;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;

public class BorderFrame extends Group {
    private final float thickness;
    private final Array<Image> edgeImages;

    /**
     * The origin goes to the rectangle's center so scale or rotation on the group pivots there;
     * strip i keeps its edge because placeEdge is keyed by index.
     */
    public void layoutEdges(final Rectangle entityBounds) {
        final Vector2 v = entityBounds.getCenter(new Vector2());
        this.setOrigin(v.x, v.y);
        for (int i = 0; i < this.edgeImages.size; ++i) {
            this.placeEdge(entityBounds, this.edgeImages.get(i), i);
        }
    }

    // 0: top, 1: bottom, 2: left, 3: right
    private void placeEdge(final Rectangle entityBounds, final Image entityManager, final int line) {
        switch (line) {
            case 0: {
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

    public BorderFrame(final GameScreen instance, final Rectangle entityBounds, final float thickness) {
        this.edgeImages = new Array<Image>(4);
        final Vector2 v = entityBounds.getCenter(new Vector2());
        this.setOrigin(v.x, v.y);
        // thickness must be set before the loop, since placeEdge reads it.
        this.thickness = thickness;
        for (int i = 0; i < 4; ++i) {
            final Image entityManager = new Image(instance.getGameContext().getSprite("whiteLayer"));
            entityManager.setColor(ThemeColors.leafGreenColor());
            this.edgeImages.add(entityManager);
            this.addActor(entityManager);
            this.placeEdge(entityBounds, entityManager, i);
        }
    }
}
