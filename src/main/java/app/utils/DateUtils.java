/*
 * Formats and parses dates as dd-MM-yyyy, yyyy-MM-dd and yyyy-MM-dd HH:mm:ss strings, builds lists
 * of future day strings and whole weeks, and turns a time stamp into a localized "since" phrase
 * from string resources. The formatters build strings field by field with padTwoDigits and
 * English-locale digits, and the parsers read the same patterns back, returning null instead of
 * throwing on bad text. Calendars use the device's default time zone, except that getTimeSince
 * reads the current time in the Asia/Kuwait zone. DeviceFlags.isRtl decides word order in the
 * phrases and labels.
 */
package app.utils;

import android.app.Activity;
import android.content.res.Resources;

import com.lordenex.mindpal.R;

import app.font.DeviceFlags;

import java.util.TimeZone;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {


    /**
     * Builds "since amount unit", or "amount unit since" under right-to-left; since "X", 3 and
     * "days" give "X 3 days" or "3 days X". The amount becomes text through String.valueOf first,
     * so both branches show ASCII digits.
     */
    private static String formatElapsed(String since, long amount, String unit) {
        String formatted = DeviceFlags.isRtl ?
                String.format(Locale.ENGLISH, "%s %s %s", String.valueOf(amount), unit, since) :
                String.format("%s %s %s", since, String.valueOf(amount), unit);
        return formatted;
    }

    /**
     * Two-part form of formatElapsed for phrases that carry their count in the word, such as the
     * one- and two-unit strings in getTimeSince; right-to-left puts the value before the since
     * word.
     */
    private static String formatPair(String since, String value) {
        String string = DeviceFlags.isRtl ?
                String.format(Locale.ENGLISH, "%s %s", value, since) :
                String.format("%s %s", since, value);
        return string;
    }

    /**
     * With upComming2Weeks false, returns the four dates 7, 14, 21 and 28 days after currentDate.
     * With true, returns currentDate itself, then 7, 14 and 28 days after, because the last step
     * adds 14. Each is in formatDate's dd-MM-yyyy form, and Calendar.add carries over month and
     * year ends.
     */
    public static ArrayList<String> getUpcomingWeeks(Date currentDate, boolean upComming2Weeks) {
        ArrayList<String> weeksFormat = new ArrayList<String>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);

        if (!upComming2Weeks) {
            calendar.add(Calendar.DATE, 7);
            weeksFormat.add(formatDate(calendar.getTime()));

            calendar.add(Calendar.DATE, 7);
            weeksFormat.add(formatDate(calendar.getTime()));

            calendar.add(Calendar.DATE, 7);
            weeksFormat.add(formatDate(calendar.getTime()));

            calendar.add(Calendar.DATE, 7);
            weeksFormat.add(formatDate(calendar.getTime()));
        } else {
            weeksFormat.add(formatDate(calendar.getTime()));

            calendar.add(Calendar.DATE, 7);
            weeksFormat.add(formatDate(calendar.getTime()));

            calendar.add(Calendar.DATE, 7);
            weeksFormat.add(formatDate(calendar.getTime()));

            calendar.add(Calendar.DATE, 14);
            weeksFormat.add(formatDate(calendar.getTime()));
        }
        return weeksFormat;
    }

    /**
     * Dates 1 and 2 days after currentDate, as dd-MM-yyyy.
     */
    public static ArrayList<String> getNextTwoDays(Date currentDate) {
        ArrayList<String> daysFormat = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);

        calendar.add(Calendar.DATE, 1);
        daysFormat.add(formatDate(calendar.getTime()));

        calendar.add(Calendar.DATE, 1);
        daysFormat.add(formatDate(calendar.getTime()));

        return daysFormat;
    }

    /**
     * Dates 1 to 4 days after currentDate, in order, as dd-MM-yyyy.
     */
    public static ArrayList<String> getNextFourDays(Date currentDate) {
        ArrayList<String> daysFormat = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);

        calendar.add(Calendar.DATE, 1);
        daysFormat.add(formatDate(calendar.getTime()));

        calendar.add(Calendar.DATE, 1);
        daysFormat.add(formatDate(calendar.getTime()));

        calendar.add(Calendar.DATE, 1);
        daysFormat.add(formatDate(calendar.getTime()));

        calendar.add(Calendar.DATE, 1);
        daysFormat.add(formatDate(calendar.getTime()));

        return daysFormat;
    }

    /**
     * Reads yyyy-MM-dd in the English locale, so digits parse the same whatever the device
     * language, and returns null instead of throwing when the text doesn't match. The formatter is
     * lenient by default, so a month of 13 rolls into the next year rather than failing.
     */
    public static Date parseDate(String dateString) {
        // A new formatter is made on each call, since SimpleDateFormat keeps mutable state and is
        // not thread-safe.
        DateFormat dfmt = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date d = null;
        try {
            d = dfmt.parse(dateString);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }

    /**
     * Reads the dd-MM-yyyy form that formatDate writes, with the same null-on-failure rule as
     * parseDate.
     */
    public static Date parseDateDmy(String dateString) {
        DateFormat dfmt = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        Date d = null;
        try {
            d = dfmt.parse(dateString);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }


    /**
     * Writes the day as dd-MM-yyyy in the default time zone: day and month get a leading zero, and
     * the year is written unpadded with English digits. Day 5 of month 3 gives "05-03-" followed
     * by the year.
     */
    public static String formatDate(Date date) {

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.setFirstDayOfWeek(Calendar.SUNDAY);

        int day = cal.get(Calendar.DATE);
        int month = cal.get(Calendar.MONTH) + 1;
        int year = cal.get(Calendar.YEAR);
        final String dayPadded = padTwoDigits(day);
        final String monthPadded = padTwoDigits(month);
        final String yearPadded = String.format(Locale.ENGLISH, "%d", year);

        return dayPadded + "-" + monthPadded + "-" + yearPadded;
    }

    /**
     * With withTime, the moment as formatDateTime writes it; otherwise the day as formatDate
     * writes it.
     */
    public static String formatDate(Date date, boolean withTime) {
        return withTime ? formatDateTime(date) : formatDate(date);
    }

    /**
     * Turns yyyy-MM-dd into dd-MM-yyyy, or into an empty string when the input can't be parsed.
     */
    public static String reformatDate(String dateString) {

        Date d = parseDate(dateString);
        if (d != null) {
            DateFormat dfmt = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            return dfmt.format(d);
        }

        return "";
    }

    /**
     * DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so this returns 0 for Sunday through 6
     * for Saturday.
     */
    public static int getDayOfWeekIndex(Date day) {
        Calendar cal = Calendar.getInstance();

        cal.setTime(day);
        return cal.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * Picks a label by count. Exactly 2 gives two_days. More than 10 in left-to-right text formats
     * a_day with the count. Anything else, including 0, 1 and every count under right-to-left,
     * formats some_days. Example: 15 gives a_day, or some_days when RTL, and 5 gives some_days.
     */
    public static String getDaysLabel(int days, Resources resources) {
        String label;
        if (days == 2)
            label = resources.getString(R.string.two_days);
        else if (days > 10 && !DeviceFlags.isRtl)
            label = String.format(Locale.ENGLISH, resources.getString(R.string.a_day), days);
        else
            label = String.format(Locale.ENGLISH, resources.getString(R.string.some_days), days);
        return label;
    }

    /**
     * Returns the seven dd-MM-yyyy days of the Sunday-to-Saturday week that holds date.
     */
    public static String[] getWeekDaysFromSunday(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setFirstDayOfWeek(Calendar.SUNDAY);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        // setTime keeps the Sunday first-weekday rule, so the set that follows moves to the Sunday
        // on or before date: three days back for a Wednesday, none for a Sunday.
        cal.setTime(date);
        // ensure the calendar is set to Sunday
        cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);


        String[] days = new String[7];

        for (int i = 0; i < 7; i++) {
            days[i] = formatDate(cal.getTime());
            // Adding by day carries over month and year ends inside the week.
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    /**
     * Converts the day to a Monday-based index. The calendar is lenient, so setting DAY_OF_WEEK to
     * the Sunday-based index n reads back n for 1 to 6 and wraps 0 round to Saturday, 7.
     * Subtracting 1 then gives Monday 0 through Saturday 5 and Sunday 6. Example: a Wednesday has
     * index 3, reads back 3 and returns 2.
     */
    public static int getWeekdayOffset(Date day) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_WEEK, getDayOfWeekIndex(day));
        return cal.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * Same as getWeekDaysFromSunday but with Monday as the first weekday, so a Sunday date returns
     * the Monday six days before it through that Sunday.
     */
    public static String[] getWeekDaysFromMonday(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        cal.setTime(date);
        // ensure the calendar is set to Monday
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);


        String[] days = new String[7];

        for (int i = 0; i < 7; i++) {
            days[i] = formatDate(cal.getTime());
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    /**
     * Writes yyyy-MM-dd, the pattern parseDate reads back; formatDateOnly builds the same string.
     */
    public static String formatDateYearFirst(Date date) {

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.setFirstDayOfWeek(Calendar.SUNDAY);

        int day = cal.get(Calendar.DATE);
        int month = cal.get(Calendar.MONTH) + 1;
        int year = cal.get(Calendar.YEAR);

        final String dayPadded = padTwoDigits(day);
        final String monthPadded = padTwoDigits(month);
        final String yearPadded = String.format(Locale.ENGLISH, "%d", year);

        return yearPadded + "-" + monthPadded + "-" + dayPadded;
    }

    /**
     * Describes how far date, given as yyyy-MM-dd HH:mm:ss, lies from now, as one resource phrase
     * in the largest whole unit: years, months, weeks, days, hours or minutes. Gaps under 120
     * seconds give the one-minute phrase, and text that can't be parsed gives an empty string.
     */
    public static String getTimeSince(Activity activity, String date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

        // Now is read in the Asia/Kuwait zone and written out as wall-clock text. Both strings are
        // then parsed by the same default-zone formatter, so the difference compares wall-clock
        // readings, not instants.
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("Asia/Kuwait"));
        String year = now.get(Calendar.YEAR) + "";
        String month = (now.get(Calendar.MONTH) + 1) + "";
        // Each field gets a leading zero below 10, so the built text matches the parsing pattern.
        if (((now.get(Calendar.MONTH) + 1) < 10) && month.length() == 1) {
            month = "0" + month;
        }
        String day = now.get(Calendar.DAY_OF_MONTH) + "";
        if ((now.get(Calendar.DAY_OF_MONTH)) < 10 && day.length() == 1) {
            day = "0" + day;
        }
        String hour = now.get(Calendar.HOUR_OF_DAY) + "";
        if ((now.get(Calendar.HOUR_OF_DAY)) < 10 && hour.length() == 1) {
            hour = "0" + hour;
        }
        String minutes = now.get(Calendar.MINUTE) + "";
        if ((now.get(Calendar.MINUTE)) < 10 && minutes.length() == 1) {
            minutes = "0" + minutes;
        }
        String seconds = now.get(Calendar.SECOND) + "";
        if ((now.get(Calendar.SECOND)) < 10 && seconds.length() == 1) {
            seconds = "0" + seconds;
        }

        String d1 = year + "-" + month + "-" + day + " " + hour + ":" + minutes + ":" + seconds;


        AppLogger.debug("Current KW Date", d1);
        try {

            Date currentTime = dateFormat.parse(d1);
            Date mafterTime = dateFormat.parse(date);

            long timeDifference = currentTime.getTime() - mafterTime.getTime();
            long timeDiffInSeconds = timeDifference / 1000;

            // The absolute gap is used, so a time ahead of now gets the same phrase as one the
            // same distance behind.
            if (timeDiffInSeconds < 0) {
                timeDiffInSeconds *= -1;
            }

            // (seconds / 60) <= 1 holds for any gap under 120 seconds.
            if ((timeDiffInSeconds / 60) <= 1)
                return formatPair(activity.getResources().getString(R.string.date_since), activity.getResources().getString(R.string.date_one_minute));
            long diffMinutes = 0;
            long diffDays = 0;
            long diffWeeks = 0;
            long diffYear = 0;
            long diffMonth = 0;

            // Hours come from the whole gap; diffSeconds is what is left inside the last hour and
            // only feeds diffMinutes.
            long diffHours = timeDiffInSeconds / 3600;
            long diffSeconds = timeDiffInSeconds % 3600;


            // Each coarser unit is derived only once the unit below overflows: days above 23
            // hours, weeks above 6 days, four-week months above 3 weeks, and years above 11
            // months. Example: 40 days gives 960 hours, 40 days, 5 weeks and 1 month, so the month
            // branch answers; 336 days gives 48 weeks, 12 months and 1 year.
            if (diffHours > 23) {
                diffDays = diffHours / 24;
                if (diffDays > 6) {
                    diffWeeks = diffDays / 7;
                    if (diffWeeks > 3) {
                        diffMonth = diffWeeks / 4;
                        if (diffMonth > 11) {
                            diffYear = diffMonth / 12;
                        }
                    }
                }
            }

            if (diffSeconds > 0) {
                diffMinutes = diffSeconds / 60;
            }

            // The first nonzero unit, from years down, wins. Within a unit, 1 and 2 use their own
            // phrases through formatPair, 3 to 10 pass the count with the ten_or_less word, and
            // larger counts use the more word, both through formatElapsed. Example: 5 hours gives
            // formatElapsed(since, 5, date_ten_or_less_hours).
            if (diffYear != 0) {
                if (diffYear == 1) {
                    return formatPair(activity.getResources().getString(R.string.date_since), activity.getResources().getString(R.string.date_one_year));
                } else if (diffYear == 2) {
                    return formatPair(activity.getResources().getString(R.string.date_since), activity.getResources().getString(R.string.date_two_years));
                } else if (diffYear > 2 && diffYear < 11) {
                    return formatElapsed(activity.getResources().getString(R.string.date_since), diffYear, activity.getResources().getString(R.string.date_ten_or_less_years));
                } else {
                    return formatElapsed(activity.getResources().getString(R.string.date_since), diffYear, activity.getResources().getString(R.string.date_more_year));
                }
            } else if (diffMonth != 0) {
                if (diffMonth == 1) {
                    return formatPair(activity.getResources().getString(R.string.date_since), activity.getResources().getString(R.string.date_one_month));
                } else if (diffMonth == 2) {
                    return formatPair(activity.getResources().getString(R.string.date_since), activity.getResources().getString(R.string.date_two_months));
                } else if (diffMonth > 2 && diffMonth < 11) {
                    return formatElapsed(activity.getResources().getString(R.string.date_since), diffMonth, activity.getResources().getString(R.string.date_ten_or_less_months));
                } else {
                    return formatElapsed(activity.getResources().getString(R.string.date_since), diffMonth, activity.getResources().getString(R.string.date_more_month));
                }
            } else if (diffWeeks != 0) {
                if (diffWeeks == 1) {
                    return formatPair(activity.getResources().getString(R.string.date_since), activity.getResources().getString(R.string.date_one_week));
                } else if (diffWeeks == 2) {
                    return formatPair(activity.getResources().getString(R.string.date_since), activity.getResources().getString(R.string.date_two_weeks));
                } else if (diffWeeks > 2 && diffWeeks < 11) {
                    return formatElapsed(activity.getResources().getString(R.string.date_since), diffWeeks, activity.getResources().getString(R.string.date_ten_or_less_weeks));
                } else {
                    return formatElapsed(activity.getResources().getString(R.string.date_since), diffWeeks, activity.getResources().getString(R.string.date_more_week));
                }
            } else if (diffDays != 0) {
                if (diffDays == 1) {
                    return formatPair(activity.getResources().getString(R.string.date_since), activity.getResources().getString(R.string.date_one_day));
                } else if (diffDays == 2) {
                    return formatPair(activity.getResources().getString(R.string.date_since), activity.getResources().getString(R.string.date_two_days));
                } else if (diffDays > 2 && diffDays < 11) {
                    return formatElapsed(activity.getResources().getString(R.string.date_since), diffDays, activity.getResources().getString(R.string.date_ten_or_less_days));
                } else {
                    return formatElapsed(activity.getResources().getString(R.string.date_since), diffDays, activity.getResources().getString(R.string.date_more_day));
                }
            } else if (diffHours != 0) {
                if (diffHours == 1) {
                    return formatPair(activity.getResources().getString(R.string.date_since), activity.getResources().getString(R.string.date_one_hour));
                } else if (diffHours == 2) {
                    return formatPair(activity.getResources().getString(R.string.date_since), activity.getResources().getString(R.string.date_two_hours));
                } else if (diffHours > 2 && diffHours < 11) {
                    return formatElapsed(activity.getResources().getString(R.string.date_since), diffHours, activity.getResources().getString(R.string.date_ten_or_less_hours));
                } else {
                    return formatElapsed(activity.getResources().getString(R.string.date_since), diffHours, activity.getResources().getString(R.string.date_more_hour));
                }
            } else if (diffMinutes != 0) {
                if (diffMinutes == 1) {
                    return formatPair(activity.getResources().getString(R.string.date_since), activity.getResources().getString(R.string.date_one_minute));
                } else if (diffMinutes == 2) {
                    return formatPair(activity.getResources().getString(R.string.date_since), activity.getResources().getString(R.string.date_two_minutes));
                } else if (diffMinutes > 2 && diffMinutes < 11) {
                    return formatElapsed(activity.getResources().getString(R.string.date_since), diffMinutes, activity.getResources().getString(R.string.date_ten_or_less_minutes));
                } else {
                    return formatElapsed(activity.getResources().getString(R.string.date_since), diffMinutes, activity.getResources().getString(R.string.date_more_minute));
                }
            }


        } catch (ParseException e) {
            // A parse failure falls through to the empty string below.
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Writes yyyy-MM-dd HH:mm:ss with a 24-hour clock in the default zone, the pattern that
     * parseDateTime and getTimeSince read; the year is not padded.
     */
    public static String formatDateTime(Date date) {

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.setFirstDayOfWeek(Calendar.SUNDAY);

        int day = cal.get(Calendar.DATE);
        int month = cal.get(Calendar.MONTH) + 1;
        int year = cal.get(Calendar.YEAR);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        int sec = cal.get(Calendar.SECOND);


        final String dayPadded = padTwoDigits(day);
        final String monthPadded = padTwoDigits(month);
        final String yearPadded = String.format(Locale.ENGLISH, "%d", year);

        return yearPadded + "-" + monthPadded + "-" + dayPadded + " " + padTwoDigits(hour) + ":" + padTwoDigits(minute) + ":" + padTwoDigits(sec);
    }

    /**
     * Reads the formatDateTime pattern and returns null when the text doesn't match.
     */
    public static Date parseDateTime(String dateString) {
        DateFormat dfmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        Date d = null;
        try {
            d = dfmt.parse(dateString);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }

    public static String formatDateOnly(Date date) {

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.setFirstDayOfWeek(Calendar.SUNDAY);

        int day = cal.get(Calendar.DATE);
        int month = cal.get(Calendar.MONTH) + 1;
        int year = cal.get(Calendar.YEAR);


        final String dayPadded = padTwoDigits(day);
        final String monthPadded = padTwoDigits(month);
        final String yearPadded = String.format(Locale.ENGLISH, "%d", year);

        return yearPadded + "-" + monthPadded + "-" + dayPadded;
    }

    /**
     * Gives the day of month and the full month name in the default locale, which LocaleManager
     * sets; right-to-left puts the month name first.
     */
    public static String getTodayLabel() {
        Calendar cal = Calendar.getInstance();
        Date now = new Date();
        cal.setTime(now);
        String monthName = cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
        String monthdayOfMonth;
        if (DeviceFlags.isRtl)
            monthdayOfMonth = String.format("%s %s", monthName, cal.get(Calendar.DAY_OF_MONTH));
        else
            monthdayOfMonth = String.format("%s %s", cal.get(Calendar.DAY_OF_MONTH), monthName);

        return monthdayOfMonth;
    }

    /**
     * Full name of today's weekday in the default locale.
     */
    public static String getTodayWeekdayName() {
        Calendar cal = Calendar.getInstance();
        Date now = new Date();
        cal.setTime(now);
        return cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
    }

    /**
     * Adds a leading zero to single-digit numbers: 7 gives "07", and 12 stays "12".
     */
    private static String padTwoDigits(int number) {
        if (String.valueOf(number).length() == 1)
            return String.format(Locale.ENGLISH, "0%d", number);
        else
            return String.format(Locale.ENGLISH, "%d", number);
    }
}
