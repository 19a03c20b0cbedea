/*
 * Holds Android resource ids as int constants, grouped by resource type in nested holder classes,
 * plus styleable arrays with matching index constants for reading attributes back from a
 * TypedArray. Nothing here runs; each int is a compile-time constant that callers pass to Android
 * resource or attribute APIs. The styleable arrays are built from the attr constants and from
 * android.R.attr values, so the two groups must stay in step. The outer class only carries nested
 * groups and has a private constructor, so it is never instantiated from outside.
 */
package com.dortatia.sqflite;

import androidx.annotation.AnimRes;
import androidx.annotation.AnimatorRes;
import androidx.annotation.AttrRes;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.IntegerRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.annotation.StyleableRes;

/** Resource ids. */
public final class ResourceIds {
  // to prevent using default constructor
  private ResourceIds() {
  }

  /** attr resources. */
  public static final class attr {

    /**
     * Each constant here is a compile-time int, so javac copies its value into every class that
     * reads it, including the styleable arrays below; changing a value means rebuilding those
     * callers too. The attr values share the 0x7f04 upper half and rise in the same order as the
     * names, but they are not contiguous: activityAction is 0x7f040025 and activityName is
     * 0x7f040027. No id may therefore be derived from another by adding an offset.
     */
    @AttrRes public static final int activityAction = 0x7f040025;
    @AttrRes public static final int activityName = 0x7f040027;
    /**
     * This is the app-level alpha, distinct from android.R.attr.alpha. ColorStateListItem lists
     * both, the platform one at index 1 and this one at index 3, so using the wrong index constant
     * quietly returns the other attribute's value.
     */
    @AttrRes public static final int alpha = 0x7f040033;
    @AttrRes public static final int alwaysExpand = 0x7f040036;
    @AttrRes public static final int animationBackgroundColor = 0x7f040039;
    @AttrRes public static final int clearTop = 0x7f040083;
    @AttrRes public static final int finishPrimaryWithPlaceholder = 0x7f040100;
    @AttrRes public static final int finishPrimaryWithSecondary = 0x7f040101;
    @AttrRes public static final int finishSecondaryWithPrimary = 0x7f040102;
    /**
     * font, fontStyle, fontVariationSettings, fontWeight and ttcIndex each also exist in
     * android.R.attr. FontFamilyFont holds both sets, with the platform ones at indices 0 to 4 and
     * these app ones at 5 to 9.
     */
    @AttrRes public static final int font = 0x7f040117;
    /**
     * The fontProvider constants feed the FontFamily array in this order. That array also has a
     * bare literal at position 2, whose value lies between fontProviderCerts (0x7f04011a) and
     * fontProviderFetchStrategy (0x7f04011c) and has no attr constant of its own here.
     */
    @AttrRes public static final int fontProviderAuthority = 0x7f040119;
    @AttrRes public static final int fontProviderCerts = 0x7f04011a;
    @AttrRes public static final int fontProviderFetchStrategy = 0x7f04011c;
    @AttrRes public static final int fontProviderFetchTimeout = 0x7f04011d;
    @AttrRes public static final int fontProviderPackage = 0x7f04011e;
    @AttrRes public static final int fontProviderQuery = 0x7f04011f;
    @AttrRes public static final int fontProviderSystemFontFamily = 0x7f040120;
    @AttrRes public static final int fontStyle = 0x7f040121;
    @AttrRes public static final int fontVariationSettings = 0x7f040122;
    @AttrRes public static final int fontWeight = 0x7f040123;
    /**
     * Like alpha, lStar has a platform twin. In ColorStateListItem, android.R.attr.lStar sits at
     * index 2 and this one at index 4.
     */
    @AttrRes public static final int lStar = 0x7f04014c;
    @AttrRes public static final int nestedScrollViewStyle = 0x7f0401d7;
    @AttrRes public static final int placeholderActivityName = 0x7f0401f6;
    @AttrRes public static final int primaryActivityName = 0x7f04020d;
    @AttrRes public static final int queryPatterns = 0x7f040215;
    @AttrRes public static final int secondaryActivityAction = 0x7f040238;
    @AttrRes public static final int secondaryActivityName = 0x7f040239;
    @AttrRes public static final int shortcutMatchRequired = 0x7f040241;
    /**
     * The split attributes are shared by SplitPairRule and SplitPlaceholderRule but sit at
     * different positions in each. For example, splitLayoutDirection is index 4 in the pair rule
     * and index 3 in the placeholder rule. An index constant from one styleable must not be used
     * on a TypedArray obtained with the other.
     */
    @AttrRes public static final int splitLayoutDirection = 0x7f04025c;
    @AttrRes public static final int splitMaxAspectRatioInLandscape = 0x7f04025d;
    @AttrRes public static final int splitMaxAspectRatioInPortrait = 0x7f04025e;
    @AttrRes public static final int splitMinHeightDp = 0x7f04025f;
    @AttrRes public static final int splitMinSmallestWidthDp = 0x7f040260;
    @AttrRes public static final int splitMinWidthDp = 0x7f040261;
    @AttrRes public static final int splitRatio = 0x7f040262;
    @AttrRes public static final int stickyPlaceholder = 0x7f04026d;
    /**
     * tag has the highest value among the app attrs used in ActivityRule, SplitPairRule and
     * SplitPlaceholderRule, and it comes last in each of those arrays. That is index 1 in
     * ActivityRule and 0xb in the other two.
     */
    @AttrRes public static final int tag = 0x7f0402a4;
    @AttrRes public static final int ttcIndex = 0x7f0402f3;
  }

