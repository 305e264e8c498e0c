package app.font;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * Flags of the build's language and of the device, read as static fields everywhere, and the text
 * preparation the game labels go through before libGDX draws them.
 *
 * The app is built either in English (Latin script, left to right) or in Arabic (right to left).
 * AlrilinApplication calls setEnglish with the is_english resource at start; the language flags
 * below follow it. Several names stand for the same fact, as the callers use them.
 *
 * libGDX draws every string left to right and knows nothing of Arabic joining, so in the
 * right-to-left build each text is shaped (each letter takes its isolated, initial, medial or final
 * form through ArabicShaping) and reversed. In the English build texts pass through unchanged.
 */
public class DeviceFlags {

    private static final DeviceFlags instance = new DeviceFlags();

    // Language of the build: set by setEnglish.
    public static boolean english = true, isEnglish = true, useEnglishAssets = true;
    public static boolean isLatin = true, latinScript = true, latinMode = true, useLatinFont = true;
    public static boolean useProximaFont = true, useBundledFonts = true, useWordApi = true;
    public static boolean isLtr = true, leftToRight = true, isLeftToRight = true, standardLayout = true;
    public static boolean isRtl = false, rtl = false, rtlLayout = false, isRtlLanguage = false;
    // The right-to-left build's own layouts and fonts.
    public static boolean altLayout = false, useAltFont = false, customFonts = false, compactLabels = false;
    // Weeks start on Sunday in the right-to-left build's region, on Monday otherwise.
    public static boolean isSundayFirst = false, mondayFirst = true;

    // The device.
    public static boolean isTablet, tablet, isSmallScreen, compactScreen, largeText, isTurkish;
    public static boolean isOnline = true;

    // Switches of special builds; all off in the store build.
    public static boolean debug = false, d = false, reviewMode = false, global = false, consentBypass = false;
    public static boolean useMindAds = false, useSemiBoldFont = false, semiBoldFont = false;

    static {
        Configuration configuration = Resources.getSystem().getConfiguration();
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        isTablet = tablet = configuration.smallestScreenWidthDp >= 600;
        isSmallScreen = compactScreen = metrics.density > 0 && metrics.heightPixels / metrics.density < 640;
        largeText = configuration.fontScale > 1.15f;
        isTurkish = Locale.getDefault().getLanguage().equals("tr");
    }

    public static DeviceFlags getInstance() {
        return instance;
    }

    public static DeviceFlags get() {
        return instance;
    }

    // The same text preparation under the names its callers use.
    public static DeviceFlags getReshaper() {
        return instance;
    }

    public static DeviceFlags getTextFormatter() {
        return instance;
    }

    public static DeviceFlags getTextBuilder() {
        return instance;
    }

    public static DeviceFlags getLocaleResolver() {
        return instance;
    }

    public void setEnglish(boolean value) {
        english = isEnglish = useEnglishAssets = value;
        isLatin = latinScript = latinMode = useLatinFont = value;
        useProximaFont = useBundledFonts = useWordApi = value;
        isLtr = leftToRight = isLeftToRight = standardLayout = value;
        isRtl = rtl = rtlLayout = isRtlLanguage = !value;
        altLayout = useAltFont = customFonts = compactLabels = !value;
        isSundayFirst = !value;
        mondayFirst = value;
    }

