/*
 * Builds the settings screen as a RecyclerView list whose rows are SettingsItem constants. At
 * construction, loadItems copies every constant in declaration order and drops whole groups
 * according to remote config, pro status, login state and debug mode. getItemViewType maps each
 * row to its constant's view type, and onCreateViewHolder uses that type to pick one of four
 * layouts and holders. onBindViewHolder fills the header from the user account, the footer from
 * subscription state and plain rows from player settings; switches write settings back, and row
 * clicks either act directly or go to the SettingsListener. The restoring flag is shared by the
 * restore click handler, the binder and the host through its accessors.
 */
package app.gameslist.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lordenex.mindpal.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.IabBaseApplication;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.managers.AnalyticsTracker;
import com.alrilin.android.managers.ConfigManager;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.UserManager;
import com.alrilin.android.views.activities.app.WebActivity;
import com.alrilin.android.views.activities.auth.LoginActivity;
import com.alrilin.android.views.activities.subscription.PurchasedActivity;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

import java.util.ArrayList;
import java.util.Arrays;

public class SettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept only so refreshAlarmTime can post its change notification onto the list's message
     * queue.
     */
    private final RecyclerView recyclerView;

    /**
     * Declaration order is display order, because loadItems copies values() unchanged. Each
     * constant carries a view type (0 section title, 1 plain row, 2 header, 3 footer), a title
     * string, an icon drawable and a tint colour. Only the non-row types carry -1 for icon and
     * colour, and the row binder never reads those.
     */
    public enum SettingsItem {

        // Header Item
        HEADER_ITEM(2, R.string.debug_section, -1, -1),

        // Settings section
        SETTINGS_SECTION(0, R.string.settings_section, -1, -1),
        SETTINGS_DAILY_ALARM(1, R.string.more_settings_daily_alarm, R.drawable.settings_icon_alarm, R.color.colorTransparent),
        SETTINGS_ALARM_TIME(1, R.string.more_settings_alarm_time, R.drawable.settings_icon_time, R.color.colorTransparent),
        SETTINGS_SOUND(1, R.string.more_settings_sound, R.drawable.settings_icon_sound, R.color.colorTransparent),
        SETTINGS_MUSIC(1, R.string.more_settings_music, R.drawable.settings_icon_music, R.color.colorTransparent),
        SETTINGS_BLOX(1, R.string.more_settings_blox, R.drawable.settings_icon_blox, R.color.colorTransparent),

        // App Section
        APP_SECTION(0, R.string.app_section, -1, -1),
        APP_SCIENCE(1, R.string.more_app_science, R.drawable.settings_icon_science, R.color.colorTransparent),
        APP_SHARE(1, R.string.more_app_share, R.drawable.settings_icon_share, R.color.colorTransparent),
        APP_RATE(1, R.string.more_app_rate, R.drawable.settings_icon_rate, R.color.colorTransparent),
        APP_CONTACT(1, R.string.more_app_contact, R.drawable.settings_icon_contact_us, R.color.colorTransparent),

        // Pro/Premium section
        PRO_SECTION(0, R.string.pro_section, -1, -1),
        PRO_UPGRADE(1, R.string.more_pro_upgrade, R.drawable.settings_icon_premium, R.color.colorTransparent),
        PRO_RESTORE(1, R.string.more_pro_restore, R.drawable.restore_iab_png, R.color.colorTransparent),

        // Social section
        SOCIAL_SECTION(0, R.string.social_section, -1, -1),
        SOCIAL_FB(1, R.string.more_social_fb, R.drawable.ic_facebook, R.color.colorTransparent),
        SOCIAL_TWITTER(1, R.string.more_social_twitter, R.drawable.ic_twitter, R.color.colorTransparent),
        SOCIAL_INSTAGRAM(1, R.string.more_social_instagram, R.drawable.ic_instagram, R.color.colorTransparent),

        // Privacy Section
        PRIVACY_SECTION(0, R.string.privacy_section, -1, -1),
        PRIVACY_POLICY(1, R.string.more_privacy_policy, R.drawable.privacy_policy_icon, R.color.colorTransparent),
        PRIVACY_TERMS(1, R.string.more_privacy_terms, R.drawable.terms_icon, R.color.colorTransparent),

        // Account Section
        ACCOUNT_SECTION(0, R.string.account_section, -1, -1),
        ACCOUNT_LOGOUT(1, R.string.more_logout, R.drawable.settings_icon_logout, R.color.colorTransparent),

        // For Debug
        DEBUG_SECTION(0, R.string.debug_section, -1, -1),
        DEBUG_SUBSCRIBE(1, R.string.more_debug_subscribe, R.drawable.settings_icon_premium, R.color.colorTransparent),
        DEBUG_CANCEL(1, R.string.more_debug_cancel, R.drawable.settings_icon_cancel_premium, R.color.colorTransparent),
        DEBUG_SHOW_ONBOARDING(1, R.string.more_debug_onboarding, R.drawable.settings_icon_logout, R.color.colorTransparent),
        DEBUG_ONBOARDING_LIST(1, R.string.more_debug_list_onboarding, R.drawable.settings_icon_logout, R.color.colorTransparent),

        // Footer Item
        FOOTER_ITEM(3, R.string.debug_section, -1, -1);

        public final int titleRes;
        public final int viewType;
        public final int iconRes;
        public final int colorRes;

        /**
         * The argument order is view type, title, icon, colour, which differs from the order in
         * which the fields are declared above.
         */
        SettingsItem(int viewType, int titleRes, int iconRes, int colorRes) {
            this.viewType = viewType;
            this.titleRes = titleRes;
            this.iconRes = iconRes;
            this.colorRes = colorRes;
        }
    }

    /**
     * Receives the clicks the adapter does not handle itself: onItemClick gets the tapped row's
     * constant, and onDeleteClick comes from the footer's delete text. Both are called straight on
     * the field, so setListener must run before any of those rows can be tapped.
     */
    public interface SettingsListener {
        void onItemClick(SettingsItem item);
        void onDeleteClick();
    }

    public static class SectionHolder extends RecyclerView.ViewHolder {
        public AppTextView titleText;
        public View separator;

        public SectionHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.menu_item_title);
            separator = itemView.findViewById(R.id.section_separator);
        }
    }

    /**
     * Holds two alternative sets of views: accountGroup with the image, name and description, and
     * noAccountGroup with the login and signup buttons. The binder shows exactly one group.
     */
    public static class HeaderHolder extends RecyclerView.ViewHolder {
        public Group accountGroup;
        public Group noAccountGroup;
        public SimpleDraweeView profileImage;
        public AppTextView username;
        public AppTextView userDescription;
        public AppButton loginButton;
        public AppButton signupButton;

        public HeaderHolder(@NonNull View headerView) {
            super(headerView);
            accountGroup = headerView.findViewById(R.id.groupAccount);
            noAccountGroup = headerView.findViewById(R.id.groupNoAccount);
            profileImage = headerView.findViewById(R.id.profile_image_view);
            username = headerView.findViewById(R.id.profile_username);
            userDescription = headerView.findViewById(R.id.profile_user_desc);
            loginButton = headerView.findViewById(R.id.btn_login);
            signupButton = headerView.findViewById(R.id.btn_signup);

            // Rounding is set once per holder here rather than on every bind, because it lives in
            // the drawee hierarchy and survives recycling. The corner radius is half of a
            // dimension resource, and round-as-circle is enabled as well.
            final com.facebook.drawee.generic.RoundingParams roundingParams = new com.facebook.drawee.generic.RoundingParams();
            final int radius = headerView.getContext().getResources().getDimensionPixelOffset(R.dimen.today_game_list_container_width);
            roundingParams.setCornersRadius(radius * 0.5f);
            roundingParams.setRoundAsCircle(true);
            profileImage.getHierarchy().setRoundingParams(roundingParams);
        }

        /**
         * Reads the account image URL from UserManager at call time, so each bind shows the
         * current image.
         */
        private void loadProfileImage() {
            Uri uri = Uri.parse(UserManager.getInstance().getAccountImageUrl());
            profileImage.setImageURI(uri);
        }
    }

    public static class FooterHolder extends RecyclerView.ViewHolder {
        public AppTextView footerText;
        public AppTextView deleteText;

        public FooterHolder(@NonNull View footerView) {
            super(footerView);
            footerText = footerView.findViewById(R.id.settings_footer_text);
            deleteText = footerView.findViewById(R.id.settings_delete_account);
        }
    }

    /**
     * Used for every view type 1 row. One layout carries the switch, the time text and a progress
     * bar, and the binder shows or hides each of them per row. The root view is cast to ViewGroup
     * and acts as the clickable container.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        public ViewGroup container;
        public AppTextView titleText;
        public ImageView iconView;
        public SwitchCompat toggle;
        public View content;
        public ProgressBar progressBar;
        public AppTextView timeText;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            container = (ViewGroup) itemView;
            titleText = itemView.findViewById(R.id.menu_item_title);
            iconView = itemView.findViewById(R.id.menu_item_icon);
            toggle = itemView.findViewById(R.id.item_switch);
            content = itemView.findViewById(R.id.item_content);
            progressBar = itemView.findViewById(R.id.progressBar2);
            timeText = itemView.findViewById(R.id.menu_item_time);
        }
    }

    /**
     * Rows in display order, built once by loadItems; the positions RecyclerView passes index into
     * it. Nothing in this class rebuilds it, so a later change in login or pro state does not add
     * or remove rows.
     */
    private ArrayList<SettingsItem> items;
    LayoutInflater inflater;
    private SettingsListener listener;
    Context context;
    /**
     * True while a purchase restore started from the PRO_RESTORE row is running. The click handler
     * sets it, setRestoring lets the host change it, and bind reads it to swap that row's content
     * for the spinner.
     */
    private boolean restoring = false;

    /**
     * The row list is built immediately, so ConfigManager, PlayerManager and UserManager must be
     * ready when the adapter is created.
     */
    public SettingsAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.recyclerView = recyclerView;
        loadItems();
    }

    /**
     * Starts from every constant and only removes. ArrayList.remove(Object) drops the first match
     * and ignores constants that are absent. Example: a logged-out, non-pro user in a release
     * build with every config flag at 0 keeps the header, settings, app, pro, social and privacy
     * groups and the footer, but loses the account and debug groups.
     */
    private void loadItems() {
        items = new ArrayList<>(Arrays.asList(SettingsItem.values()));

        if (ConfigManager.getInstance().getConfig().getDeactivateLogin() == 1) {
            items.remove(SettingsItem.HEADER_ITEM);
        }

        // Pro rows disappear only for pro users outside debug mode; in debug mode they stay even
        // for pro users.
        if (!AlrilinApplication.isDebugMode() && PlayerManager.getInstance().isPro()) {
            items.remove(SettingsItem.PRO_SECTION);
            items.remove(SettingsItem.PRO_UPGRADE);
            items.remove(SettingsItem.PRO_RESTORE);
        }

        if (ConfigManager.getInstance().getConfig().getHidePrivacy() == 1) {
            items.remove(SettingsItem.PRIVACY_SECTION);
            items.remove(SettingsItem.PRIVACY_POLICY);
            items.remove(SettingsItem.PRIVACY_TERMS);
        }

        // With hide-expiry set to 1 the footer row is dropped entirely, so the footer binder never
        // runs.
        if (ConfigManager.getInstance().getConfig().getHideExpiry() == 1) {
            items.remove(SettingsItem.FOOTER_ITEM);
        }

        if (!UserManager.getInstance().isLoggedIn()) {
            items.remove(SettingsItem.ACCOUNT_SECTION);
            items.remove(SettingsItem.ACCOUNT_LOGOUT);
        }

        if (!AlrilinApplication.isDebugMode()) {
            items.remove(SettingsItem.DEBUG_SECTION);
            items.remove(SettingsItem.DEBUG_CANCEL);
            items.remove(SettingsItem.DEBUG_SUBSCRIBE);
            items.remove(SettingsItem.DEBUG_SHOW_ONBOARDING);
            items.remove(SettingsItem.DEBUG_ONBOARDING_LIST);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the constant's own view type, which onCreateViewHolder turns into a layout and
        // holder.
        return items.get(position).viewType;
    }

    public boolean isRestoring() {
        return restoring;
    }

    public void setListener(SettingsListener listener) {
        this.listener = listener;
    }

    public void setRestoring(boolean restoring) {
        this.restoring = restoring;
    }

    public void refreshAlarmTime() {
        // Posting defers the notification to the list's message queue, since RecyclerView rejects
        // change notifications made while it is computing a layout or scrolling. This runs from
        // the alarm switch listener. loadItems never removes SETTINGS_ALARM_TIME, so indexOf
        // always finds a valid position.
        recyclerView.post(() -> notifyItemChanged(items.indexOf(SettingsItem.SETTINGS_ALARM_TIME)));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each branch below returns once it has handled its view type, so only type 1 rows reach
        // the plain-row code.
        SettingsItem item = items.get(position);
        PlayerManager playerManager = PlayerManager.getInstance();

        if (item.viewType == 2) { // header
            HeaderHolder headerHolder = (HeaderHolder) holder;
            // Click listeners are replaced on every bind. The login and signup buttons open the
            // same activity and differ only in the SHOW_SIGNUP_VIEW extra.
            headerHolder.loginButton.setOnClickListener(view -> {
                AnalyticsTracker.getInstance().logMappedEvent("OpenLoginViewFromProfileTab");
                context.startActivity(new Intent(context, LoginActivity.class)
                        .putExtra("OPENED_FROM_PROFILE", true)
                        .putExtra("SHOW_SIGNUP_VIEW", false));
            });
            headerHolder.signupButton.setOnClickListener(view -> {
                AnalyticsTracker.getInstance().logMappedEvent("OpenSignupViewFromProfileTab");
                context.startActivity(new Intent(context, LoginActivity.class)
                        .putExtra("OPENED_FROM_PROFILE", true)
                        .putExtra("SHOW_SIGNUP_VIEW", true));
            });

            // Login state is read at bind time, so rebinding this row switches between the two
            // groups. The name and description are only set when logged in.
            final boolean isLogged = UserManager.getInstance().isLoggedIn();
            headerHolder.accountGroup.setVisibility(isLogged ? View.VISIBLE : View.GONE);
            headerHolder.noAccountGroup.setVisibility(isLogged ? View.GONE : View.VISIBLE);
            if (isLogged) {
                headerHolder.username.setText(UserManager.getInstance().getAccountFullName());
                headerHolder.userDescription.setText(PlayerManager.getInstance().isPro() ? context.getString(R.string.pro_account) : context.getString(R.string.free_account));
            }
            // The image load runs whether or not the user is logged in.
            headerHolder.loadProfileImage();
            return;
        }

        if (item.viewType == 3) { // footer
            // The config is read again here. When hide-expiry is 1 the holder is left as inflated
            // and nothing is bound.
            if (ConfigManager.getInstance().getConfig().getHideExpiry() != 1) {
                FooterHolder footerHolder = (FooterHolder) holder;
                String subEnd = context.getString(R.string.you_are_on_free_version);
                // Non-pro users keep the free-version text. For pro users, subscription type 3 or
                // 7 selects the lasts-forever text; any other type, such as 1, gives the
                // expires-at text, a space, then getSubscriptionExpiry().
                if (playerManager.isPro()) {
                    final int type = playerManager.getSubscriptionType();
                    subEnd = (type == 3 || type == 7) ? context.getString(R.string.your_subscription_lasts_forever) : context.getString(R.string.your_subscription_expires_at) + " " + playerManager.getSubscriptionExpiry();
                }
                footerHolder.footerText.setText(subEnd);

                // configure delete user button
                if (UserManager.getInstance().isLoggedIn() && ConfigManager.getInstance().getConfig().getHideDelete() == 0) {
                    // Delete is offered only to logged-in users when hide-delete is exactly 0. The
                    // else branch hides it explicitly, so a rebind after logout does not leave it
                    // visible.
                    footerHolder.deleteText.setVisibility(View.VISIBLE);
                    footerHolder.deleteText.setOnClickListener(view -> listener.onDeleteClick());
                } else {
                    footerHolder.deleteText.setVisibility(View.GONE);
                }
            }
            return;
        }

        if (item.viewType == 0) { // section
            SectionHolder titleHolder = (SectionHolder) holder;
            // The separator is hidden only on the first row. Example: with the header removed,
            // SETTINGS_SECTION sits at position 0 and gets no separator; with the header present
            // it is at position 1 and shows one.
            titleHolder.separator.setVisibility(position != 0 ? View.VISIBLE : View.GONE);
            titleHolder.titleText.setText(item.titleRes);
            return;
        }

        // All remaining rows are view type 1.
        ItemHolder itemHolder = (ItemHolder) holder;

        // Exactly these four rows show a switch. For them, a tap on the row flips the switch
        // instead of running the click switch below.
        final boolean isToggle = item == SettingsItem.SETTINGS_DAILY_ALARM ||
                item == SettingsItem.SETTINGS_SOUND ||
                item == SettingsItem.SETTINGS_MUSIC ||
                item == SettingsItem.SETTINGS_BLOX;

        itemHolder.toggle.setVisibility(isToggle ? View.VISIBLE : View.GONE);
        itemHolder.titleText.setText(item.titleRes);
        itemHolder.iconView.setImageResource(item.iconRes);
        // The tint is cleared for transparent colours, so a recycled holder does not keep the
        // alarm-time tint applied further down.
        if (item.colorRes != R.color.colorTransparent) {
            itemHolder.iconView.setColorFilter(ContextCompat.getColor(context, item.colorRes));
        } else {
            itemHolder.iconView.clearColorFilter();
        }

        // The alarm-time row is greyed out and its container disabled while the daily alarm is
        // off. It shows the formatted alarm time.
        if (item == SettingsItem.SETTINGS_ALARM_TIME) {
            itemHolder.titleText.setTextColor(ContextCompat.getColor(context,
                    playerManager.isDailyAlarmEnabled() ? R.color.colorBlack : R.color.colorGrayStreakbarText));
            itemHolder.timeText.setTextColor(ContextCompat.getColor(context,
                    playerManager.isDailyAlarmEnabled() ? R.color.colorMain : R.color.colorFadeMain));
            itemHolder.iconView.setColorFilter(ContextCompat.getColor(context,
                    playerManager.isDailyAlarmEnabled() ? R.color.colorTimeIcon : R.color.colorTimeIconFade));
            itemHolder.timeText.setText(playerManager.formatAlarmTime());

            itemHolder.container.setEnabled(playerManager.isDailyAlarmEnabled());
            itemHolder.container.setClickable(playerManager.isDailyAlarmEnabled());
        } else {
            // Every other row resets colour and enabled state, because holders are reused between
            // rows.
            itemHolder.titleText.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));
            itemHolder.container.setEnabled(true);
            itemHolder.container.setClickable(true);
        }

        if (isToggle) {
            // The old listener is removed before setChecked. Without this, setting the bound
            // value, or a listener left over from a recycled row, would fire and log or overwrite
            // a setting.
            itemHolder.toggle.setOnCheckedChangeListener(null);
            switch (item) {
                case SETTINGS_DAILY_ALARM:
                    itemHolder.toggle.setChecked(playerManager.isDailyAlarmEnabled());
                    break;
                case SETTINGS_SOUND:
                    itemHolder.toggle.setChecked(playerManager.isSoundEffectsON2());
                    break;
                case SETTINGS_MUSIC:
                    itemHolder.toggle.setChecked(playerManager.isMusicON2());
                    break;
                case SETTINGS_BLOX:
                    itemHolder.toggle.setChecked(playerManager.isBloxEnabled());
                    break;
            }

            // Each change logs an on or off event and writes the value to PlayerManager. Alarm and
            // blox changes also ask the application to update alarms. The alarm change then
            // refreshes the alarm-time row so it greys out or reactivates.
            itemHolder.toggle.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                switch (item) {
                    case SETTINGS_DAILY_ALARM:
                        if (isChecked) {
                            AnalyticsTracker.getInstance().logMappedEvent("SwitchAlarmON");
                        } else {
                            AnalyticsTracker.getInstance().logMappedEvent("SwitchAlarmOFF");
                        }
                        playerManager.setDailyAlarmEnabled(isChecked);
                        if (context != null) {
                            ((AlrilinApplication)context.getApplicationContext()).updateAlarms();
                        }
                        refreshAlarmTime();
                        break;
                    case SETTINGS_SOUND:
                        if (isChecked) {
                            AnalyticsTracker.getInstance().logMappedEvent("SwitchSFXOn");
                        } else {
                            AnalyticsTracker.getInstance().logMappedEvent("SwitchSFXOff");
                        }
                        playerManager.setSoundEffectsON2(isChecked);
                        break;
                    case SETTINGS_MUSIC:
                        if (isChecked) {
                            AnalyticsTracker.getInstance().logMappedEvent("SwitchMusicOn");
                        } else {
                            AnalyticsTracker.getInstance().logMappedEvent("SwitchMusicOff");
                        }
                        playerManager.setMusicON2(isChecked);
                        break;
                    case SETTINGS_BLOX:
                        if (isChecked) {
                            AnalyticsTracker.getInstance().logMappedEvent("SwitchBloxAlarmON");
                        } else {
                            AnalyticsTracker.getInstance().logMappedEvent("SwitchBloxAlarmOFF");
                        }
                        playerManager.setBloxEnabled(isChecked);
                        if (context != null) {
                            ((AlrilinApplication)context.getApplicationContext()).updateAlarms();
                        }
                        break;
                }
            });
        }

        // Recomputed on every bind, so only the PRO_RESTORE row, and only while restoring is true,
        // swaps its content for the spinner.
        itemHolder.content.setVisibility(item == SettingsItem.PRO_RESTORE && restoring ? View.INVISIBLE : View.VISIBLE);
        itemHolder.progressBar.setVisibility(item == SettingsItem.PRO_RESTORE && restoring ? View.VISIBLE : View.INVISIBLE);
        // INVISIBLE rather than GONE keeps the time text's space in the layout on rows that do not
        // show it.
        itemHolder.timeText.setVisibility(item == SettingsItem.SETTINGS_ALARM_TIME ? View.VISIBLE : View.INVISIBLE);

        itemHolder.container.setOnClickListener(view -> {
            try {
                // Records the tapped row's title as a Crashlytics key. Any exception is swallowed
                // so that a logging failure cannot stop the click from being handled.
                FirebaseCrashlytics.getInstance().setCustomKey("Last Action", "Settings_" + itemHolder.titleText.getText().toString());
            } catch (Exception ex) {
                // Do nothing
            }

            if (isToggle) {
                // Flipping the switch fires the change listener set above, so a row tap and a
                // switch tap share one path.
                itemHolder.toggle.setChecked(!itemHolder.toggle.isChecked());
            } else {
                switch (item) {
                    // items handled by the listener
                    case SETTINGS_ALARM_TIME:
                    case APP_CONTACT:
                    case APP_RATE:
                    case APP_SHARE:
                    case SOCIAL_TWITTER:
                    case SOCIAL_FB:
                    case SOCIAL_INSTAGRAM:
                    case PRIVACY_TERMS:
                    case PRIVACY_POLICY:
                    case ACCOUNT_LOGOUT:
                    case DEBUG_ONBOARDING_LIST:
                    case DEBUG_SHOW_ONBOARDING:
                    case DEBUG_SUBSCRIBE:
                    case DEBUG_CANCEL:
                        // These rows are handled entirely by the listener, which receives the
                        // row's constant.
                        listener.onItemClick(item);
                        break;
                    case PRO_UPGRADE:
                        AnalyticsTracker.getInstance().logMappedEvent("SettingsOpenPro");
                        ((AlrilinApplication)context.getApplicationContext()).openProScreen("Settings");
                        break;
                    case PRO_RESTORE:
                        // Logged-in users hand the restore to the listener. Logged-out users
                        // outside debug mode start an in-place restore. In debug mode a debug
                        // purchase is granted directly.
                        if (UserManager.getInstance().isLoggedIn()) {
                            listener.onItemClick(item);
                        } else if (!AlrilinApplication.isDebugMode()) {
                            // The restoring flag blocks a second restore while one is running. The
                            // spinner is tinted and the content hidden right away, without waiting
                            // for a rebind.
                            if (!restoring) {
                                AnalyticsTracker.getInstance().logMappedEvent("SettingsRestore");
                                restoring = true;
                                itemHolder.progressBar.getIndeterminateDrawable().
                                        setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context,
                                        R.color.colorGrayButtonBorder), PorterDuff.Mode.MULTIPLY));
                                itemHolder.content.setVisibility(View.INVISIBLE);
                                itemHolder.progressBar.setVisibility(View.VISIBLE);
                                ((IabBaseApplication)context.getApplicationContext()).restorePurchases(true);
                            }
                        } else if (AlrilinApplication.isDebugMode()) {
                            // Grants the debug purchase, marks the player subscribed and opens the
                            // purchased screen on a cleared task top.
                            PlayerManager.getInstance().grantDebugPurchase();
                            PlayerManager.getInstance().setSubscribed(true);
                            context.startActivity(new Intent(context, PurchasedActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                        break;
                    case APP_SCIENCE:
                        AnalyticsTracker.getInstance().logMappedEvent("SettingsOpenScience");
                        // The web screen's title is the row's displayed title text.
                        context.startActivity(new Intent(context, WebActivity.class).putExtra("url", "https://studio.example/brain/science2.php")
                                .putExtra("title", itemHolder.titleText.getText().toString()));
                        break;
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 0 makes a section holder, 2 a header and 3 a footer; anything else, in
        // practice 1, falls through to the plain row layout.
        if (viewType == 0) { // section
            View itemView = inflater.inflate(R.layout.settings_list_section, parent, false);
            return new SectionHolder(itemView);
        }

        if (viewType == 2) { // header
            View headerView = inflater.inflate(R.layout.settings_list_header, parent, false);
            return new HeaderHolder(headerView);
        }

        if (viewType == 3) { // footer
            View footerView = inflater.inflate(R.layout.settings_list_footer, parent, false);
            return new FooterHolder(footerView);
        }

        View itemView = inflater.inflate(R.layout.settings_list_item, parent, false);
        return new ItemHolder(itemView);
    }
}
