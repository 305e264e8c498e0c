/*
 * Looks up a word's audio link or its full entry from a JSON array reply, consulting WordCache
 * before fetching through the inherited GET connection. lookupAudio checks the cached and then the
 * stored audio text, fetches with readBody when neither is usable or the config flag is 1, and
 * takes the audio field of the first array element. lookupWord uses the cached word text or
 * fetches it, stores it back, and flattens the first element into a display list.
 */
package app.net;

import android.text.TextUtils;

import com.alrilin.android.managers.ConfigManager;
import com.alrilin.android.managers.WordCache;
import com.alrilin.android.models.words.WordAudioItem;
import com.alrilin.android.models.words.WordDefinitionItem;
import com.alrilin.android.models.words.WordDefinitionType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WordLookupLoader extends UrlConnection {

    public WordLookupLoader(String query) {
        super(query);
    }

    /**
     * Returns "" when no text is found, the array is empty, the first element has no audio key, or
     * the JSON is malformed.
     */
    public String lookupAudio(String word) {
        String result = WordCache.getInstance().getCachedAudio(word);
        if (TextUtils.isEmpty(result)) {
            result = WordCache.getInstance().getStoredAudio(word);
            int remote_audio = ConfigManager.getInstance().getConfig().getRemoteAudioInReport();
            // Fetch remotely when nothing is stored or the config forces remote audio
            if (TextUtils.isEmpty(result) || remote_audio == 1) {
                result = readBody();
                if (result != null && !TextUtils.isEmpty(result)) {
                    // Only non-empty bodies are stored, so a failed fetch leaves the previous
                    // stored entry in place.
                    WordCache.getInstance().storeAudio(word, result);
                }
            }
        }
        if (result != null && !TextUtils.isEmpty(result)) {
            try {
                JSONArray wordArray = new JSONArray(result);
                if (wordArray.length() > 0) {
                    JSONObject wordObject = wordArray.getJSONObject(0);
                    if (wordObject.has("audio")) {
                        return wordObject.getString("audio");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Items come out in display order: the word string, a WordAudioItem, then for each definitions
     * group a WordDefinitionType followed by its WordDefinitionItems; absent keys just skip their
     * items.
     */
    public ArrayList<Object> lookupWord(String word) {
        ArrayList<Object> items = new ArrayList<Object>();
        String result = WordCache.getInstance().getCachedWord(word);

        if (TextUtils.isEmpty(result)) {
            result = readBody();
        }
        if (result != null && !TextUtils.isEmpty(result)) {
            // Runs for cached text too, so a cache hit is written back unchanged.
            WordCache.getInstance().storeWord(word, result);
        }
        if (result == null || TextUtils.isEmpty(result)) {
            return items;
        }

        try {
            JSONArray wordArray = new JSONArray(result);
            if (wordArray.length() > 0) {
                JSONObject wordObject = wordArray.getJSONObject(0);
                if (wordObject.has("word")) {
                    items.add(wordObject.getString("word"));
                }
                if (wordObject.has("audio")) {
                    String audio = wordObject.getString("audio");
                    items.add(new WordAudioItem(audio));
                }
                if (wordObject.has("definitions")) {
                    JSONArray definitionsArray = wordObject.getJSONArray("definitions");
                    if (definitionsArray.length() > 0) {
                        for (int i = 0; i < definitionsArray.length(); i++) {
                            JSONObject definitionsObject = definitionsArray.getJSONObject(i);
                            // getString throws when type is missing; the catch below then returns
                            // the items gathered so far, cutting off the remaining groups.
                            String word_type = definitionsObject.getString("type");
                            if (!TextUtils.isEmpty(word_type)) {
                                items.add(new WordDefinitionType(word_type));
                            }
                            if (definitionsObject.has("definitions")) {
                                JSONArray definitionArray = definitionsObject.getJSONArray("definitions");
                                if (definitionArray.length() > 0) {
                                    for (int k = 0; k < definitionArray.length(); k++) {
                                        JSONObject dwObject = definitionArray.getJSONObject(k);
                                        WordDefinitionItem dwItem = new WordDefinitionItem();
                                        if (dwObject.has("definition")) {
                                            // Numbering restarts in each group, so the second
                                            // definition of any group is labelled "2. ".
                                            int index = k + 1;
                                            dwItem.setDefinitionIndex(index + ". ");
                                            dwItem.setDefinition(dwObject.getString("definition"));
                                        }
                                        if (dwObject.has("examples")) {
                                            dwItem.setExample(dwObject.getString("examples"));
                                        }
                                        // Added even without a definition key, in which case it
                                        // carries at most an example.
                                        items.add(dwItem);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Returns "" when the stream cannot be opened or a read fails, and otherwise the body with
     * "\n" after each line; the stream is closed in both cases.
     */
    public String readBody() {
        InputStream source = this.openStream();
        if (source == null) {
            return "";
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(source));
        StringBuilder sb = new StringBuilder();
        String line;
        try {

            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            try {
                source.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
}
