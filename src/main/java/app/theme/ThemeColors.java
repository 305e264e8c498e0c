/*
 * Supplies theme colors and placed-cell texture paths for drawing. Most color methods take an int
 * theme index: 1 and 2 select the variants whose case comments say dark and warm, and any other
 * value, including 0 and negatives, usually lands on the light branch. Every color is parsed from
 * a hex string by parseHexColor or copied from a libGDX constant, so each call returns a new Color
 * that the caller may change without touching anyone else's. The role-named methods near the end
 * only delegate to palette methods, so editing one palette entry changes every role bound to it.
 * The texture helpers map small ints to AssetCache path constants and send out-of-range inputs to
 * a default path.
 */
package app.theme;

import com.alrilin.gdx.utils.AssetCache;

import com.badlogic.gdx.graphics.Color;

import java.util.Locale;

/**
 * Holds only static methods and no fields, so there is no instance to create, no shared state and
 * no required call order.
 */
public class ThemeColors {

    public static Color whiteColor() {
        return parseHexColor("FFFFFF");
    }

    public static Color brightBlueColor() {
        return parseHexColor("2F97E9");
    }

    public static Color translucentBlackColor() {
        // Color.WHITE is copied before set() because calling set on the shared libGDX constant
        // itself would change white for every user of Color.WHITE; the copy is then overwritten to
        // black at half alpha.
        return Color.WHITE.cpy().set(0f, 0f, 0f, 0.5f);
    }


    /**
     * Cases 1 and 2 fall through to default, so every index yields the same color, the same hex as
     * leafGreenColor; coinBadgeColor reads it.
     */
    public static Color limeGreenColor(int colorTypeIndex) {
        switch (colorTypeIndex) {
            case 1:
            case 2:
            default:
                return parseHexColor("3CB609");
        }
    }

    public static Color vividGreenColor() {
        return parseHexColor("#01CF27");
    }

    /**
     * Typical shape of the indexed methods: only 1 and 2 have their own branches, so any other
     * int, such as 0, 3 or -1, gets the light value. Example: royalBlueColor(5) returns the same
     * color as royalBlueColor(0).
     */
    public static Color royalBlueColor(int colorTypeIndex) {
        switch (colorTypeIndex) {
            case 1: // dark
                return parseHexColor("77C8F5");
            case 2: // warm
                return parseHexColor("FFDDB8");
            default: // light
                return parseHexColor("2D69B3");
        }
    }

    public static Color pinkMagentaColor(int colorTypeIndex) {
        switch (colorTypeIndex) {
            case 1: // dark
                return parseHexColor("C73681");
            case 2: // warm
                return parseHexColor("EB6A0D");
            default: // light
                return parseHexColor("C73681");
        }
    }

    public static Color slateBlueGrayColor(int colorTypeIndex) {
        switch (colorTypeIndex) {
            case 1: // dark
                return parseHexColor("556278");
            case 2: // warm
                return parseHexColor("220E00");
            default: // light
                return parseHexColor("4E576F");
        }
    }

    /**
     * popupTitleColor and valueColor both delegate here, so changing a branch recolors both roles.
     */
    public static Color navyTextColor(int colorTypeIndex) {
        switch (colorTypeIndex) {
            case 1: // dark
                // The leading '#' is optional because Color.valueOf strips it, so "#FFFFFF" and
                // "FFFFFF" parse to the same color; six-digit strings come back fully opaque.
                return parseHexColor("#FFFFFF");
            case 2: // warm
                return parseHexColor("#FFE3C0");
            default: // light
                return parseHexColor("#000B37");
        }
    }

    /**
     * Both backgroundColor and popupBackgroundColor return this, so the screen and popup
     * backgrounds cannot differ unless one of them is changed to use another method.
     */
    public static Color whiteOrMaroonColor(int colorTypeIndex) {
        switch (colorTypeIndex) {
            case 1: // dark
                return parseHexColor("203143");
            case 2: // warm
                return parseHexColor("502D1D");
            default: // light
                return parseHexColor("FFFFFF");
        }
    }

