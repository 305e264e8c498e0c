/*
 * Checks user input against fixed patterns. Email uses the platform's address pattern, while
 * password and name each pick a default or a Turkish-letter character class from a global device
 * flag and compile it on every call.
 */
package app.utils;

import android.util.Patterns;

import app.font.DeviceFlags;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Validators {

    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isValidPassword(String password) {
        Pattern pattern;
        Matcher matcher;
        // Passwords need 6 to 25 characters, each printable ASCII from space to tilde. Because
        // matches() must cover the whole string, a 26-character input fails.
        final String PATTERN_NORMAL = "^([\\u0020-\\u007E]{6,25})";
        final String PATTERN_TURKISH = "^([\\u0020-\\u007E\u00F6\u00E7\u015F\u0131\u011F\u00FC\u00D6\u00C7\u015E\u0130\u011E\u00DC]{6,25})";

        if (DeviceFlags.isTurkish) {
            pattern = Pattern.compile(PATTERN_TURKISH);
        } else {
            pattern = Pattern.compile(PATTERN_NORMAL);
        }
        matcher = pattern.matcher(password);
        return matcher.matches();
    }

    public static boolean isValidName(String name) {
        Pattern pattern;
        Matcher matcher;
        // Names need 1 to 25 characters, and the default class also accepts the Arabic block
        // U+0600 to U+06FF.
        final String PATTERN_NORMAL = "^([a-zA-Z0-9_ \\u0600-\\u06ff]{1,25})";
        final String PATTERN_TURKISH = "^([a-zA-Z0-9_ \u00F6\u00E7\u015F\u0131\u011F\u00FC\u00D6\u00C7\u015E\u0130\u011E\u00DC]{1,25})";

        if (DeviceFlags.isTurkish) {
            pattern = Pattern.compile(PATTERN_TURKISH);
        } else {
            pattern = Pattern.compile(PATTERN_NORMAL);
        }
        matcher = pattern.matcher(name);
        return matcher.matches();
    }

}
