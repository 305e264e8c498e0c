/*
 * Shows a card-style dialog whose content, action button and dismiss side effects are chosen by an
 * integer popup type in the arguments, with an optional pro-layer string. onCreateView inflates
 * the frame, sizes it from AppConstants.baseScale and configures the close button and then the
 * action button. It then logs the open event and places a RestrictPopupFragment carrying the
 * type's title, message and icon into the popup_content slot. The button and back-key close paths
 * go through dismissSafely and the overridden dismiss, which records per-type state unless
 * skipDismissAction was set by the action that just ran. containerParams must be sized before the
 * button setup methods run, because they derive their margins and sizes from its width.
 */
package popup;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.lordenex.mindpal.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.managers.BadgeManager;
import com.alrilin.android.managers.ConfigManager;
import com.alrilin.android.managers.AnalyticsTracker;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.UserManager;
import com.alrilin.android.models.iab.Purchase;
import com.alrilin.android.views.activities.app.MainActivity;
import com.alrilin.android.views.activities.game.GameIntroActivity;
import com.alrilin.android.views.activities.setup.FreeIntroActivity;
import com.alrilin.android.views.activities.subscription.OfferIntroActivity;
import com.alrilin.android.views.custom.material.AppButton;

import popup2.RestrictPopupFragment;

import app.utils.AppConstants;
import app.utils.EventBus;

public class PopupFragment extends DialogFragment {

    private View rootView;
    public FrameLayout.LayoutParams containerParams;
    public View containerView;
    public RelativeLayout.LayoutParams closeButtonParams;
    /**
     * Running total of heights added by setup code; setupActionButton adds the button's height and
     * vertical margins. It starts at 0 and nothing here resets it.
     */
    public int contentHeight = 0;
    private AppCompatImageButton closeButton;
    private AppButton actionButton;

    /**
     * When true, the next dismiss skips the per-type bookkeeping. dismiss clears it again
     * afterwards, so it affects one call only.
     */
    boolean skipDismissAction = false;