    public static Color offWhiteColor(int colorTypeIndex) {
        switch (colorTypeIndex) {
            case 1: // dark
                return parseHexColor("#2A3540");
            case 2: // warm
                return parseHexColor("#52321C");
            default: // light
                return parseHexColor("#FFFFFF");
        }
    }

    /**
     * adButtonColor delegates here; the hex matches every branch of limeGreenColor.
     */
    public static Color leafGreenColor() {
        return parseHexColor("3CB609");
    }

    public static Color primaryBlueColor(int colorTypeIndex) {
        switch (colorTypeIndex) {
            case 1: // dark
                return parseHexColor("#58D3F8");
            case 2: // warm
                return parseHexColor("#FFAC19");
            default: // light
                return parseHexColor("#3F6FF4");
        }
    }

    /**
     * Case 1 falls through to default, so only warm (2) differs; dark, light and any unknown index
     * share one value. loaderFillColor and bestBadgeColor both read this.
     */
    public static Color orangeColor(int colorTypeIndex) {
        switch (colorTypeIndex) {
            case 2: // warm
                return parseHexColor("FFD206");
            case 1: // dark
            default:
                return parseHexColor("FF7411");
        }
    }

    public static Color neutralGrayColor(int colorTypeIndex) {
        switch (colorTypeIndex) {
            case 1: // dark
                return parseHexColor("#323D49");
            case 2: // warm
                return parseHexColor("#765433");
            default: // light
                return parseHexColor("#EEEEEE");
        }
    }

    public static Color midnightColor(int colorTypeIndex) {
        switch (colorTypeIndex) {
            case 1: // dark
                return parseHexColor("#3A4955");
            case 2: // warm
                return parseHexColor("#2F1402");
            default: // light
                return parseHexColor("#122456");
        }
    }

    public static Color ashBlueColor(int colorTypeIndex) {
        switch (colorTypeIndex) {
            case 1: // dark
                return parseHexColor("0F161D");
            case 2: // warm
                return parseHexColor("2B1206");
            default: // light
                return parseHexColor("E4E9EF");
        }
    }

    public static Color cloudGrayColor(int colorTypeIndex) {
        switch (colorTypeIndex) {
            case 1: // dark
                return parseHexColor("2A3540");
            case 2: // warm
                return parseHexColor("52321C");
            default: // light
                return parseHexColor("E4E9EF");
        }
    }

    public static Color cardOverlayShadowColor() {
        // The eight-digit form carries alpha in its last pair, unlike the six-digit strings
        // elsewhere, which parse with full alpha; shadowColor delegates here.
        return parseHexColor("000000D9"); // ~85% opaque black
    }

    /**
     * Dark and warm share one branch by fall-through; only the remaining indices get the other
     * value.
     */
    public static Color contrastTextColor(int colorTypeIndex) {
        switch (colorTypeIndex) {
            case 1: // dark
            case 2: // warm
                return parseHexColor("FFFFFF");
            default: // light
                return parseHexColor("000B37");
        }
    }

    /**
     * The explicit case 0 and the default return the same color, so unknown indices behave like
     * light here as well.
     */
    public static Color slateGrayColor(int colorTypeIndex) {
        switch (colorTypeIndex) {
            case 0: // light
                return parseHexColor("#4E4E4E");
            case 1: // dark
                return parseHexColor("#BCE9FF");
            case 2: // warm
                return parseHexColor("#FFDDBA");
            default:
                return parseHexColor("4E4E4E");
        }
    }

    public static Color rustColor() {
        return parseHexColor("B14712");
    }

    public static Color paleBlueColor(int colorTypeIndex) {
        switch (colorTypeIndex) {
            case 1: // dark
                return parseHexColor("253546");
            case 2: // warm
                return parseHexColor("311706");
            default: // light
                return parseHexColor("EAF6FF");
        }
    }

    public static Color lightSteelColor(int colorTypeIndex) {
        switch (colorTypeIndex) {
            case 1: // dark
                return parseHexColor("#293540");
            case 2: // warm
                return parseHexColor("#694028");
            default: // light
                return parseHexColor("#E6ECF2");
        }
    }

