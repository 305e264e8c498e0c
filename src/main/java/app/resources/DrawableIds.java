/*
 * Holds integer identifiers for drawable resources as public static final int fields, one per
 * name, with values that rise strictly in declaration order but leave gaps between some groups.
 * The class has no methods and no instance state, so callers simply read the fields. Every field
 * except tt_history_placeholder is a compile-time constant, which the Java compiler copies into
 * each class that uses it. tt_history_placeholder is declared without a value and set in the
 * static initializer at the end, so it is read from this class at run time and cannot be used as a
 * switch case label.
 */
package app.resources;

/** @noinspection all*/
public final class DrawableIds {
  /**
   * This is the lowest value in the class. Each field from here through abc_vector_test is exactly
   * one greater than the one before, so this run covers 79 consecutive values from 0x7f080046 to
   * 0x7f080094. A changed value here leaves the old copy inside any class compiled against it
   * until that class is rebuilt.
   */
  public static final int abc_ab_share_pack_mtrl_alpha=0x7f080046;

  public static final int abc_action_bar_item_background_material=0x7f080047;

  public static final int abc_btn_borderless_material=0x7f080048;

  public static final int abc_btn_check_material=0x7f080049;

  public static final int abc_btn_check_material_anim=0x7f08004a;

  /**
   * This field and abc_btn_check_to_on_mtrl_015 differ by one in value, although their name
   * suffixes differ by fifteen; the digits in names have no arithmetic link to the values.
   */
  public static final int abc_btn_check_to_on_mtrl_000=0x7f08004b;

  public static final int abc_btn_check_to_on_mtrl_015=0x7f08004c;

  public static final int abc_btn_colored_material=0x7f08004d;

  public static final int abc_btn_default_mtrl_shape=0x7f08004e;

  public static final int abc_btn_radio_material=0x7f08004f;

  public static final int abc_btn_radio_material_anim=0x7f080050;

  public static final int abc_btn_radio_to_on_mtrl_000=0x7f080051;

  public static final int abc_btn_radio_to_on_mtrl_015=0x7f080052;

