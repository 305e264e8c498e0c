package com.alrilin.android.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Xml;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.alrilin.android.models.Game;
import com.alrilin.android.models.MetricXML;
import com.alrilin.android.models.Point;
import com.alrilin.android.models.XMLData;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;

import app.utils.ConfigDefaults;

/**
 * Holds the remote config: the XMLData parsed from the datadg.php response, with the games,
 * categories and plans lists that come with it. Before a config is parsed, XMLData keeps its own
 * initial values.
 *
 * The response is XML with a root named xml, as the other loaders read. Each child with text is a
 * config value named like the XMLData field it fills; the children games, categories and plans
 * hold one element per entry:
 *
 * <pre>
 * &lt;xml&gt;
 *     &lt;alarmHour&gt;9&lt;/alarmHour&gt;
 *     &lt;games&gt;&lt;game&gt;&lt;gameType&gt;4&lt;/gameType&gt;&lt;maxLevel&gt;20&lt;/maxLevel&gt;&lt;maxPlays&gt;10&lt;/maxPlays&gt;&lt;/game&gt;&lt;/games&gt;
 *     &lt;categories&gt;&lt;category&gt;memory&lt;/category&gt;&lt;/categories&gt;
 *     &lt;plans&gt;&lt;plan&gt;com.lordenex.mindpal.monthly&lt;/plan&gt;&lt;/plans&gt;
 * &lt;/xml&gt;
 * </pre>
 */
public class ConfigManager {

    private static final String CONFIG_KEY = "com.alrilin.alrilin.config";

    /**
     * Public so Kotlin callers can write ConfigManager.instance; Java callers use getInstance().
     */
    public static final ConfigManager instance = new ConfigManager();

    private final Gson gson = new Gson();
    private Context context;
    private XMLData xmlData = new XMLData();
    private boolean loaded;
    private String encryptionKey;
    private ArrayList<Game> games;
    private ArrayList<String> categories;
    private ArrayList<String> plans;
    private MetricXML gamesMetrics = new MetricXML();
    private ArrayList<Point> historyPoints;

    private ConfigManager() {}

    public static ConfigManager getInstance() {
        return instance;
    }

    public static ConfigManager get() {
        return instance;
    }

    /**
     * Restores the last config parsed, so receivers and workers started without a fetch still
     * read the server's values. A stored config that no longer parses is dropped.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String stored = getPreferences().getString(CONFIG_KEY, null);
        if (stored != null) {
            try {
                read(stored);
            } catch (Exception e) {
                getPreferences().edit().remove(CONFIG_KEY).apply();
            }
        }
    }

    /**
     * Replaces the config with the one in xml and marks it loaded. Malformed XML throws and keeps
     * the previous config.
     */
    public void parseXml(String xml) throws Exception {
        read(xml);
        loaded = true;
        if (context != null) {
            getPreferences().edit().putString(CONFIG_KEY, xml).apply();
        }
    }

    private void read(String xml) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        JsonObject values = new JsonObject();
        ArrayList<Game> newGames = null;
        ArrayList<String> newCategories = null;
        ArrayList<String> newPlans = null;
        String key = null;

        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, null, "xml");
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            String name = parser.getName();
            if (name.equals("games")) {
                newGames = readGames(parser);
            } else if (name.equals("categories")) {
                newCategories = readTexts(parser);
            } else if (name.equals("plans")) {
                newPlans = readTexts(parser);
            } else if (name.equals("encryptionKey")) {
                key = parser.nextText();
            } else {
                values.addProperty(name, parser.nextText());
            }
        }

        xmlData = gson.fromJson(values, XMLData.class);
        games = newGames;
        categories = newCategories;
        plans = newPlans;
        encryptionKey = key;
    }

    // Reads game entries up to the end tag of the element the parser is on.
    private ArrayList<Game> readGames(XmlPullParser parser) throws Exception {
        ArrayList<Game> list = new ArrayList<>();
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            JsonObject game = new JsonObject();
            while (parser.nextTag() == XmlPullParser.START_TAG) {
                game.addProperty(parser.getName(), parser.nextText());
            }
            list.add(gson.fromJson(game, Game.class));
        }
        return list;
    }

    private ArrayList<String> readTexts(XmlPullParser parser) throws Exception {
        ArrayList<String> list = new ArrayList<>();
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            list.add(parser.nextText());
        }
        return list;
    }

    /**
     * Takes the get_gamesmetrics.php response: an xml root of game entries. An empty, "0" or
     * malformed response keeps the metrics already held.
     */
    public void setGamesMetrics(String response) {
        if (response == null || response.trim().isEmpty() || response.trim().equals("0")) {
            return;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(response));
            parser.nextTag();
            parser.require(XmlPullParser.START_TAG, null, "xml");
            gamesMetrics.setGamesMetrics(readGames(parser));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The limits of one game: the metrics from the server first, then the config's games list.
     * Null when neither has the game.
     */
    public Game getGame(int gameType) {
        ArrayList<Game> metrics = gamesMetrics.getGamesMetrics();
        if (metrics != null) {
            for (Game game : metrics) {
                if (game.getGameType() == gameType) {
                    return game;
                }
            }
        }
        if (games != null) {
            for (Game game : games) {
                if (game.getGameType() == gameType) {
                    return game;
                }
            }
        }
        return null;
    }

    public void setHistoryPoints(ArrayList<Point> historyPoints) {
        this.historyPoints = historyPoints;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public ArrayList<Game> getGames() {
        return games;
    }

    public ArrayList<String> getCategories() {
        return categories;
    }

    public ArrayList<String> getPlans() {
        return plans;
    }

    /**
     * The key AesCipher uses, sent with the config; null until a config brings one.
     */
    public String getEncryptionKey() {
        return encryptionKey;
    }

    public XMLData getXmlData() {
        return xmlData;
    }

    // The same config under the names its callers use.
    public XMLData getData() {
        return xmlData;
    }

    public XMLData getConfig() {
        return xmlData;
    }

    public XMLData getSettings() {
        return xmlData;
    }

    public XMLData getRemoteConfig() {
        return xmlData;
    }

    public XMLData getGameConfig() {
        return xmlData;
    }

    public XMLData getUser() {
        return xmlData;
    }

    public XMLData getUserSettings() {
        return xmlData;
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(ConfigDefaults.PREFS_NAME, Context.MODE_PRIVATE);
    }
}