    public static Color stoneGrayColor(int colorTypeIndex) {
        switch (colorTypeIndex) {
            case 1: // dark
                return parseHexColor("47505E");
            case 2: // warm
                return parseHexColor("6D451F");
            default: // light
                return parseHexColor("BCBDC2");
        }
    }

    public static Color softGrayColor(int colorTypeIndex) {
        switch (colorTypeIndex) {
            case 1: // dark
                return parseHexColor("#BCDEF4");
            case 2: // warm
                return parseHexColor("#FFCB9F");
            default: // light
                return parseHexColor("#E5E5E5");
        }
    }

    /**
     * Warm falls through to default, so only index 1 yields a different value.
     */
    public static Color darkOrWhiteColor(int colorTypeIndex) {
        switch (colorTypeIndex) {
            case 1: // dark
                return parseHexColor("16202B");
            case 2: // warm
            default:
                return parseHexColor("FFFFFF");
        }
    }

    /**
     * Unlike most methods here, default is not the light value: 0 and 1 share one color, 2 has its
     * own, and any other index (e.g. 3 or -1) gets a third.
     */
    public static Color brownAccentColor(int colorTypeIndex) {
        switch (colorTypeIndex) {
            case 2: // warm
                return parseHexColor("#531A01");
            case 0: // light
            case 1: // dark
                return parseHexColor("#FFFFFF");
            default:
                return parseHexColor("#18B9F0");
        }
    }

    /**
     * Dark and light return the same hex, so only index 2 changes the result.
     */
    public static Color peachAccentColor(int colorTypeIndex) {
        switch (colorTypeIndex) {
            case 2: // warm
                return parseHexColor("#FFC998");
            case 1: // dark
                return parseHexColor("#18B9F0");
            default: // light
                return parseHexColor("#18B9F0");
        }
    }

    /**
     * Only index 2 has a branch; every other index returns the default value.
     */
    public static Color paleSkyBlueColor(int colorTypeIndex) {
        switch (colorTypeIndex) {
            case 2: // warm
                return parseHexColor("#FFDCBA");
            default:
                return parseHexColor("#B2DBFB");
        }
    }

    public static Color darkSlateColor(int colorTypeIndex) {
        switch (colorTypeIndex) {
            case 1: // dark
                return parseHexColor("#112B46");
            case 2: // warm
                return parseHexColor("#4C1D08");
            default: // light
                return parseHexColor("#393939");
        }
    }

    public static Color steelBlueColor(int colorTypeIndex) {
        switch (colorTypeIndex) {
            case 2: // warm
                return parseHexColor("#512305");
            case 1: // dark
                return parseHexColor("#2C3F69");
            default: // light
                return parseHexColor("#2C3F69");
        }
    }

    /**
     * Only index 2 has a branch; every other index returns the default value.
     */
    public static Color charcoalColor(int colorTypeIndex) {
        switch (colorTypeIndex) {
            case 2: // warm
                return parseHexColor("#914300");
            default:
                return parseHexColor("#424242");
        }
    }

    public static Color creamWhiteColor(int colorTypeIndex) {
        switch (colorTypeIndex) {
            case 2: // warm
                return parseHexColor("#FFE3C0");
            case 1: // dark
                return parseHexColor("#FFFFFF");
            default: // light
                return parseHexColor("#FFFFFF");
        }
    }

    public static Color warmGrayColor(int colorTypeIndex) {
        switch (colorTypeIndex) {
            case 1: // dark
                return parseHexColor("66768F");
            case 2: // warm
                return parseHexColor("935C29");
            default: // light
                return parseHexColor("A5A7AD");
        }
    }

    public static Color steelGrayColor(int colorTypeIndex) {
        switch (colorTypeIndex) {
            case 1: // dark
                return parseHexColor("A5AEBB");
            case 2: // warm
                return parseHexColor("B79371");
            default: // light
                return parseHexColor("737982");
        }
    }

    public static Color warmBrownColor(int colorTypeIndex) {
        switch (colorTypeIndex) {
            case 1: // dark
                return parseHexColor("#41566A");
            case 2: // warm
                return parseHexColor("#6C4A37");
            default: // light
                return parseHexColor("#EAEAEA");
        }
    }

