/*
 * Turns an Android layout resource id plus an inflated root view into the generated
 * ViewDataBinding object for that layout. The static block fills layoutIds once, when the class is
 * initialized, mapping each R.layout id to an index from 1 to 79. getDataBinder looks that index
 * up, requires the view to carry a tag, and sends indexes 1 to 50 to createBindingFirstHalf and 51
 * to 100 to createBindingSecondHalf. Each creation method compares the tag with one exact string
 * and either constructs the binding or throws. The array overload of getDataBinder, getLayoutId
 * and convertBrIdToString never produce a result of their own, and collectDependencies supplies
 * the androidx base adapters mapper.
 */
package com.alrilin.android;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lordenex.mindpal.R;

import java.util.ArrayList;
import java.util.List;

import app.databinding.AdhdQuestionBinding;
import app.databinding.GameLayoutBindingImpl;
import app.databinding.ParagraphImageBinding;
import app.databinding.ScoreCompareBinding;
import app.databinding.ScoreComparisonLockBinding;
import app.databinding.LoginLayoutBindingImpl;
import app.databinding.MainActivityBinding;
import app.databinding.PopupBinding;
import app.databinding.ParagraphBinding;
import app.databinding.CompleteBinding;
import app.databinding.SharingPopupBinding;
import app.databinding.AwardsBinding;
import app.databinding.StreakDealBinding;
import app.databinding.BloxEventBinding;
import app.databinding.PassageBinding;
import app.databinding.ChallengeCardBinding;
import app.databinding.SharePopupBinding;
import app.databinding.CreditsOfferBindingImpl;
import app.databinding.BonusWordsBindingImpl;
import app.databinding.SettingsBindingImpl;
import app.databinding.ChallengeItemBindingImpl;
import app.databinding.PopupViewNativeBindingImpl;
import app.databinding.StatsBindingImpl;
import app.databinding.OnBoardBindingImpl;
import app.databinding.ReportBindingImpl;
import app.databinding.MainTabsBindingImpl;
import app.databinding.ChallengeCardBindingImpl;
import app.databinding.ScoreSharingBindingImpl;
import app.databinding.ForgotPasswordBindingImpl;
import app.databinding.ProPlansBinding;
import app.databinding.DictionaryBinding;
import app.databinding.WordDefinitionsBinding;
import app.databinding.BonusWordBindingImpl;
import app.databinding.StreakBindingImpl;
import app.databinding.FreeIntroBindingImpl;
import app.databinding.ProSuccessBindingImpl;
import app.databinding.GameFeedbackBindingImpl;
import app.databinding.WordsBottomSheetBindingImpl;
import app.databinding.WordDefinitionTypeBinding;
import app.databinding.TutorialPageItemBinding;
import app.databinding.ShareRewardBinding;
import app.databinding.OverlayProgressBinding;
import app.databinding.GamesListBinding;
import app.databinding.WordsDefinitionsBinding;
import app.databinding.ProFeatureItemBinding;
import app.databinding.GameTutorialBinding;
import app.databinding.GameIntroBinding;
import app.databinding.ScoreResultBinding;
import app.databinding.LoadingBinding;
import app.databinding.WorkoutBinding2;
import app.databinding.WordItemBinding;
import app.databinding.LeafContainerBinding;
import app.databinding.ContainerBinding;
import app.databinding.SignUpFormBinding;
import app.databinding.OnboardingProfileBinding;
import app.databinding.GameIntroBenefitBinding;
import app.databinding.ReportPassageBinding;
import app.databinding.GoalsBinding;
import app.databinding.StatsIntroBinding;
import app.databinding.PromptLayoutBindingImpl;
import app.databinding.GameIntroScoreBindingImpl;
import app.databinding.WordAnswerBindingImpl;
import app.databinding.ChannelShareBindingImpl;
import app.databinding.WebViewScreenBindingImpl;
import app.databinding.RegistrationFormBinding;
import app.databinding.GameIntroBinding2;
import app.databinding.BonusWordBinding2;
import app.databinding.InsightBinding;
import app.databinding.AlertDialogBinding;
import app.databinding.OnBoardSceneBindingImpl;
import app.databinding.GameFragmentBindingImpl;
import app.databinding.WordDefinitionBindingImpl;
import app.databinding.LoginBindingImpl;
import app.databinding.StreakBubbleBinding;
import databinding.ActivityAppearanceBindingImpl;
import databinding.ActivityBloxBindingImpl;
import databinding.ActivityLocalContentBindingImpl;
import databinding.DialogDeleteAccountBindingImpl;
import databinding.ScoreActivityBindingImpl;

