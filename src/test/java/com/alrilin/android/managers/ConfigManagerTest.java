/*
 * Exercises ConfigManager's parsing of the server's XML config into XMLData, games, categories and
 * plans, using a classpath sample and a stub file. ConfigManager is a singleton, so every test
 * calls init and parses again before asserting rather than relying on an earlier test's state. The
 * tests also check that a failed parse leaves the last good config in place, that later game
 * metrics override the config's limits, and that XMLData survives a Parcel round trip.
 */
package com.alrilin.android.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.os.Parcel;

import org.robolectric.RuntimeEnvironment;

import com.alrilin.android.models.XMLData;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    private static String sampleConfig() throws Exception {
        // The sample is read from the test classpath, and a missing resource leaves in null, which
        // fails the test at readAllBytes.
        try (InputStream in = ConfigManagerTest.class.getResourceAsStream("/config/datadg.xml")) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void parsesConfigIntoXmlDataAndKeepsDefaultsOfAbsentKeys() throws Exception {
        ConfigManager config = ConfigManager.getInstance();
        config.init(RuntimeEnvironment.getApplication());
        config.parseXml(sampleConfig());

        XMLData data = config.getData();
        assertEquals(9, data.getAlarmHour());
        assertEquals(0, data.getShowShadows());
        assertEquals("Keep your streak going", data.getSecondDayMsg());
        assertEquals(1.5f, data.getHighMonthPriceFactor(), 0f);
        // This value is a long, and 43200000 ms is twelve hours.
        assertEquals(43200000L, data.getRemindersSchedulerPeriod());
        // Keys the response leaves out keep XMLData's initial values.
        assertEquals(6, data.getDailyBadgeTime());
        assertEquals(7, data.getTrialPeriod());

        assertEquals(2, config.getGames().size());
        assertEquals(12, config.getGame(11).getMaxLevel());
        assertEquals(Arrays.asList("memory", "attention"), config.getCategories());
        assertEquals(2, config.getPlans().size());
        assertEquals("0123456789abcdef", config.getEncryptionKey());
        // An unknown game type yields null, not a default entry.
        assertNull(config.getGame(99));
    }

    @Test
    public void malformedResponseThrowsAndKeepsThePreviousConfig() throws Exception {
        ConfigManager config = ConfigManager.getInstance();
        config.init(RuntimeEnvironment.getApplication());
        config.parseXml(sampleConfig());
        try {
            // The root element is never closed, so parseXml must throw instead of applying the
            // alarm hour it has already read.
            config.parseXml("<xml><alarmHour>5</alarmHour>");
            fail("expected a parse error");
        } catch (Exception expected) {
            // the truncated response is rejected
        }
        // The alarm hour is still the sample's 9, not 5, so the failed parse has not replaced the
        // stored data.
        assertEquals(9, config.getXmlData().getAlarmHour());
    }

    @Test
    public void gamesMetricsOverrideTheConfigLimits() throws Exception {
        ConfigManager config = ConfigManager.getInstance();
        config.init(RuntimeEnvironment.getApplication());
        config.parseXml(sampleConfig());
        config.setGamesMetrics("<xml><game><gameType>4</gameType><maxLevel>30</maxLevel><maxPlays>5</maxPlays></game></xml>");
        // This second call with "0" must not clear the overrides set by the first call, as the
        // next assertion shows.
        config.setGamesMetrics("0");
        assertEquals(30, config.getGame(4).getMaxLevel());
        // Game 11 keeps its limit from the sample config because the metrics name only game type
        // 4.
        assertEquals(8, config.getGame(11).getMaxPlays());
    }

    /** The server's config (the stand-in's datadg.php answer) passed through a Parcel keeps its GDPR flag. */
    @Test
    public void parcelledConfigKeepsTheGdprFlag() throws Exception {
        ConfigManager config = ConfigManager.getInstance();
        config.init(RuntimeEnvironment.getApplication());
        // The path is relative, so it resolves against the working directory and the test must run
        // from the project root.
        config.parseXml(new String(Files.readAllBytes(Paths.get("stubs/backend/config.xml")), StandardCharsets.UTF_8));
        // The flag is held as the string "false", not as a boolean.
        assertEquals("false", config.getData().getSubjectToGdpr());

        Parcel parcel = Parcel.obtain();
        config.getData().writeToParcel(parcel, 0);
        // This rewinds to the start, since reading would otherwise begin at the end of the written
        // data.
        parcel.setDataPosition(0);
        XMLData copy = XMLData.CREATOR.createFromParcel(parcel);
        // The parcel is recycled only after the copy is built, since createFromParcel reads from
        // it.
        parcel.recycle();
        assertEquals("false", copy.getSubjectToGdpr());
    }
}