    public static Color lightBlueGrayColor(int colorTypeIndex) {
        switch (colorTypeIndex) {
            case 1: // dark
                return parseHexColor("D9ECFF");
            case 2: // warm
                return parseHexColor("FFDCBA");
            default: // light
                return parseHexColor("676767");
        }
    }

    public static Color lightGrayOrCreamColor(int colorTypeIndex) {
        switch (colorTypeIndex) {
            case 1: // dark
                return parseHexColor("D9ECFF");
            case 2: // warm
                return parseHexColor("FFDCBA");
            default: // light
                return parseHexColor("4E4E4E");
        }
    }

    public static Color lightTextColor(int colorTypeIndex) {
        switch (colorTypeIndex) {
            case 1: // dark
                return parseHexColor("A6E9FF");
            case 2: // warm
                return parseHexColor("FFE0AB");
            default: // light
                return parseHexColor("FFFFFF");
        }
    }

    public static Color paleSlateColor(int colorTypeIndex) {
        switch (colorTypeIndex) {
            case 1: // dark
                return parseHexColor("3D4756");
            case 2: // warm
                return parseHexColor("2A1302");
            default: // light
                return parseHexColor("D6D8DE");
        }
    }

    /**
     * Returns the same hex values per index as deepNavyColor, written with '#', which
     * parseHexColor accepts either way.
     */
    public static Color deepNavyOutlineColor(int colorTypeIndex) {
        switch (colorTypeIndex) {
            case 1: // dark
                return parseHexColor("#071739");
            case 2: // warm
                return parseHexColor("#000000");
            default: // light
                return parseHexColor("#0A2254");
        }
    }

    public static Color deepNavyColor(int colorTypeIndex) {
        switch (colorTypeIndex) {
            case 1: // dark
                return parseHexColor("071739");
            case 2: // warm
                return parseHexColor("000000");
            default: // light
                return parseHexColor("0A2254");
        }
    }

    public static Color navyGrayColor() {
        return parseHexColor("273A4F");
    }

    public static Color slateTealColor(int colorTypeIndex) {
        switch (colorTypeIndex) {
            case 1: // dark
                return parseHexColor("#B6E0FB");
            case 2: // warm
                return parseHexColor("#F9D6B4");
            default: // light
                return parseHexColor("#2F4659");
        }
    }

    public static Color accentBlueColor(int colorTypeIndex) {
        switch (colorTypeIndex) {
            case 1: // dark
                return parseHexColor("67B9EF");
            case 2: // warm
                return parseHexColor("FFDCBA");
            case 0: // light
            default:
                return parseHexColor("3963D5");
        }
    }

    public static Color vividBlueColor(int colorTypeIndex) {
        switch (colorTypeIndex) {
            case 1: // dark
                return parseHexColor("#5EE2FF");
            case 2: // warm
                return parseHexColor("#FFE146");
            default: // light
                return parseHexColor("#0092FF");
        }
    }

    /**
     * Each branch copies a libGDX constant so a caller that mutates the result cannot alter
     * Color.WHITE or Color.BLACK globally; indices 0, 1 and any unknown value give white, and only
     * 2 gives black.
     */
    public static Color fallbackColorForState(int colorTypeIndex) {
        switch (colorTypeIndex) {
            case 0: // light
            case 1: // dark
                return Color.WHITE.cpy();
            case 2: // warm
                return Color.BLACK.cpy();
            default:
                return Color.WHITE.cpy();
        }
    }

    /**
     * Case 0 and default return the same color, one string with '#' and one without, which parse
     * alike.
     */
    public static Color whiteOrRustColor(int colorTypeIndex) {
        switch (colorTypeIndex) {
            case 0: // light
                return parseHexColor("#FFFFFF");
            case 1: // dark
                return parseHexColor("#1C3145");
            case 2: // warm
                return parseHexColor("#562B05");
            default:
                return parseHexColor("FFFFFF");
        }
    }