    /**
     * Goes through the overridden dismiss, so the per-type side effects still run. Failures are
     * reported to Crashlytics rather than thrown.
     */
    private void dismissSafely() {
        try {
            dismiss();
        } catch (IllegalStateException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Maps the popup type to the label used for the Crashlytics screen key and the OpenPopup
     * event. Types 9 and 21 share NewGame, and unmapped types such as 14 to 18 fall back to Popup.
     */
    private String getAnalyticsName() {
        int popupType = getArguments().getInt("popupType");

        switch (popupType) {
            case 1:
                return "LockedGame";
            case 2:
                return "Pause";
            case 3:
                return "LockedCompare";
            case 4:
                return "AboutIQ";
            case 5:
                return "AboutCompare";
            case 6:
                return "ShareApp";
            case 7:
                return "FlowGreen";
            case 8:
                return "FlowOrange";
            case 9:
                return "NewGame";
            case 10:
                return "ShareLinkApp";
            case 11:
                return "Deal";
            case 12:
                return "LockedSwitch";
            case 13:
                return "LockedTodayGame";
            case 19:
                return "ProfileTab";
            case 20:
                return "BloxTab";
            case 21:
                return "NewGame";
            case 22:
                return "NewEvent";
            default:
                return "Popup";
        }
    }

    /**
     * Stores only the type and no pro-layer string. A type 15 popup created here therefore does
     * nothing beyond dismissing when its action button is tapped.
     */
    public static PopupFragment newInstance(int popupType) {
        Bundle args = new Bundle();

        PopupFragment fragment = new PopupFragment();
        fragment.setStyle(DialogFragment.STYLE_NO_FRAME, 0);

        args.putInt("popupType", popupType);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Only type 15's action button reads proLayerType: Early posts FINISH_PRO_ACTIVITY and
     * StatsIntro opens FreeIntroActivity. Any other value, or null, leads to nothing beyond the
     * dismiss.
     */
    public static PopupFragment newInstanceWithProLayer(int popupType, String proLayerType) {
        Bundle args = new Bundle();

        PopupFragment fragment = new PopupFragment();
        fragment.setStyle(DialogFragment.STYLE_NO_FRAME, 0);

        args.putInt("popupType", popupType);
        args.putString("proLayerType", proLayerType);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Needs containerParams.width already set by onCreateView. With a width of 80 px the button
     * gets a bottom margin of 80/25 = 3 (integer division) and top and side margins of 80/20 = 4.
     * Type 15 then pulls the sides in by 4, down to 0.
     */
    private void setupActionButton(int popupType) {
        actionButton = rootView.findViewById(R.id.popup_btn);

        LinearLayout.LayoutParams buttonParams = (LinearLayout.LayoutParams) actionButton.getLayoutParams();
        int baseMargin = containerParams.width;
        buttonParams.bottomMargin = baseMargin / 25;
        buttonParams.topMargin = baseMargin / 20;
        buttonParams.leftMargin = buttonParams.rightMargin = baseMargin / 20;

        if (popupType == 15) {
            buttonParams.leftMargin -= 4;
            buttonParams.rightMargin -= 4;
        }

        actionButton.setLayoutParams(buttonParams);
        // Records the vertical space the button takes in contentHeight.
        contentHeight += buttonParams.height + buttonParams.bottomMargin + buttonParams.topMargin;

        // Types with no case here (2, 3, 6 to 8 and 10) keep the layout's default button text and
        // get no click listener.
        switch (popupType) {
            case 1:
                actionButton.setText(R.string.game_list_header_button_text);

                // Opens the pro screen with a source label and then dismisses. Types 12 and 13 do
                // the same with their own labels.
                actionButton.setOnClickListener(v -> {
                    ((AlrilinApplication) getContext().getApplicationContext()).openProScreen("GameLocked");
                    dismissSafely();
                });

                break;
            case 4:
            case 5:
            case 14:
                actionButton.setText(R.string.continue_w);

                actionButton.setOnClickListener(v -> {
                    dismissSafely();
                });

                break;
            case 9:
                actionButton.setBackgroundTintList(ContextCompat.getColorStateList(actionButton.getContext(), R.color.popupGreenButtonColor));
                actionButton.setText(R.string.try_game);

                // Dismissing runs the type 9 branch of dismiss, which stores 2 under
                // popNewGameWordConnect before the game intro for game type 37 starts.
                actionButton.setOnClickListener(v -> {
                    AnalyticsTracker.getInstance().logMappedEvent("OpenNewGamePopup");

                    dismissSafely();
                    startActivity(new Intent(getActivity(), GameIntroActivity.class).putExtra("gameType", 37));
                });

                break;
            case 11:
                actionButton.setBackgroundTintList(ContextCompat.getColorStateList(actionButton.getContext(), R.color.popupGreenButtonColor));
                actionButton.setText(R.string.deal_button);

                actionButton.setOnClickListener(v -> {
                    AnalyticsTracker.getInstance().logContentType("OpenDeal", "Popup");
                    // The dismiss stores 2 through UserManager.setShowedDealPopup before the offer
                    // screen opens.
                    dismissSafely();

                    startActivity(new Intent(getActivity(), OfferIntroActivity.class));
                });
                break;
            case 12:
                actionButton.setText(R.string.game_list_header_button_text);

                actionButton.setOnClickListener(v -> {
                    ((AlrilinApplication) getContext().getApplicationContext()).openProScreen("SwitchLocked");
                    dismissSafely();
                });

                break;
            case 13:
                actionButton.setText(R.string.game_list_header_button_text);

                actionButton.setOnClickListener(v -> {
                    ((AlrilinApplication) getContext().getApplicationContext()).openProScreen("TodayGameLocked");
                    dismissSafely();
                });

                break;
            case 15:
                // The button text comes from remote config rather than a string resource, as it
                // also does for types 17 and 18.
                actionButton.setText(ConfigManager.getInstance().getConfig().getProNagPopupButton());

                actionButton.setOnClickListener(v -> {
                    AnalyticsTracker.getInstance().logMappedEvent("ChoseFreeInLimitedPopup");

                    dismissSafely();

                    String proLayerType = getArguments().getString("proLayerType");

                    if (proLayerType != null) {
                        switch (proLayerType) {
                            case "Early":
                                EventBus.getInstance().post(EventBus.BusEvent.FINISH_PRO_ACTIVITY, null);
                                break;
                            case "StatsIntro":
                                startActivity(new Intent(getActivity(), FreeIntroActivity.class));
                                break;
                        }
                    }
                });
                break;
            case 16:
                actionButton.setText(R.string.update_payment);

                actionButton.setOnClickListener(v -> {
                    AnalyticsTracker.getInstance().logMappedEvent("PressAccountHold");

                    // Prefers the SKU from config. When that is null or empty it falls back to the
                    // SKU of the player's purchased product, and if there is no purchase, sku
                    // stays empty.
                    final String SKU_SUBS_300 = ConfigManager.getInstance().getConfig().getAccountOnHoldSKU();

                    String sku = "";
                    if (SKU_SUBS_300 == null || SKU_SUBS_300.equals("")) {
                        Purchase purchase = PlayerManager.getInstance().getPurchasedProduct();
                        if (purchase != null) {
                            sku = purchase.getSku();
                        }
                    } else {
                        sku = SKU_SUBS_300;
                    }

                    // Without a SKU the plain Play Store subscriptions page opens. With one, the
                    // SKU and the package name are added as query parameters, so a SKU of monthly
                    // yields sku=monthly&package= followed by the app's package name.
                    String url = "https://play.google.com/store/account/subscriptions";
                    if (sku != null && !sku.equals("")) {
                        String format = "https://play.google.com/store/account/subscriptions?sku=%s&package=%s";
                        url = String.format(format, sku, rootView.getContext().getApplicationContext().getPackageName());
                    }

                    // When no app can handle the view intent, only a stack trace is printed. The
                    // popup stays open either way, since this branch never dismisses.
                    try {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                });

                break;
            case 17:
                actionButton.setBackgroundTintList(ContextCompat.getColorStateList(actionButton.getContext(), R.color.popupGreenButtonColor));
                actionButton.setText(ConfigManager.getInstance().getConfig().getOfferPopupButton());

                actionButton.setOnClickListener(v -> {
                    AnalyticsTracker.getInstance().logMappedEvent("OpenProFromOfferPopup");

                    // Set before dismissing so that dismiss skips its type 17 branch, which would
                    // log DismissOfferPopup and finish the host activity. The offer is marked
                    // shown here instead.
                    skipDismissAction = true;
                    dismissSafely();

                    PlayerManager.getInstance().markOfferShown();
                    ((AlrilinApplication) getContext().getApplicationContext()).openProScreen("OfferPopup");

                    AlrilinApplication application = ((AlrilinApplication) getActivity().getApplication());
                    // Resets the same application flag that the type 17 branch of dismiss resets.
                    application.offerPopupShown = false;
                });
                break;
            case 18:
                actionButton.setText(ConfigManager.getInstance().getConfig().getProNagPopupOfferButton());

                actionButton.setOnClickListener(v -> {
                    AnalyticsTracker.getInstance().logMappedEvent("ChoseFreeInLimitedOfferPopup");

                    dismissSafely();

                    // Posts FINISH_PRO_ACTIVITY with no payload every time, unlike type 15, where
                    // it depends on proLayerType.
                    EventBus.getInstance().post(EventBus.BusEvent.FINISH_PRO_ACTIVITY, null);
                });
                break;
            case 19:
                actionButton.setText(R.string.open_profile);

                actionButton.setOnClickListener(v -> {
                    AnalyticsTracker.getInstance().logMappedEvent("PressProfilePopup");

                    dismissSafely();

                    // The tab switch happens only when the host is MainActivity; elsewhere the
                    // button just dismisses.
                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).selectItemWithFlag(R.id.menu_profile, true);
                    }
                });
                break;
            case 20:
                actionButton.setBackgroundTintList(ContextCompat.getColorStateList(actionButton.getContext(), R.color.popupGreenButtonColor));
                actionButton.setText(R.string.play_blox);

                actionButton.setOnClickListener(v -> {
                    AnalyticsTracker.getInstance().logMappedEvent("PressBloxPopup");

                    dismissSafely();

                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).selectItemWithFlag(R.id.menu_blox, true);
                    }
                });
                break;
            case 21:
                actionButton.setBackgroundTintList(ContextCompat.getColorStateList(actionButton.getContext(), R.color.popupGreenButtonColor));
                actionButton.setText(R.string.try_game);

                actionButton.setOnClickListener(v -> {
                    AnalyticsTracker.getInstance().logMappedEvent("OpenNewGamePopup");
                    dismissSafely();

                    int gameId = ConfigManager.getInstance().getConfig().getUpdateGameId();
                    // A config game id of 0 falls back to game type 44, and any other value is
                    // passed through unchanged.
                    startActivity(new Intent(getActivity(), GameIntroActivity.class).putExtra("gameType", gameId == 0 ? 44 : gameId));
                });
                break;
            case 22:
                actionButton.setBackgroundTintList(ContextCompat.getColorStateList(actionButton.getContext(), R.color.popupGreenButtonColor));
                actionButton.setText(R.string.weekly_event_button);

                actionButton.setOnClickListener(v -> {
                    dismissSafely();

                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).selectItemWithFlag(R.id.menu_blox, true);
                    }
                });
                break;
        }
    }

    /**
     * Makes the close button a square one seventh of the container width on each side, for example
     * 80/7 = 11 px.
     */
    private void setupCloseButton(int popupType) {
        // The close button id is taken from the ad SDK's resources.
        closeButton = rootView.findViewById(com.mbridge.msdk.R.id.cancel_action);
        closeButtonParams = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();

        closeButtonParams.width = containerParams.width / 7;
        closeButtonParams.height = containerParams.width / 7;

        closeButton.setLayoutParams(closeButtonParams);

        closeButton.setOnClickListener(v -> {
            // Only types 15 and 18 log a close event, and every type then dismisses.
            if (popupType == 15)
                AnalyticsTracker.getInstance().logMappedEvent("CloseLimitedPopup");
            else if (popupType == 18)
                AnalyticsTracker.getInstance().logMappedEvent("CloseOfferLimitedPopup");

            dismissSafely();
        });

        // For type 16 with ForceAccountOnHold equal to 1, the close button is hidden. The dialog's
        // onBackPressed blocks back for type 16 whenever that value is not 0.
        if (popupType == 16) {
            if (ConfigManager.getInstance().getConfig().getForceAccountOnHold() == 1) {
                closeButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The close button, the action buttons that dismiss and the back key all reach here through
     * dismissSafely. The dialog is removed first; then, unless skipDismissAction is set, the
     * type's branch runs, most of them storing 2 under a pref key or through a UserManager setter.
     */
    @Override
    public void dismiss() {
        super.dismiss();

        if (skipDismissAction) {
            // no-op
        } else {
            int popupType = getArguments().getInt("popupType");

            switch (popupType) {
                case 9:
                    ((AlrilinApplication) getContext().getApplicationContext()).putPrefInt("popNewGameWordConnect", 2);
                    break;
                case 11:
                    UserManager.getInstance().setShowedDealPopup(2);
                    break;
                case 14:
                    UserManager.getInstance().setShowedLostStreakPopup(2);
                    break;
                case 17:
                    PlayerManager.getInstance().markOfferShown();
                    AnalyticsTracker.getInstance().logMappedEvent("DismissOfferPopup");

                    // getActivity returns null once the fragment is detached. In that case
                    // finishing the host and resetting offerPopupShown are skipped, while
                    // markOfferShown and the log still run.
                    if (getActivity() != null) {
                        getActivity().finish();

                        AlrilinApplication application = ((AlrilinApplication) getActivity().getApplication());
                        application.offerPopupShown = false;
                    }

                    break;
                case 19:
                    ((AlrilinApplication) getContext().getApplicationContext()).putPrefInt("popProfileTab", 2);
                    break;
                case 20:
                    ((AlrilinApplication) getContext().getApplicationContext()).putPrefInt("popBloxTab", 2);
                    break;
                case 21:
                    ((AlrilinApplication) getContext().getApplicationContext()).putPrefInt("popNewGamesLang", 2);
                    break;
                case 22:
                    BadgeManager.helper.onEventPopupClosed(getContext().getApplicationContext());
                    break;
            }
        }

        // Cleared in every case so that a later dismiss runs the bookkeeping again.
        skipDismissAction = false;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back is overridden so that it goes through dismissSafely and the dismiss bookkeeping.
        // Type 16 closes on back only when ForceAccountOnHold is 0; otherwise back does nothing.
        Dialog dialog = new Dialog(getActivity()) {
            @Override
            public void onBackPressed() {
                int popupType = getArguments().getInt("popupType");

                if (popupType != 16) {
                    dismissSafely();
                } else {
                    if (ConfigManager.getInstance().getConfig().getForceAccountOnHold() == 0) {
                        dismissSafely();
                    } else {
                        // no-op
                    }
                }
            }
        };
        // The transparent background and wrap-content layout let the inflated card define the
        // visible shape, and PopUpAnimation sets the window's enter and exit animations.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PopUpAnimation;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Taps outside the card never close it.
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Tags crash reports with the class name and the type label, for example
        // PopupFragment_Pause for type 2.
        FirebaseCrashlytics.getInstance().setCustomKey("Screen", this.getClass().getSimpleName() + "_" + getAnalyticsName());

        int popupType = getArguments().getInt("popupType");

        rootView = inflater.inflate(R.layout.popup_view, container, false);
        containerView = rootView.findViewById(R.id.popupContainer);
        containerParams = (FrameLayout.LayoutParams) containerView.getLayoutParams();
        // Container width is a tenth of baseScale times 8 on phones or times 5 on tablets. With a
        // baseScale of 100 that gives 80 or 50 px, and the later sizes all derive from this width.
        int w = getContext().getResources().getBoolean(R.bool.not_tablet) ? AppConstants.baseScale * 8 : AppConstants.baseScale * 5;

        containerParams.width = w / 10;
        containerView.setLayoutParams(containerParams);

        // Type 14 keeps the layout's top margin. Other types push the inner card down by a quarter
        // of the container width, for example 80*25/100 = 20.
        if (popupType != 14) {
            ViewGroup popupInner = rootView.findViewById(R.id.popupInnerContainer);
            ConstraintLayout.LayoutParams popupInnerParams = (ConstraintLayout.LayoutParams) popupInner.getLayoutParams();
            popupInnerParams.topMargin = containerParams.width * 25 / 100;
            popupInner.setLayoutParams(popupInnerParams);
        }

        // Order matters: both setups read containerParams.width set above, and setupActionButton
        // assigns actionButton, which the next line uses.
        setupCloseButton(popupType);
        setupActionButton(popupType);
        actionButton.invalidate();

        rootView.invalidate();
        AnalyticsTracker.getInstance().logEventWithTerm("OpenPopup", getAnalyticsName());

        // Starts as the locked instance, so type 1 and the types without a case here (2, 3, 6 to 8
        // and 10) show the locked content.
        RestrictPopupFragment fragment = RestrictPopupFragment.newLockedInstance();
        switch (popupType) {
            case 1:
                fragment = RestrictPopupFragment.newLockedInstance();
                break;
            case 4:
                fragment = RestrictPopupFragment.withTitleAndMessage(R.string.about_iq, R.string.about_iq_long, R.drawable.popup_icon_performance, R.color.colorTransparent);
                break;
            case 5:
                fragment = RestrictPopupFragment.withTitleAndMessage(R.string.about_compare, R.string.about_compare_long, R.drawable.popup_icon_compare, R.color.colorTransparent);
                break;
            case 9:
                fragment = RestrictPopupFragment.withTitleAndMessage(R.string.new_game, R.string.new_word_connect, R.drawable.popup_icon_update, R.color.colorTransparent);
                break;
            case 11:
                fragment = RestrictPopupFragment.withTitleAndMessage(R.string.new_deal, R.string.new_deal_desc, R.drawable.popup_icon_deal, R.color.colorTransparent);
                break;
            case 12:
                fragment = RestrictPopupFragment.withTitleAndMessage(R.string.switch_game, R.string.switch_not_allowed, R.drawable.popup_icon_shuffle, R.color.colorTransparent);
                break;
            case 13:
                fragment = RestrictPopupFragment.withTitleAndMessage(R.string.locked_game, R.string.game_not_allowed, R.drawable.popup_icon_locked, R.color.colorTransparent);
                break;
            case 14:
                fragment = RestrictPopupFragment.withMessage(R.string.lost_streak_desc, R.drawable.koala_cry, R.color.colorTransparent);
                break;
            case 15:
                fragment = RestrictPopupFragment.withTitleAndMessage(15, 15, R.drawable.popup_icon_locked, R.color.colorTransparent);
                break;
            case 16:
                fragment = RestrictPopupFragment.withTitleAndMessage(R.string.payment_issue, R.string.payment_issue_msg, R.drawable.popup_icon_onhold, R.color.colorTransparent);
                break;
            case 17:
                fragment = RestrictPopupFragment.withTitleAndMessage(17, 17, R.drawable.sale_popup, R.color.colorTransparent);
                break;
            case 18:
                fragment = RestrictPopupFragment.withTitleAndMessage(18, 18, R.drawable.sale_popup, R.color.colorTransparent);
                break;
            case 19:
                fragment = RestrictPopupFragment.withTitleAndMessage(R.string.new_profile_tab, R.string.profile_feature, R.drawable.popup_icon_profile, R.color.colorTransparent);
                break;
            case 20:
                fragment = RestrictPopupFragment.withTitleAndMessage(R.string.new_blox_tab, R.string.blox_feature, R.drawable.popup_icon_blox, R.color.colorTransparent);
                break;
            case 21:
                fragment = RestrictPopupFragment.withTitleAndMessage(R.string.new_games, R.string.new_games_msg, R.drawable.popup_icon_update, R.color.colorTransparent);
                break;
            case 22:
                fragment = RestrictPopupFragment.withTitleAndMessage(R.string.weekly_event_popup, R.string.weekly_event_body, R.drawable.popup_icon_blox, R.color.colorTransparent);
                break;
        }
        // commit is asynchronous, so the child content is attached when the transaction runs, not
        // when this line returns.
        getChildFragmentManager().beginTransaction().replace(R.id.popup_content, fragment).commit();

        return rootView;
    }

    @Override
    public void show(@NonNull FragmentManager fragmentManager, String tag) {
        super.show(fragmentManager, tag);
    }
}