  /**
   * As with the check and radio pairs above, the name suffixes 00001 and 00012 here sit on
   * adjacent values 0x7f080053 and 0x7f080054.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001=0x7f080053;

  public static final int abc_btn_switch_to_on_mtrl_00012=0x7f080054;

  public static final int abc_cab_background_internal_bg=0x7f080055;

  public static final int abc_cab_background_top_material=0x7f080056;

  public static final int abc_cab_background_top_mtrl_alpha=0x7f080057;

  public static final int abc_control_background_material=0x7f080058;

  public static final int abc_dialog_material_background=0x7f080059;

  public static final int abc_edit_text_material=0x7f08005a;

  public static final int abc_ic_ab_back_material=0x7f08005b;

  public static final int abc_ic_arrow_drop_right_black_24dp=0x7f08005c;

  public static final int abc_ic_clear_material=0x7f08005d;

  public static final int abc_ic_commit_search_api_mtrl_alpha=0x7f08005e;

  public static final int abc_ic_go_search_api_material=0x7f08005f;

  public static final int abc_ic_menu_copy_mtrl_am_alpha=0x7f080060;

  public static final int abc_ic_menu_cut_mtrl_alpha=0x7f080061;

  public static final int abc_ic_menu_overflow_material=0x7f080062;

  public static final int abc_ic_menu_paste_mtrl_am_alpha=0x7f080063;

  public static final int abc_ic_menu_selectall_mtrl_alpha=0x7f080064;

  public static final int abc_ic_menu_share_mtrl_alpha=0x7f080065;

  public static final int abc_ic_search_api_material=0x7f080066;

  public static final int abc_ic_voice_search_api_material=0x7f080067;

  public static final int abc_item_background_holo_dark=0x7f080068;

  public static final int abc_item_background_holo_light=0x7f080069;

  public static final int abc_list_divider_material=0x7f08006a;

  public static final int abc_list_divider_mtrl_alpha=0x7f08006b;

  public static final int abc_list_focused_holo=0x7f08006c;

  public static final int abc_list_longpressed_holo=0x7f08006d;

  public static final int abc_list_pressed_holo_dark=0x7f08006e;

  public static final int abc_list_pressed_holo_light=0x7f08006f;

  public static final int abc_list_selector_background_transition_holo_dark=0x7f080070;

  public static final int abc_list_selector_background_transition_holo_light=0x7f080071;

  public static final int abc_list_selector_disabled_holo_dark=0x7f080072;

  public static final int abc_list_selector_disabled_holo_light=0x7f080073;

  public static final int abc_list_selector_holo_dark=0x7f080074;

  public static final int abc_list_selector_holo_light=0x7f080075;

  public static final int abc_menu_hardkey_panel_mtrl_mult=0x7f080076;

  public static final int abc_popup_background_mtrl_mult=0x7f080077;

  public static final int abc_ratingbar_indicator_material=0x7f080078;

  public static final int abc_ratingbar_material=0x7f080079;

  public static final int abc_ratingbar_small_material=0x7f08007a;

  public static final int abc_scrubber_control_off_mtrl_alpha=0x7f08007b;

  public static final int abc_scrubber_control_to_pressed_mtrl_000=0x7f08007c;

  public static final int abc_scrubber_control_to_pressed_mtrl_005=0x7f08007d;

  public static final int abc_scrubber_primary_mtrl_alpha=0x7f08007e;

  public static final int abc_scrubber_track_mtrl_alpha=0x7f08007f;

  public static final int abc_seekbar_thumb_material=0x7f080080;

  public static final int abc_seekbar_tick_mark_material=0x7f080081;

  public static final int abc_seekbar_track_material=0x7f080082;

  public static final int abc_spinner_mtrl_am_alpha=0x7f080083;

  public static final int abc_spinner_textfield_background_material=0x7f080084;

  public static final int abc_star_black_48dp=0x7f080085;

  public static final int abc_star_half_black_48dp=0x7f080086;

  public static final int abc_switch_thumb_material=0x7f080087;

  public static final int abc_switch_track_mtrl_alpha=0x7f080088;

  public static final int abc_tab_indicator_material=0x7f080089;

  public static final int abc_tab_indicator_mtrl_alpha=0x7f08008a;

  public static final int abc_text_cursor_material=0x7f08008b;

  public static final int abc_text_select_handle_left_mtrl=0x7f08008c;

  public static final int abc_text_select_handle_middle_mtrl=0x7f08008d;

  public static final int abc_text_select_handle_right_mtrl=0x7f08008e;

  public static final int abc_textfield_activated_mtrl_alpha=0x7f08008f;

  public static final int abc_textfield_default_mtrl_alpha=0x7f080090;

  public static final int abc_textfield_search_activated_mtrl_alpha=0x7f080091;

  public static final int abc_textfield_search_default_mtrl_alpha=0x7f080092;

  public static final int abc_textfield_search_material=0x7f080093;

  /**
   * This field ends the first unbroken run at 0x7f080094. The next field skips 0x7f080095, so an
   * id cannot be derived by adding a count to abc_ab_share_pack_mtrl_alpha past this point.
   */
  public static final int abc_vector_test=0x7f080094;

  /**
   * This field and the next form a two-value run, 0x7f080096 and 0x7f080097, separate from the
   * fields before and after.
   */
  public static final int admob_close_button_black_circle_white_cross=0x7f080096;

  public static final int admob_close_button_white_circle_black_cross=0x7f080097;

  /**
   * The value jumps from 0x7f080097 to 0x7f0800fd here. The eight btn_ fields then run
   * consecutively to 0x7f080104, so each checked or on state sits next to its animation variant.
   */
  public static final int btn_checkbox_checked_mtrl=0x7f0800fd;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation=0x7f0800fe;

  public static final int btn_checkbox_unchecked_mtrl=0x7f0800ff;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation=0x7f080100;

  public static final int btn_radio_off_mtrl=0x7f080101;

  public static final int btn_radio_off_to_on_mtrl_animation=0x7f080102;

  public static final int btn_radio_on_mtrl=0x7f080103;

  public static final int btn_radio_on_to_off_mtrl_animation=0x7f080104;

  /**
   * A new run starts at 0x7f080154. The nineteen common_ fields end at 0x7f080166 with no gap, so
   * the dark, light, focused, normal and background variants each differ from their neighbours by
   * one.
   */
  public static final int common_full_open_on_phone=0x7f080154;

  public static final int common_google_signin_btn_icon_dark=0x7f080155;

