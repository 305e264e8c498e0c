/*
 * Wraps a locale array in an Android LocaleList, keeping the given order of preference.
 */
package app.utils;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListHelper {

  public static LocaleList toLocaleList(Locale[] locales){
    return new LocaleList(locales);
  }
}
