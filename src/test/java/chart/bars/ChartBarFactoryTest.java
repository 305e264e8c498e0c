package chart.bars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;

import graph.DailyScore;
import graph.DataPoint;
import graph.GraphData;

public class ChartBarFactoryTest {

    private static GraphData graph(boolean daily, List<DailyScore> scores) {
        GraphData data = new GraphData();
        data.setDailyMode(daily);
        data.setScores(scores);
        data.setWidth(900);
        data.setHeight(400);
        data.setPointCount(scores.size());
        return data;
    }

    @Test
    public void dailyModeFillsNinetyDaysEndingTodayAgainstTwoThousand() {
        String today = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(new Date());
        List<DailyScore> scores = new ArrayList<>();
        scores.add(new DailyScore(500, today));
        scores.add(new DailyScore(700, "01/01/1990"));

        List<DataPoint> bars = ChartBarFactory.buildBars(graph(true, scores));

        assertEquals(90, bars.size());
        // Today's score is the last bar; the out-of-window date is dropped and gaps score 0.
        assertEquals(500, bars.get(89).getValue());
        assertEquals(0, bars.get(0).getValue());
        // 500 of 2000 is a quarter of the 400 px height from the top: y = 300.
        assertEquals(300f, bars.get(89).getStartY(), 0f);
        // Bars run left to right, each ending where the next starts.
        assertEquals(bars.get(1).getStartX(), bars.get(0).getEndX(), 0f);
        assertTrue(bars.get(89).getStartX() > bars.get(0).getStartX());
    }

    @Test
    public void otherModesScaleAgainstTheHighestScore() {
        List<DailyScore> scores = new ArrayList<>();
        scores.add(new DailyScore(100, "a"));
        scores.add(new DailyScore(400, "b"));

        List<DataPoint> bars = ChartBarFactory.buildBars(graph(false, scores));

        assertEquals(2, bars.size());
        assertEquals(0f, bars.get(1).getStartY(), 0f);
        assertEquals(300f, bars.get(0).getStartY(), 0f);
        assertEquals(400, bars.get(1).getValue());

        // A bar shows the score it stands for: 53 of 400 is not shown as 52.
        scores.add(new DailyScore(53, "c"));
        assertEquals(53, ChartBarFactory.buildBars(graph(false, scores)).get(2).getValue());
    }

    @Test
    public void noScoresGiveNoBars() {
        assertTrue(ChartBarFactory.buildBars(graph(false, new ArrayList<>())).isEmpty());
        assertTrue(ChartBarFactory.buildBars(null).isEmpty());
    }
}
