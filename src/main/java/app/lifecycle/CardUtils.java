/*
 * Reads entries of a d_2 value by string key through stream.a.a and classifies it. isPlayerCard
 * needs stream.b to be "player" or "vine", plus a "site" entry whose a field parses to one fixed
 * long.
 */
package app.lifecycle;

import com.twitter.sdk.android.core.models.d_2;
import com.twitter.sdk.android.core.models.i_2;
import com.twitter.sdk.android.core.models.v_2;

public class CardUtils {

    public static i_2 getPlayerImage(d_2 stream) {
        return stream.a.a("player_image");
    }

    public static String getPlayerStreamUrl(d_2 stream) {
        return stream.a.a("player_stream_url");
    }

    public static boolean isPlayerCard(d_2 stream) {
        return ("player".equals(stream.b) || "vine".equals(stream.b)) && hasVineSite(stream);
    }

    private static boolean hasVineSite(d_2 stream) {
        v_2 site = stream.a.a("site");
        if (site != null) {
            try {
                return Long.parseLong(site.a) == 586671909L;
            } catch (NumberFormatException ignore) {
            }
        }
        // A missing site entry, or an a field that Long.parseLong rejects (including null), yields
        // false.
        return false;
    }
}