/**
 * A DataBinderMapper subclass with no instance fields. All lookup state lives in the static
 * layoutIds table, so every instance answers every call the same way. The shown code writes that
 * table only in the static block and afterwards only reads it.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps each R.layout id to a dense index from 1 to 79. That index is the case label in the two
     * creation switches, so a layout must keep the same number here and in its case. The 74 is
     * only an initial capacity, because SparseIntArray grows when more entries are put.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(74);

    /**
     * Builds the binding for indexes 1 to 50. Here i is the dense index from layoutIds, not the
     * R.layout id, and obj is the root view's tag, which getDataBinder has already checked is
     * non-null. Each case accepts only the exact string "layout/<name>_0" for its own layout. Any
     * other tag, whether it belongs to another layout or has another suffix, ends in
     * IllegalArgumentException, so a view inflated from one layout is never given the binding
     * class of another.
     */
    private final ViewDataBinding createBindingFirstHalf(DataBindingComponent bindingComponent, View view,
            int i, Object obj) {
        // The switch is on the index, so the case labels must equal the numbers stored in the
        // static block. If a layout's number changed there but its case did not, its views would
        // reach another layout's case and fail that case's tag comparison.
        switch(i) {
            case 1: {
                // equals is called on the string literal. A tag that is not a String, such as an
                // Integer, therefore compares false and falls through to the throw instead of
                // causing a ClassCastException.
                if ("layout/activity_adhd_0".equals(obj)) {
                    // Built from the same bindingComponent and root view passed to getDataBinder.
                    // The mapper keeps no reference to the result, so each call constructs a new
                    // binding object.
                    return new AdhdQuestionBinding(bindingComponent, view);
                }
                // The received tag is concatenated into the message. For example,
                // "layout/activity_awards_0" arriving at case 1 produces "The tag for
                // activity_adhd is invalid. Received: layout/activity_awards_0".
                throw new IllegalArgumentException("The tag for activity_adhd is invalid. Received: " + obj);
            }
            case 2: {
                if ("layout/activity_awards_0".equals(obj)) {
                    return new AwardsBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_awards is invalid. Received: " + obj);
            }
            case 3: {
                if ("layout/activity_complete_week_0".equals(obj)) {
                    // Which class a layout gets is fixed only by its case. Here index 3 builds
                    // StreakBubbleBinding for activity_complete_week, and nothing else in the
                    // mapper checks the class against the layout name.
                    return new StreakBubbleBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_complete_week is invalid. Received: " + obj);
            }
            case 4: {
                if ("layout/activity_first_stats_0".equals(obj)) {
                    return new StatsBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_first_stats is invalid. Received: " + obj);
            }
            case 5: {
                if ("layout/activity_forgot_password_0".equals(obj)) {
                    return new ForgotPasswordBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_forgot_password is invalid. Received: " + obj);
            }
            case 6: {
                if ("layout/activity_free_intro_0".equals(obj)) {
                    return new FreeIntroBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_free_intro is invalid. Received: " + obj);
            }
            case 7: {
                if ("layout/activity_game_complete_0".equals(obj)) {
                    return new ShareRewardBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_game_complete is invalid. Received: " + obj);
            }
            case 8: {
                if ("layout/activity_game_intro_0".equals(obj)) {
                    return new GameIntroBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_game_intro is invalid. Received: " + obj);
            }
            case 9: {
                if ("layout/activity_game_tutorials_0".equals(obj)) {
                    return new ContainerBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_game_tutorials is invalid. Received: " + obj);
            }
            case 10: {
                if ("layout/activity_goals_list_0".equals(obj)) {
                    return new GoalsBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_goals_list is invalid. Received: " + obj);
            }
            case 11: {
                if ("layout/activity_hear_about_us_0".equals(obj)) {
                    return new ChannelShareBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_hear_about_us is invalid. Received: " + obj);
            }
            case 12: {
                if ("layout/activity_insight_adhd_0".equals(obj)) {
                    return new InsightBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_insight_adhd is invalid. Received: " + obj);
            }
            case 13: {
                if ("layout/activity_login_0".equals(obj)) {
                    return new LoginBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + obj);
            }
            case 14: {
                if ("layout/activity_login_email_0".equals(obj)) {
                    return new LoginLayoutBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_login_email is invalid. Received: " + obj);
            }
            case 15: {
                if ("layout/activity_main_0".equals(obj)) {
                    return new MainActivityBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + obj);
            }
            case 16: {
                if ("layout/activity_offers_intro_0".equals(obj)) {
                    return new StreakDealBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_offers_intro is invalid. Received: " + obj);
            }
            case 17: {
                if ("layout/activity_offers_options_0".equals(obj)) {
                    return new CreditsOfferBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_offers_options is invalid. Received: " + obj);
            }
            case 18: {
                if ("layout/activity_onboarding_0".equals(obj)) {
                    return new OnBoardBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_onboarding is invalid. Received: " + obj);
            }
            case 19: {
                if ("layout/activity_pro_0".equals(obj)) {
                    return new ProPlansBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_pro is invalid. Received: " + obj);
            }
            case 20: {
                if ("layout/activity_pro_purchased_0".equals(obj)) {
                    return new ProSuccessBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_pro_purchased is invalid. Received: " + obj);
            }
            case 21: {
                if ("layout/activity_reward_ad_0".equals(obj)) {
                    return new OverlayProgressBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_reward_ad is invalid. Received: " + obj);
            }
            case 22: {
                if ("layout/activity_score_0".equals(obj)) {
                    return new ScoreResultBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_score is invalid. Received: " + obj);
            }
            case 23: {
                if ("layout/activity_signup_0".equals(obj)) {
                    return new SignUpFormBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_signup is invalid. Received: " + obj);
            }
            case 24: {
                if ("layout/activity_stats_intro_0".equals(obj)) {
                    return new StatsIntroBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_stats_intro is invalid. Received: " + obj);
            }
            case 25: {
                if ("layout/activity_web_0".equals(obj)) {
                    return new WebViewScreenBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_web is invalid. Received: " + obj);
            }
            case 26: {
                if ("layout/alert_popup_view_0".equals(obj)) {
                    return new AlertDialogBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for alert_popup_view is invalid. Received: " + obj);
            }
            case 27: {
                if ("layout/blox_launcher_0".equals(obj)) {
                    return new GameLayoutBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for blox_launcher is invalid. Received: " + obj);
            }
            case 28: {
                if ("layout/blox_popup_tutorial_0".equals(obj)) {
                    return new PopupBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for blox_popup_tutorial is invalid. Received: " + obj);
            }
            case 29: {
                if ("layout/fragment_blox_0".equals(obj)) {
                    return new BloxEventBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_blox is invalid. Received: " + obj);
            }
            case 30: {
                if ("layout/fragment_bonus_word_0".equals(obj)) {
                    return new BonusWordsBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_bonus_word is invalid. Received: " + obj);
            }
            case 31: {
                if ("layout/fragment_content_report_0".equals(obj)) {
                    return new ReportBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_content_report is invalid. Received: " + obj);
            }
            case 32: {
                if ("layout/fragment_dictionary_word_0".equals(obj)) {
                    return new DictionaryBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_dictionary_word is invalid. Received: " + obj);
            }
            case 33: {
                if ("layout/fragment_game_feedback_0".equals(obj)) {
                    return new GameFeedbackBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_game_feedback is invalid. Received: " + obj);
            }
            case 34: {
                if ("layout/fragment_games_list_0".equals(obj)) {
                    return new GamesListBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_games_list is invalid. Received: " + obj);
            }
            case 35: {
                if ("layout/fragment_onboarding_loading_0".equals(obj)) {
                    return new LoadingBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_onboarding_loading is invalid. Received: " + obj);
            }
            case 36: {
                if ("layout/fragment_onboarding_profile_setup_0".equals(obj)) {
                    return new OnboardingProfileBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_onboarding_profile_setup is invalid. Received: " + obj);
            }
            case 37: {
                if ("layout/fragment_onboarding_prompt_0".equals(obj)) {
                    return new PromptLayoutBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_onboarding_prompt is invalid. Received: " + obj);
            }
            case 38: {
                if ("layout/fragment_onboarding_register_0".equals(obj)) {
                    return new RegistrationFormBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_onboarding_register is invalid. Received: " + obj);
            }
            case 39: {
                if ("layout/fragment_onboarding_scene_0".equals(obj)) {
                    return new OnBoardSceneBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_onboarding_scene is invalid. Received: " + obj);
            }
            case 40: {
                if ("layout/fragment_paragraph_image_word_0".equals(obj)) {
                    return new ParagraphImageBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_paragraph_image_word is invalid. Received: " + obj);
            }
            case 41: {
                if ("layout/fragment_paragraph_word_0".equals(obj)) {
                    return new ParagraphBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_paragraph_word is invalid. Received: " + obj);
            }
            case 42: {
                if ("layout/fragment_passage_word_0".equals(obj)) {
                    return new PassageBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_passage_word is invalid. Received: " + obj);
            }
            case 43: {
                if ("layout/fragment_settings_0".equals(obj)) {
                    return new SettingsBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + obj);
            }
            case 44: {
                if ("layout/fragment_tabbed_stats_0".equals(obj)) {
                    return new MainTabsBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_tabbed_stats is invalid. Received: " + obj);
            }
            case 45: {
                if ("layout/fragment_word_0".equals(obj)) {
                    return new WordDefinitionsBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_word is invalid. Received: " + obj);
            }
            case 46: {
                if ("layout/fragment_words_bottom_sheet_0".equals(obj)) {
                    return new WordsBottomSheetBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_words_bottom_sheet is invalid. Received: " + obj);
            }
            case 47: {
                if ("layout/fragment_words_definitions_0".equals(obj)) {
                    return new WordsDefinitionsBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_words_definitions is invalid. Received: " + obj);
            }
            case 48: {
                if ("layout/fragment_workout_0".equals(obj)) {
                    return new WorkoutBinding2(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_workout is invalid. Received: " + obj);
            }
            case 49: {
                if ("layout/game_intro_benefit_row_0".equals(obj)) {
                    return new GameIntroBenefitBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for game_intro_benefit_row is invalid. Received: " + obj);
            }
            case 50: {
                if ("layout/game_intro_score_row_0".equals(obj)) {
                    return new GameIntroScoreBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for game_intro_score_row is invalid. Received: " + obj);
            }
        }
        // Every index from 1 to 50 has a case above, and each case either returns or throws.
        // getDataBinder sends only 1 to 50 here, so calls from it never reach this line; it
        // answers only other values of i.
        return null;
    }

    /**
     * Builds the binding for indexes 51 to 79, with the same exact-tag rule as the first half. A
     * mismatched tag throws IllegalArgumentException.
     */
    private final ViewDataBinding createBindingSecondHalf(DataBindingComponent bindingComponent, View view,
            int i, Object obj) {
        // i arrives as n unchanged from getDataBinder. The case labels are therefore the table
        // numbers themselves, not offsets counted from 51.
        switch(i) {
            // Index 51 is the first that getDataBinder routes here, since (51 - 1) / 50 = 1.
            case 51: {
                if ("layout/game_intro_scroll_area_0".equals(obj)) {
                    return new GameIntroBinding2(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for game_intro_scroll_area is invalid. Received: " + obj);
            }
            case 52: {
                if ("layout/game_launcher_0".equals(obj)) {
                    return new GameFragmentBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for game_launcher is invalid. Received: " + obj);
            }
            case 53: {
                if ("layout/game_score_comparison_0".equals(obj)) {
                    return new ScoreCompareBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for game_score_comparison is invalid. Received: " + obj);
            }
            case 54: {
                if ("layout/item_blox_event_completed_0".equals(obj)) {
                    return new CompleteBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_blox_event_completed is invalid. Received: " + obj);
            }
            case 55: {
                // equals needs the whole string to match. A view tagged
                // "layout/item_blox_level_active_0" that arrives at case 55 throws, even though
                // the expected "layout/item_blox_level" text is contained in its tag.
                if ("layout/item_blox_level_0".equals(obj)) {
                    return new ChallengeItemBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_blox_level is invalid. Received: " + obj);
            }
            case 56: {
                if ("layout/item_blox_level_active_0".equals(obj)) {
                    return new ChallengeCardBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_blox_level_active is invalid. Received: " + obj);
            }
            case 57: {
                if ("layout/item_blox_level_completed_0".equals(obj)) {
                    // Indexes 55, 56 and 57 build three different classes from layouts whose names
                    // differ only by suffix, so each tag string must keep its full name. For
                    // example, "layout/item_blox_level_active_0" reaching case 57 throws instead
                    // of building ChallengeCardBindingImpl.
                    return new ChallengeCardBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_blox_level_completed is invalid. Received: " + obj);
            }
            case 58: {
                if ("layout/item_bonus_word_0".equals(obj)) {
                    return new BonusWordBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_bonus_word is invalid. Received: " + obj);
            }
            case 59: {
                if ("layout/item_definition_type_0".equals(obj)) {
                    return new WordDefinitionTypeBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_definition_type is invalid. Received: " + obj);
            }
            case 60: {
                if ("layout/item_pro_features_pager_0".equals(obj)) {
                    return new ProFeatureItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_pro_features_pager is invalid. Received: " + obj);
            }
            case 61: {
                if ("layout/item_report_definition_list_0".equals(obj)) {
                    return new WordItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_report_definition_list is invalid. Received: " + obj);
            }
            case 62: {
                if ("layout/item_report_passage_list_0".equals(obj)) {
                    return new ReportPassageBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_report_passage_list is invalid. Received: " + obj);
            }
            case 63: {
                if ("layout/item_report_tabbed_list_0".equals(obj)) {
                    return new WordAnswerBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_report_tabbed_list is invalid. Received: " + obj);
            }
            case 64: {
                if ("layout/item_report_word_list_0".equals(obj)) {
                    return new BonusWordBinding2(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_report_word_list is invalid. Received: " + obj);
            }
            case 65: {
                if ("layout/item_word_definition_0".equals(obj)) {
                    return new WordDefinitionBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_word_definition is invalid. Received: " + obj);
            }
            case 66: {
                if ("layout/layout_lock_score_comparison_0".equals(obj)) {
                    return new ScoreComparisonLockBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_lock_score_comparison is invalid. Received: " + obj);
            }
            case 67: {
                if ("layout/offer_sharing_popup_0".equals(obj)) {
                    return new SharingPopupBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for offer_sharing_popup is invalid. Received: " + obj);
            }
            case 68: {
                if ("layout/popup_sharing_0".equals(obj)) {
                    return new SharePopupBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for popup_sharing is invalid. Received: " + obj);
            }
            case 69: {
                if ("layout/popup_view_native_0".equals(obj)) {
                    return new PopupViewNativeBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for popup_view_native is invalid. Received: " + obj);
            }
            case 70: {
                if ("layout/score_sharing_view_0".equals(obj)) {
                    return new ScoreSharingBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for score_sharing_view is invalid. Received: " + obj);
            }
            case 71: {
                if ("layout/streak_btn_layout_0".equals(obj)) {
                    return new StreakBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for streak_btn_layout is invalid. Received: " + obj);
            }
            case 72: {
                if ("layout/tutorial_pager_item_0".equals(obj)) {
                    return new TutorialPageItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for tutorial_pager_item is invalid. Received: " + obj);
            }
            case 73: {
                if ("layout/tutorials_pager_view_0".equals(obj)) {
                    return new GameTutorialBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for tutorials_pager_view is invalid. Received: " + obj);
            }
            case 74: {
                if ("layout/view_award_0".equals(obj)) {
                    return new LeafContainerBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for view_award is invalid. Received: " + obj);
            }
            case 75: {
                // Indexes 75 to 79 build classes from the databinding package rather than
                // app.databinding. They follow the same tag rule and are routed here because (75 -
                // 1) / 50 = 1.
                if ("layout/activity_appearance_0".equals(obj)) {
                    return new ActivityAppearanceBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_appearance is invalid. Received: " + obj);
            }
            case 76: {
                if ("layout/activity_blox_0".equals(obj)) {
                    return new ActivityBloxBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_blox is invalid. Received: " + obj);
            }
            case 77: {
                if ("layout/activity_blox_score_0".equals(obj)) {
                    return new ScoreActivityBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_blox_score is invalid. Received: " + obj);
            }
            case 78: {
                if ("layout/activity_local_content_0".equals(obj)) {
                    return new ActivityLocalContentBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_local_content is invalid. Received: " + obj);
            }
            case 79: {
                if ("layout/dialog_delete_account_0".equals(obj)) {
                    // Index 79 is the highest stored, so this is the last case that can return a
                    // binding. A view whose layout maps to 79 must carry exactly
                    // "layout/dialog_delete_account_0".
                    return new DialogDeleteAccountBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for dialog_delete_account is invalid. Received: " + obj);
            }
        }
        // Reached only for an index with no case here, i.e. 80 to 100. The static block stores
        // none of these.
        return null;
    }

    /**
     * Returns the other mappers to consult alongside this one. The list holds a single new base
     * adapters mapper, created on every call, and its capacity of 1 matches that one entry.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> arrayList = new ArrayList<DataBinderMapper>(1);
        // Written fully qualified because that class has the same simple name,
        // DataBinderMapperImpl, as this one, so importing it would clash.
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }

    /**
     * Tags are not resolved to layout ids by this mapper, so 0 ("not found") is returned and
     * other mappers can be tried.
     */
    @Override
    public int getLayoutId(String tag) {
        // The tag argument is ignored. Even a tag this mapper's own switches accept, such as
        // "layout/activity_main_0", gives 0.
        return 0;
    }

    /**
     * This mapper holds no binding id names, so null is returned and other mappers can be tried.
     */
    @Override
    public String convertBrIdToString(int localId) {
        // localId is ignored, so every value, in range or not, gives null.
        return null;
    }

    /**
     * Returns the binding for a single root view inflated from layout i, where i is an R.layout
     * id. For example, R.layout.fragment_settings maps to 43; (43 - 1) / 50 = 0 selects
     * createBindingFirstHalf, and case 43 returns SettingsBindingImpl if the tag is
     * "layout/fragment_settings_0". R.layout.item_report_tabbed_list maps to 63; (63 - 1) / 50 =
     * 1, and case 63 returns WordAnswerBindingImpl. An unknown id gives null, a known id with a
     * null tag throws RuntimeException, and a wrong tag throws IllegalArgumentException.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int i) {
        // SparseIntArray.get returns 0 for a key it does not hold. That is why numbering starts at
        // 1: the value 0 is reserved to mean the layout is not in this mapper.
        int n = layoutIds.get(i);
        if(n > 0) {
            // The tag is read only after the table lookup succeeds. A view without a tag therefore
            // gets null, with no exception, when the layout is unknown, and is rejected only for a
            // known layout.
            Object object = view.getTag();
            if(object == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Layouts are handled in blocks of 50 per creation method.
            int  switchType = (n - 1) / 50;
            // n is at least 1 here, so (n - 1) / 50 is never negative. Indexes 1 to 50 give 0, 51
            // to 100 give 1, and 101 and above give 2 or more.
            if(switchType != 0) {
                if(switchType == 1) {
                    // n, not i, is passed on, because the switches are keyed by the dense index.
                    // Passing the R.layout id instead would match no case and return null.
                    return createBindingSecondHalf(bindingComponent, view, n, object);
                }
                // Only indexes 101 and above reach here. The static block stops at 79, so nothing
                // currently does. A layout added beyond 100 would need another creation method, or
                // it gets a null binding.
                return null;
            }
            // Reached for switchType 0, which covers indexes 1 to 50.
            return createBindingFirstHalf(bindingComponent, view, n, object);
        }
        // Layout ids missing from layoutIds end here with null, and the view's tag is never
        // examined.
        return null;
    }

    /**
     * The overload for a layout whose binding spans several root views. It never constructs a
     * binding and returns null in every branch. It throws only when the layout is known, the array
     * is non-empty and the first view has no tag.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] viewArr, int i) {
        // The null and length tests come before viewArr[0] is read. A null or empty array
        // therefore gives null without a NullPointerException or ArrayIndexOutOfBoundsException
        // from the array itself.
        if(viewArr != null && viewArr.length != 0 && layoutIds.get(i) > 0) {
            // Only the first view's tag is checked; the tags of later views in the array are not
            // read.
            if(viewArr[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Even with a tag present the result is null, so a request for a multi-root binding of
            // any of these layouts gets no binding.
            return null;
        }
        return null;
    }

    static {
        // Runs once when the class is initialized, before any method can read layoutIds. Each
        // R.layout id must appear only once, because put on an existing key replaces its value.
        // For example, a second put of R.layout.activity_adhd with 2 would send activity_adhd
        // views to case 2, where their tag would fail the "layout/activity_awards_0" comparison
        // and throw.
        layoutIds .put(R.layout.activity_adhd, 1);
        layoutIds .put(R.layout.activity_awards, 2);
        layoutIds .put(R.layout.activity_complete_week, 3);
        layoutIds .put(R.layout.activity_first_stats, 4);
        layoutIds .put(R.layout.activity_forgot_password, 5);
        layoutIds .put(R.layout.activity_free_intro, 6);
        layoutIds .put(R.layout.activity_game_complete, 7);
        layoutIds .put(R.layout.activity_game_intro, 8);
        layoutIds .put(R.layout.activity_game_tutorials, 9);
        layoutIds .put(R.layout.activity_goals_list, 10);
        layoutIds .put(R.layout.activity_hear_about_us, 11);
        layoutIds .put(R.layout.activity_insight_adhd, 12);
        layoutIds .put(R.layout.activity_login, 13);
        layoutIds .put(R.layout.activity_login_email, 14);
        layoutIds .put(R.layout.activity_main, 15);
        layoutIds .put(R.layout.activity_offers_intro, 16);
        layoutIds .put(R.layout.activity_offers_options, 17);
        layoutIds .put(R.layout.activity_onboarding, 18);
        layoutIds .put(R.layout.activity_pro, 19);
        layoutIds .put(R.layout.activity_pro_purchased, 20);
        layoutIds .put(R.layout.activity_reward_ad, 21);
        layoutIds .put(R.layout.activity_score, 22);
        layoutIds .put(R.layout.activity_signup, 23);
        layoutIds .put(R.layout.activity_stats_intro, 24);
        layoutIds .put(R.layout.activity_web, 25);
        layoutIds .put(R.layout.alert_popup_view, 26);
        layoutIds .put(R.layout.blox_launcher, 27);
        layoutIds .put(R.layout.blox_popup_tutorial, 28);
        layoutIds .put(R.layout.fragment_blox, 29);
        layoutIds .put(R.layout.fragment_bonus_word, 30);
        layoutIds .put(R.layout.fragment_content_report, 31);
        layoutIds .put(R.layout.fragment_dictionary_word, 32);
        layoutIds .put(R.layout.fragment_game_feedback, 33);
        layoutIds .put(R.layout.fragment_games_list, 34);
        layoutIds .put(R.layout.fragment_onboarding_loading, 35);
        layoutIds .put(R.layout.fragment_onboarding_profile_setup, 36);
        layoutIds .put(R.layout.fragment_onboarding_prompt, 37);
        layoutIds .put(R.layout.fragment_onboarding_register, 38);
        layoutIds .put(R.layout.fragment_onboarding_scene, 39);
        layoutIds .put(R.layout.fragment_paragraph_image_word, 40);
        layoutIds .put(R.layout.fragment_paragraph_word, 41);
        layoutIds .put(R.layout.fragment_passage_word, 42);
        layoutIds .put(R.layout.fragment_settings, 43);
        layoutIds .put(R.layout.fragment_tabbed_stats, 44);
        layoutIds .put(R.layout.fragment_word, 45);
        layoutIds .put(R.layout.fragment_words_bottom_sheet, 46);
        layoutIds .put(R.layout.fragment_words_definitions, 47);
        layoutIds .put(R.layout.fragment_workout, 48);
        layoutIds .put(R.layout.game_intro_benefit_row, 49);
        layoutIds .put(R.layout.game_intro_score_row, 50);
        // Indexes 50 and 51 sit on either side of the split: 50 is built by createBindingFirstHalf
        // and 51 by createBindingSecondHalf. Renumbering a layout across this point also changes
        // which method must hold its case.
        layoutIds .put(R.layout.game_intro_scroll_area, 51);
        layoutIds .put(R.layout.game_launcher, 52);
        layoutIds .put(R.layout.game_score_comparison, 53);
        layoutIds .put(R.layout.item_blox_event_completed, 54);
        layoutIds .put(R.layout.item_blox_level, 55);
        layoutIds .put(R.layout.item_blox_level_active, 56);
        layoutIds .put(R.layout.item_blox_level_completed, 57);
        layoutIds .put(R.layout.item_bonus_word, 58);
        layoutIds .put(R.layout.item_definition_type, 59);
        layoutIds .put(R.layout.item_pro_features_pager, 60);
        layoutIds .put(R.layout.item_report_definition_list, 61);
        layoutIds .put(R.layout.item_report_passage_list, 62);
        layoutIds .put(R.layout.item_report_tabbed_list, 63);
        layoutIds .put(R.layout.item_report_word_list, 64);
        layoutIds .put(R.layout.item_word_definition, 65);
        layoutIds .put(R.layout.layout_lock_score_comparison, 66);
        layoutIds .put(R.layout.offer_sharing_popup, 67);
        layoutIds .put(R.layout.popup_sharing, 68);
        layoutIds .put(R.layout.popup_view_native, 69);
        layoutIds .put(R.layout.score_sharing_view, 70);
        layoutIds .put(R.layout.streak_btn_layout, 71);
        layoutIds .put(R.layout.tutorial_pager_item, 72);
        layoutIds .put(R.layout.tutorials_pager_view, 73);
        // After this put the table holds 74 entries, which is the capacity it was created with;
        // the five puts below go past it.
        layoutIds .put(R.layout.view_award, 74);
        // The layouts that activities and dialogs bind outside the generated list.
        layoutIds .put(R.layout.activity_appearance, 75);
        layoutIds .put(R.layout.activity_blox, 76);
        layoutIds .put(R.layout.activity_blox_score, 77);
        layoutIds .put(R.layout.activity_local_content, 78);
        // A new layout would take index 80. Since (80 - 1) / 50 = 1 sends it to
        // createBindingSecondHalf, it needs a case 80 there with its own "layout/<name>_0" string,
        // or getDataBinder returns null for it.
        layoutIds .put(R.layout.dialog_delete_account, 79);
    }
}
