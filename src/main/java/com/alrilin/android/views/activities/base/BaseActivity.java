/*
 * Gives every screen that extends it social sharing, sound loading, background stats downloads, a
 * rating prompt, session bookkeeping and logout. Share requests go from shareAppVia through
 * dispatchShare to one method per target, and each launch sets the inherited
 * externalIntentLaunched flag. onStart reads that flag so that coming back from a share does not
 * post PLAYER_CHANGES. Instagram sharing may be paused for a storage permission; the game id and
 * score wait in the activity's intent extras until onRequestPermissionsResult resumes it. Facebook
 * and tweet-composer results come back through onActivityResult, which passes them on by request
 * code.
 */
package com.alrilin.android.views.activities.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.lordenex.mindpal.R;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.AlrilinApplication;
import com.stanfy.gsonxml.GsonXmlBuilder;
import com.stanfy.gsonxml.XmlParserCreator;
import com.alrilin.android.managers.AnalyticsTracker;
import com.alrilin.android.managers.ConfigManager;
import com.alrilin.android.managers.GameManager;
import com.alrilin.android.managers.GoogleSignInManager;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.SoundManager;
import com.alrilin.android.managers.SubscriptionSyncManager;
import com.alrilin.android.managers.UserManager;
import com.alrilin.android.models.BrainXML;
import com.alrilin.android.models.ScoreCompare;
import com.alrilin.android.views.activities.app.MainActivity;
import com.alrilin.android.views.activities.app.WebActivity;
import com.alrilin.android.views.activities.setup.OnBoardActivity;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import app.databinding.ScoreSharingBinding;
import app.dialog2.MessageDialogFragment;
import app.dialog2.RatePopupManager;
import app.net.TextLoader;
import sharing.ShareFallbackDialog;
import app.utils.AppConstants;
import app.utils.AppLogger;
import app.utils.DateUtils;
import app.utils.EventBus;
import app.utils.MediaSaver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Base activity for the app's screens. It sits on AdBaseActivity and uses that class's inherited
 * flags (externalIntentLaunched, inBackground, ratePromptEnabled) and navigator.
 */
public class BaseActivity extends AdBaseActivity {
    /**
     * If a subclass sets these sound tags before onCreate runs, onCreate preloads them through
     * registerTags under this instance's key.
     */
    public String[] pendingTags;
    /**
     * When set, onActivityResult hands it every result whose request code matches its own, before
     * any other routing.
     */
    public TwitterAuthClient twitterAuthClient;
    /**
     * Built once by showRatingPrompt and kept, so later calls on the same activity skip it. It is
     * reset to null only after a failure, so the next call rebuilds it.
     */
    protected RatePopupManager rateDialog;
    /**
     * Created again at the start of each Facebook share. onActivityResult forwards to it any
     * result not claimed by the Twitter paths or by the storage-permission request code.
     */
    CallbackManager callbackManager;
    /**
     * Request code for the tweet composer. onActivityResult maps a result with this code to
     * onShareCompleted("Twitter") on RESULT_OK and to onShareCancelled otherwise.
     */
    final int twitterRequestCode = 11211;
    /**
     * Replaced with a new dialog on every shareFacebookLink call and registered on the
     * callbackManager current at that time.
     */
    ShareDialog shareDialog;
    /**
     * Set only on the forced-login path of shareFacebookLinkWithLogin.
     */
    private LoginManager loginManager;

    /**
     * Adds one saved file to the media index. The constructor connects at once, the scan starts
     * when the connection is up, and the connection is dropped when the scan ends, so callers can
     * create it and discard the reference.
     */
    private static class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
        private final File scannedFile;
        private final MediaScannerConnection scanner;

        public MediaScanner(Context context, File file) {
            this.scannedFile = file;
            this.scanner = new MediaScannerConnection(context, this);
            this.scanner.connect();
        }

