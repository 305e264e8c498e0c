/*
 * One screen shows either an account-deletion explanation with a delete button or a science
 * article, chosen by the "deleteAccount" intent extra. All content views are built in code and
 * appended in call order to binding.content, whose padding keeps them centered. Deleting runs from
 * the button, through a confirm dialog gated by a typed word, to the application's deleteAccount
 * request. On success it saves a deleted flag and message to preferences, then logs out and opens
 * the profile menu. Each failure hides the progress view and shows an info dialog.
 */
package com.alrilin.android.views.activities.app;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.lordenex.mindpal.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.AuthApplication;
import com.alrilin.android.managers.AnalyticsTracker;
import com.alrilin.android.models.StatusWithMessage;
import com.alrilin.android.views.activities.base.BaseActivity;
import com.alrilin.android.views.custom.AppEditText;
import com.alrilin.android.views.custom.AppTextView;

import utils.ViewUtils;

import databinding.ActivityLocalContentBinding;
import databinding.DialogDeleteAccountBinding;

import helpers.EdgeToEdgeHelper;

import dialogs.ConfirmDialogFragment;

import callbacks.AccountCallback;

public class LocalContentActivity extends BaseActivity {

    private ActivityLocalContentBinding binding;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // binding is null before onCreate sets the content view, so the icon is only reapplied
        // once it exists.
        if (binding == null) return;
        binding.toolbar.setNavigationIcon(R.drawable.app_content_back);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_local_content);
        EdgeToEdgeHelper.apply(this);

        // A missing extra defaults to false, which shows the science article.
        boolean isDeleteAccount = getIntent().getBooleanExtra("deleteAccount", false);
        LocalContentActivity activity = this;
        // Keep the content centered with a maximum width of 680dp.
        binding.content.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // Padding is at least 24dp, or half the width beyond 680dp. With density 2, a 2000px
            // width gives (2000-1360)/2 = 320px, while 1000px gives -180 and falls back to 48px.
            int horizontalPadding = Math.max(dp(24), (v.getWidth() - dp(680)) / 2);
            // setPadding requests another layout, which fires this listener again; re-padding only
            // on a change stops that from repeating.
            if (v.getPaddingLeft() != horizontalPadding) {
                v.setPadding(horizontalPadding, dp(24), horizontalPadding, dp(24));
            }
        });
        binding.title.setText(isDeleteAccount ? R.string.deleteaccount : R.string.more_app_science);
        binding.toolbar.setNavigationOnClickListener(v -> activity.getOnBackPressedDispatcher().onBackPressed());

        binding.extraHeader.setVisibility(View.GONE);

        if (isDeleteAccount) {
            addParagraph(R.string.delete_account_explanation);
            addParagraph(R.string.delete_account_subscription_note);

            binding.deleteButton.setVisibility(View.VISIBLE);
            binding.deleteButton.setOnClickListener(v -> {
                ConfirmDialogFragment confirmDialogFragment = ConfirmDialogFragment.newConfirmDialog(
                        R.string.deleteaccount, R.string.pleasetypedelete, R.string.back, R.string.delete
                );
                confirmDialogFragment.show(activity.getSupportFragmentManager(), "");

                // If the dialog's view has no data binding, the input field is never added and the
                // confirm button keeps the dialog's own state.
                confirmDialogFragment.contentBinder = dialogView -> {
                    DialogDeleteAccountBinding dialogBinding = DataBindingUtil.getBinding(dialogView);
                    if (dialogBinding == null) return;

                    dialogBinding.inputContainer.setVisibility(View.VISIBLE);
                    // Starts in the same disabled gray state that DeleteConfirmTextWatcher uses
                    // for a mismatch.
                    dialogBinding.confirmButton.setTextColor(ContextCompat.getColor(activity, R.color.colorLightGrayText));
                    dialogBinding.confirmButton.setEnabled(false);

                    // The word to type is the same string resource used as the dialog's delete
                    // button label.
                    final String deleteWord = activity.getString(R.string.delete);
                    AppEditText editText = new AppEditText(activity);
                    editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    // ORs in the subpixel flag so the paint flags already set on the field are
                    // kept.
                    editText.setPaintFlags(editText.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
                    editText.addTextChangedListener(new DeleteConfirmTextWatcher(activity, deleteWord, dialogBinding));
                    editText.requestFocus();
                    dialogBinding.inputContainer.addView(editText);
                };
                confirmDialogFragment.positiveAction = clicked -> {
                    // Progress stays visible through the request and the logout; only the failure
                    // paths hide it.
                    activity.binding.progress.setVisibility(View.VISIBLE);
                    activity.confirmDeleteAccount();
                };
            });

            // Returning here keeps the science content below from being added to the delete
            // screen.
            return;
        }

        // Views appear in call order: each section header comes before its paragraphs, and the
        // image cards sit between paragraphs 4 and 5.
        addSectionHeader(R.string.science_heading1, R.drawable.science_icon_psychology);
        addParagraph(R.string.science_paragraph1);
        addParagraph(R.string.science_paragraph2);
        addParagraph(R.string.science_paragraph3);

        addSectionHeader(R.string.science_heading2, R.drawable.science_icon_extension);
        addParagraph(R.string.science_paragraph4);
        addImageCards();
        addParagraph(R.string.science_paragraph5);

        addSectionHeader(R.string.science_heading3, R.drawable.science_icon_calendar);
        addParagraph(R.string.science_paragraph6);
    }

    /**
     * Builds a row with a 32dp tinted icon and a heading-style title; the title has width 0 and
     * weight 1, so it fills the space left after the icon.
     */
    private void addSectionHeader(int titleRes, int iconRes) {
        LinearLayout row = new LinearLayout(this);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(0, 0, 0, dp(14));

        ImageView icon = new ImageView(this);
        icon.setImageResource(iconRes);
        icon.setImageTintList(ContextCompat.getColorStateList(this, R.color.appHighlight));
        // The tag names the same color resource as the tint applied above; keep the two in sync.
        icon.setTag(R.id.app_theme_bindings, "tint=color/appHighlight");
        // The icon is decorative, so accessibility services read only the title.
        icon.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(dp(32), dp(32));
        iconParams.setMarginEnd(dp(10));
        row.addView(icon, iconParams);

        AppTextView title = createBodyText(titleRes, true);
        // Clears the 20dp bottom padding that createBodyText adds, since the row already adds its
        // own 14dp.
        title.setPadding(0, 0, 0, 0);
        row.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
        );
        binding.content.addView(row, rowParams);
    }

    private void addParagraph(int bodyRes) {
        binding.content.addView(createBodyText(bodyRes, false));
    }

    /**
     * Adds one row of two equal-weight columns, each a 104dp circular image over a label. Index 0
     * uses the color-mix resources and index 1 the face-match ones.
     */
    private void addImageCards() {
        LinearLayout row = new LinearLayout(this);
        row.setGravity(Gravity.CENTER);
        row.setPadding(0, 0, 0, dp(20));

        for (int i = 0; i < 2; i++) {
            LinearLayout column = new LinearLayout(this);
            column.setOrientation(LinearLayout.VERTICAL);
            column.setGravity(Gravity.CENTER);

            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setImageResource(i == 0 ? R.drawable.science_color_mix : R.drawable.science_face_match);
            image.setContentDescription(getString(i == 0 ? R.string.science_color_mix : R.string.science_face_match));

            image.setBackground(new GradientDrawable());
            image.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // The oval fills the view's bounds, so the 104dp by 104dp image is clipped to
                    // a circle.
                    outline.setOval(0, 0, view.getWidth(), view.getHeight());
                }
            });
            image.setClipToOutline(true);
            column.addView(image, new LinearLayout.LayoutParams(dp(104), dp(104)));

            AppTextView label = new AppTextView(this);
            label.setText(i == 0 ? R.string.science_color_mix : R.string.science_face_match);
            // The default unit is sp. Only the English build gets a custom font here; otherwise
            // the label keeps AppTextView's default typeface.
            label.setTextSize(17);
            if (getResources().getBoolean(R.bool.is_english)) {
                label.setTypeface(getApp().englishFont);
            }
            label.setGravity(Gravity.CENTER);
            label.setTextColor(ContextCompat.getColor(this, R.color.appHighlight));
            label.setTag(R.id.app_theme_bindings, "textColor=color/appHighlight");
            LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
            );
            labelParams.topMargin = dp(8);
            column.addView(label, labelParams);

            LinearLayout.LayoutParams columnParams = new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f
            );
            row.addView(column, columnParams);
        }

        binding.content.addView(row);
    }

    /**
     * Text size is 22sp when the smallest screen width is at least 600dp, otherwise 19sp; headings
     * add 1, giving 23 or 20. Headings get the bold font, are marked as accessibility headings and
     * have no links. Body text gets clickable web URLs.
     */
    private AppTextView createBodyText(int bodyRes, boolean highlighted) {
        AppTextView text = new AppTextView(this);
        text.setText(bodyRes);
        float bodySp = getResources().getConfiguration().smallestScreenWidthDp >= 600 ? 22.0f : 19.0f;
        text.setTextSize(highlighted ? bodySp + 1.0f : bodySp);
        Typeface typeface;
        if (getResources().getBoolean(R.bool.is_english)) {
            typeface = highlighted ? getApp().englishBoldFont : getApp().englishFont;
        } else {
            typeface = highlighted ? getApp().boldFont : getApp().regularFont;
        }
        text.setTypeface(typeface);
        text.setTextColor(ContextCompat.getColor(this, highlighted ? R.color.appHighlight : R.color.appReading));
        // Like the icon tag, this string must name the same color resource as the text color set
        // just above.
        text.setTag(
                R.id.app_theme_bindings,
                "textColor=color/" + (highlighted ? "appHighlight" : "appReading")
        );
        text.setLinkTextColor(ContextCompat.getColor(this, R.color.appHighlight));
        text.setTag(R.id.app_theme_extra, "textColorLink=color/appHighlight");
        text.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        // Adds 5dp of extra space between lines, converted to pixels by the display density.
        text.setLineSpacing(5.0f * getResources().getDisplayMetrics().density, 1.0f);
        text.setPadding(0, 0, 0, dp(20));
        if (highlighted) {
            text.setTypeface(text.getTypeface(), Typeface.BOLD);
            ViewUtils.setAccessibilityHeading(text, true);
        } else {
            // Only body text is linkified; the movement method is what makes the links respond to
            // taps.
            Linkify.addLinks(text, Linkify.WEB_URLS);
            text.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return text;
    }

    private int dp(int value) {
        // Converts dp to pixels and rounds to the nearest pixel, so 24dp at density 2.75 gives
        // 66px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public void hideProgress() {
        binding.progress.setVisibility(View.GONE);
    }

    private void confirmDeleteAccount() {
        // Logs the analytics event first, then starts the delete request.
        AnalyticsTracker.getInstance().logMappedEvent("ConfirmDeleteAccount");
        deleteAccount();
    }

    private void deleteAccount() {
        LocalContentActivity activity = this;
        ((AuthApplication) getApplication()).deleteAccount(new AccountCallback() {
            @Override
            public void onConnectionError() {
                activity.hideProgress();
                activity.showNoInternetError();
            }

            @Override
            public void onResponse(StatusWithMessage status) {
                // Status "0" is a server-side failure and "1" is success. Any other status matches
                // neither check, so nothing is done.
                if (status.getStatus().equals("0")) {
                    activity.hideProgress();
                    activity.showDeleteError();
                }
                if (status.getStatus().equals("1")) {
                    AnalyticsTracker.getInstance().logMappedEvent("FinishDeleteAccountRequest");
                    // The flag and message are written with commit, which saves them synchronously
                    // before logout starts.
                    SharedPreferences.Editor editor = activity.getApp().getPreferences().edit();
                    editor.putBoolean("hasAccountDeleted", true);
                    editor.putString("accountDeletedMsg", status.getMessage());
                    editor.commit();
                    activity.logOut();
                }
            }
        });
    }

    private void logOut() {
        LocalContentActivity activity = this;
        ((AuthApplication) getApplication()).logOut(status -> {
            // Logout status "1" opens the profile menu item; any other value logs FailedLoggedOut
            // and shows the connection error.
            if (status.equals("1")) {
                activity.openMenuItem(R.id.menu_profile);
            } else {
                AnalyticsTracker.getInstance().logMappedEvent("FailedLoggedOut");
                activity.hideProgress();
                activity.showNoInternetError();
            }
        });
    }

    private void showDeleteError() {
        // DialogFragment.show can throw IllegalStateException once the activity has saved its
        // state, for example when a late callback arrives. Any exception is sent to Crashlytics
        // instead of crashing the app.
        try {
            ConfirmDialogFragment dialogFragment = ConfirmDialogFragment.newInfoDialog(R.string.errorwhiledeletingaccount, R.string.continue_w);
            dialogFragment.show(getSupportFragmentManager(), "");
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private void showNoInternetError() {
        // Wrapped for the same reason as showDeleteError, because the connection callback can also
        // arrive late.
        try {
            ConfirmDialogFragment dialogFragment = ConfirmDialogFragment.newInfoDialog(R.string.please_connect_to_internet, R.string.continue_w);
            dialogFragment.show(getSupportFragmentManager(), "");
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
