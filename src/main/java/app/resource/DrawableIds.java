/*
 * Holds named integer identifiers for drawable resources as public static final int fields, with
 * no methods and no instance state. Callers read the fields directly and pass the numbers on
 * wherever an identifier is expected. Values rise strictly in the same order as the names, which
 * run alphabetically, so no two fields share a value, but the sequence has gaps and cannot be
 * walked as one contiguous range. All fields but one are compile-time constants that the compiler
 * copies into each class reading them; logo_play_prism_24dp is a blank final filled in by the
 * static block at the end, so it is read at run time once the class has initialized.
 */
package app.resource;

/**
 * Marked final so it cannot be subclassed; since no constructor is written, Java still supplies a
 * default one, yet every member is static and no instance is needed to read any of them.
 */
public final class DrawableIds {
  /**
   * A static final int with a literal initializer is a constant variable, so javac writes its
   * number straight into every class that reads it; changing a value here reaches already compiled
   * callers only after they are rebuilt. From this field through abc_vector_test the values run
   * without a break, 2131230790 up to 2131230868, which is 79 ids.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230790;

  public static final int abc_action_bar_item_background_material = 2131230791;

  public static final int abc_btn_borderless_material = 2131230792;

  public static final int abc_btn_check_material = 2131230793;

  public static final int abc_btn_check_material_anim = 2131230794;

  public static final int abc_btn_check_to_on_mtrl_000 = 2131230795;

  public static final int abc_btn_check_to_on_mtrl_015 = 2131230796;

  public static final int abc_btn_colored_material = 2131230797;

  public static final int abc_btn_default_mtrl_shape = 2131230798;

  public static final int abc_btn_radio_material = 2131230799;

  public static final int abc_btn_radio_material_anim = 2131230800;

  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230801;

  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230802;

  /**
   * The numeric suffixes in names like 00001 and 00012 play no part in the values: these two
   * fields sit exactly one apart, at 2131230803 and 2131230804, so no id can be derived from the
   * digits in a name.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230803;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230804;

  public static final int abc_cab_background_internal_bg = 2131230805;

  public static final int abc_cab_background_top_material = 2131230806;

  public static final int abc_cab_background_top_mtrl_alpha = 2131230807;

  public static final int abc_control_background_material = 2131230808;

  public static final int abc_dialog_material_background = 2131230809;

  public static final int abc_edit_text_material = 2131230810;

  public static final int abc_ic_ab_back_material = 2131230811;

  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230812;

  public static final int abc_ic_clear_material = 2131230813;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230814;

  public static final int abc_ic_go_search_api_material = 2131230815;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230816;

  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230817;

  public static final int abc_ic_menu_overflow_material = 2131230818;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230819;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230820;

  public static final int abc_ic_menu_share_mtrl_alpha = 2131230821;

  public static final int abc_ic_search_api_material = 2131230822;

  public static final int abc_ic_voice_search_api_material = 2131230823;

  public static final int abc_item_background_holo_dark = 2131230824;

  public static final int abc_item_background_holo_light = 2131230825;

  public static final int abc_list_divider_material = 2131230826;

  public static final int abc_list_divider_mtrl_alpha = 2131230827;

  public static final int abc_list_focused_holo = 2131230828;

  public static final int abc_list_longpressed_holo = 2131230829;

  public static final int abc_list_pressed_holo_dark = 2131230830;

  public static final int abc_list_pressed_holo_light = 2131230831;

  public static final int abc_list_selector_background_transition_holo_dark = 2131230832;

  public static final int abc_list_selector_background_transition_holo_light = 2131230833;

  public static final int abc_list_selector_disabled_holo_dark = 2131230834;

  public static final int abc_list_selector_disabled_holo_light = 2131230835;

  public static final int abc_list_selector_holo_dark = 2131230836;

  public static final int abc_list_selector_holo_light = 2131230837;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230838;

  public static final int abc_popup_background_mtrl_mult = 2131230839;

  public static final int abc_ratingbar_indicator_material = 2131230840;

  public static final int abc_ratingbar_material = 2131230841;

  public static final int abc_ratingbar_small_material = 2131230842;

  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230843;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230844;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230845;

  public static final int abc_scrubber_primary_mtrl_alpha = 2131230846;

  public static final int abc_scrubber_track_mtrl_alpha = 2131230847;

  public static final int abc_seekbar_thumb_material = 2131230848;

  public static final int abc_seekbar_tick_mark_material = 2131230849;

  public static final int abc_seekbar_track_material = 2131230850;

  public static final int abc_spinner_mtrl_am_alpha = 2131230851;

  public static final int abc_spinner_textfield_background_material = 2131230852;

  public static final int abc_star_black_48dp = 2131230853;

  public static final int abc_star_half_black_48dp = 2131230854;

  public static final int abc_switch_thumb_material = 2131230855;

  public static final int abc_switch_track_mtrl_alpha = 2131230856;

  public static final int abc_tab_indicator_material = 2131230857;

  public static final int abc_tab_indicator_mtrl_alpha = 2131230858;

  public static final int abc_text_cursor_material = 2131230859;

  public static final int abc_text_select_handle_left_mtrl = 2131230860;

  public static final int abc_text_select_handle_middle_mtrl = 2131230861;

  public static final int abc_text_select_handle_right_mtrl = 2131230862;

  public static final int abc_textfield_activated_mtrl_alpha = 2131230863;

  public static final int abc_textfield_default_mtrl_alpha = 2131230864;

  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230865;

  public static final int abc_textfield_search_default_mtrl_alpha = 2131230866;

  public static final int abc_textfield_search_material = 2131230867;

  /**
   * Last field of the opening unbroken run; the next value, 2131230927, leaves 58 unused integers
   * in between, so an id must never be computed by adding an offset to a neighbouring constant.
   */
  public static final int abc_vector_test = 2131230868;

