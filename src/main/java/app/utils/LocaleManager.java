/*
 * Forces the app's language to English or Arabic, chosen by the is_english resource, and reports
 * the device's own locale. wrapContext sets the JVM default locale, which DateUtils' month and
 * weekday names follow, and returns a context whose configuration uses that locale and its layout
 * direction.
 */
package app.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import com.lordenex.mindpal.R;

import java.util.Locale;

public class LocaleManager {

  /**
   * Reads the system resources, so this gives the device's first preferred locale, not the one
   * wrapContext applies.
   */
  public static Locale getCurrentLocale() {
    Configuration configuration = Resources.getSystem().getConfiguration();
    return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ? configuration.getLocales().get(0): configuration.locale;
  }

  public static boolean isArabic() {
    return getCurrentLocale().getLanguage().equals(new Locale("ar").getLanguage());
  }

  public static Context wrapContext(Context context){
    return applyLocale(context);
  }

  private static Context applyLocale(Context context){
    String languageString = context.getResources().getBoolean(R.bool.is_english)? "en":"ar";


    Locale locale =
            new Locale(languageString);

    Resources resources = context.getResources();
    Configuration configuration = resources.getConfiguration();
    Locale.setDefault(locale);

    // From Android N on, a new configuration context is returned; earlier versions update the
    // given context's resources in place and return that same context.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      ApiCompat.apply();
      LocaleList localeList = LocaleListHelper.toLocaleList(new Locale[]{locale});
      LocaleList.setDefault(localeList);
      configuration.setLocales(localeList);
      configuration.setLocale(locale);
      configuration.setLayoutDirection(locale);
      return context.createConfigurationContext(configuration);
    } else {
      configuration.setLayoutDirection(locale);
      configuration.locale = locale;
      resources.updateConfiguration(configuration, resources.getDisplayMetrics());
      return context;
    }
  }
}
