/*
 * Turns a GraphData's score list into linked DataPoint segments for a chart. buildBars is the only
 * public entry. In daily mode it first rewrites the list returned by getScores() in place: to
 * exactly 90 date-ordered days, or to its last 90 entries when longer. It then divides each score
 * by a maximum and maps each scaled value to pixels with barX and barY. Each point also carries
 * the position of the next one.
 */
package chart.bars;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

import graph.DailyScore;
import graph.DataPoint;
import graph.GraphData;

public class ChartBarFactory {

    /**
     * Rebuilds the list as the 90 days ending today, oldest first, keyed by each score's
     * "dd/MM/yyyy" date; a missing day gets a zero score. Scores dated outside that window are
     * dropped, a later duplicate date replaces an earlier one, and a null date makes Hashtable
     * throw NullPointerException.
     */
    private static void fillDailyEntries(@NonNull List<DailyScore> dailyScoreList) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(new Date());
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);

        Hashtable<String, DailyScore> dailyScoreHashtable = new Hashtable<>();

        for (DailyScore dailyScore : dailyScoreList) {
            dailyScoreHashtable.put(dailyScore.getDate(), dailyScore);
        }

        dailyScoreList.clear();

        // Fill in the gaps
        for (int i = 0; i < 90; i++) {
            String dateString = dateFormat.format(mCalendar.getTime());
            DailyScore hashedDailyScore = dailyScoreHashtable.get(dateString);
            if (hashedDailyScore != null) {
                // Days are visited from today backwards, so inserting at index 0 leaves today
                // last.
                dailyScoreList.add(0,hashedDailyScore);
            } else {
                dailyScoreList.add(0, new DailyScore(0, dateString));
            }
            mCalendar.add(Calendar.DAY_OF_YEAR, -1);
        }
    }

    /**
     * A list of exactly 90 still goes through the fill and is reordered by date; only longer lists
     * are trimmed, with no date handling.
     */
    private static void normalizeDayCount(@NonNull List<DailyScore> dailyScoreList) {
        if (dailyScoreList.size() <= 90) {
            fillDailyEntries(dailyScoreList);
        } else if (dailyScoreList.size() > 90) {
            trimToNinetyDays(dailyScoreList);
        }
    }

    /**
     * The segment runs from this value's point to the next value's point; the last value has no
     * successor, so its end fields stay unset.
     */
    @NonNull
    private static DataPoint createBar(@NonNull GraphData graphData, float value, List<Float> floatList, int index) {

        DataPoint currentBar = new DataPoint();

        float xValue1 = barX(graphData, index);
        int yValue1 = barY(graphData, value);

        currentBar.setStartX(xValue1);
        currentBar.setStartY(yValue1);

        if (index + 1 < floatList.size()) {
            float value2 = floatList.get(index + 1);
            float xValue2 = barX(graphData, index + 1);
            int yValue2 = barY(graphData, value2);

            currentBar.setEndX(xValue2);
            currentBar.setEndY(yValue2);
        }

        return currentBar;
    }

    @NonNull
    private static List<DataPoint> createBars(@NonNull GraphData graphData, @NonNull
                                              List<Float> floatList, float maximum) {
        int index = 0;
        List<DataPoint> bars = new ArrayList<>();

        for (float value : floatList) {
            DataPoint currentBar = createBar(graphData, value, floatList, index);
            // Multiplying back by maximum restores the original score for the label, e.g. 0.25 ×
            // 2000 = 500.
            currentBar.setValue(Math.round(Math.abs(value * maximum)));
            bars.add(currentBar);
            index++;
        }

        return bars;
    }

    private static List<Float> toScaledValues(@NonNull List<DailyScore> dailyScoreList, float maximum) {
        List<Float> yValues = new ArrayList<>();

        for (DailyScore dailyScore: dailyScoreList) {
            // The float cast avoids integer division; in daily mode a score above 2000 gives a
            // value over 1, which barY clamps to the top.
            yValues.add((float)dailyScore.getScore() / maximum);
        }

        return yValues;
    }

    /**
     * Daily mode spreads the width minus startPadding over 89 steps: width 1000 and startPadding
     * 110 give 10 per step, so index 3 sits at 30 + leftMargin + barWidth/2 + 110. Other modes
     * divide the full width by pointCount − 1. A negative result falls back to that mode's left
     * edge.
     */
    private static float barX(@NonNull GraphData graphData, int index) {
        float totalWidth = graphData.getWidth();
        float xValue;
        int startPadding = graphData.getStartPadding();

        if (graphData.isDailyMode()) {
            // 90 daily bars span 89 gaps
            xValue = totalWidth - startPadding;
            xValue /= 89.0f;
            xValue *= index;
            xValue += graphData.getLeftMargin() + graphData.getBarWidth() / 2;
            xValue += startPadding;
        } else {
            xValue = totalWidth / ((float) graphData.getPointCount() - 1);
            xValue *= index;
            xValue += (graphData.getLeftMargin() + graphData.getPointPadding());
        }

        if (xValue < 0) {
            if (graphData.isDailyMode()) {
                xValue = graphData.getLeftMargin() + (graphData.getBarWidth() / 2);

            } else {
                xValue = graphData.getLeftMargin() + graphData.getAxisOffset() + graphData.getPointPadding();
            }
        }

        return xValue;
    }

    /**
     * The usable height excludes vertical padding twice, bottom padding and the label margin, and
     * y grows downward, so 1.0 maps to the top. With height 300, padding 20 and 40 and margin 20,
     * the range is 200: 0.25 gives 150 + 20 = 170, and 1.3 clamps to 0, giving 20.
     */
    private static int barY(@NonNull GraphData graphData, float yValue) {
        int totalHeight = graphData.getHeight() - graphData.getVerticalPadding() - graphData.getBottomPadding() - graphData.getVerticalPadding();
        int marginLabels = graphData.getLabelMargin();
        totalHeight -= marginLabels;

        int yPixel = (int) (totalHeight - yValue * totalHeight);

        if (yPixel < 0) {
            yPixel = 0;
        } else if (yPixel > totalHeight) {
            yPixel = totalHeight;
        }
        yPixel += marginLabels;

        return yPixel;
    }

    public static List<DataPoint> buildBars(@Nullable GraphData graphData) {
        if (graphData == null || graphData.getScores().isEmpty()) {
            return new ArrayList<>();
        }

        List<DailyScore> dailyScoreList = graphData.getScores();

        if (graphData.isDailyMode()) {
            normalizeDayCount(dailyScoreList);
        }

        float maximum = graphData.isDailyMode() ? 2000 : maxValue(dailyScoreList);

        // Covers the case where every score is zero or negative, so the division in toScaledValues
        // always has a non-zero divisor.
        if (maximum == 0) {
            maximum = 2000;
        }

        List<Float> yValues = toScaledValues(dailyScoreList, maximum);
        return createBars(graphData, yValues, maximum);
    }

    private static int maxValue(@Nullable List<DailyScore> dailyScoreList) {
        int maxValue = 0;

        if (dailyScoreList == null || dailyScoreList.isEmpty()) {
            return maxValue;
        }

        for (DailyScore dailyScore : dailyScoreList) {
            if (dailyScore.getScore() > maxValue) {
                maxValue = dailyScore.getScore();
            }
        }
        return maxValue;
    }

    /**
     * Removes from the head, so the last 90 entries survive: 95 entries lose their first 5.
     */
    private static void trimToNinetyDays(@NonNull List<DailyScore> dailyScoreList) {
        ListIterator<DailyScore> dailyScoreListIterator = dailyScoreList.listIterator();
        while (dailyScoreListIterator.hasNext() && dailyScoreList.size() > 90) {
            dailyScoreListIterator.next();
            dailyScoreListIterator.remove();
        }
    }
}