  public static final int avd_hide_password = 2131230927;

  public static final int avd_show_password = 2131230928;

  /**
   * The btn_ fields hold 2131230973 through 2131230980 with no gaps, eight ids; each resting state
   * and each transition between states is its own constant, so code that swaps between them has to
   * name both fields.
   */
  public static final int btn_checkbox_checked_mtrl = 2131230973;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230974;

  public static final int btn_checkbox_unchecked_mtrl = 2131230975;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230976;

  public static final int btn_radio_off_mtrl = 2131230977;

  public static final int btn_radio_off_to_on_mtrl_animation = 2131230978;

  public static final int btn_radio_on_mtrl = 2131230979;

  public static final int btn_radio_on_to_off_mtrl_animation = 2131230980;

  /**
   * Values jump here from 2131230980 to 2131231150, a gap of 169 unused integers, while ordering
   * by name still matches ordering by value across the jump.
   */
  public static final int design_fab_background = 2131231150;

  public static final int design_ic_visibility = 2131231151;

  public static final int design_ic_visibility_off = 2131231152;

  public static final int design_password_eye = 2131231153;

  public static final int design_snackbar_background = 2131231154;

  /**
   * Through ic_search_black_24 the values skip irregularly, for example 2131231251 then
   * 2131231255, and 2131231267 then 2131231272, so neighbouring names are not neighbouring numbers
   * in this stretch.
   */
  public static final int ic_arrow_back_black_24 = 2131231251;

  public static final int ic_call_answer = 2131231255;

  public static final int ic_call_answer_low = 2131231256;

  public static final int ic_call_answer_video = 2131231257;

  public static final int ic_call_answer_video_low = 2131231258;

  public static final int ic_call_decline = 2131231259;

  public static final int ic_call_decline_low = 2131231260;

  public static final int ic_clear_black_24 = 2131231266;

  public static final int ic_clock_black_24dp = 2131231267;

  public static final int ic_expand_less_22px = 2131231272;

  public static final int ic_expand_more_22px = 2131231273;

  public static final int ic_keyboard_black_24dp = 2131231288;

  public static final int ic_m3_chip_check = 2131231291;

  public static final int ic_m3_chip_checked_circle = 2131231292;

  public static final int ic_m3_chip_close = 2131231293;

  public static final int ic_mtrl_arrow_circle = 2131231295;

  public static final int ic_mtrl_checked_circle = 2131231296;

  public static final int ic_mtrl_chip_checked_black = 2131231297;

  public static final int ic_mtrl_chip_checked_circle = 2131231298;

  public static final int ic_mtrl_chip_close_circle = 2131231299;

  public static final int ic_search_black_24 = 2131231308;