    public static Color whiteRustColor(int colorTypeIndex) {
        switch (colorTypeIndex) {
            case 1: // dark
                return parseHexColor("#19293C");
            case 2: // warm
                return parseHexColor("#52250F");
            default: // light
                return parseHexColor("#FFFFFF");
        }
    }

    public static Color whiteOrDeepBrownColor(int colorTypeIndex) {
        switch (colorTypeIndex) {
            case 1: // dark
                return parseHexColor("16202B");
            case 2: // warm
                return parseHexColor("381F0E");
            default: // light
                return parseHexColor("FFFFFF");
        }
    }

    public static Color whiteOrEspressoColor(int colorTypeIndex) {
        switch (colorTypeIndex) {
            case 1: // dark
                return parseHexColor("2B3540");
            case 2: // warm
                return parseHexColor("291304");
            default: // light
                return parseHexColor("FFFFFF");
        }
    }

    /**
     * Same values per index as slateBlueGrayColor, kept as a separate method; titleColor reads the
     * other one, so edits here do not reach titles.
     */
    public static Color slateBlueGrayVariantColor(int colorTypeIndex) {
        switch (colorTypeIndex) {
            case 1: // dark
                return parseHexColor("556278");
            case 2: // warm
                return parseHexColor("220E00");
            default:
                return parseHexColor("4E576F");
        }
    }

    /**
     * Maps 1→5, 2→3, 3→4 and 4→2, and anything else, including 0 or 5, to 1. Example:
     * toSizeCode(3) returns 4.
     */
    public static int toSizeCode(int size) {
        switch (size) {
            case 1:
                return 5;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 2;
            default:
                return 1;
        }
    }

    /**
     * Maps 0..3 to the four wood cell paths in order; any out-of-range index, such as -1 or 4,
     * gets the first wood path.
     */
    public static String textureNameForIndex(int index) {
        switch (index) {
            case 3:
                return AssetCache.AssetPaths.bloxPlacedCellWood4;
            case 2:
                return AssetCache.AssetPaths.bloxPlacedCellWood3;
            case 1:
                return AssetCache.AssetPaths.bloxPlacedCellWood2;
            case 0:
            default:
                return AssetCache.AssetPaths.bloxPlacedCellWood1;
        }
    }

    /**
     * Mode 0 and unknown modes give the bevel path, mode 1 the dark bevel, and only mode 2
     * consults woodIndex via textureNameForIndex. Example: (2, 3) returns the fourth wood path,
     * while (0, 3) ignores the 3.
     */
    public static String textureNameForMode(int mode, int woodIndex) {
        switch (mode) {
            case 0:
                return AssetCache.AssetPaths.bloxPlacedCellBevel;
            case 2:
                return textureNameForIndex(woodIndex);
            case 1:
                return AssetCache.AssetPaths.bloxPlacedCellDarkBevel;
            default:
                return AssetCache.AssetPaths.bloxPlacedCellBevel;
        }
    }

    /**
     * Matched counterpart of textureNameForMode: 0 and unknown values give the matched bevel, 1
     * the matched dark bevel, and 2 picks a matched wood path from woodLevel.
     */
    public static String textureNameForLevel(int sizeConfig, int woodLevel) {
        switch (sizeConfig) {
            case 1:
                return AssetCache.AssetPaths.bloxPlacedCellDarkBevelMatched;
            case 0:
                return AssetCache.AssetPaths.bloxPlacedCellBevelMatched;
            // A default label placed before case 2 does not change dispatch; Java still routes 2
            // to its own case, and default only catches values no case lists.
            default:
                return AssetCache.AssetPaths.bloxPlacedCellBevelMatched;
            case 2:
                return textureNameForCount(woodLevel);
        }
    }

    /**
     * Maps 0..3 to matched wood paths 1..4; default shares the first branch, so out-of-range
     * counts get the first path.
     */
    public static String textureNameForCount(int count) {
        switch (count) {
            case 0:
            default:
                return AssetCache.AssetPaths.bloxPlacedCellWoodMatched1;
            case 1:
                return AssetCache.AssetPaths.bloxPlacedCellWoodMatched2;
            case 2:
                return AssetCache.AssetPaths.bloxPlacedCellWoodMatched3;
            case 3:
                return AssetCache.AssetPaths.bloxPlacedCellWoodMatched4;
        }
    }

