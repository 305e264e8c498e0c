/*
 * Builds the portal's privacy and terms addresses, reports whether a network is active or
 * connecting, hex-encodes MD5 digests, and decorates a portal URL with query parameters about the
 * user, subscription, device and app. appendQueryParams reads state from the UserManager and
 * PlayerManager singletons and from the application context. It appends each parameter only when
 * its key text is not already in the URL, so running it again on its own output adds none of the
 * checked keys twice. One millisecond timestamp feeds both the hash parameter, through md5Hex, and
 * the r parameter.
 */
package app.links;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.lordenex.mindpal.R;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.UserManager;

import app.font.DeviceFlags;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.Locale;

import app.utils.DeviceUtils;
import app.utils.DateUtils;

public class WebUrls {

    /**
     * Base for every portal address here, ending in a slash; appendQueryParams also matches it to
     * recognise the signup, login and logout pages.
     */
    private static final String BASE_ONLINE_URL_TLD = "https://portal.example/";

    /**
     * Gives the same result as buildPrivacyUrl, which it calls.
     */
    public static String getPrivacyUrl() {
        return buildPrivacyUrl();
    }

    public static String buildPrivacyUrl() {
        // When DeviceFlags.global is set, "global" goes between the base and the path, giving the
        // base followed by "global/privacy"; otherwise the path follows the base directly.
        return BASE_ONLINE_URL_TLD
                + (DeviceFlags.global ? "global" : "")
                + "/privacy";
    }

