/*
 * Builds libGDX bitmap fonts from font files and wraps them in label and button styles. One shared
 * instance holds the Android Context and display density, which setContext supplies. Every font
 * request ends in buildFont. It picks a file pair by style label, chooses one file of the pair by
 * DeviceFlags.english, sizes the font through getFontSize, and limits the glyphs to a character
 * list. Each call creates a new generator and a new BitmapFont, and the many short methods only
 * fill in defaults or forward.
 */
package app.font;

import android.content.Context;
import android.util.Pair;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.lordenex.mindpal.R;
import com.alrilin.android.managers.ConfigManager;
import com.alrilin.android.models.XMLData;
import com.alrilin.gdx.utils.ColorPalette;

public class FontManager {

    /**
     * Each pair holds two file paths. buildFont uses the first when DeviceFlags.english is false
     * and the second when it is true.
     */
    private static final Pair<String, String> defaultFonts;
    private static final Pair<String, String> romanFonts;
    private static final Pair<String, String> semiBoldFonts;
    private static final Pair<String, String> gameLabelBoldFonts;
    private static final Pair<String, String> gameLabelSuperBoldFonts;
    private static final Pair<String, String> gameLabelExtraBoldFonts;
    private static final FontManager INSTANCE;

    Context context;
    /**
     * Density multiplied into every size by getFontSize. It stays 1.0 until setContext runs.
     */
    float density = 1.0f;

    static {
        defaultFonts = new Pair<>("fonts/HelveticaNeueLTArabic-BolddA.ttf", "fonts/Avenir-Medium.otf");
        romanFonts = new Pair<>("fonts/HelveticaNeueLTArabic-Roman3.ttf", "fonts/Avenir-Roman.otf");
        semiBoldFonts = new Pair<>("fonts/HelveticaNeueLTArabic-BolddA.ttf", "fonts/Avenir-Medium.otf");
        gameLabelBoldFonts = new Pair<>("fonts/HelveticaNeueLTArabic-BolddA.ttf", "fonts/Avenir-Heavy.otf");
        gameLabelSuperBoldFonts = new Pair<>("fonts/HelveticaNeueLTArabic-BolddA.ttf", "fonts/Avenir-Heavy.otf");
        gameLabelExtraBoldFonts = new Pair<>("fonts/HelveticaNeueLTArabic-BolddA.ttf", "fonts/Avenir-Black.otf");
        INSTANCE = new FontManager();
    }

    private FontManager() {

    }

    public static FontManager getInstance() {
        return INSTANCE;
    }

    public com.badlogic.gdx.graphics.g2d.BitmapFont getFont(String label) {
        // Size code -4 resolves to the xlarge_font resource in getFontSize.
        return createFont(label, -4, 1.0f, true);
    }

    public com.badlogic.gdx.graphics.g2d.BitmapFont getFontWithSize(String label, int size) {
        return createFont(label, size, 1.0f, true);
    }

    public com.badlogic.gdx.graphics.g2d.BitmapFont getFontWithScale(String label, int size, float scale) {
        return createFont(label, size, scale, true);
    }

    public com.badlogic.gdx.graphics.g2d.BitmapFont getFontWithFile(String label, int size, float scale, String fontFile) {
        // fontFile goes to buildFont as the character list, not as a file path. When it is
        // non-empty it replaces the device character list.
        return buildFont(label, size, scale, false, fontFile);
    }

    public com.badlogic.gdx.graphics.g2d.BitmapFont createFont(String fontLabel, int size, float scale, boolean addLessCommonFonts) {
        return buildFont(fontLabel, size, scale, addLessCommonFonts, null);
    }