    /**
     * Passes woodLevel 0, so level 2 always resolves to the first matched wood path; other levels
     * ignore the second argument.
     */
    public static String primaryTextureName(int level) {
        return textureNameForLevel(level, 0);
    }

    /**
     * Passes woodIndex 0, so level 2 resolves to the first wood path; levels 0 and 1 give the
     * bevel and dark bevel.
     */
    public static String secondaryTextureName(int level) {
        return textureNameForMode(level, 0);
    }

    /**
     * Returns the PNG path for a given gem type code and style index.
     * Unknown gem type codes fall back to the purple gem.
     */
    public static String stylePngPath(int gemTypeCode, int styleIndex) {
        // The empty starting value marks that no case matched, so the check below can substitute
        // purple for codes outside 1..5.
        String basePath = "";
        switch (gemTypeCode) {
            case 1: // Purple
                basePath = AssetCache.AssetPaths.bloxPlacedCellGemPurple;
                break;
            case 2: // Yellow
                basePath = AssetCache.AssetPaths.bloxPlacedCellGemYellow;
                break;
            case 3: // Green
                basePath = AssetCache.AssetPaths.bloxPlacedCellGemGreen;
                break;
            case 4: // Red
                basePath = AssetCache.AssetPaths.bloxPlacedCellGemRed;
                break;
            case 5: // Cyan
                basePath = AssetCache.AssetPaths.bloxPlacedCellGemCyan;
                break;
        }

        // Reached for codes such as 0, 6 or negatives, which have no case in the switch.
        if (basePath.isEmpty()) {
            basePath = AssetCache.AssetPaths.bloxPlacedCellGemPurple; // fallback
        }

        // Locale.ENGLISH keeps the digits ASCII whatever the device locale is. Example: code 3
        // with styleIndex 2 gives the green base path followed by "2.png"; a negative index yields
        // "-1.png".
        return String.format(Locale.ENGLISH, "%s%d.png", basePath, styleIndex);
    }


    /**
     * Returns the matched-variant PNG path for a given gem type code and style index.
     */
    public static String alternatePngPath(int gemTypeCode, int styleIndex) {
        // Mirrors stylePngPath but picks the matched base paths; the empty start value again marks
        // an unmatched code.
        String basePath = "";
        switch (gemTypeCode) {
            case 1: // Purple
                basePath = AssetCache.AssetPaths.bloxPlacedCellGemPurpleMatched;
                break;
            case 2: // Yellow
                basePath = AssetCache.AssetPaths.bloxPlacedCellGemYellowMatched;
                break;
            case 3: // Green
                basePath = AssetCache.AssetPaths.bloxPlacedCellGemGreenMatched;
                break;
            case 4: // Red
                basePath = AssetCache.AssetPaths.bloxPlacedCellGemRedMatched;
                break;
            case 5: // Cyan
                basePath = AssetCache.AssetPaths.bloxPlacedCellGemCyanMatched;
                break;
        }

        // Codes outside 1..5 take the matched purple path, so the matched fallback stays in step
        // with the one in stylePngPath.
        if (basePath.isEmpty()) {
            basePath = AssetCache.AssetPaths.bloxPlacedCellGemPurpleMatched; // fallback
        }

        // Same Locale.ENGLISH formatting as stylePngPath; the style number and ".png" are appended
        // directly after the base path.
        return String.format(Locale.ENGLISH, "%s%d.png", basePath, styleIndex);
    }

    /**
     * Color.valueOf already returns a new Color; cpy() makes another independent copy, and every
     * palette method relies on this so each result is the caller's own instance.
     */
    private static Color parseHexColor(String hex) {
        return Color.valueOf(hex).cpy();
    }