  /** color resources. */
  public static final class color {

    /**
     * Lookups such as ContextCompat.getColor resolve the number itself, not the name. Each value
     * must equal the id the build gave that resource in the packaged table, or the call returns a
     * different resource or throws Resources.NotFoundException.
     */
    @ColorRes public static final int androidx_core_ripple_material_light = 0x7f06001b;
    @ColorRes public static final int androidx_core_secondary_text_default_material_light = 0x7f06001c;
    @ColorRes public static final int call_notification_answer_color = 0x7f060031;
    @ColorRes public static final int call_notification_decline_color = 0x7f060032;
    @ColorRes public static final int notification_action_color_filter = 0x7f060091;
    @ColorRes public static final int notification_icon_bg_color = 0x7f060092;
    @ColorRes public static final int ripple_material_light = 0x7f06009e;
    @ColorRes public static final int secondary_text_default_material_light = 0x7f0600a0;
  }

  /** dimen resources. */
  public static final class dimen {

    /**
     * These dimen ids share the 0x7f07 upper half. They form two contiguous runs, 0x7f070053 to
     * 0x7f070059 and 0x7f070160 to 0x7f07016e, with a gap between them.
     */
    @DimenRes public static final int compat_button_inset_horizontal_material = 0x7f070053;
    @DimenRes public static final int compat_button_inset_vertical_material = 0x7f070054;
    @DimenRes public static final int compat_button_padding_horizontal_material = 0x7f070055;
    @DimenRes public static final int compat_button_padding_vertical_material = 0x7f070056;
    @DimenRes public static final int compat_control_corner_material = 0x7f070057;
    @DimenRes public static final int compat_notification_large_icon_max_height = 0x7f070058;
    @DimenRes public static final int compat_notification_large_icon_max_width = 0x7f070059;
    @DimenRes public static final int notification_action_icon_size = 0x7f070160;
    @DimenRes public static final int notification_action_text_size = 0x7f070161;
    @DimenRes public static final int notification_big_circle_margin = 0x7f070162;
    @DimenRes public static final int notification_content_margin_start = 0x7f070163;
    @DimenRes public static final int notification_large_icon_height = 0x7f070164;
    @DimenRes public static final int notification_large_icon_width = 0x7f070165;
    @DimenRes public static final int notification_main_column_padding_top = 0x7f070166;
    @DimenRes public static final int notification_media_narrow_margin = 0x7f070167;
    @DimenRes public static final int notification_right_icon_size = 0x7f070168;
    @DimenRes public static final int notification_right_side_padding_top = 0x7f070169;
    @DimenRes public static final int notification_small_icon_background_padding = 0x7f07016a;
    @DimenRes public static final int notification_small_icon_size_as_large = 0x7f07016b;
    @DimenRes public static final int notification_subtext_size = 0x7f07016c;
    @DimenRes public static final int notification_top_pad = 0x7f07016d;
    @DimenRes public static final int notification_top_pad_large_text = 0x7f07016e;
  }

  /** drawable resources. */
  public static final class drawable {