  /**
   * Declared without an initializer, which makes it a blank final: it is not a constant
   * expression, so it cannot be used as a switch case label or in another constant expression, and
   * every read goes through the field at run time instead of being inlined. Java holds it at 0
   * until the static block at the end of the class assigns it.
   */
  public static final int logo_play_prism_24dp;

  /**
   * The m3_ fields span 2131231402 to 2131231436 without a break, 35 ids; the blank final just
   * above receives 2131231401 from the static block, one below this run, which keeps value order
   * aligned with name order.
   */
  public static final int m3_action_bar_item_background = 2131231402;

  public static final int m3_avd_hide_password = 2131231403;

  public static final int m3_avd_show_password = 2131231404;

  public static final int m3_bottom_sheet_drag_handle = 2131231405;

  public static final int m3_default_action_bar_item_background = 2131231406;

  public static final int m3_default_control_background = 2131231407;

  public static final int m3_default_item_background = 2131231408;

  public static final int m3_default_item_background_borderless = 2131231409;

  public static final int m3_default_list_selector_background = 2131231410;

  public static final int m3_focus_ring_action_bar_item_background = 2131231411;

  public static final int m3_focus_ring_control_background = 2131231412;

  public static final int m3_focus_ring_framework_button_background = 2131231413;

  public static final int m3_focus_ring_framework_button_background_borderless = 2131231414;

  public static final int m3_focus_ring_framework_button_background_shape = 2131231415;

  public static final int m3_focus_ring_framework_checkbox_background = 2131231416;

  public static final int m3_focus_ring_item_background = 2131231417;

  public static final int m3_focus_ring_item_background_borderless = 2131231418;

  public static final int m3_focus_ring_list_selector_background = 2131231419;

  public static final int m3_focus_ring_toolbar_action_bar_item_background = 2131231420;

  public static final int m3_focus_ring_toolbar_selectable_item_background = 2131231421;

  public static final int m3_focus_ring_toolbar_selectable_item_background_borderless = 2131231422;

  public static final int m3_ic_check_24px = 2131231423;

  public static final int m3_overflow_item_checkbox = 2131231424;

  public static final int m3_password_eye = 2131231425;

  public static final int m3_popupmenu_background_overlay = 2131231426;

  public static final int m3_radiobutton_ripple = 2131231427;

  public static final int m3_selectable_item_background = 2131231428;

  public static final int m3_selectable_item_background_borderless = 2131231429;

  public static final int m3_selection_control_ripple = 2131231430;

  public static final int m3_split_button_chevron_avd = 2131231431;

  public static final int m3_tabs_background = 2131231432;

  public static final int m3_tabs_line_indicator = 2131231433;

  public static final int m3_tabs_rounded_line_indicator = 2131231434;

  public static final int m3_tabs_transparent_background = 2131231435;

  public static final int m3_toolbar_navigation_circle_background = 2131231436;

  /**
   * The material_ run covers 2131231442 through 2131231451, ten consecutive ids, after a gap of
   * five values following the m3_ run.
   */
  public static final int material_cursor_drawable = 2131231442;

  public static final int material_ic_calendar_black_24dp = 2131231443;

  public static final int material_ic_clear_black_24dp = 2131231444;

  public static final int material_ic_edit_black_24dp = 2131231445;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231446;

  public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231447;

  public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231448;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231449;

  public static final int material_ic_menu_arrow_down_black_24dp = 2131231450;

  public static final int material_ic_menu_arrow_up_black_24dp = 2131231451;

  /**
   * Values leap from 2131231451 to 2131231655 here; the mtrl_ run that follows is unbroken,
   * 2131231655 through 2131231692, which is 38 ids.
   */
  public static final int mtrl_bottomsheet_drag_handle = 2131231655;

  public static final int mtrl_checkbox_button = 2131231656;

  public static final int mtrl_checkbox_button_checked_unchecked = 2131231657;

  public static final int mtrl_checkbox_button_icon = 2131231658;

  public static final int mtrl_checkbox_button_icon_checked_indeterminate = 2131231659;

  public static final int mtrl_checkbox_button_icon_checked_unchecked = 2131231660;

  public static final int mtrl_checkbox_button_icon_indeterminate_checked = 2131231661;

  public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131231662;

  public static final int mtrl_checkbox_button_icon_unchecked_checked = 2131231663;

