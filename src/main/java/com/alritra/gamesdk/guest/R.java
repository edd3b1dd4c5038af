package com.alritra.gamesdk.guest;

public final class R {

  private R() {}

  public static final class string {
    public static final int LoginSDK = 2131492864;
    public static final int PaySDKs = 2131492865;
    public static final int status_bar_notification_info_overflow = 2131493028;
    public static final int subGameName = 2131493029;
    public static final int sub_channel_default = 2131493030;
    public static final int switch_account = 2131493031;
    public static final int switch_failed = 2131493032;
    public static final int alritra_pay_properties = 2131493033;
    public static final int alritra_third_properties = 2131493034;
    public static final int ty_appId = 2131493035;
    public static final int ty_appKey = 2131493036;
    public static final int ty_clientId = 2131493037;
    public static final int ty_cloudId = 2131493038;
    public static final int ty_gameId = 2131493039;
    public static final int ty_sdk_version = 2131493040;
    public static final int ty_server_url = 2131493041;
    public static final int versionCode = 2131493042;
    public static final int versionName = 2131493043;
    public static final int allSdks = 2131492894;
    public static final int app_name = 2131492895;
    public static final int bind_account = 2131492899;
    public static final int buildNumber = 2131492900;
    public static final int buildType = 2131492901;
    public static final int client_default = 2131492902;
    public static final int defaultSDKs = 2131492950;
    public static final int exchange_failed = 2131492953;
    public static final int exchange_success = 2131492954;
    public static final int facebook_app_id = 2131492955;
    public static final int fb_login_protocol_scheme = 2131492956;
    public static final int get_identity_failed = 2131492960;
    public static final int hall_version = 2131492966;
    public static final int id_cannot_null = 2131492972;
    public static final int id_not_match = 2131492973;
    public static final int image_press_error = 2131492974;
    public static final int login_cancel = 2131492975;
    public static final int login_failed = 2131492976;
    public static final int login_status_not_match = 2131492977;
    public static final int login_type_ = 2131492978;
    public static final int main_channel_default = 2131492979;
    public static final int need_login = 2131492990;
    public static final int no_available_account = 2131492992;
    public static final int no_available_token = 2131492993;
    public static final int no_default = 2131492994;
    public static final int no_network = 2131492995;
    public static final int no_pay_type = 2131492996;
    public static final int no_server = 2131492997;
    public static final int no_share_type = 2131492998;
    public static final int no_user_id = 2131492999;
    public static final int order_failed = 2131493000;
    public static final int parameter_error = 2131493001;
    public static final int pay_cancel = 2131493002;
    public static final int pay_error = 2131493003;
    public static final int pay_failed = 2131493004;
    public static final int pay_success = 2131493005;
    public static final int paychannel_default = 2131493006;
    public static final int pkgName = 2131493007;
    public static final int platform = 2131493008;
    public static final int set_avatar = 2131493020;
    public static final int set_user_info = 2131493021;
    public static final int share_failed = 2131493022;
    public static final int share_success = 2131493023;
    public static final int special_default = 2131493027;
    private string() {}
  }

  public static final class styleable {
    public static final int[] FontFamily = {
      2130837665,
      2130837666,
      2130837667,
      2130837668,
      2130837669,
      2130837670
      };
    public static final int FontFamily_fontProviderAuthority = 0;
    public static final int FontFamily_fontProviderCerts = 1;
    public static final int FontFamily_fontProviderFetchStrategy = 2;
    public static final int FontFamily_fontProviderFetchTimeout = 3;
    public static final int FontFamily_fontProviderPackage = 4;
    public static final int FontFamily_fontProviderQuery = 5;
    public static final int[] FontFamilyFont = {
      16844082,
      16844083,
      16844095,
      16844143,
      16844144,
      2130837663,
      2130837671,
      2130837672,
      2130837673,
      2130837823
      };
    public static final int FontFamilyFont_android_font = 0;
    public static final int FontFamilyFont_android_fontStyle = 2;
    public static final int FontFamilyFont_android_fontVariationSettings = 4;
    public static final int FontFamilyFont_android_fontWeight = 1;
    public static final int FontFamilyFont_android_ttcIndex = 3;
    public static final int FontFamilyFont_font = 5;
    public static final int FontFamilyFont_fontStyle = 6;
    public static final int FontFamilyFont_fontVariationSettings = 7;
    public static final int FontFamilyFont_fontWeight = 8;
    public static final int FontFamilyFont_ttcIndex = 9;
    private styleable() {}
  }

  public static final class bool {
    public static final int abc_action_bar_embed_tabs = 2130903040;
    private bool() {}
  }

  public static final class attr {
    public static final int font = 2130837663;
    public static final int fontProviderAuthority = 2130837665;
    public static final int fontProviderCerts = 2130837666;
    public static final int fontProviderFetchStrategy = 2130837667;
    public static final int fontProviderFetchTimeout = 2130837668;
    public static final int fontProviderPackage = 2130837669;
    public static final int fontProviderQuery = 2130837670;
    public static final int fontStyle = 2130837671;
    public static final int fontWeight = 2130837673;
    private attr() {}
  }

  public static final class color {
    public static final int notification_action_color_filter = 2130968748;
    public static final int notification_icon_bg_color = 2130968749;
    public static final int notification_material_background_media_default_color = 2130968750;
    public static final int primary_text_default_material_dark = 2130968755;
    public static final int ripple_material_light = 2130968760;
    public static final int secondary_text_default_material_dark = 2130968761;
    public static final int secondary_text_default_material_light = 2130968762;
    private color() {}
  }