  public static final int common_google_signin_btn_icon_dark_focused=0x7f080156;

  public static final int common_google_signin_btn_icon_dark_normal=0x7f080157;

  public static final int common_google_signin_btn_icon_dark_normal_background=0x7f080158;

  public static final int common_google_signin_btn_icon_disabled=0x7f080159;

  public static final int common_google_signin_btn_icon_light=0x7f08015a;

  public static final int common_google_signin_btn_icon_light_focused=0x7f08015b;

  public static final int common_google_signin_btn_icon_light_normal=0x7f08015c;

  public static final int common_google_signin_btn_icon_light_normal_background=0x7f08015d;

  public static final int common_google_signin_btn_text_dark=0x7f08015e;

  public static final int common_google_signin_btn_text_dark_focused=0x7f08015f;

  public static final int common_google_signin_btn_text_dark_normal=0x7f080160;

  public static final int common_google_signin_btn_text_dark_normal_background=0x7f080161;

  public static final int common_google_signin_btn_text_disabled=0x7f080162;

  public static final int common_google_signin_btn_text_light=0x7f080163;

  public static final int common_google_signin_btn_text_light_focused=0x7f080164;

  public static final int common_google_signin_btn_text_light_normal=0x7f080165;

  public static final int common_google_signin_btn_text_light_normal_background=0x7f080166;

  /**
   * Only two values, 0x7f08020b and 0x7f08020c, fall in this run. Both lie between the common_ run
   * and the ic_call_ run with gaps on each side.
   */
  public static final int googleg_disabled_color_18=0x7f08020b;

  public static final int googleg_standard_color_18=0x7f08020c;

  /**
   * The six ic_call_ fields take 0x7f080217 through 0x7f08021c. Each _low variant is exactly one
   * above its plain counterpart, for example ic_call_decline at 0x7f08021b and ic_call_decline_low
   * at 0x7f08021c.
   */
  public static final int ic_call_answer=0x7f080217;

  public static final int ic_call_answer_low=0x7f080218;

  public static final int ic_call_answer_video=0x7f080219;

  public static final int ic_call_answer_video_low=0x7f08021a;

  public static final int ic_call_decline=0x7f08021b;

  public static final int ic_call_decline_low=0x7f08021c;

  /**
   * The seven fields from here through notification_bg_normal_pressed take 0x7f0803d4 to
   * 0x7f0803da without a break.
   */
  public static final int notification_action_background=0x7f0803d4;

  public static final int notification_bg=0x7f0803d5;

  public static final int notification_bg_low=0x7f0803d6;

  public static final int notification_bg_low_normal=0x7f0803d7;

  public static final int notification_bg_low_pressed=0x7f0803d8;

  public static final int notification_bg_normal=0x7f0803d9;

  public static final int notification_bg_normal_pressed=0x7f0803da;

  /**
   * The value 0x7f0803db is skipped, so notification_icon_background stands alone at 0x7f0803dc.
   */
  public static final int notification_icon_background=0x7f0803dc;

  /**
   * Another gap of three values, 0x7f0803dd to 0x7f0803df, comes before this field. The four
   * fields through notify_panel_notification_icon_bg then take 0x7f0803e0 to 0x7f0803e3.
   */
  public static final int notification_template_icon_bg=0x7f0803e0;

  public static final int notification_template_icon_low_bg=0x7f0803e1;

  public static final int notification_tile_bg=0x7f0803e2;

  public static final int notify_panel_notification_icon_bg=0x7f0803e3;

  /**
   * The two tooltip fields sit at 0x7f0804d6 and 0x7f0804d7. 0x7f0804d8 is left unused before the
   * tt_ run.
   */
  public static final int tooltip_frame_dark=0x7f0804d6;

  public static final int tooltip_frame_light=0x7f0804d7;

  /**
   * The tt_ fields begin at 0x7f0804d9 and run with no missing value to 0x7f080540, which is 104
   * values for 104 fields. One of them, tt_history_placeholder, gets its value in the static block
   * rather than on its declaration.
   */
  public static final int tt_ad_arrow_backward=0x7f0804d9;

  public static final int tt_ad_arrow_forward=0x7f0804da;

  public static final int tt_ad_arrow_right=0x7f0804db;

  public static final int tt_ad_bg_header_gradient=0x7f0804dc;