    /**
     * The text ready to draw: unchanged in the English build, shaped and reversed in the
     * right-to-left one, where runs of digits keep their left-to-right order.
     */
    public String shape(String text) {
        if (text == null || !isRtl) {
            return text;
        }
        StringBuilder shaped = new StringBuilder(text.length());
        int length = text.length();
        for (int i = 0; i < length; i++) {
            char c = text.charAt(i);
            if (ArabicShaping.isNonJoining(c)) {
                shaped.append(c);
                continue;
            }
            // Lam followed by an alef is drawn as one Lam-Alef letter, which joins only to the
            // letter before it.
            if (ArabicShaping.isLam(c) && i + 1 < length && ArabicShaping.isAlef(text.charAt(i + 1))) {
                char ligature = ArabicShaping.normalizeAlef(text.charAt(i + 1));
                shaped.append(joinsBefore(text, i) ? ArabicShaping.toFinalForm(ligature) : ligature);
                i++;
                continue;
            }
            boolean before = joinsBefore(text, i);
            boolean after = joinsAfter(text, i);
            if (before && after) {
                shaped.append(ArabicShaping.toMedialForm(c));
            } else if (before) {
                shaped.append(ArabicShaping.toFinalForm(c));
            } else if (after) {
                shaped.append(ArabicShaping.toInitialForm(c));
            } else {
                shaped.append(c);
            }
        }
        shaped.reverse();
        for (int start = 0; start < shaped.length(); start++) {
            if (!Character.isDigit(shaped.charAt(start))) {
                continue;
            }
            int end = start;
            while (end + 1 < shaped.length() && Character.isDigit(shaped.charAt(end + 1))) {
                end++;
            }
            for (int a = start, b = end; a < b; a++, b--) {
                char t = shaped.charAt(a);
                shaped.setCharAt(a, shaped.charAt(b));
                shaped.setCharAt(b, t);
            }
            start = end;
        }
        return shaped.toString();
    }

    // The letter before i is an Arabic letter that connects forward (join type 2).
    private static boolean joinsBefore(String text, int i) {
        return i > 0 && ArabicShaping.getJoinType(text.charAt(i - 1)) == 2;
    }

    // Letter i connects forward and the next one is an Arabic letter.
    private static boolean joinsAfter(String text, int i) {
        return ArabicShaping.getJoinType(text.charAt(i)) == 2 && i + 1 < text.length()
                && !ArabicShaping.isNonJoining(text.charAt(i + 1));
    }

    public String format(String text) {
        return shape(text);
    }

    public String build(String text) {
        return shape(text);
    }

    public String formatText(String text) {
        return shape(text);
    }

    public String formatHeader(String text) {
        return shape(text);
    }

    /**
     * A header numbered with index, as "1. text" (the number on the right in right-to-left).
     */
    public String formatIndexedHeader(String text, int index) {
        return shape(String.format(Locale.ENGLISH, "%d. %s", index, text));
    }

    public String formatTitle(String text) {
        return shape(text);
    }

    public String styled(String text) {
        return shape(text);
    }

    public String process(String text) {
        return shape(text);
    }

    public String prepareText(String text) {
        return shape(text);
    }

    public String shapeText(String text) {
        return shape(text);
    }

    public String localize(String text) {
        return shape(text);
    }

    /**
     * In the right-to-left build the ASCII digits become Arabic-Indic ones; the order stays, as
     * numbers read left to right in both.
     */
    public String localizeNumber(String number) {
        if (number == null || !isRtl) {
            return number;
        }
        StringBuilder localized = new StringBuilder(number.length());
        for (int i = 0; i < number.length(); i++) {
            char c = number.charAt(i);
            localized.append(c >= '0' && c <= '9' ? (char) ('\u0660' + (c - '0')) : c);
        }
        return localized.toString();
    }

    public String translate(String text) {
        return shape(text);
    }

    public String toDisplayText(String text) {
        return shape(text);
    }

    public String getFont(String text) {
        return shape(text);
    }

    /**
     * The characters the game fonts are generated with besides libGDX's default set: typographic
     * punctuation in the English build, and every Arabic letter form in the right-to-left one.
     */
    public String getFontCharacters(Context context) {
        String punctuation = "\u2013\u2014\u2018\u2019\u201c\u201d\u2026\u00d7\u00f7\u066a";
        if (!isRtl) {
            return punctuation;
        }
        return punctuation + "0123456789" + ArabicShaping.getShapingChars().toString("");
    }

    public String getFontSuffix(Context context) {
        return getFontCharacters(context);
    }
}
