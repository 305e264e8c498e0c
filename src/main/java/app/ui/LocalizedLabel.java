/*
 * Shows one text Label inside a centered container with transform enabled, so the text can be
 * scaled and positioned as one unit. Every public constructor ends in the five-argument one. That
 * constructor picks a font style, runs the text through the DeviceFlags formatters unless noFilter
 * is set, and then builds and packs the Label. The text setters make the same formatter choice on
 * later updates. Most other methods forward to the wrapped label or to the container under the
 * names their callers use.
 */
package app.ui;

import app.font.DeviceFlags;
import app.font.FontManager;

import com.alrilin.gdx.utils.AssetCache;
import com.alrilin.gdx.utils.ColorPalette;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class LocalizedLabel extends Container<Label> {

	/**
	 * Private: it is reached only through this() in the five-argument constructor, which supplies
	 * the label afterwards.
	 */
	private LocalizedLabel() {
		setTransform(true);
		align(1);
	}

	public void setText(String str) {
		setLocalizedText(str, false);
	}

	public void setLocalizedText(String str, boolean isHeader) {
		setLocalizedTextOptions(str, isHeader, false);
	}

	/**
	 * Does nothing while no label is set. The label is packed to its new preferred size but the
	 * container is not, so call refreshSize when the container must follow the text.
	 */
	public void setLocalizedTextOptions(String str, boolean isHeader,
			boolean noFilter) {
		if (getActor() != null) {

			Label obj = getActor();
			if (noFilter == false) {
				if (isHeader) {
					str = DeviceFlags.getInstance().formatHeader(
							str);
				} else {
					str = DeviceFlags.getInstance().formatText(str);
				}
			}
			obj.setText(str);

			getActor().pack();
		}
	}

	/**
	 * Unlike setLocalizedTextOptions, headers go through formatIndexedHeader with index;
	 * non-header text ignores index.
	 */
	public void setLocalizedTextWithIndex(String str, boolean isHeader,
			boolean noFilter, int index) {
		if (getActor() != null) {

			Label obj = getActor();
			if (noFilter == false) {
				if (isHeader) {
					str = DeviceFlags.getInstance().formatIndexedHeader(
							str, index);
				} else {
					str = DeviceFlags.getInstance().formatText(str);
				}
			}
			obj.setText(str);

			getActor().pack();
		}
	}

	/**
	 * The colour goes to the label, not the container, so only the text is tinted; getColor reads
	 * it back from the label as well.
	 */
	@Override
	public void setColor(Color color) {

		getActor().setColor(color);

	}

	@Override
	public Color getColor() {
		return getActor().getColor();

	}

	/**
	 * Defaults to not a header, scale 1 and filtering on.
	 */
	public LocalizedLabel(String s, String font) {
		this(s, font, false, 1.0f);
	}

	public LocalizedLabel(String s, String font, boolean isHeader) {
		this(s, font, isHeader, 1);

	}

	public LocalizedLabel(String s, String font, float scale) {
		this(s, font, false, scale);

	}

	public LocalizedLabel(String str, String fontPath, boolean isHeader,
			float scale) {
		this(str, fontPath, isHeader, scale, false);

	}

	public LocalizedLabel(String str, String fontPath, boolean isHeader,
			float scale, boolean noFilter) {
		this();
		// Try to load the font
		Label.LabelStyle labelStyle = null;
		// If the cached font cannot be loaded or styled, any exception falls back to a ready-made
		// style cached under the same path.
		try {

			BitmapFont obj = AssetCache
					.getInstance().getFont(fontPath);
			labelStyle = FontManager.getInstance()
					.createStyleWithColor(obj,
							ColorPalette.getBlack());

		} catch (Exception e) {
			labelStyle = AssetCache.getInstance().getStyle(fontPath);
		}

		if (noFilter == false) {
			if (isHeader) {
				str = DeviceFlags.getInstance().formatHeader(
						str);
			} else {
				str = DeviceFlags.getInstance().formatText(str);
			}
		}
		setActor(new Label(str, labelStyle));
		// The font scale is set before packing so the packed size is measured with the scaled
		// font.
		getActor().setFontScale(scale);
		setTransform(true);
		getActor().pack();
		align(1);
	}

	/**
	 * Sets the text with the header and filter choices of setLocalizedTextOptions.
	 */
	public void setText(String str, boolean isHeader, boolean noFilter) {
		setLocalizedTextOptions(str, isHeader, noFilter);
	}

	public Label getLabel() {
		return getActor();
	}

	/**
	 * The label itself, whose style (font scale ...) the popups adjust.
	 */
	public Label getStyle() {
		return getActor();
	}

	public Actor getContent() {
		return getActor();
	}

	/**
	 * The height of the laid-out text.
	 */
	public float getTextHeight() {
		return getActor().getPrefHeight();
	}

	public void setTint(Color color) {
		setColor(color);
	}

	public void setUniformScale(float scale) {
		setScale(scale);
	}

	public void setPositionAligned(float x, float y, int alignment) {
		setPosition(x, y, alignment);
	}

	/**
	 * Fits the container to the label again after its text or font scale changed.
	 */
	public void refreshSize() {
		// The label is packed first so the container then packs around its updated size.
		getActor().pack();
		pack();
	}

	/**
	 * Wraps the text at the given width.
	 */
	public void setMaxWidth(float width) {
		// Wrapping is turned on before the width is set, so getPrefHeight gives the height of the
		// wrapped lines at that width.
		getActor().setWrap(true);
		getActor().setWidth(width);
		getActor().setHeight(getActor().getPrefHeight());
		maxWidth(width);
		setSize(width, getActor().getHeight());
	}

	public void setAlignedPosition(float x, float y, int alignment) {
		setPosition(x, y, alignment);
	}

	// The name the tutorial overlay (screens.TargetScoreScreen) calls.

	public com.badlogic.gdx.math.Vector2 toStageCoordinates(com.badlogic.gdx.math.Vector2 localCoords) {
		return localToStageCoordinates(localCoords);
	}
}