  public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131231664;

  public static final int mtrl_checkbox_button_unchecked_checked = 2131231665;

  public static final int mtrl_close_24px = 2131231666;

  public static final int mtrl_dialog_background = 2131231667;

  public static final int mtrl_dropdown_arrow = 2131231668;

  public static final int mtrl_ic_arrow_drop_down = 2131231669;

  public static final int mtrl_ic_arrow_drop_up = 2131231670;

  public static final int mtrl_ic_cancel = 2131231671;

  public static final int mtrl_ic_check_mark = 2131231672;

  public static final int mtrl_ic_checkbox_checked = 2131231673;

  public static final int mtrl_ic_checkbox_unchecked = 2131231674;

  public static final int mtrl_ic_error = 2131231675;

  public static final int mtrl_ic_indeterminate = 2131231676;

  public static final int mtrl_navigation_bar_item_background = 2131231677;

  public static final int mtrl_popupmenu_background = 2131231678;

  public static final int mtrl_popupmenu_background_overlay = 2131231679;

  /**
   * Thumb names appear with their state words in both orders, such as checked_pressed and
   * pressed_checked, and each order is its own id, 2131231682 and 2131231685, so a caller must use
   * the exact field name and cannot treat the two spellings as one.
   */
  public static final int mtrl_switch_thumb = 2131231680;

  public static final int mtrl_switch_thumb_checked = 2131231681;

  public static final int mtrl_switch_thumb_checked_pressed = 2131231682;

  public static final int mtrl_switch_thumb_checked_unchecked = 2131231683;

  public static final int mtrl_switch_thumb_pressed = 2131231684;

  public static final int mtrl_switch_thumb_pressed_checked = 2131231685;

  public static final int mtrl_switch_thumb_pressed_unchecked = 2131231686;

  public static final int mtrl_switch_thumb_unchecked = 2131231687;

  public static final int mtrl_switch_thumb_unchecked_checked = 2131231688;

  public static final int mtrl_switch_thumb_unchecked_pressed = 2131231689;

  public static final int mtrl_switch_track = 2131231690;

  public static final int mtrl_switch_track_decoration = 2131231691;

  public static final int mtrl_tabs_default_indicator = 2131231692;

  /**
   * 2131231693 is skipped, so this value does not follow on from mtrl_tabs_default_indicator at
   * 2131231692.
   */
  public static final int navigation_empty_icon = 2131231694;

  /**
   * Notification fields run 2131231700 to 2131231706, then skip 2131231707 before
   * notification_icon_background and skip 2131231710 and 2131231711 before
   * notification_template_icon_bg, so this group is not one contiguous block either.
   */
  public static final int notification_action_background = 2131231700;

  public static final int notification_bg = 2131231701;

  public static final int notification_bg_low = 2131231702;

  public static final int notification_bg_low_normal = 2131231703;

  public static final int notification_bg_low_pressed = 2131231704;

  public static final int notification_bg_normal = 2131231705;

  public static final int notification_bg_normal_pressed = 2131231706;

  public static final int notification_icon_background = 2131231708;

  public static final int notification_oversize_large_icon_bg = 2131231709;

  public static final int notification_template_icon_bg = 2131231712;

  public static final int notification_template_icon_low_bg = 2131231713;

  public static final int notification_tile_bg = 2131231714;

  public static final int notify_panel_notification_icon_bg = 2131231715;

  /**
   * The step from 2131231715 to 2131231956 is the widest gap in the class, 241; 2131231957 is
   * skipped right after this field as well.
   */
  public static final int test_level_drawable = 2131231956;

  public static final int tooltip_frame_dark = 2131231958;

  /**
   * Highest value in the class; every field falls between 2131230790 and 2131231959, a spread of
   * 1169, and all are positive ints well below Integer.MAX_VALUE, so none of them overflows or
   * turns negative.
   */
  public static final int tooltip_frame_light = 2131231959;

  static {
    // Runs once, when the class is initialized; reading one of the literal constants from another
    // class does not trigger that, since those reads are inlined, but reading this field does. The
    // assigned 2131231401 lands between ic_search_black_24 at 2131231308 and
    // m3_action_bar_item_background at 2131231402, so the numeric order still follows the name
    // order.
    logo_play_prism_24dp = 2131231401;
  }
}