  public static final class dimen {
    public static final int compat_button_inset_horizontal_material = 2131034215;
    public static final int compat_button_inset_vertical_material = 2131034216;
    public static final int compat_button_padding_horizontal_material = 2131034217;
    public static final int compat_button_padding_vertical_material = 2131034218;
    public static final int compat_control_corner_material = 2131034219;
    public static final int notification_action_icon_size = 2131034272;
    public static final int notification_action_text_size = 2131034273;
    public static final int notification_big_circle_margin = 2131034274;
    public static final int notification_content_margin_start = 2131034275;
    public static final int notification_large_icon_height = 2131034276;
    public static final int notification_large_icon_width = 2131034277;
    public static final int notification_main_column_padding_top = 2131034278;
    public static final int notification_media_narrow_margin = 2131034279;
    public static final int notification_right_icon_size = 2131034280;
    public static final int notification_right_side_padding_top = 2131034281;
    public static final int notification_small_icon_background_padding = 2131034282;
    public static final int notification_small_icon_size_as_large = 2131034283;
    public static final int notification_subtext_size = 2131034284;
    public static final int notification_top_pad = 2131034285;
    public static final int notification_top_pad_large_text = 2131034286;
    private dimen() {}
  }

  public static final class drawable {
    public static final int notification_action_background = 2131099958;
    public static final int notification_bg = 2131099959;
    public static final int notification_bg_low = 2131099960;
    public static final int notification_bg_low_normal = 2131099961;
    public static final int notification_bg_low_pressed = 2131099962;
    public static final int notification_bg_normal = 2131099963;
    public static final int notification_bg_normal_pressed = 2131099964;
    public static final int notification_icon_background = 2131099965;
    public static final int notification_template_icon_bg = 2131099966;
    public static final int notification_template_icon_low_bg = 2131099967;
    public static final int notification_tile_bg = 2131099968;
    public static final int notify_panel_notification_icon_bg = 2131099969;
    private drawable() {}
  }

  public static final class id {
    public static final int action0 = 2131165226;
    public static final int action_container = 2131165234;
    public static final int action_divider = 2131165236;
    public static final int action_image = 2131165237;
    public static final int action_text = 2131165243;
    public static final int actions = 2131165244;
    public static final int async = 2131165252;
    public static final int blocking = 2131165256;
    public static final int cancel_action = 2131165266;
    public static final int chronometer = 2131165273;
    public static final int end_padder = 2131165301;
    public static final int forever = 2131165307;
    public static final int icon = 2131165328;
    public static final int icon_group = 2131165329;
    public static final int info = 2131165334;
    public static final int italic = 2131165345;
    public static final int line1 = 2131165353;
    public static final int line3 = 2131165354;
    public static final int media_actions = 2131165361;
    public static final int normal = 2131165471;
    public static final int notification_background = 2131165472;
    public static final int notification_main_column = 2131165473;
    public static final int notification_main_column_container = 2131165474;
    public static final int right_icon = 2131165487;
    public static final int right_side = 2131165488;
    public static final int status_bar_latest_event_content = 2131165520;
    public static final int text = 2131165532;
    public static final int text2 = 2131165533;
    public static final int time = 2131165537;
    public static final int title = 2131165538;
    private id() {}
  }

  public static final class integer {
    public static final int cancel_button_image_alpha = 2131230722;
    public static final int status_bar_notification_info_maxnum = 2131230727;
    private integer() {}
  }

  public static final class layout {
    public static final int notification_action = 2131361877;
    public static final int notification_action_tombstone = 2131361878;
    public static final int notification_media_action = 2131361879;
    public static final int notification_media_cancel_action = 2131361880;
    public static final int notification_template_big_media = 2131361881;
    public static final int notification_template_big_media_custom = 2131361882;
    public static final int notification_template_big_media_narrow = 2131361883;
    public static final int notification_template_big_media_narrow_custom = 2131361884;
    public static final int notification_template_custom_big = 2131361885;
    public static final int notification_template_icon_group = 2131361886;
    public static final int notification_template_lines_media = 2131361887;
    public static final int notification_template_media = 2131361888;
    public static final int notification_template_media_custom = 2131361889;
    public static final int notification_template_part_chronometer = 2131361890;
    public static final int notification_template_part_time = 2131361891;
    private layout() {}
  }

  public static final class style {
    public static final int TextAppearance_Compat_Notification = 2131558655;
    public static final int TextAppearance_Compat_Notification_Info = 2131558656;
    public static final int TextAppearance_Compat_Notification_Info_Media = 2131558657;
    public static final int TextAppearance_Compat_Notification_Line2 = 2131558658;
    public static final int TextAppearance_Compat_Notification_Line2_Media = 2131558659;
    public static final int TextAppearance_Compat_Notification_Media = 2131558660;
    public static final int TextAppearance_Compat_Notification_Time = 2131558661;
    public static final int TextAppearance_Compat_Notification_Time_Media = 2131558662;
    public static final int TextAppearance_Compat_Notification_Title = 2131558663;
    public static final int TextAppearance_Compat_Notification_Title_Media = 2131558664;
    public static final int Widget_Compat_NotificationActionContainer = 2131558772;
    public static final int Widget_Compat_NotificationActionText = 2131558773;
    private style() {}
  }
}