    /**
     * Built the same way as the privacy address, with "/terms" as the path.
     */
    public static String buildTermsUrl() {
        return BASE_ONLINE_URL_TLD
                + (DeviceFlags.global ? "global" : "")
                + "/terms";
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting counts as connected; with no active network,
        // getActiveNetworkInfo returns null and the result is false.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Returns the lowercase hex MD5 of the message's UTF-8 bytes, always 32 characters, or an
     * empty string if the algorithm or charset is unavailable.
     */
    public static String md5Hex(String message) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(message.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(2 * digest.length);
            for (byte b : digest) {
                // Masking with 0xff makes the signed byte non-negative before formatting, so a
                // byte of -1 becomes 255 and prints as "ff" rather than as a sign-extended value.
                sb.append(String.format(Locale.ENGLISH, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * An empty url makes the substring call below throw StringIndexOutOfBoundsException, so the
     * caller must pass at least one character.
     */
    public static String appendQueryParams(String url) {
        Context context = UserManager.getInstance().getContext().getApplicationContext();
        String hash = "";
        // Milliseconds since the epoch, used both inside the hash and as the r parameter, so the
        // two match.
        long r = new Date().getTime();
        // Gates the sn, age, gender and regemail parameters, which are added only when this is
        // true.
        boolean isGdprCountry = UserManager.getInstance().needsGdprConsent();

        // If user_id is already present, the whole user, subscription and account block is skipped
        // and only the later parameters are considered.
        if (!url.contains("user_id=")) {
            if (url.substring(url.length() - 1).equals("&")) {
                url += "user_id=" + UserManager.getInstance().getUserId();
            } else {
                url += "&user_id=" + UserManager.getInstance().getUserId();
            }
            // Tidies the case where the URL ended in "?": "page.php?" becomes
            // "page.php?&user_id=7" and then "page.php?user_id=7".
            url = url.replace("?&user_id", "?user_id");

            PlayerManager playerManager = PlayerManager.getInstance();
            if (playerManager != null) {
                if (!url.contains("subscribed=")) {
                    // Encodes subscription state as 0 when not subscribed, 2 when subscribed with
                    // an active subscription, and 1 when subscribed but not active.
                    url += "&subscribed=" + (playerManager.isSubscribed() ? ((playerManager.isSubscribed() && playerManager.isActiveSubscription()) ? "2" : "1") : "0");
                }

                if (!url.contains("sub_type=")) {
                    url += "&sub_type=" + playerManager.getSubscriptionType();
                }
                if (!url.contains("sub_first=")) {
                    url += "&sub_first=" + playerManager.getSubscriptionFirst();
                }
                if (!url.contains("sub_start=")) {
                    url += "&sub_start=" + playerManager.getSubscriptionStart();
                }
                if (!url.contains("sub_expiry=")) {
                    url += "&sub_expiry=" + playerManager.getSubscriptionExpiry();
                }
                if (!url.contains("trial=")) {
                    // trial is omitted when there are no subscription details; otherwise it is 1
                    // when the SKU contains "_t" and 0 when it does not.
                    if (playerManager.getSubscriptionDetails() != null) {
                        url += "&trial=" + (playerManager.getSubscriptionDetails().getSku().contains("_t") ? "1" : "0");
                    }
                }
            }

            // account_id is not added to the signup, login and logout pages under brain0_00.
            if (!url.contains(BASE_ONLINE_URL_TLD + "brain0_00/signup.php?")
                    && !url.contains(BASE_ONLINE_URL_TLD + "brain0_00/login.php?")
                    && !url.contains(BASE_ONLINE_URL_TLD + "brain0_00/logout.php?")) {
                if (UserManager.getInstance() != null && !url.contains("&account_id=")) {
                    url += "&account_id=" + UserManager.getInstance().getAccountId();
                }
            }
        }

        // From here on, presence is tested by substring, mostly on "&key=", so only a key preceded
        // by "&" counts as present.
        if (!url.contains("&debug=")) {
            url += "&debug=" + (AlrilinApplication.isDebuggable() ? "1" : "0");
        }
        if (!url.contains("&app_version=")) {
            // The version comes from a string resource, not from the package manager.
            url += "&app_version=" + context.getString(R.string.versionName);
        }
        if (!url.contains("&device=")) {
            url += "&device=1";
        }
        if (!url.contains("&sn=")) {
            if (isGdprCountry) {
                url += "&sn=" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        }
        if (!url.contains("&ipad=")) {
            // ipad is 0 when the not_tablet resource flag is true for the current configuration,
            // and 1 otherwise.
            if (context.getResources().getBoolean(R.bool.not_tablet)) {
                url += "&ipad=0";
            } else {
                url += "&ipad=1";
            }
        }
        if (!url.contains("&hash=")) {
            // MD5 of the timestamp, the user id when one is set, and a salt.
            if (!UserManager.getInstance().getUserId().equals("0")) {
                hash = r + UserManager.getInstance().getUserId() + "HASH_SALT";
            } else {
                hash = r + "HASH_SALT";
            }
            url += "&hash=" + md5Hex(hash);
        }

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        d.getMetrics(metrics);

        float scalef = context.getResources().getDisplayMetrics().density;
        // Pixels are divided by density to get dp and then truncated; a 1080 by 2400 screen at
        // density 2.75 gives 392 by 872.
        int height = (int) (metrics.heightPixels / scalef);
        int width = (int) (metrics.widthPixels / scalef);

        // Both w and h must be absent; if only one of them is present, neither is added.
        if (!url.contains("&w=") && !url.contains("&h=")) {
            // In landscape the two values are swapped, so w and h are reported as if the device
            // were in portrait.
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                url += "&w=" + String.format(Locale.ENGLISH, "%d", width);
                url += "&h=" + String.format(Locale.ENGLISH, "%d", height);
            } else {
                url += "&w=" + String.format(Locale.ENGLISH, "%d", height);
                url += "&h=" + String.format(Locale.ENGLISH, "%d", width);
            }
        }
        if (!url.contains("&r=")) {
            url += "&r=" + r;
        }
        if (!url.contains("&token=")) {
            url += "&token=" + UserManager.getInstance().getPushToken();
        }
        // Checked without "=", so any key starting with "os_v" after an "&" counts as present.
        if (!url.contains("&os_v")) {
            url += "&os_v=" + Build.VERSION.RELEASE;
        }
        if (!url.contains("&age=")) {
            if (isGdprCountry) {
                url += "&age=" + String.format(Locale.ENGLISH, "%d", UserManager.getInstance().getPlayerAge());
            }
        }
        if (!url.contains("&gender=")) {
            if (isGdprCountry) {
                url += "&gender=" + UserManager.getInstance().getGender();
            }
        }
        if (!url.contains("&regemail=")) {
            if (isGdprCountry) {
                try {
                    // String.valueOf turns a null email into the text "null" before it is encoded.
                    url += "&regemail=" + URLEncoder.encode(String.valueOf(UserManager.getInstance().getEmail()), "UTF-8");
                } catch (UnsupportedEncodingException unsupportedEncodingException) {
                    unsupportedEncodingException.printStackTrace();
                }
            }
        }
        if (!url.contains("&referred=")) {
            url += "&referred=" + (UserManager.getInstance().isReferred() ? "1" : "0");
        }
        if (!url.contains("&referrals=")) {
            url += "&referrals=" + String.format(Locale.ENGLISH, "%d", UserManager.getInstance().getReferredUsers());
        }
        // ipk and signature are checked without a leading "&", unlike most keys, and both values
        // are URL-encoded as UTF-8.
        if (!url.contains("ipk=")) {
            try {
                url += "&ipk=" + URLEncoder.encode(AlrilinApplication.getInstallerPackage(UserManager.getInstance().getContext()), "UTF-8");
            } catch (UnsupportedEncodingException unsupportedEncodingException) {
                unsupportedEncodingException.printStackTrace();
            }
        }
        if (!url.contains("signature=")) {
            try {
                url += "&signature=" + URLEncoder.encode(AlrilinApplication.getAppSignature(UserManager.getInstance().getContext()), "UTF-8");
            } catch (UnsupportedEncodingException unsupportedEncodingException) {
                unsupportedEncodingException.printStackTrace();
            }
        }
        if (!url.contains("&jailbroken=")) {
            url += "&jailbroken=" + (DeviceUtils.isJailbroken() ? "1" : "0");
        }
        if (!url.contains("&global=")) {
            url += "&global=" + (DeviceFlags.global ? "1" : "0");
        }
        // Looked up again because the earlier lookup exists only inside the user_id block; each
        // count is skipped when its list is null.
        PlayerManager playerManager = PlayerManager.getInstance();
        if (playerManager != null) {
            if (!url.contains("&wcount=") && playerManager.getWorkoutDates2() != null) {
                url += "&wcount=" + playerManager.getWorkoutDates2().size();
            }
            if (!url.contains("&tcount=") && playerManager.getTodayGamesDates2() != null) {
                url += "&tcount=" + playerManager.getTodayGamesDates2().size();
            }
        }
        if (!url.contains("&datez=")) {
            // The date is formatted by DateUtils from a fresh Date, separately from the r
            // timestamp.
            url += "&datez=" + DateUtils.formatDateOnly(new Date());
        }
        if (!url.contains("&add=")) {
            url += "&add=" + UserManager.getInstance().getAddSelection();
        }
        if (!url.contains("&channel=")) {
            url += "&channel=" + UserManager.getInstance().getChannelSelection();
        }
        return url;
    }
}