    public com.badlogic.gdx.graphics.g2d.BitmapFont buildFont(String fontLabel, int size, float scale, boolean addLessCommonFonts, String fontChars)
    {
        // A maximum texture size from the config, unless it is -2, is set statically on
        // FreeTypeFontGenerator. It therefore applies to every later generator as well.
        XMLData xMLData = ConfigManager.getInstance().getXmlData();
        if (xMLData != null) {
            int maxTextureSize = xMLData.getMaxTextureSize();
            if (maxTextureSize != -2) {
                FreeTypeFontGenerator.setMaxTextureSize(maxTextureSize);
            }
        }

        // Starting character list taken from the device. A non-empty fontChars replaces it further
        // down.
        String BASIC_FONT_CHARS = DeviceFlags.getInstance().getFontCharacters(this.context);
        Pair<String, String> fontPair = null;

        switch (fontLabel) {

            case "gameLabelBoldStyle":
                fontPair = gameLabelBoldFonts;
                break;

            case "semiBoldStyle":
                fontPair = semiBoldFonts;
                break;

            case "gameLabelExtraBoldStyle":
                fontPair = gameLabelExtraBoldFonts;

                break;

            case "gameLabelSuperBoldStyle":
                fontPair = gameLabelSuperBoldFonts;
                break;

            case "romanStyle":
                fontPair = romanFonts;
                break;

            case "gameLabelStyle":
                fontPair = defaultFonts;
                break;

            default:
                // Any other label is treated as a font file path and used for both languages.
                // getDefaultFont relies on this with a Roboto file.
                fontPair = new Pair<>(fontLabel, fontLabel);
                break;
        }

        if (fontPair == null) {
            fontPair = defaultFonts;
        }

        if (fontChars != null && !fontChars.isEmpty()) {
            BASIC_FONT_CHARS = fontChars;
        }

        FreeTypeFontGenerator generator;
        // Chooses the second path of the pair when DeviceFlags.english is set, and the first
        // otherwise.
        if (DeviceFlags.english) {
            generator = new FreeTypeFontGenerator(Gdx.files.internal(fontPair.second));

        }
        else {
            generator = new FreeTypeFontGenerator(Gdx.files.internal(fontPair.first));
        }

        try {
            FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
            // getFontSize resolves size codes, scale and density, and the same value is passed to
            // scaleForPixelHeight below.
            parameter.size = getFontSize(size, scale);
            parameter.genMipMaps = true;
            parameter.minFilter = com.badlogic.gdx.graphics.Texture.TextureFilter.Linear;
            parameter.magFilter = com.badlogic.gdx.graphics.Texture.TextureFilter.Linear;
            parameter.hinting = FreeTypeFontGenerator.Hinting.Full;
            parameter.borderColor = com.badlogic.gdx.graphics.Color.CLEAR;
            // With no character list, the parameter keeps the characters it was created with.
            if (BASIC_FONT_CHARS != null && !BASIC_FONT_CHARS.isEmpty())
            {
                // The fixed short list of punctuation and digits is used only when
                // DeviceFlags.english is false and the label names one of these four files.
                boolean isEnglishFont = (!DeviceFlags.english &&
                        (fontLabel.equals("fonts/RobotoCondensed-Light.ttf") ||
                        fontLabel.equals("fonts/ProximaNova-Regular.otf") ||
                        fontLabel.equals("fonts/ProximaNova-Semibold.otf") ||
                        fontLabel.equals("fonts/ProximaNova-Bold.otf")));

                if (isEnglishFont)
                {
                    parameter.characters = "\u2013-?!/[\\.:]\u066a\"()x+-*\u00f7'\u201c\u201d\",%\u20190123456789";
                }
                else {
                    // When DeviceFlags.english is set and no fontChars was given, the parameter's
                    // existing characters are kept and the character list is appended. Otherwise
                    // only the character list is used.
                    boolean arabic = DeviceFlags.english && (fontChars == null || fontChars.isEmpty());
                    String chars = arabic ? parameter.characters : "";
                    parameter.characters = (chars + BASIC_FONT_CHARS);
                }
            }
            generator.scaleForPixelHeight(getFontSize(size, scale));
            com.badlogic.gdx.graphics.g2d.BitmapFont font = generator.generateFont(parameter);
            font.getRegion().getTexture().setFilter(com.badlogic.gdx.graphics.Texture.TextureFilter.Linear, com.badlogic.gdx.graphics.Texture.TextureFilter.Linear);
            return font;

        } finally {
            // The generator is disposed whether generation succeeds or throws. The returned font
            // is not tracked here, so disposing it is the caller's job.
            generator.dispose();
        }
    }

    public com.badlogic.gdx.graphics.g2d.BitmapFont getBoldFont(int size) {
        return getGameLabelBoldFont(size, 1.0f);
    }

    public com.badlogic.gdx.graphics.g2d.BitmapFont getGameLabelBoldFont(int size, float scale) {
        return getFontWithScale("gameLabelBoldStyle", size, scale);
    }

    public com.badlogic.gdx.graphics.g2d.BitmapFont getRomanFont(int size, float scale) {
        return getFontWithScale("romanStyle", size, scale);
    }

    public com.badlogic.gdx.graphics.g2d.BitmapFont getRomanFontDefault(int size) {
        return getRomanFontScaled(size, 1.0f);
    }