    /**
     * Each low variant directly follows its base id, for example ic_call_answer 0x7f0800de and
     * ic_call_answer_low 0x7f0800df. That only reflects name order, so code should name the
     * constant it wants rather than add one to the base.
     */
    @DrawableRes public static final int ic_call_answer = 0x7f0800de;
    @DrawableRes public static final int ic_call_answer_low = 0x7f0800df;
    @DrawableRes public static final int ic_call_answer_video = 0x7f0800e0;
    @DrawableRes public static final int ic_call_answer_video_low = 0x7f0800e1;
    @DrawableRes public static final int ic_call_decline = 0x7f0800e2;
    @DrawableRes public static final int ic_call_decline_low = 0x7f0800e3;
    @DrawableRes public static final int notification_action_background = 0x7f080144;
    @DrawableRes public static final int notification_bg = 0x7f080145;
    @DrawableRes public static final int notification_bg_low = 0x7f080146;
    @DrawableRes public static final int notification_bg_low_normal = 0x7f080147;
    @DrawableRes public static final int notification_bg_low_pressed = 0x7f080148;
    @DrawableRes public static final int notification_bg_normal = 0x7f080149;
    @DrawableRes public static final int notification_bg_normal_pressed = 0x7f08014a;
    @DrawableRes public static final int notification_icon_background = 0x7f08014b;
    @DrawableRes public static final int notification_oversize_large_icon_bg = 0x7f08014c;
    @DrawableRes public static final int notification_template_icon_bg = 0x7f08014d;
    @DrawableRes public static final int notification_template_icon_low_bg = 0x7f08014e;
    @DrawableRes public static final int notification_tile_bg = 0x7f08014f;
    @DrawableRes public static final int notify_panel_notification_icon_bg = 0x7f080150;
  }

  /** id resources. */
  public static final class id {