  public static final int tt_ad_close_backup=0x7f0804dd;

  /**
   * The numbers 300_250 here and 320_50 in the next name are part of the names only; no code in
   * this class reads them as sizes.
   */
  public static final int tt_ad_closed_background_300_250=0x7f0804de;

  public static final int tt_ad_closed_background_320_50=0x7f0804df;

  public static final int tt_ad_feedback=0x7f0804e0;

  public static final int tt_ad_feedback_new=0x7f0804e1;

  public static final int tt_ad_link=0x7f0804e2;

  public static final int tt_ad_logo=0x7f0804e3;

  public static final int tt_ad_refresh=0x7f0804e4;

  public static final int tt_ad_threedots=0x7f0804e5;

  public static final int tt_ad_xmark=0x7f0804e6;

  public static final int tt_ad_zoom_down=0x7f0804e7;

  public static final int tt_ad_zoom_up=0x7f0804e8;

  public static final int tt_app_open_top_bg=0x7f0804e9;

  public static final int tt_back=0x7f0804ea;

  public static final int tt_blue_hand=0x7f0804eb;

  public static final int tt_button_back=0x7f0804ec;

  public static final int tt_button_blue_back=0x7f0804ed;

  public static final int tt_close_btn=0x7f0804ee;

  /**
   * The normal and pressed states of this drawable hold consecutive values 0x7f0804ef and
   * 0x7f0804f0, the same pairing used by the titlebar and video-control fields further down.
   */
  public static final int tt_close_move_details_normal=0x7f0804ef;

  public static final int tt_close_move_details_pressed=0x7f0804f0;

  public static final int tt_dislike_icon=0x7f0804f1;

  public static final int tt_dislike_icon2=0x7f0804f2;

  public static final int tt_dislike_toast=0x7f0804f3;

  public static final int tt_enlarge_video=0x7f0804f4;

  public static final int tt_history_empty_icon=0x7f0804f5;

  /**
   * This is a blank final, which Java requires to be assigned exactly once before class
   * initialization completes. The static block at the end assigns 0x7f0804f6, which fits between
   * its neighbours 0x7f0804f5 and 0x7f0804f7. Because the field is not a constant expression,
   * other classes fetch it at run time instead of inlining it, and a switch case naming it will
   * not compile.
   */
  public static final int tt_history_placeholder;

  /**
   * The direct assignments resume here at 0x7f0804f7, one above the value given to
   * tt_history_placeholder in the static block.
   */
  public static final int tt_history_titlebar_delete=0x7f0804f7;

  public static final int tt_item_background_material=0x7f0804f8;

  public static final int tt_lefterbackicon_titlebar=0x7f0804f9;

  public static final int tt_lefterbackicon_titlebar_for_dark=0x7f0804fa;

  public static final int tt_lefterbackicon_titlebar_press=0x7f0804fb;

  public static final int tt_lefterbackicon_titlebar_press_for_dark=0x7f0804fc;

  public static final int tt_loading=0x7f0804fd;

  public static final int tt_more_browser_icon=0x7f0804fe;

  public static final int tt_more_copy_icon=0x7f0804ff;

  public static final int tt_more_history_icon=0x7f080500;

  public static final int tt_more_privacy_icon=0x7f080501;

  public static final int tt_more_report_icon=0x7f080502;

  public static final int tt_more_retry_icon=0x7f080503;

  public static final int tt_mute=0x7f080504;

  public static final int tt_new_pause_video=0x7f080505;

  public static final int tt_new_pause_video_press=0x7f080506;

  public static final int tt_new_play_video=0x7f080507;

  public static final int tt_normalscreen_loading=0x7f080508;

  public static final int tt_pangle_ad_close_drawable=0x7f080509;

  public static final int tt_refreshing_video_textpage_normal=0x7f08050a;

  public static final int tt_refreshing_video_textpage_pressed=0x7f08050b;

  public static final int tt_report_ad_arrow=0x7f08050c;

  public static final int tt_reward_full_feedback=0x7f08050d;

  public static final int tt_reward_full_mute=0x7f08050e;

  public static final int tt_reward_full_unmute=0x7f08050f;

  public static final int tt_shadow_fullscreen_top=0x7f080510;

  public static final int tt_shadow_lefterback_titlebar=0x7f080511;