    public com.badlogic.gdx.graphics.g2d.BitmapFont getRomanFontScaled(int size, float scale) {
        return getFontWithScale("romanStyle", size, scale);
    }

    public com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle createStyle(com.badlogic.gdx.graphics.g2d.BitmapFont font) {
        com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle style = new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle();
        style.font = font;
        style.fontColor = ColorPalette.getBlack();
        return style;
    }

    public com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle createStyleWithColor(com.badlogic.gdx.graphics.g2d.BitmapFont font, com.badlogic.gdx.graphics.Color color) {
        com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle style = new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle();
        style.font = font;
        style.fontColor = color;
        return style;
    }

    public com.badlogic.gdx.graphics.g2d.BitmapFont getDefaultFont(int size, float scale) {
        return getFontWithScale("fonts/Roboto-Medium.ttf", size, scale);
    }

    /**
     * Negative codes -4 to -1 pick the xlarge, large, medium and small resource sizes, and any
     * other value is used as it is. The result is size times scale times density, plus 0.5,
     * truncated, and then reduced by 1 if even. Example: 20 at scale 1 and density 1.5 gives 30,
     * then 30.5 truncates to 30, which is even, so 29 is returned. A size of 0 returns -1.
     */
    public int getFontSize(int size, float scale) {
        switch (size) {
            case -4:
                size = context.getResources().getInteger(R.integer.xlarge_font);
                break;
            case -3:
                size = context.getResources().getInteger(R.integer.large_font);
                break;
            case -2:
                size = context.getResources().getInteger(R.integer.medium_font);
                break;
            case -1:
                size = context.getResources().getInteger(R.integer.small_font);
                break;
        }
        size = (int) (size * scale * this.density + 0.5f);
        if (size % 2 == 0) {
            return size - 1;
        }
        return size;
    }

    public com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle createTextStyle(com.badlogic.gdx.graphics.g2d.BitmapFont font, com.badlogic.gdx.graphics.Color color2) {
        com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle style = new com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle();
        style.font = font;
        style.fontColor = color2;
        return style;
    }

    public void setContext(Context context) {
        this.context = context;
        // Call this before building fonts with size codes, because getFontSize reads this
        // context's resources for them. The density it stores scales every size from then on.
        this.density = context.getResources().getDisplayMetrics().density;
    }

    // The same fonts and styles under the parameter lists the game screens call.

    public com.badlogic.gdx.graphics.g2d.BitmapFont getFont(String label, int size, float scale) {
        return getFontWithScale(label, size, scale);
    }

    public com.badlogic.gdx.graphics.g2d.BitmapFont getFont(String label, int size, float scale, boolean addLessCommonFonts, String fontChars) {
        return buildFont(label, size, scale, addLessCommonFonts, fontChars);
    }

    public com.badlogic.gdx.graphics.g2d.BitmapFont getScaledFont(String label, int size, float scale) {
        return getFontWithScale(label, size, scale);
    }

    public com.badlogic.gdx.graphics.g2d.BitmapFont createFont(String fontLabel, int size, float scale) {
        return createFont(fontLabel, size, scale, true);
    }

    public com.badlogic.gdx.graphics.g2d.BitmapFont createDefaultFont(int size, float scale) {
        return getDefaultFont(size, scale);
    }

    public com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle createStyle(com.badlogic.gdx.graphics.g2d.BitmapFont font, com.badlogic.gdx.graphics.Color color) {
        return createStyleWithColor(font, color);
    }

    public com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle createLabelStyle(com.badlogic.gdx.graphics.g2d.BitmapFont font, com.badlogic.gdx.graphics.Color color) {
        return createStyleWithColor(font, color);
    }

    /**
     * A black label style in the font of the label at the size and scale.
     */
    public com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle createLabelStyle(String label, int size, float scale) {
        return createStyle(getFontWithScale(label, size, scale));
    }

    public com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle getStyle(String label, int size, float scale) {
        return createLabelStyle(label, size, scale);
    }

    public com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle withColor(com.badlogic.gdx.graphics.g2d.BitmapFont font, com.badlogic.gdx.graphics.Color color) {
        return createStyleWithColor(font, color);
    }

    /**
     * A copy of the style in the given colour.
     */
    public com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle withColor(com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle style, com.badlogic.gdx.graphics.Color color) {
        // Only the font is carried over; every other field of the given style takes the LabelStyle
        // default.
        return createStyleWithColor(style.font, color);
    }
}