    /**
     * These ids work as view ids or as keys for View.setTag(int, Object). The tag_ and view_tree_
     * entries are used that way by AndroidX, so two unrelated tags must never share a value.
     */
    @IdRes public static final int accessibility_action_clickable_span = 0x7f0a000b;
    /**
     * Values follow string order of the names, not numeric order of the suffix. custom_action_0 is
     * 0x7f0a000c and custom_action_1 is 0x7f0a000d, but custom_action_2 is 0x7f0a0018. Computing
     * action_0 + 2 gives 0x7f0a000e, which is custom_action_10.
     */
    @IdRes public static final int accessibility_custom_action_0 = 0x7f0a000c;
    @IdRes public static final int accessibility_custom_action_1 = 0x7f0a000d;
    @IdRes public static final int accessibility_custom_action_10 = 0x7f0a000e;
    @IdRes public static final int accessibility_custom_action_11 = 0x7f0a000f;
    @IdRes public static final int accessibility_custom_action_12 = 0x7f0a0010;
    @IdRes public static final int accessibility_custom_action_13 = 0x7f0a0011;
    @IdRes public static final int accessibility_custom_action_14 = 0x7f0a0012;
    @IdRes public static final int accessibility_custom_action_15 = 0x7f0a0013;
    @IdRes public static final int accessibility_custom_action_16 = 0x7f0a0014;
    @IdRes public static final int accessibility_custom_action_17 = 0x7f0a0015;
    @IdRes public static final int accessibility_custom_action_18 = 0x7f0a0016;
    @IdRes public static final int accessibility_custom_action_19 = 0x7f0a0017;
    /**
     * custom_action_2 comes after custom_action_19 (0x7f0a0017) because "2" sorts after "19" as
     * text. The thirty-two actions 0 to 31 fill the contiguous range 0x7f0a000c to 0x7f0a002b.
     */
    @IdRes public static final int accessibility_custom_action_2 = 0x7f0a0018;
    @IdRes public static final int accessibility_custom_action_20 = 0x7f0a0019;
    @IdRes public static final int accessibility_custom_action_21 = 0x7f0a001a;
    @IdRes public static final int accessibility_custom_action_22 = 0x7f0a001b;
    @IdRes public static final int accessibility_custom_action_23 = 0x7f0a001c;
    @IdRes public static final int accessibility_custom_action_24 = 0x7f0a001d;
    @IdRes public static final int accessibility_custom_action_25 = 0x7f0a001e;
    @IdRes public static final int accessibility_custom_action_26 = 0x7f0a001f;
    @IdRes public static final int accessibility_custom_action_27 = 0x7f0a0020;
    @IdRes public static final int accessibility_custom_action_28 = 0x7f0a0021;
    @IdRes public static final int accessibility_custom_action_29 = 0x7f0a0022;
    @IdRes public static final int accessibility_custom_action_3 = 0x7f0a0023;
    @IdRes public static final int accessibility_custom_action_30 = 0x7f0a0024;
    @IdRes public static final int accessibility_custom_action_31 = 0x7f0a0025;
    @IdRes public static final int accessibility_custom_action_4 = 0x7f0a0026;
    @IdRes public static final int accessibility_custom_action_5 = 0x7f0a0027;
    @IdRes public static final int accessibility_custom_action_6 = 0x7f0a0028;
    @IdRes public static final int accessibility_custom_action_7 = 0x7f0a0029;
    @IdRes public static final int accessibility_custom_action_8 = 0x7f0a002a;
    @IdRes public static final int accessibility_custom_action_9 = 0x7f0a002b;
    @IdRes public static final int action_container = 0x7f0a0037;
    @IdRes public static final int action_divider = 0x7f0a0039;
    @IdRes public static final int action_image = 0x7f0a003a;
    @IdRes public static final int action_text = 0x7f0a0040;
    @IdRes public static final int actions = 0x7f0a0041;
    @IdRes public static final int adjacent = 0x7f0a0045;
    @IdRes public static final int always = 0x7f0a0052;
    @IdRes public static final int alwaysAllow = 0x7f0a0053;
    @IdRes public static final int alwaysDisallow = 0x7f0a0054;
    @IdRes public static final int androidx_window_activity_scope = 0x7f0a0056;
    @IdRes public static final int async = 0x7f0a005c;
    @IdRes public static final int blocking = 0x7f0a006e;
    @IdRes public static final int bottomToTop = 0x7f0a0072;
    @IdRes public static final int chronometer = 0x7f0a008a;
    @IdRes public static final int dialog_button = 0x7f0a009f;
    @IdRes public static final int edit_text_id = 0x7f0a00c6;
    @IdRes public static final int forever = 0x7f0a010e;
    @IdRes public static final int fragment_container_view_tag = 0x7f0a010f;
    @IdRes public static final int hide_ime_id = 0x7f0a011a;
    @IdRes public static final int icon = 0x7f0a011f;
    @IdRes public static final int icon_group = 0x7f0a0121;
    @IdRes public static final int info = 0x7f0a012e;
    @IdRes public static final int italic = 0x7f0a0136;
    @IdRes public static final int line1 = 0x7f0a014e;
    @IdRes public static final int line3 = 0x7f0a014f;
    @IdRes public static final int locale = 0x7f0a0155;
    @IdRes public static final int ltr = 0x7f0a0156;
    @IdRes public static final int never = 0x7f0a0161;
    @IdRes public static final int normal = 0x7f0a0166;
    @IdRes public static final int notification_background = 0x7f0a0168;
    @IdRes public static final int notification_main_column = 0x7f0a0169;
    @IdRes public static final int notification_main_column_container = 0x7f0a016a;
    @IdRes public static final int report_drawn = 0x7f0a018b;
    @IdRes public static final int right_icon = 0x7f0a018f;
    @IdRes public static final int right_side = 0x7f0a0191;
    @IdRes public static final int rtl = 0x7f0a0193;
    @IdRes public static final int special_effects_controller_view_tag = 0x7f0a01b5;
    @IdRes public static final int tag_accessibility_actions = 0x7f0a01d6;
    @IdRes public static final int tag_accessibility_clickable_spans = 0x7f0a01d7;
    @IdRes public static final int tag_accessibility_heading = 0x7f0a01d8;
    @IdRes public static final int tag_accessibility_pane_title = 0x7f0a01d9;
    @IdRes public static final int tag_on_apply_window_listener = 0x7f0a01db;
    @IdRes public static final int tag_on_receive_content_listener = 0x7f0a01dc;
    @IdRes public static final int tag_on_receive_content_mime_types = 0x7f0a01dd;
    @IdRes public static final int tag_screen_reader_focusable = 0x7f0a01de;
    @IdRes public static final int tag_state_description = 0x7f0a01df;
    @IdRes public static final int tag_transition_group = 0x7f0a01e1;
    @IdRes public static final int tag_unhandled_key_event_manager = 0x7f0a01e2;
    @IdRes public static final int tag_unhandled_key_listeners = 0x7f0a01e3;
    @IdRes public static final int tag_window_insets_animation_callback = 0x7f0a01e4;
    @IdRes public static final int text = 0x7f0a01f8;
    @IdRes public static final int text2 = 0x7f0a01f9;
    @IdRes public static final int time = 0x7f0a01fd;
    @IdRes public static final int title = 0x7f0a0200;
    @IdRes public static final int topToBottom = 0x7f0a0209;
    @IdRes public static final int view_tree_lifecycle_owner = 0x7f0a0225;
    @IdRes public static final int view_tree_on_back_pressed_dispatcher_owner = 0x7f0a0226;
    @IdRes public static final int view_tree_saved_state_registry_owner = 0x7f0a0227;
    @IdRes public static final int view_tree_view_model_store_owner = 0x7f0a0228;
    @IdRes public static final int visible_removing_fragment_view_tag = 0x7f0a022a;
  }

