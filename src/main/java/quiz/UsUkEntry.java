package quiz;

import com.google.gson.annotations.SerializedName;

/**
 * One US spelling and its UK form, filled by Gson from game/us_uk.json.
 */
public final class UsUkEntry {
    @SerializedName("key")
    private String key;

    @SerializedName("value")
    private String value;

    public final String getKey() {
        return this.key;
    }

    public final String getValue() {
        return this.value;
    }
}