        @Override
        public void onMediaScannerConnected() {
            // A null MIME type leaves the file type for the scanner to work out.
            this.scanner.scanFile(this.scannedFile.getAbsolutePath(), null);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            // Disconnecting here ends the connection after the single scan this object exists for.
            this.scanner.disconnect();
        }
    }

    /**
     * Downloads a score-comparison XML document on a background thread and stores its percent in
     * PlayerManager. It then hands the parsed object, or null, to the listener on the main thread.
     */
    public static class ScoreCompareTask extends AsyncTask<String, Void, ScoreCompare> {
        private EventBus.Listener<ScoreCompare> listener;

        public ScoreCompareTask(EventBus.Listener<ScoreCompare> listener) {
            this.listener = listener;
        }

        @Override
        protected ScoreCompare doInBackground(String... arg) {
            // Only the first argument is read. Calling execute with no arguments fails here,
            // before the try block.
            String URL = arg[0];
            TextLoader loader = new TextLoader(URL);
            String xml = loader.loadText();
            ScoreCompare scoreCompare = null;
            try {
                // A null, empty or "0" body counts as no data. It records -1.0f as the last
                // comparison and leaves the result null. So a body of "0" gives -1.0f and the
                // listener receives null.
                if (xml == null || xml.equals("") || xml.equals("0")) {
                    PlayerManager.getInstance().setLastScoreCompare(-1.0f);
                } else {
                    // A failure to create a pull parser is wrapped in RuntimeException. The outer
                    // catch reports it, and the task still returns null.
                    scoreCompare = new GsonXmlBuilder().setXmlParserCreator(new XmlParserCreator() {
                        public XmlPullParser createParser() {
                            try {
                                return XmlPullParserFactory.newInstance().newPullParser();
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }
                        }
                    }).create().fromXml(xml, ScoreCompare.class);
                }
                // The stored percent is overwritten only after a successful parse. A parse failure
                // leaves the previous value in place.
                if (scoreCompare != null) {
                    PlayerManager.getInstance().setLastScoreCompare(scoreCompare.getPercent());
                }
            } catch (Exception e) {
                // Parse errors are only reported to crash logging, and the listener is still
                // called, with null.
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            return scoreCompare;
        }

        @Override
        protected void onPostExecute(ScoreCompare scoreCompare) {
            super.onPostExecute(scoreCompare);
            // The listener gets no event source, only the result, which may be null.
            if (this.listener != null) {
                this.listener.onEvent(null, scoreCompare);
            }
        }
    }

    /**
     * Downloads brain statistics XML. It works in one of two modes, picked from the URL: store
     * first-stats data, or overwrite every per-area score, comparison and difference in
     * PlayerManager.
     */
    public static class BrainStatsTask extends AsyncTask<String, Void, BrainXML> {
        private EventBus.Listener<BrainXML> listener;

        public BrainStatsTask(EventBus.Listener<BrainXML> listener) {
            this.listener = listener;
        }

        @Override
        protected BrainXML doInBackground(String... arg) {
            boolean statsUpdate;
            PlayerManager playerManager;
            String URL = arg[0];
            // Only URLs that begin with the first-stats scores endpoint prefix turn on first-stats
            // mode. A null URL, or any other URL, does the full score update.
            if (URL == null || !URL.startsWith("https://games.example/brain0_00/get_firststatsscores.php?")) {
                statsUpdate = false;
            } else {
                statsUpdate = true;
            }
            if (statsUpdate) {
                // In first-stats mode the loading flag is raised before the download. It is
                // cleared on success, when there is no data, and in the catch block.
                PlayerManager.getInstance().setStatsLoading(true);
            }
            TextLoader loader = new TextLoader(URL);
            String xml = loader.loadText();
            BrainXML brainXML = null;
            try {
                // The same no-data rule as the comparison task applies: a null, empty or "0" body
                // skips parsing and leaves brainXML null.
                if (xml != null && !xml.equals("") && !xml.equals("0")) {
                    brainXML = new GsonXmlBuilder().setXmlParserCreator(new XmlParserCreator() {
                        public XmlPullParser createParser() {
                            try {
                                return XmlPullParserFactory.newInstance().newPullParser();
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }
                        }
                    }).create().fromXml(xml, BrainXML.class);
                }
                if (brainXML != null) {
                    playerManager = PlayerManager.getInstance();
                    if (statsUpdate) {
                        // First-stats mode stores the whole parsed object and touches none of the
                        // individual score fields.
                        playerManager.setFirstStatsData(brainXML);
                        PlayerManager.getInstance().setStatsLoading(false);
                    } else {
                        // Full mode first stamps the player's brain update date, then copies every
                        // field. The int casts drop any fraction, so a value of 123.9 would be
                        // stored as 123. The comparison values are passed through unchanged.
                        playerManager.setBrainUpdateDate(playerManager.getPlayer());
                        playerManager.setIqScore((int) brainXML.getIq());
                        playerManager.setMemoryScore((int) brainXML.getMemory());
                        playerManager.setAttentionScore((int) brainXML.getAttention());
                        playerManager.setSpeedScore((int) brainXML.getSpeed());
                        playerManager.setFlexibilityScore((int) brainXML.getFlexibility());
                        playerManager.setProblemSolvingScore((int) brainXML.getProblemsolving());
                        playerManager.setMathScore((int) brainXML.getMath());
                        playerManager.setLanguageScore((int) brainXML.getLanguage());
                        playerManager.setIqCompare(brainXML.getIqCompare());
                        playerManager.setMemoryCompare(brainXML.getMemoryCompare());
                        playerManager.setAttentionCompare(brainXML.getAttentionCompare());
                        playerManager.setSpeedCompare(brainXML.getSpeedCompare());
                        playerManager.setFlexibilityCompare(brainXML.getFlexibilityCompare());
                        playerManager.setProblemSolvingCompare(brainXML.getProblemsolvingCompare());
                        playerManager.setMathCompare(brainXML.getMathCompare());
                        playerManager.setLanguageCompare(brainXML.getLanguageCompare());
                        playerManager.setIqDiff((int) brainXML.getIqDiff());
                        playerManager.setMemoryDiff((int) brainXML.getMemoryDiff());
                        playerManager.setAttentionDiff((int) brainXML.getAttentionDiff());
                        playerManager.setFlexibilityDiff((int) brainXML.getFlexibilityDiff());
                        playerManager.setSpeedDiff((int) brainXML.getSpeedDiff());
                        playerManager.setProblemsolvingDiff((int) brainXML.getProblemsolvingDiff());
                        playerManager.setMathDiff((int) brainXML.getMathDiff());
                        playerManager.setLanguageDiff((int) brainXML.getLanguageDiff());
                    }
                } else if (statsUpdate) {
                    PlayerManager.getInstance().setStatsLoading(false);
                } else {
                    // With no data in full mode, the only action is an analytics event. The
                    // listener still receives null.
                    AnalyticsTracker.getInstance().logMappedEvent("OfflineStatsTab");
                }
            } catch (Exception e) {
                // Exceptions thrown while copying fields also end up here. That can leave some
                // scores updated and others not.
                FirebaseCrashlytics.getInstance().recordException(e);
                if (statsUpdate) {
                    PlayerManager.getInstance().setStatsLoading(false);
                }
            }
            return brainXML;
        }

        @Override
        protected void onPostExecute(BrainXML brainXML) {
            super.onPostExecute(brainXML);
            if (this.listener != null) {
                this.listener.onEvent(null, brainXML);
            }
        }
    }

    /**
     * Short share text from remote config, or the share_app_short resource when the config value
     * is null or empty. Only the Twitter paths use it.
     */
    private String getShareMessage() {
        String message = ConfigManager.getInstance().getRemoteConfig().getShareMsg();
        if (message == null || message.isEmpty()) {
            return getString(R.string.share_app_short);
        }
        return message;
    }

    /**
     * Facebook counts as logged in whenever the SDK holds a current access token, whether or not
     * that token is still valid.
     */
    private boolean isFacebookLoggedIn() {
        return AccessToken.getCurrentAccessToken() != null;
    }

    /**
     * Fetches the game's 2x image at high priority and passes the decoded bitmap to
     * shareInstagramImage. Callbacks run on the main executor because that method inflates views
     * and starts activities. A null bitmap and a failed fetch both fall back to the generic image
     * path, with resId -1.
     */
    private void loadImageForShare(final int score, final int resId, final ProgressDialog dialog) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(GameManager.getInstance().getImageUri(resId, AppConstants.scale2x))
                .setRequestPriority(Priority.HIGH).build();
        Fresco.getImagePipeline().fetchDecodedImage(request, this).subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                if (bitmap != null) {
                    BaseActivity.this.shareInstagramImage(score, resId, bitmap, dialog);
                } else {
                    BaseActivity.this.shareInstagramImage(score, -1, null, dialog);
                }
            }

            @Override
            public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // The failed data source is closed before falling back.
                if (dataSource != null) {
                    dataSource.close();
                }
                BaseActivity.this.shareInstagramImage(score, -1, null, dialog);
            }
        }, ContextCompat.getMainExecutor(this));
    }

    /**
     * Any exception from the package lookup counts as not installed, not only the name-not-found
     * case.
     */
    public static boolean isPackageInstalled(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * With a non-null branchUrl, each target shares the remote branch message together with that
     * URL. Otherwise it uses the target's default text and link. shareAppVia always passes null,
     * so it always takes the default branch.
     */
    private void dispatchShare(String url, AppConstants.ShareTarget target, String branchUrl) {
        switch (target) {
            case FACEBOOK:
                if (branchUrl != null) {
                    shareFacebookWithMessage(getBranchShareMessage(), branchUrl);
                    return;
                } else {
                    shareFacebook();
                    return;
                }
            case TWITTER:
                if (branchUrl != null) {
                    shareTwitterWithText(getBranchShareMessage(), branchUrl);
                    return;
                } else {
                    shareTwitterDefault();
                    return;
                }
            // Both WhatsApp methods throw when the app is not installed, because their package
            // lookup fails. That exception is turned into the unavailable dialog here.
            case WHATSAPP:
                try {
                    if (branchUrl != null) {
                        shareWhatsappWithText(getBranchShareMessage(), branchUrl);
                        return;
                    } else {
                        shareWhatsapp();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        MessageDialogFragment.newInstance(R.string.whatsapp_unavailable).show(getSupportFragmentManager(), MessageDialogFragment.class.getName());
                        return;
                    } catch (IllegalStateException e2) {
                        return;
                    } catch (Exception e3) {
                        FirebaseCrashlytics.getInstance().recordException(e3);
                        return;
                    }
                }
            // Instagram ignores branchUrl and always shares the bundled generic image: resId -1
            // skips the score card, and the score is 0.
            case INSTAGRAM:
                shareInstagram(-1, 0);
                return;
            case VIBER:
                if (branchUrl != null) {
                    shareViberWithText(getBranchShareMessage(), branchUrl);
                    return;
                } else {
                    shareViber();
                    return;
                }
            case GOOGLEPLUS:
                if (branchUrl != null) {
                    shareGooglePlusWithText(getBranchShareMessage(), branchUrl);
                    return;
                } else {
                    shareGooglePlus();
                    return;
                }
            case TELEGRAM:
                if (branchUrl != null) {
                    shareTelegramWithText(getBranchShareMessage(), branchUrl);
                    return;
                } else {
                    shareTelegram();
                    return;
                }
            case SMS:
                if (branchUrl != null) {
                    shareSmsWithText(getBranchShareMessage(), branchUrl);
                    return;
                } else {
                    shareSms();
                    return;
                }
            case EMAIL:
                if (branchUrl != null) {
                    sendEmail("", getString(R.string.long_app_name), getBranchShareMessage(), branchUrl);
                    return;
                } else {
                    shareAppByEmail();
                    return;
                }
            case MORE:
                if (branchUrl != null) {
                    // The branch text uses the short branch message and a space before the URL.
                    // The default below puts the long message and the link on separate lines.
                    shareText(getString(R.string.share_app), getBranchMessage() + " " + branchUrl);
                    return;
                } else {
                    shareText(getResources().getString(R.string.share_app), String.format(Locale.ENGLISH, "%s\n%s", new Object[]{getShareMessageLong(), getShareLink(null)}));
                    return;
                }
            default:
                return;
        }
    }

    /**
     * A resId above -1 renders a score card into a bitmap, saves it and shares it to Instagram.
     * Any other value shares a bundled drawable instead. The progress dialog is dismissed in the
     * finally block on every path, including failures.
     */
    private void shareInstagramImage(int score, int resId, Bitmap bitmap, ProgressDialog dialog) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Uri uri;
        File outputFile;
        Intent shareIntent;
        try {
            if (resId > -1) {
                ScoreSharingBinding binding = ScoreSharingBinding.inflate(inflater, null, false);
                binding.gameImage.setImageBitmap(bitmap);
                // Game id 300 is drawn with FIT_CENTER instead of the layout's own scale type.
                if (resId == 300) {
                    binding.gameImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
                // The text size is changed only when the not_tablet resource is false. Otherwise
                // the layout's size stays.
                if (!getResources().getBoolean(R.bool.not_tablet)) {
                    binding.gameName.setTextSize(getResources().getDimensionPixelSize(R.dimen.game_area_name_text_size));
                }
                binding.gameName.setText(String.format(Locale.ENGLISH, getString(R.string.instagram_sharing_title), new Object[]{GameManager.getInstance().getGameName(resId)}));
                // The score gets English digit grouping, so 12345 shows as "12,345".
                binding.gameArea.setText(NumberFormat.getNumberInstance(Locale.ENGLISH).format((long) score));
                View view = binding.rootLayout;
                // The inflated view is never attached to a window. It has to be measured and laid
                // out by hand, at 640 by 640 pixels, before it can draw into its cache.
                view.measure(View.MeasureSpec.makeMeasureSpec(640, 1073741824), View.MeasureSpec.makeMeasureSpec(640, 1073741824));
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                view.buildDrawingCache(true);
                view.setDrawingCacheEnabled(true);
                // The bitmap is taken from the drawing cache while the cache is still on. The
                // cache is turned off only afterwards.
                bitmap = Bitmap.createBitmap(view.getDrawingCache());
                view.setDrawingCacheEnabled(false);
                // Android Q and later save through MediaSaver. Older versions write a JPEG at
                // quality 100 into a folder on external storage, named with the current time in
                // milliseconds.
                if (MediaSaver.isQOrLater()) {
                    uri = MediaSaver.saveBitmap(this, bitmap);
                } else {
                    File sdCard = Environment.getExternalStorageDirectory();
                    File dir = new File(sdCard.toString(), new StringBuilder(File.separator + "appname/media/MindPal").append(File.separator).toString());
                    if (!dir.isDirectory()) {
                        dir.mkdirs();
                    }
                    outputFile = new File(dir, new Date().getTime() + ".jpg");
                    OutputStream outputStream = new FileOutputStream(outputFile);
                    try {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                        outputStream.flush();
                    } finally {
                        // The stream is closed in finally, so a failed compress does not leave the
                        // file open.
                        outputStream.close();
                    }
                    // The scan makes the new file visible to media apps. The share uses a content
                    // URI from the FileProvider authority, not a raw file path.
                    new MediaScanner(getApplicationContext(), outputFile);
                    uri = FileProvider.getUriForFile(this, "com.lordenex.mindpal.provider", outputFile);
                }
                shareIntent = new Intent("android.intent.action.SEND");
                shareIntent.setType("image/*");
                shareIntent.putExtra("android.intent.extra.STREAM", uri);
                // Limiting the intent to the Instagram package means a missing app raises
                // ActivityNotFoundException, which the handler below turns into the unavailable
                // dialog.
                shareIntent.setPackage("com.instagram.android");
                startActivity(shareIntent);
            } else {
                // Points at the bundled insta_app drawable through an android.resource URI, so
                // nothing needs to be written to storage.
                uri = Uri.parse("android.resource://" + getPackageName() + "/drawable/" + "insta_app");
                shareIntent = new Intent("android.intent.action.SEND");
                shareIntent.setType("image/*");
                shareIntent.putExtra("android.intent.extra.STREAM", uri);
                shareIntent.setPackage("com.instagram.android");
                startActivity(shareIntent);
            }
            // Reached only after startActivity returns, so a failed launch leaves the flag
            // unchanged.
            externalIntentLaunched = true;
        } catch (ActivityNotFoundException e2) {
            try {
                MessageDialogFragment.newInstance(R.string.instagram_unavailable).show(getSupportFragmentManager(), MessageDialogFragment.class.getName());
            } catch (IllegalStateException e4) {
            } catch (Exception e5) {
                FirebaseCrashlytics.getInstance().recordException(e5);
            }
        } catch (Exception e3) {
            // Other failures, such as storage or encoding errors, are only reported. The user sees
            // no message.
            FirebaseCrashlytics.getInstance().recordException(e3);
        } finally {
            try {
                dialog.dismiss();
            } catch (IllegalStateException e6) {
            } catch (Exception e7) {
                FirebaseCrashlytics.getInstance().recordException(e7);
            }
        }
    }

    /**
     * Shows the Facebook link share dialog. A success with a non-null result calls
     * onShareCompleted("Facebook"), an error calls onShareCancelled, and a cancel does nothing.
     * When the dialog cannot show link content, onShareCancelled is called at once.
     */
    private void shareFacebookLink(final String url) {
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<com.facebook.share.Sharer.Result>() {
            @Override
            public void onSuccess(com.facebook.share.Sharer.Result result) {
                if (result != null) {
                    onShareCompleted("Facebook");
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException exception) {
                onShareCancelled();
            }
        });

        if (ShareDialog.canShow(ShareLinkContent.class)) {
            final ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(url))
                    .build();
            shareDialog.show(content);
        } else {
            onShareCancelled();
        }
    }

    /**
     * Shows a cancelable progress dialog, which shareInstagramImage dismisses. A resId of -1
     * shares the generic image at once, with score 0; any other value waits for the asynchronous
     * image fetch.
     */
    private void startInstagramShare(int resId, int score) {
        ProgressDialog dialog = ProgressDialog.show(this, "", "Fetching image...");
        dialog.setCancelable(true);
        dialog.show();

        if (resId == -1) {
            shareInstagramImage(0, -1, null, dialog);
        } else {
            loadImageForShare(score, resId, dialog);
        }
    }

    /**
     * Branch share text falls back to the long share_app_long resource when remote config is null
     * or empty.
     */
    private String getBranchShareMessage() {
        String message = ConfigManager.getInstance().getRemoteConfig().getBranchShareMsg();
        String defaultMessage = getString(R.string.share_app_long);

        if (message == null || message.isEmpty()) {
            return defaultMessage;
        }
        return message;
    }

    /**
     * Unlike getBranchShareMessage, this falls back to the short share_app_short resource. Only
     * the MORE target uses it.
     */
    private String getBranchMessage() {
        String message = ConfigManager.getInstance().getRemoteConfig().getBranchMsg();
        String defaultMessage = getString(R.string.share_app_short);

        if (message == null || message.isEmpty()) {
            return defaultMessage;
        }
        return message;
    }

    /**
     * Only a name-not-found error means false here. Any other exception from the package manager
     * reaches the caller.
     */
    public boolean isPackageInstalledChecked(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Sounds are keyed by this activity's hashCode. unregisterTags, called from onDestroy, then
     * unloads only this instance's set.
     */
    public void registerTags(String... tags) {
        SoundManager.getInstance().preloadSounds(hashCode(), tags);
    }

    /**
     * Opens the URL in a custom tab with a white toolbar and a custom close icon. The extra keeps
     * the URL bar from hiding on scroll.
     */
    public void openUrlViaChromeTab(String url, String title) {
        AppLogger.debug(IabBaseActivity.TAG, "openUrlViaChromeTab: ");
        Uri uri = Uri.parse(url);
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setDefaultColorSchemeParams(new CustomTabColorSchemeParams.Builder()
                .setToolbarColor(ContextCompat.getColor(this, R.color.colorWhite)).build());
        builder.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), R.drawable.close_pro_btn));
        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.intent.putExtra("android.support.customtabs.extra.ENABLE_URLBAR_HIDING", false);
        try {
            customTabsIntent.launchUrl(this, uri);
        } catch (Exception e) {
            // fall back to the in-app web view
            startActivity(new Intent(this, WebActivity.class).putExtra("url", url).putExtra("title", title));
        }
    }

    public void playSound(String tag) {
        if (GameManager.getInstance().isSoundEnabled()) {
            // Uses the same hashCode key as registerTags, so only tags preloaded by this instance
            // are expected to play.
            SoundManager.getInstance().playSound(hashCode(), tag);
        }
    }

    public void openStoreListing() {
        // Tries the store app's market scheme first. If no activity can handle it, the same
        // listing opens as a web URL.
        Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
        Intent storeIntent = new Intent("android.intent.action.VIEW", uri);
        storeIntent.addFlags(1208483840);
        try {
            startActivity(storeIntent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent("android.intent.action.VIEW",
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
        }
        // Set after either launch returns normally.
        externalIntentLaunched = true;
    }

    public void unregisterTags() {
        SoundManager.getInstance().unloadSounds(hashCode());
    }

    /**
     * Logs the chosen target's label under the ShareApp event, then dispatches with no branch URL,
     * so the target's default message and link are used.
     */
    public void shareAppVia(String url, boolean forcedShare, AppConstants.ShareTarget shareTarget) {
        AnalyticsTracker.getInstance().logEventWithTerm("ShareApp", shareTarget.label);
        dispatchShare(url, shareTarget, null);
    }

    public void shareAppByEmail() {
        // Callers pass an empty recipient, which leaves the address for the user to fill in.
        sendEmail("", getString(R.string.long_app_name), getShareMessageLong(), getShareLink(null));
    }

    public void sendEmail(String to, String subject, String firstPart, String secondPart) {
        try {
            // The two parts are joined with an HTML line break because the body is set as HTML
            // text.
            String emailMessage = String.format("%s<br>%s", new Object[]{firstPart, secondPart});
            // The message/rfc822 type and the chooser limit the choice to apps that can send
            // email.
            ShareCompat.IntentBuilder.from(this).setType("message/rfc822").addEmailTo(to).setSubject(subject).setHtmlText(emailMessage).setChooserTitle("Sending e-mail ...").startChooser();
            externalIntentLaunched = true;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public void shareFacebook() {
        // Never forces a login: with forcedShare false, shareFacebookLinkWithLogin goes straight
        // to the link dialog.
        shareFacebookDefault(false);
    }

    public void shareFacebookWithMessage(String message, String url) {
        // Shares the given URL without forcing a login.
        shareFacebookLinkWithLogin(message, url, false);
    }

    /**
     * Creates a new callbackManager, then either shares at once or logs in first. Login happens
     * only when the share is forced, no access token exists and the remote force-login value is
     * not 1. After a successful login the link is shared.
     */
    public void shareFacebookLinkWithLogin(String message, String url, boolean forcedShare) {
        callbackManager = CallbackManager.Factory.create();
        if (forcedShare && !isFacebookLoggedIn() && ConfigManager.getInstance().getRemoteConfig().getForceFbLogin() != 1) {
            List<String> permissionNeeds = Arrays.asList(new String[]{"publish_actions"});
            loginManager = LoginManager.getInstance();
            loginManager.logInWithPublishPermissions(this, permissionNeeds);
            // The callback is registered after the login call starts. The login result comes back
            // later through onActivityResult and this callbackManager.
            loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    AnalyticsTracker.getInstance().logMappedEvent("AuthenticatedFacebook");
                    BaseActivity.this.shareFacebookLink(url);
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onError(FacebookException exception) {
                    // An authorization error while a token exists calls the same
                    // LoginManager.getInstance().logOut() that logout() uses.
                    if ((exception instanceof FacebookAuthorizationException) && AccessToken.getCurrentAccessToken() != null) {
                        LoginManager.getInstance().logOut();
                    }
                }
            });
            // Returning here means the share waits for the login callback instead of running now.
            return;
        }

        shareFacebookLink(url);
    }

    public void shareFacebookDefault(boolean forcedShare) {
        try {
            // The long message is URL-encoded as UTF-8 into the msg query parameter, so "Play
            // now!" becomes "Play+now%21".
            String shareText = "https://games.example/mindpal/share5.php?msg=" + URLEncoder.encode(getShareMessageLong(), "UTF-8");
            shareFacebookLinkWithLogin(getShareMessageLong(), shareText, forcedShare);
        } catch (UnsupportedEncodingException e1) {
            // Reached only if UTF-8 encoding is reported as unsupported. It then shares the remote
            // Facebook app link, or the default link.
            shareFacebookLinkWithLogin(getShareMessageLong(), getShareLink(ConfigManager.getInstance().getRemoteConfig().getAppLinkFb()), forcedShare);
            e1.printStackTrace();
        }
    }

    public void shareText(String title, String body) {
        // Unlike the other share methods, this sets the flag before the launch, so it is set even
        // if the chooser fails to start.
        this.externalIntentLaunched = true;
        Intent txtIntent = new Intent();
        txtIntent.setAction("android.intent.action.SEND");
        txtIntent.putExtra("android.intent.extra.TEXT", body);
        txtIntent.setType("text/plain");
        startActivity(Intent.createChooser(txtIntent, title));
    }

    public void shareGooglePlus() {
        shareGooglePlusWithText(getShareMessageLong(), getShareLink(null));
    }

    public void shareGooglePlusWithText(String message, String url) {
        try {
            // Message and URL go on separate lines of one text extra.
            String shareText = String.format("%s\n%s", new Object[]{message, url});
            Intent shareIntent = new Intent("android.intent.action.SEND");
            shareIntent.setType("text/plain");
            // Limiting the intent to this package turns a missing app into
            // ActivityNotFoundException, which shows the unavailable dialog.
            shareIntent.setPackage("com.google.android.apps.plus");
            shareIntent.putExtra("android.intent.extra.TEXT", shareText);
            startActivity(shareIntent);
            externalIntentLaunched = true;
        } catch (ActivityNotFoundException e) {
            try {
                MessageDialogFragment.newInstance(R.string.google_plus_unavailable).show(getSupportFragmentManager(), MessageDialogFragment.class.getName());
            } catch (IllegalStateException e2) {
            } catch (Exception e3) {
                FirebaseCrashlytics.getInstance().recordException(e3);
            }
        } catch (Exception e4) {
            FirebaseCrashlytics.getInstance().recordException(e4);
        }
    }

    /**
     * Checks that Instagram is installed and that storage permission is held, then starts the
     * share. When permission is missing, it first saves resId and score into the activity's intent
     * so that onRequestPermissionsResult can resume.
     */
    public void shareInstagram(int resId, int score) {
        if (!isPackageInstalled("com.instagram.android", this)) {
            try {
                MessageDialogFragment.newInstance(R.string.instagram_unavailable).show(getSupportFragmentManager(), MessageDialogFragment.class.getName());
                return;
            } catch (IllegalStateException e) {
                return;
            } catch (Exception e2) {
                FirebaseCrashlytics.getInstance().recordException(e2);
                return;
            }
        }

        // Permission is requested when write access is missing, unless Q or later already grants
        // media location. On Android R with media location granted, the second clause is false, so
        // the share goes ahead without write access.
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0 &&
                (!MediaSaver.isQOrLater() || ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_MEDIA_LOCATION") != 0)) {
            getIntent().putExtra("instagramGameType", resId);
            getIntent().putExtra("instagramGameScore", score);
            if (MediaSaver.isQOrLater()) {
                // Android Q exactly asks for both permissions, later versions ask only for media
                // location, and earlier ones ask only for write access.
                if (MediaSaver.isQ()) {
                    ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_MEDIA_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE"}, AppConstants.requestCode);
                    return;
                }
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_MEDIA_LOCATION"}, AppConstants.requestCode);
                return;
            }
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, AppConstants.requestCode);
            return;
        }
        startInstagramShare(resId, score);
    }

    public void shareTelegram() {
        shareTelegramWithText(getShareMessageLong(), getShareLink(null));
    }

    @Override
    protected void onResumeCheck() {
        // Whenever a logged-in account is present on resume, openDailyMenu runs, and it performs
        // the full logout sequence before opening the daily menu.
        super.onResumeCheck();
        if (UserManager.getInstance().isLoggedInAccount()) {
            openDailyMenu();
        }
    }

    public void shareTelegramWithText(String message, String url) {
        try {
            String shareText = String.format("%s\n%s", new Object[]{message, url});
            Intent shareIntent = new Intent("android.intent.action.SEND");
            shareIntent.setType("text/plain");
            shareIntent.setPackage("org.telegram.messenger");
            // The title and subject extras are set to empty strings, so only the text extra
            // carries content.
            shareIntent.putExtra("android.intent.extra.TITLE", "");
            shareIntent.putExtra("android.intent.extra.SUBJECT", "");
            shareIntent.putExtra("android.intent.extra.TEXT", shareText);
            startActivity(shareIntent);
            externalIntentLaunched = true;
        } catch (ActivityNotFoundException e) {
            try {
                MessageDialogFragment.newInstance(R.string.telegram_unavailable).show(getSupportFragmentManager(), MessageDialogFragment.class.getName());
            } catch (IllegalStateException e2) {
            } catch (Exception e3) {
                FirebaseCrashlytics.getInstance().recordException(e3);
            }
        } catch (Exception e4) {
            FirebaseCrashlytics.getInstance().recordException(e4);
        }
    }

    public void shareViber() {
        shareViberWithText(getShareMessageLong(), getShareLink(null));
    }

    /**
     * Unlike the Telegram and Google+ versions, this catches every exception from showing the
     * dialog, so an IllegalStateException is reported as well.
     */
    public void shareViberWithText(String message, String url) {
        try {
            String shareText = String.format("%s\n%s", new Object[]{message, url});
            Intent shareIntent = new Intent("android.intent.action.SEND");
            shareIntent.setType("text/plain");
            shareIntent.setPackage("com.viber.voip");
            shareIntent.putExtra("android.intent.extra.TEXT", shareText);
            startActivity(shareIntent);
            externalIntentLaunched = true;
        } catch (ActivityNotFoundException nofound) {
            try {
                MessageDialogFragment.newInstance(R.string.viber_unavailable).show(getSupportFragmentManager(), MessageDialogFragment.class.getName());
            } catch (Exception e3) {
                FirebaseCrashlytics.getInstance().recordException(e3);
            }
        } catch (Exception e4) {
            FirebaseCrashlytics.getInstance().recordException(e4);
        }
    }

    public void shareSms() {
        shareSmsWithText(getShareMessageLong(), getShareLink(null));
    }

    public void shareSmsWithText(String message, String url) {
        try {
            String shareText = String.format("%s\n%s", new Object[]{message, url});
            // A VIEW intent on a bare sms: URI with the sms_body extra, left to any SMS app.
            Intent smsIntent = new Intent("android.intent.action.VIEW", Uri.parse("sms:"));
            smsIntent.putExtra("sms_body", shareText);
            startActivity(smsIntent);
            externalIntentLaunched = true;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public void shareTwitterDefault() {
        // Uses the short share message and the Twitter-specific remote link, falling back to the
        // default link.
        shareTwitterWithText(getShareMessage(), getShareLink(ConfigManager.getInstance().getRemoteConfig().getAppLinkTwitter()));
    }

    public void shareTwitterWithText(String message, String url) {
        // If the Twitter app is not installed, or the URL cannot be parsed as a java.net.URL, the
        // fallback dialog is shown with the same message and link.
        if (isPackageInstalledChecked("com.twitter.android")) {
            try {
                // The composer is started for a result, so onActivityResult can report completion
                // or cancellation under twitterRequestCode. The text is the message followed by a
                // fixed account mention.
                startActivityForResult(new TweetComposer.Builder(this).text(message + "\n" + "@ExampleBrainGames\n").url(new URL(url)).createIntent(), twitterRequestCode);
                externalIntentLaunched = true;
            } catch (MalformedURLException e1) {
                showShareFallbackDialog(message, url);
                e1.printStackTrace();
            }
            return;
        }
        showShareFallbackDialog(message, url);
    }

    public void shareWhatsapp() throws Exception {
        shareWhatsappWithText(getShareMessageLong(), getShareLink(ConfigManager.getInstance().getRemoteConfig().getAppLinkWhatsapp()));
    }

    public void shareWhatsappWithText(String message, String url) throws Exception {
        // This lookup is used as the install check: it throws when WhatsApp is absent, before any
        // intent is built.
        getPackageManager().getPackageInfo("com.whatsapp", 0);
        Intent waIntent = new Intent();
        waIntent.setAction("android.intent.action.SEND");
        String shareText = String.format("%s\n%s", new Object[]{message, url});
        waIntent.putExtra("android.intent.extra.TEXT", shareText);
        waIntent.setType("text/plain");
        waIntent.setPackage("com.whatsapp");
        startActivity(waIntent);
        externalIntentLaunched = true;
    }

    /**
     * Empty hook. Subclasses override it to react to a failed or unavailable share.
     */
    public void onShareCancelled() {

    }

    /**
     * Empty hook. Subclasses override it. The argument is the network name, "Facebook" or
     * "Twitter".
     */
    public void onShareCompleted(String version) {

    }

    /**
     * Does nothing unless prompting is enabled and no rate manager exists yet. Debuggable builds
     * show the dialog at once. A resume increments the use count and shows the dialog only if its
     * rules allow it. Other calls only increment the use count.
     */
    public void showRatingPrompt(boolean fromResume) {
        try {
            if (ratePromptEnabled && rateDialog == null) {
                rateDialog = new RatePopupManager(this);
                rateDialog.setApplicationName(this.getResources().getString(R.string.app_name));
                rateDialog.setVersionName(getString(R.string.versionName));
                rateDialog.setPackageName(getApplication().getPackageName());
                rateDialog.setPackageName(getApplication().getPackageName());
                // A prompt needs three days since install and three uses, with no delay between
                // reminders.
                rateDialog.setDaysAfterInstall(3.0F);
                rateDialog.setMinUseCount(3);
                rateDialog.setDaysBetweenReminders(0.0F);
                rateDialog.setPromptEnabled(true);
                //This is the title of the popup window
                rateDialog.setTitle(this.getResources().getString(R.string.irate_popup_title));
                //This is the text of the popup window
                rateDialog.setMessage(this.getResources().getString(R.string.irate_popup_message));
                //This is the text that your popup window will display on the button if the user wants to rate your app
                rateDialog.setOkLabel(this.getResources().getString(R.string.irate_popup_rate_now));
                //This is the text on the button that will be displayed to the user if the user wants to delay rating your app.
                rateDialog.setRemindLabel(this.getResources().getString(R.string.popup_remind_me_later));
                //This is the text on the button that will be displayed to the user if the user wants to decline rating your app.
                rateDialog.setCancelLabel(this.getResources().getString(R.string.popup_no_thanks));
                rateDialog.setSameMessageForAllSizes(false);

                if (AlrilinApplication.isDebuggable()) {
                    rateDialog.showRateDialogIfNeeded(true);
                } else if (fromResume) {
                    // This launch counts as a use before the check, as onAppLaunch counts it.
                    rateDialog.incrementUseCount();
                    if (rateDialog.shouldShowPrompt()) {
                        rateDialog.showRateDialogIfNeeded(true);
                    }
                } else {
                    rateDialog.incrementUseCount();
                }
            }
        } catch (Exception e) {
            // Clears the showing flag and drops the manager, so a failed setup can be tried again
            // on the next call.
            if (rateDialog != null) {
                rateDialog.setDialogShowing(false);
            }
            rateDialog = null;
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public void shareTwitterFallback() {
        // Shows the same short message and Twitter link as shareTwitterDefault, without trying the
        // app.
        showShareFallbackDialog(getShareMessage(), getShareLink(ConfigManager.getInstance().getRemoteConfig().getAppLinkTwitter()));
    }

    public void showShareFallbackDialog(String message, String url) {
        try {
            // show throws IllegalStateException after the activity has saved its state, and that
            // case is dropped without a report.
            ShareFallbackDialog.newInstance(message, url).show(getSupportFragmentManager(), ShareFallbackDialog.class.getName());
        } catch (IllegalStateException e2) {
        } catch (Exception e3) {
            FirebaseCrashlytics.getInstance().recordException(e3);
        }
    }

    /**
     * Tries the Facebook app's page scheme, but only if the app's package is found, then the web
     * page, then the unavailable dialog. The flag is set at the end of every path.
     */
    public void openFacebookPage() {
        try {
            getPackageManager().getPackageInfo("com.facebook.katana", 0);
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(String.format(Locale.ENGLISH, "fb://page/%s", new Object[]{"FACEBOOK_PAGE_ID"}))));
        } catch (Exception e) {
            try {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://www.facebook.com/examplebraingames")));
            } catch (Exception e2) {
                try {
                    MessageDialogFragment.newInstance(R.string.facebook_unavailable).show(getSupportFragmentManager(), MessageDialogFragment.class.getName());
                } catch (IllegalStateException e3) {
                } catch (Exception e4) {
                    FirebaseCrashlytics.getInstance().recordException(e4);
                }
            }
        }
        externalIntentLaunched = true;
    }

    public void openInstagramPage() {
        try {
            // The same URL is tried first inside the Instagram app and then in any handler, before
            // falling back to the dialog.
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://instagram.com/_u/examplebraingames"));
            intent.setPackage("com.instagram.android");
            startActivity(intent);
        } catch (Exception e) {
            try {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://instagram.com/_u/examplebraingames")));
            } catch (Exception e2) {
                try {
                    MessageDialogFragment.newInstance(R.string.instagram_unavailable).show(getSupportFragmentManager(), MessageDialogFragment.class.getName());
                } catch (IllegalStateException e3) {
                } catch (Exception e4) {
                    FirebaseCrashlytics.getInstance().recordException(e4);
                }
            }
        }
        externalIntentLaunched = true;
    }

    public void openTwitterPage() {
        try {
            getPackageManager().getPackageInfo("com.twitter.android", 0);
            // If the package lookup or the app intent fails, the web profile opens instead. Its
            // handle is lowercased, so ExampleBrainGames becomes examplebraingames.
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("twitter://user?screen_name=ExampleBrainGames")));
        } catch (Exception e) {
            try {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://www.twitter.com/" + "ExampleBrainGames".toLowerCase())));
            } catch (Exception e2) {
                try {
                    MessageDialogFragment.newInstance(R.string.twitter_unavailable).show(getSupportFragmentManager(), MessageDialogFragment.class.getName());
                } catch (IllegalStateException e3) {
                } catch (Exception e4) {
                    FirebaseCrashlytics.getInstance().recordException(e4);
                }
            }
        }
        externalIntentLaunched = true;
    }

    /**
     * Checks in order: the Twitter auth client's own code, then the tweet composer code, then
     * everything else except the storage-permission request code, which goes to the Facebook
     * callbackManager when one exists.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (twitterAuthClient != null && twitterAuthClient.getRequestCode() == requestCode) {
            twitterAuthClient.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == twitterRequestCode) {
            // Only RESULT_OK counts as a completed tweet. Any other result code is treated as a
            // cancel.
            if (resultCode == Activity.RESULT_OK) {
                onShareCompleted("Twitter");
            } else {
                onShareCancelled();
            }
        } else if (requestCode != AppConstants.requestCode && callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The window background is set before super.onCreate, so it is in place before the base
        // classes set the content.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        super.onCreate(savedInstanceState);
        // Relies on pendingTags being set by a subclass field initializer, which runs before
        // onCreate.
        if (pendingTags != null) {
            registerTags(pendingTags);
        }
        EventBus.getInstance().register(EventBus.BusEvent.APP_WAS_BACKGROUND, backgroundListener);

        // MainActivity starts with the menu hidden. onStart shows it again when a session begins.
        if (this instanceof MainActivity) {
            getNavigator().setMenuVisible(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Sounds are unloaded before super.onDestroy, while this instance's hashCode key still
        // matches what was registered.
        unregisterTags();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage request made by shareInstagram is handled here.
        if (requestCode != AppConstants.requestCode) {
            return;
        }

        // An empty result array, which the system gives when the request is interrupted, is
        // treated like a denial. Only the first result is checked.
        if (grantResults.length <= 0 || grantResults[0] != 0) {
            Toast.makeText(this, "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();
        } else {
            // Resumes with the extras saved by shareInstagram. If they are missing, the -1
            // defaults take the generic image path.
            startInstagramShare(getIntent().getIntExtra("instagramGameType", -1), getIntent().getIntExtra("instagramGameScore", -1));
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // onStart always writes this extra, so its value here is whether the app was in the
        // background when onStart ran. The default of true applies only if it was never written.
        if (getIntent().getBooleanExtra("wasInBackground", true)) {
            EventBus.getInstance().post(EventBus.BusEvent.UPDATE_STATS_LAYER, true);
        }
    }

    @Override
    protected void onStart() {
        // The launch flag is read before super.onStart, so the decision below reflects whether
        // this start follows a share or store launch.
        boolean readAnalytics = externalIntentLaunched;
        super.onStart();
        FirebaseCrashlytics.getInstance().setUserId(UserManager.getInstance().getUserId());
        FirebaseCrashlytics.getInstance().setCustomKey("Subscription Type", PlayerManager.getInstance().getSubscriptionType());
        PlayerManager player = PlayerManager.getInstance();
        // A session starts when returning from the background, or when MainActivity is opened to
        // start the current game. The menu is made visible in that case.
        if (inBackground || ((this instanceof MainActivity) && getIntent().getBooleanExtra("startCurrentGame", false))) {
            getIntent().putExtra("wasInBackground", true);
            player.startSession();
            getNavigator().setMenuVisible(true);
        } else {
            getIntent().putExtra("wasInBackground", false);
        }
        if (inBackground || getNavigator().isMenuShowing()) {
            EventBus.getInstance().post(EventBus.BusEvent.APP_ALIVE_FROM_BACKGROUND, null);
        }
        // Daily stats are reset and the last login date is saved on every start, not only after
        // the background.
        player.resetDailyStats();
        String today = DateUtils.formatDate(new Date());
        player.setLastLoginDate(today);
        player.savePlayer();
        // PLAYER_CHANGES is posted only when this start does not follow an external launch from
        // this screen.
        if (!readAnalytics) {
            EventBus.getInstance().post(EventBus.BusEvent.PLAYER_CHANGES, player.getPlayer());
        }
        // The old background value is kept before the flag is cleared. The final put overwrites
        // the earlier extra, so a startCurrentGame launch that was not in the background ends up
        // with false.
        boolean wasInBackground2 = inBackground;
        inBackground = false;
        EventBus.getInstance().post(EventBus.BusEvent.APP_WAS_BACKGROUND, inBackground);
        getIntent().putExtra("wasInBackground", wasInBackground2);
        this.refreshAds();
    }

    public boolean isPackageAvailable(String packageName) {
        try {
            // Any runtime error from the lookup also counts as unavailable.
            getPackageManager().getPackageInfo(packageName, 1);
            return true;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return false;
        }
    }

    public void openDailyMenu() {
        // Passes the daily menu id, so the full logout runs and then opens that menu when setup is
        // finished.
        logout(R.id.menu_daily);
    }

    /**
     * Clears the session and signs out of every provider, resets progress, and then either opens
     * the given game menu or restarts onboarding. Onboarding is started with fixed intent flags,
     * and the session is finished when setup is not complete.
     */
    public void logout(int resource) {
        AppLogger.debug(SubscriptionSyncManager.TAG, "onAuthSuccess: Logout");
        AnalyticsTracker.getInstance().logMappedEvent("LoggedOut");
        PlayerManager.getInstance().clearSession();
        GoogleSignInManager.getInstance().signOut();
        LoginManager.getInstance().logOut();
        UserManager.getInstance().logout();
        SubscriptionSyncManager.getInstance().checkDailyWorkout();
        PlayerManager.getInstance().resetProgress(this, false);

        // Reset Lost Streak Popup Visibility setting
        UserManager.getInstance().setShowedLostStreakPopup(2);
        if (PlayerManager.getInstance().isFinishedSetup()) {
            getNavigator().openGameMenu(this, resource);
        } else {
            startActivity(new Intent(this, OnBoardActivity.class).setFlags(335544320));
            finishSession();
        }
    }

    public String getShareLink(String url) {
        // Only null is replaced by the remote app link. An empty string skips remote config and
        // falls straight to the app_link resource.
        if (url == null) {
            url = ConfigManager.getInstance().getRemoteConfig().getAppLink();
        }
        if (url == null || url.isEmpty()) {
            return getString(R.string.app_link);
        }
        return url;
    }

    /**
     * Points are referred users plus streak credits minus redeemed users, never below zero. With 5
     * referred, 2 credits and 10 redeemed the sum is -3, so 0 is returned. If the credits lookup
     * throws, it is skipped and 5 - 10 also gives 0.
     */
    public int getAvailablePoints() {
        int points = UserManager.getInstance().getReferredUsers();
        int redeemed = UserManager.getInstance().getRedeemedUsers();
        try {
            points += UserManager.getInstance().getStreakCredits();
        } catch (Exception e1) {
            Exception e = e1;
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        points -= redeemed;
        if (points < 0) {
            return 0;
        }
        return points;
    }

    public String getSystemInfo() {
        // Builds three HTML lines: app version, device maker, model and OS release, and an
        // identifier made from a fixed prefix, the device's secure ID setting and the user id.
        return getString(R.string.versionnumber) + " : " + getString(R.string.versionName) + "<br>" + getString(R.string.operatingsystem) + " : " + Build.MANUFACTURER + " " + Build.MODEL + " - " + Build.VERSION.RELEASE + "<br>" + getString(R.string.serialnumber) + " : " + "a0f0" + Settings.Secure.getString(getContentResolver(), "android_id") + "-" + UserManager.getInstance().getUserId();
    }

    public String getShareMessageLong() {
        String message = ConfigManager.getInstance().getRemoteConfig().getShareMsgLong();
        // The long share text falls back to the share_app_long resource when remote config is null
        // or empty.
        if (message == null || message.isEmpty()) {
            return getString(R.string.share_app_long);
        }
        return message;
    }
}