  /** integer resources. */
  public static final class integer {

    /**
     * This is the only integer resource here. It is read with Resources.getInteger, which, like
     * the other lookups, resolves this exact number.
     */
    @IntegerRes public static final int status_bar_notification_info_maxnum = 0x7f0b0017;
  }

  /** layout resources. */
  public static final class layout {

    /**
     * Layout ids go to calls such as LayoutInflater.inflate or RemoteViews. The
     * notification_template entries are not contiguous (0x7f0d0055, then 0x7f0d0059), so they
     * cannot be walked as a range.
     */
    @LayoutRes public static final int custom_dialog = 0x7f0d001f;
    @LayoutRes public static final int ime_base_split_test_activity = 0x7f0d0037;
    @LayoutRes public static final int ime_secondary_split_test_activity = 0x7f0d0038;
    @LayoutRes public static final int notification_action = 0x7f0d004c;
    @LayoutRes public static final int notification_action_tombstone = 0x7f0d004d;
    @LayoutRes public static final int notification_template_custom_big = 0x7f0d0054;
    @LayoutRes public static final int notification_template_icon_group = 0x7f0d0055;
    @LayoutRes public static final int notification_template_part_chronometer = 0x7f0d0059;
    @LayoutRes public static final int notification_template_part_time = 0x7f0d005a;
  }

  /** string resources. */
  public static final class string {

    /**
     * String ids resolve through Context.getString. The call_notification entries run contiguously
     * from 0x7f110029 to 0x7f11002f, while the other two entries lie outside that run.
     */
    @StringRes public static final int androidx_startup = 0x7f110022;
    @StringRes public static final int call_notification_answer_action = 0x7f110029;
    @StringRes public static final int call_notification_answer_video_action = 0x7f11002a;
    @StringRes public static final int call_notification_decline_action = 0x7f11002b;
    @StringRes public static final int call_notification_hang_up_action = 0x7f11002c;
    @StringRes public static final int call_notification_incoming_text = 0x7f11002d;
    @StringRes public static final int call_notification_ongoing_text = 0x7f11002e;
    @StringRes public static final int call_notification_screening_text = 0x7f11002f;
    @StringRes public static final int status_bar_notification_info_overflow = 0x7f1100ce;
  }

  /** anim resources. */
  public static final class anim {

    /**
     * The anim and animator groups are separate resource types with separate annotations. An
     * animator id passed where an anim id is expected fails lint, even though both are plain ints.
     */
    @AnimRes public static final int fragment_fast_out_extra_slow_in = 0x7f010018;
  }

  /** animator resources. */
  public static final class animator {

    /**
     * The six fragment animator ids are the contiguous values 0x7f020000 to 0x7f020005, in name
     * order.
     */
    @AnimatorRes public static final int fragment_close_enter = 0x7f020000;
    @AnimatorRes public static final int fragment_close_exit = 0x7f020001;
    @AnimatorRes public static final int fragment_fade_enter = 0x7f020002;
    @AnimatorRes public static final int fragment_fade_exit = 0x7f020003;
    @AnimatorRes public static final int fragment_open_enter = 0x7f020004;
    @AnimatorRes public static final int fragment_open_exit = 0x7f020005;
  }

  /** style resources. */
  public static final class style {

    /**
     * Style ids are passed as a whole to calls such as TextView.setTextAppearance. The gaps
     * between values (0x7f12014f, then 0x7f120151) show that styles between these ones exist in
     * the table but are not declared here.
     */
    @StyleRes public static final int TextAppearance_Compat_Notification = 0x7f12014e;
    @StyleRes public static final int TextAppearance_Compat_Notification_Info = 0x7f12014f;
    @StyleRes public static final int TextAppearance_Compat_Notification_Line2 = 0x7f120151;
    @StyleRes public static final int TextAppearance_Compat_Notification_Time = 0x7f120154;
    @StyleRes public static final int TextAppearance_Compat_Notification_Title = 0x7f120156;
    @StyleRes public static final int Widget_Compat_NotificationActionContainer = 0x7f1201c7;
    @StyleRes public static final int Widget_Compat_NotificationActionText = 0x7f1201c8;
  }