  public static final int tt_shadow_lefterback_titlebar_press=0x7f080512;

  /**
   * The _withoutnight variants are separate fields with their own values, 0x7f080513 and
   * 0x7f080514. Nothing in this class links them to the fields without that suffix.
   */
  public static final int tt_shadow_lefterback_titlebar_press_withoutnight=0x7f080513;

  public static final int tt_shadow_lefterback_titlebar_withoutnight=0x7f080514;

  public static final int tt_shrink_fullscreen=0x7f080515;

  public static final int tt_shrink_video=0x7f080516;

  public static final int tt_skip_btn=0x7f080517;

  public static final int tt_splash_hand=0x7f080518;

  public static final int tt_splash_hand2=0x7f080519;

  public static final int tt_splash_rock=0x7f08051a;

  public static final int tt_splash_shake_hand=0x7f08051b;

  public static final int tt_splash_slide_right_bg=0x7f08051c;

  public static final int tt_splash_slide_right_circle=0x7f08051d;

  /**
   * The 10 in this name is part of the identifier; the value 0x7f08051e follows the one-step
   * sequence like its neighbours.
   */
  public static final int tt_splash_slide_up_10=0x7f08051e;

  public static final int tt_splash_slide_up_arrow=0x7f08051f;

  public static final int tt_splash_slide_up_bg=0x7f080520;

  public static final int tt_splash_slide_up_circle=0x7f080521;

  public static final int tt_splash_slide_up_finger=0x7f080522;

  public static final int tt_splash_twist=0x7f080523;

  public static final int tt_splash_unlock_btn_bg=0x7f080524;

  public static final int tt_splash_unlock_icon_empty=0x7f080525;

  public static final int tt_splash_unlock_image_arrow=0x7f080526;

  public static final int tt_splash_unlock_image_go=0x7f080527;

  public static final int tt_star=0x7f080528;

  public static final int tt_star_thick=0x7f080529;

  public static final int tt_star_thick_dark=0x7f08052a;

  public static final int tt_suggestion_logo=0x7f08052b;

  public static final int tt_titlebar_backward=0x7f08052c;

  public static final int tt_titlebar_close_drawable=0x7f08052d;

  /**
   * The _for_dark and _press_for_dark variants of the close drawable sit on adjacent values,
   * 0x7f08052e through 0x7f080531, interleaved with tt_titlebar_close_new at 0x7f08052f.
   */
  public static final int tt_titlebar_close_for_dark=0x7f08052e;

  public static final int tt_titlebar_close_new=0x7f08052f;

  public static final int tt_titlebar_close_press=0x7f080530;

  public static final int tt_titlebar_close_press_for_dark=0x7f080531;

  public static final int tt_titlebar_forward=0x7f080532;

  public static final int tt_titlebar_lock=0x7f080533;

  public static final int tt_ugen_rating_star=0x7f080534;

  /**
   * tt_unmute at 0x7f080535 is separate from tt_reward_full_unmute at 0x7f08050f. Code that
   * switches between mute and unmute icons must pick from the matching pair.
   */
  public static final int tt_unmute=0x7f080535;

  public static final int tt_up_slide=0x7f080536;

  public static final int tt_user=0x7f080537;

  public static final int tt_user_info=0x7f080538;

  public static final int tt_video_close_drawable=0x7f080539;

  public static final int tt_white_hand=0x7f08053a;

  public static final int tt_white_lefterbackicon_titlebar=0x7f08053b;

  public static final int tt_white_lefterbackicon_titlebar_press=0x7f08053c;

  public static final int tt_white_righterbackicon_titlebar=0x7f08053d;

  public static final int tt_white_slide_up=0x7f08053e;

  public static final int tt_wriggle_union=0x7f08053f;

  /**
   * This is the highest value in the class, 0x7f080540. A field added after it with a smaller or
   * repeated value would break the strictly rising order that every earlier field keeps.
   */
  public static final int tt_wriggle_union_white=0x7f080540;

  static {
    // This is the only statement in the static initializer, and it runs once when the class is
    // initialized. Any read of tt_history_placeholder from another class first triggers that
    // initialization, so such code sees 0x7f0804f6 rather than the default zero. Removing this
    // assignment leaves the blank final unassigned and fails compilation.
    tt_history_placeholder=0x7f0804f6;
  }
}