    /**
     * libGDX Color.toString gives eight hex digits in RRGGBBAA order, so the rearrangement below
     * yields "#AARRGGBB". Example: "2F97E9FF" becomes "#FF2F97E9". A string of any other length
     * gets only the '#' prefix, and a null argument throws NullPointerException.
     */
    public static String toHexString(Color bgColor) {
        String value = bgColor.toString();
        // for 8-digit values, the last two hex digits are moved to the front
        return "#" + (value.length() == 8 ? (value.substring(6, 8) + value.substring(0, 6)) : value);
    }

    /**
     * Role methods from here on only delegate; several roles share one palette method (background
     * and popup background, title and value text of popups, the two badge text colors), so edit
     * the palette method only if every role bound to it should change.
     */
    public static Color backgroundColor(int colorTypeIndex) {
        return whiteOrMaroonColor(colorTypeIndex);
    }

    public static Color popupBackgroundColor(int colorTypeIndex) {
        return whiteOrMaroonColor(colorTypeIndex);
    }

    public static Color popupTitleColor(int colorTypeIndex) {
        return navyTextColor(colorTypeIndex);
    }

    public static Color popupValueColor(int colorTypeIndex) {
        return primaryBlueColor(colorTypeIndex);
    }

    public static Color titleColor(int colorTypeIndex) {
        return slateBlueGrayColor(colorTypeIndex);
    }

    public static Color valueColor(int colorTypeIndex) {
        return navyTextColor(colorTypeIndex);
    }

    public static Color panelColor(int colorTypeIndex) {
        return paleBlueColor(colorTypeIndex);
    }

    public static Color panelTitleColor(int colorTypeIndex) {
        return slateTealColor(colorTypeIndex);
    }

    public static Color barBackgroundColor(int colorTypeIndex) {
        return lightSteelColor(colorTypeIndex);
    }

    /**
     * The fill reads vividBlueColor while the track reads lightSteelColor, so both follow the same
     * theme index.
     */
    public static Color barFillColor(int colorTypeIndex) {
        return vividBlueColor(colorTypeIndex);
    }

    public static Color loaderTrackColor(int colorTypeIndex) {
        return stoneGrayColor(colorTypeIndex);
    }

    /**
     * Shares orangeColor with bestBadgeColor, so warm is the only index where this differs from
     * the other themes.
     */
    public static Color loaderFillColor(int colorTypeIndex) {
        return orangeColor(colorTypeIndex);
    }

    public static Color adButtonColor() {
        return leafGreenColor();
    }

    public static Color skipButtonColor(int colorTypeIndex) {
        return softGrayColor(colorTypeIndex);
    }

    public static Color skipTextColor(int colorTypeIndex) {
        return lightBlueGrayColor(colorTypeIndex);
    }

    public static Color sandedNeutralColor(int colorTypeIndex) {
        return neutralGrayColor(colorTypeIndex);
    }

    /**
     * Reads pinkMagentaColor, whose dark and light branches return the same hex, so the score
     * badge changes only under warm.
     */
    public static Color scoreBadgeColor(int colorTypeIndex) {
        return pinkMagentaColor(colorTypeIndex);
    }

    public static Color bestBadgeColor(int colorTypeIndex) {
        return orangeColor(colorTypeIndex);
    }

    /**
     * Every index gives the same color, because limeGreenColor ignores its argument.
     */
    public static Color coinBadgeColor(int colorTypeIndex) {
        return limeGreenColor(colorTypeIndex);
    }

    /**
     * smallBadgeTextColor and bestBadgeTextColor both reach creamWhiteColor, which differs only
     * for warm.
     */
    public static Color smallBadgeTextColor(int colorTypeIndex) {
        return creamWhiteColor(colorTypeIndex);
    }

    public static Color bestBadgeTextColor(int colorTypeIndex) {
        return creamWhiteColor(colorTypeIndex);
    }

    /**
     * Takes no index, so the shadow has the same color and alpha under every theme.
     */
    public static Color shadowColor() {
        return cardOverlayShadowColor();
    }

    /**
     * Light gives the six-digit white entry in whiteOrDeepBrownColor, while 1 and 2 give their own
     * values.
     */
    public static Color whiteOrDarkShadeColor(int colorTypeIndex) {
        return whiteOrDeepBrownColor(colorTypeIndex);
    }
}