  /** styleable resources. */
  public static final class styleable {

    /**
     * Each int[] is handed to obtainStyledAttributes, and the constants that follow are positions
     * in that array, used with the returned TypedArray. Here, ActivityFilter_activityAction (0x0)
     * reads attr.activityAction and ActivityFilter_activityName (0x1) reads attr.activityName.
     * Reordering the array without renumbering the index constants makes every read return a
     * neighbour's value.
     */
    @AttrRes public static final int[] ActivityFilter = {
      attr.activityAction, attr.activityName
    };
    @StyleableRes public static final int ActivityFilter_activityAction = 0x0;
    @StyleableRes public static final int ActivityFilter_activityName = 0x1;
    /**
     * The same attr.tag appears at index 1 here and at 0xb in both split rules. Each styleable
     * needs its own index constant, even when the attribute is shared.
     */
    @AttrRes public static final int[] ActivityRule = {
      attr.alwaysExpand, attr.tag
    };
    @StyleableRes public static final int ActivityRule_alwaysExpand = 0x0;
    @StyleableRes public static final int ActivityRule_tag = 0x1;
    /**
     * Both entries are app attrs in ascending id order, 0x7f040215 then 0x7f040241, matching
     * indices 0 and 1.
     */
    @AttrRes public static final int[] Capability = {
      attr.queryPatterns, attr.shortcutMatchRequired
    };
    @StyleableRes public static final int Capability_queryPatterns = 0x0;
    @StyleableRes public static final int Capability_shortcutMatchRequired = 0x1;
    /**
     * This array mixes platform and app attributes, platform ones first. A single
     * obtainStyledAttributes call can then read either the android: or the app-namespace spelling
     * of color, alpha and lStar from one item.
     */
    @AttrRes public static final int[] ColorStateListItem = {
      android.R.attr.color, android.R.attr.alpha, android.R.attr.lStar, attr.alpha,
      attr.lStar
    };
    /**
     * Indices 0 to 4 line up one-to-one with the array above. A caller wanting alpha typically
     * checks index 3 and falls back to index 1, but only the positions themselves are fixed here.
     */
    @StyleableRes public static final int ColorStateListItem_android_color = 0x0;
    @StyleableRes public static final int ColorStateListItem_android_alpha = 0x1;
    @StyleableRes public static final int ColorStateListItem_android_lStar = 0x2;
    @StyleableRes public static final int ColorStateListItem_alpha = 0x3;
    @StyleableRes public static final int ColorStateListItem_lStar = 0x4;
    /**
     * Position 2 holds a raw literal instead of an attr constant. Its slot is still addressed by
     * FontFamily_fontProviderFallbackQuery, so removing the literal would shift every later index
     * by one.
     */
    @AttrRes public static final int[] FontFamily = {
      attr.fontProviderAuthority, attr.fontProviderCerts, 0x7f04011b,
      attr.fontProviderFetchStrategy, attr.fontProviderFetchTimeout,
      attr.fontProviderPackage, attr.fontProviderQuery,
      attr.fontProviderSystemFontFamily
    };
    @StyleableRes public static final int FontFamily_fontProviderAuthority = 0x0;
    @StyleableRes public static final int FontFamily_fontProviderCerts = 0x1;
    /**
     * This index reads the value stored for the literal at position 2 of FontFamily. It is the
     * only FontFamily index whose attribute has no named attr constant in this class.
     */
    @StyleableRes public static final int FontFamily_fontProviderFallbackQuery = 0x2;
    @StyleableRes public static final int FontFamily_fontProviderFetchStrategy = 0x3;
    @StyleableRes public static final int FontFamily_fontProviderFetchTimeout = 0x4;
    @StyleableRes public static final int FontFamily_fontProviderPackage = 0x5;
    @StyleableRes public static final int FontFamily_fontProviderQuery = 0x6;
    @StyleableRes public static final int FontFamily_fontProviderSystemFontFamily = 0x7;
    /**
     * Five platform font attrs come first, then the five app attrs with the same names. A font
     * declared with either the android: or the app-namespace spelling is therefore found in one
     * pass.
     */
    @AttrRes public static final int[] FontFamilyFont = {
      android.R.attr.font, android.R.attr.fontWeight,
      android.R.attr.fontStyle, android.R.attr.ttcIndex,
      android.R.attr.fontVariationSettings, attr.font, attr.fontStyle,
      attr.fontVariationSettings, attr.fontWeight, attr.ttcIndex
    };
    @StyleableRes public static final int FontFamilyFont_android_font = 0x0;
    /**
     * These constants are declared out of numeric order, and their values follow array position,
     * not declaration order. For example, fontWeight is second in the array, so
     * FontFamilyFont_android_fontWeight is 0x1 even though it is written after this 0x2.
     */
    @StyleableRes public static final int FontFamilyFont_android_fontStyle = 0x2;
    @StyleableRes public static final int FontFamilyFont_android_fontVariationSettings = 0x4;
    @StyleableRes public static final int FontFamilyFont_android_fontWeight = 0x1;
    @StyleableRes public static final int FontFamilyFont_android_ttcIndex = 0x3;
    /**
     * The app-namespace indices start at 5 because the five platform entries fill positions 0 to
     * 4. They run 5 to 9 in array order: font, fontStyle, fontVariationSettings, fontWeight,
     * ttcIndex.
     */
    @StyleableRes public static final int FontFamilyFont_font = 0x5;
    @StyleableRes public static final int FontFamilyFont_fontStyle = 0x6;
    @StyleableRes public static final int FontFamilyFont_fontVariationSettings = 0x7;
    @StyleableRes public static final int FontFamilyFont_fontWeight = 0x8;
    @StyleableRes public static final int FontFamilyFont_ttcIndex = 0x9;
    /**
     * This array uses platform attributes only: name, id and tag, at indices 0 to 2.
     */
    @AttrRes public static final int[] Fragment = {
      android.R.attr.name, android.R.attr.id, android.R.attr.tag
    };
    @StyleableRes public static final int Fragment_android_name = 0x0;
    @StyleableRes public static final int Fragment_android_id = 0x1;
    @StyleableRes public static final int Fragment_android_tag = 0x2;
    /**
     * This array reuses two of Fragment's three platform attributes but drops id. As a result, tag
     * is index 1 here and index 2 in Fragment.
     */
    @AttrRes public static final int[] FragmentContainerView = {
      android.R.attr.name, android.R.attr.tag
    };
    @StyleableRes public static final int FragmentContainerView_android_name = 0x0;
    @StyleableRes public static final int FragmentContainerView_android_tag = 0x1;
    /**
     * Twelve platform gradient attributes are listed, and the indices below run 0x0 to 0xb in
     * exactly the declaration order of this array.
     */
    @AttrRes public static final int[] GradientColor = {
      android.R.attr.startColor, android.R.attr.endColor, android.R.attr.type,
      android.R.attr.centerX, android.R.attr.centerY, android.R.attr.gradientRadius,
      android.R.attr.tileMode, android.R.attr.centerColor, android.R.attr.startX,
      android.R.attr.startY, android.R.attr.endX, android.R.attr.endY
    };
    @StyleableRes public static final int GradientColor_android_startColor = 0x0;
    @StyleableRes public static final int GradientColor_android_endColor = 0x1;
    @StyleableRes public static final int GradientColor_android_type = 0x2;
    @StyleableRes public static final int GradientColor_android_centerX = 0x3;
    @StyleableRes public static final int GradientColor_android_centerY = 0x4;
    @StyleableRes public static final int GradientColor_android_gradientRadius = 0x5;
    @StyleableRes public static final int GradientColor_android_tileMode = 0x6;
    @StyleableRes public static final int GradientColor_android_centerColor = 0x7;
    @StyleableRes public static final int GradientColor_android_startX = 0x8;
    @StyleableRes public static final int GradientColor_android_startY = 0x9;
    @StyleableRes public static final int GradientColor_android_endX = 0xa;
    @StyleableRes public static final int GradientColor_android_endY = 0xb;
    /**
     * Each gradient stop pairs a platform color with its offset, read at indices 0 and 1.
     */
    @AttrRes public static final int[] GradientColorItem = {
      android.R.attr.color, android.R.attr.offset
    };
    @StyleableRes public static final int GradientColorItem_android_color = 0x0;
    @StyleableRes public static final int GradientColorItem_android_offset = 0x1;
    /**
     * The three app attrs sit in ascending id order: primaryActivityName 0x7f04020d,
     * secondaryActivityAction 0x7f040238, secondaryActivityName 0x7f040239.
     */
    @AttrRes public static final int[] SplitPairFilter = {
      attr.primaryActivityName, attr.secondaryActivityAction,
      attr.secondaryActivityName
    };
    @StyleableRes public static final int SplitPairFilter_primaryActivityName = 0x0;
    @StyleableRes public static final int SplitPairFilter_secondaryActivityAction = 0x1;
    @StyleableRes public static final int SplitPairFilter_secondaryActivityName = 0x2;
    /**
     * Twelve app attrs are listed in ascending id order, from animationBackgroundColor
     * (0x7f040039) to tag (0x7f0402a4). The index constants below give each one its position, 0x0
     * to 0xb.
     */
    @AttrRes public static final int[] SplitPairRule = {
      attr.animationBackgroundColor, attr.clearTop,
      attr.finishPrimaryWithSecondary, attr.finishSecondaryWithPrimary,
      attr.splitLayoutDirection, attr.splitMaxAspectRatioInLandscape,
      attr.splitMaxAspectRatioInPortrait, attr.splitMinHeightDp,
      attr.splitMinSmallestWidthDp, attr.splitMinWidthDp, attr.splitRatio,
      attr.tag
    };
    /**
     * The pair-rule indices run 0x0 to 0xb in array order. They match the SplitPlaceholderRule
     * indices only for animationBackgroundColor (0x0) and tag (0xb).
     */
    @StyleableRes public static final int SplitPairRule_animationBackgroundColor = 0x0;
    @StyleableRes public static final int SplitPairRule_clearTop = 0x1;
    @StyleableRes public static final int SplitPairRule_finishPrimaryWithSecondary = 0x2;
    @StyleableRes public static final int SplitPairRule_finishSecondaryWithPrimary = 0x3;
    @StyleableRes public static final int SplitPairRule_splitLayoutDirection = 0x4;
    @StyleableRes public static final int SplitPairRule_splitMaxAspectRatioInLandscape = 0x5;
    @StyleableRes public static final int SplitPairRule_splitMaxAspectRatioInPortrait = 0x6;
    @StyleableRes public static final int SplitPairRule_splitMinHeightDp = 0x7;
    @StyleableRes public static final int SplitPairRule_splitMinSmallestWidthDp = 0x8;
    @StyleableRes public static final int SplitPairRule_splitMinWidthDp = 0x9;
    @StyleableRes public static final int SplitPairRule_splitRatio = 0xa;
    @StyleableRes public static final int SplitPairRule_tag = 0xb;
    /**
     * This array shares the animation, split sizing, ratio and tag attrs with SplitPairRule. In
     * place of clearTop and the two finish-with flags, it has finishPrimaryWithPlaceholder,
     * placeholderActivityName and stickyPlaceholder, which shifts the shared split entries down by
     * one.
     */
    @AttrRes public static final int[] SplitPlaceholderRule = {
      attr.animationBackgroundColor, attr.finishPrimaryWithPlaceholder,
      attr.placeholderActivityName, attr.splitLayoutDirection,
      attr.splitMaxAspectRatioInLandscape, attr.splitMaxAspectRatioInPortrait,
      attr.splitMinHeightDp, attr.splitMinSmallestWidthDp, attr.splitMinWidthDp,
      attr.splitRatio, attr.stickyPlaceholder, attr.tag
    };
    /**
     * These indices are specific to the placeholder array. For example, splitRatio is 0x9 here but
     * 0xa in SplitPairRule.
     */
    @StyleableRes public static final int SplitPlaceholderRule_animationBackgroundColor = 0x0;
    @StyleableRes public static final int SplitPlaceholderRule_finishPrimaryWithPlaceholder = 0x1;
    @StyleableRes public static final int SplitPlaceholderRule_placeholderActivityName = 0x2;
    @StyleableRes public static final int SplitPlaceholderRule_splitLayoutDirection = 0x3;
    @StyleableRes public static final int SplitPlaceholderRule_splitMaxAspectRatioInLandscape = 0x4;
    @StyleableRes public static final int SplitPlaceholderRule_splitMaxAspectRatioInPortrait = 0x5;
    @StyleableRes public static final int SplitPlaceholderRule_splitMinHeightDp = 0x6;
    @StyleableRes public static final int SplitPlaceholderRule_splitMinSmallestWidthDp = 0x7;
    @StyleableRes public static final int SplitPlaceholderRule_splitMinWidthDp = 0x8;
    @StyleableRes public static final int SplitPlaceholderRule_splitRatio = 0x9;
    @StyleableRes public static final int SplitPlaceholderRule_stickyPlaceholder = 0xa;
    /**
     * tag ends both split-rule arrays at index 0xb, because both arrays hold twelve entries and
     * tag has the highest id among them.
     */
    @StyleableRes public static final int SplitPlaceholderRule_tag = 0xb;
  }
}
