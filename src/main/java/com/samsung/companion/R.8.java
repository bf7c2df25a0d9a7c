package com.samsung.companion;

public final class R {

    public static final class layout {
        public static final int ccm_color_item_layout=0x7f030000;

        public static final int ccm_divider_layout=0x7f030001;

        public static final int ccm_section_element_layout=0x7f030002;

        public static final int ccm_simple_element_layout=0x7f030003;

        public static final int checked_delay_message_dialog=0x7f030004;

        public static final int closed_caption_menu=0x7f030005;

        public static final int closed_caption_mode_lv=0x7f030006;

        public static final int coach_base_layout=0x7f030007;

        public static final int coach_home=0x7f030008;

        public static final int coach_home_multimedia_partymode=0x7f030009;

        public static final int coach_second_tv=0x7f030010;

        public static final int coach_multimedia=0x7f03000a;

        public static final int coach_multimedia_photo=0x7f03000b;

        public static final int coach_multimedia_queue=0x7f03000c;

        public static final int coach_near_ctrls_layout=0x7f03000d;

        public static final int coach_partymode=0x7f03000e;

        public static final int coach_partymode_queue=0x7f03000f;

        public static final int color_picker_item_layout=0x7f030011;

        public static final int common_message_dialog=0x7f030012;

        public static final int da_indi_item=0x7f030013;

        public static final int dialog_device_discovery=0x7f030014;

        public static final int dialog_device_discovery_list_item=0x7f030015;

        public static final int dialog_version_content_message=0x7f030016;

        public static final int discovery_activity=0x7f030017;

        public static final int entry_activity=0x7f030018;

        public static final int games_activity=0x7f030019;

        public static final int games_banner_popup=0x7f03001a;

        public static final int games_empty=0x7f03001b;

        public static final int games_grid_item=0x7f03001c;

        public static final int games_item_my=0x7f03001d;

        public static final int games_items_for=0x7f03001e;

        public static final int guide_multimedia=0x7f03001f;

        public static final int home_activity=0x7f030020;

        public static final int home_activity_include_btn=0x7f030021;

        public static final int home_include_menu_m=0x7f030022;

        public static final int home_include_menu_ma=0x7f030023;

        public static final int home_include_menu_mag=0x7f030024;

        public static final int home_include_menu_mp=0x7f030025;

        public static final int include_progress_bar=0x7f030026;

        public static final int multiapps_activity=0x7f030027;

        public static final int multiapps_empty=0x7f030028;

        public static final int multiapps_grid_app_for=0x7f030029;

        public static final int multiapps_grid_app_my=0x7f03002a;

        public static final int multiapps_grid_item=0x7f03002b;

        public static final int multimedia_data_activity=0x7f03002c;

        public static final int multimedia_data_content=0x7f03002d;

        public static final int multimedia_data_empty=0x7f03002e;

        public static final int multimedia_data_list_alphabetical_caption=0x7f03002f;

        public static final int multimedia_data_media_folder_item=0x7f030030;

        public static final int multimedia_data_media_grid_item=0x7f030031;

        public static final int multimedia_data_media_list_item=0x7f030032;

        public static final int multimedia_data_music_artist_list_item=0x7f030033;

        public static final int multimedia_data_music_artists_list_item=0x7f030034;

        public static final int multimedia_data_music_list_item=0x7f030035;

        public static final int multimedia_data_videos_grid_item=0x7f030036;

        public static final int multimedia_list_alphabetical_caption=0x7f030037;

        public static final int multimedia_media_grid_item=0x7f030038;

        public static final int multimedia_media_list_item=0x7f030039;

        public static final int multimedia_music_artist_list_item=0x7f03003a;

        public static final int multimedia_music_artists_list_item=0x7f03003b;

        public static final int multimedia_music_list_item=0x7f03003c;

        public static final int multimedia_music_player_activity=0x7f03003d;

        public static final int multimedia_now_playing_activity=0x7f03003e;

        public static final int multimedia_now_playing_music=0x7f03003f;

        public static final int multimedia_now_playing_photo=0x7f030040;

        public static final int multimedia_now_playing_video=0x7f030041;

        public static final int multimedia_photo_detail_activity=0x7f030042;

        public static final int multimedia_photo_gallery_item=0x7f030043;

        public static final int multimedia_photo_gallery_preview_item=0x7f030044;

        public static final int multimedia_slider=0x7f030045;

        public static final int multimedia_slider_list_empty=0x7f030046;

        public static final int multimedia_slider_list_item=0x7f030047;

        public static final int multimedia_slider_settings_list=0x7f030048;

        public static final int multimedia_slider_settings_list_item=0x7f030049;

        public static final int multimedia_sorting_popup=0x7f03004a;

        public static final int multimedia_sorting_popup_item=0x7f03004b;

        public static final int multimedia_video_player_activity=0x7f03004c;

        public static final int multimedia_video_screen_activity=0x7f03004d;

        public static final int multimedia_videos_grid_item=0x7f03004e;

        public static final int multimedia_videos_list_item=0x7f03004f;

        public static final int pairing_activity=0x7f030050;

        public static final int party_mode_slider_list_empty=0x7f030051;

        public static final int pin_activity=0x7f030052;

        public static final int rc_bd=0x7f030053;

        public static final int rc_container=0x7f030054;

        public static final int rc_hts=0x7f030055;

        public static final int rc_include_ch_area=0x7f030056;

        public static final int rc_include_ch_vol_area_hts=0x7f030057;

        public static final int rc_include_ch_vol_area_tv=0x7f030058;

        public static final int rc_include_colorkey=0x7f030059;

        public static final int rc_include_colorkey_mecha=0x7f03005a;

        public static final int rc_include_colorkey_mecha_hts=0x7f03005b;

        public static final int rc_include_colorkey_mecha_no_mbr=0x7f03005c;

        public static final int rc_include_hotkey_bd=0x7f03005d;

        public static final int rc_include_hotkey_hts=0x7f03005e;

        public static final int rc_include_hotkey_stb=0x7f03005f;

        public static final int rc_include_hotkey_tv=0x7f030060;

        public static final int rc_include_hotkey_tv_no_mbr=0x7f030061;

        public static final int rc_include_mecha=0x7f030062;

        public static final int rc_include_mecha_hts=0x7f030063;

        public static final int rc_include_navigation_area=0x7f030064;

        public static final int rc_include_navigation_no_mbr=0x7f030065;

        public static final int rc_include_number_area=0x7f030066;

        public static final int rc_include_number_area_bd=0x7f030067;

        public static final int rc_include_power_area=0x7f030068;

        public static final int rc_include_switch_to_keypad=0x7f030069;

        public static final int rc_include_switch_to_navigation=0x7f03006a;

        public static final int rc_include_switch_to_navigation_from_keypad=0x7f03006b;

        public static final int rc_include_switch_to_navigation_no_mbr=0x7f03006c;

        public static final int rc_include_switch_to_numbers_or_keypad=0x7f03006d;

        public static final int rc_include_volume_area=0x7f03006e;

        public static final int rc_keypad=0x7f03006f;

        public static final int rc_navigation_panel=0x7f030070;

        public static final int rc_navigation_panel_no_mbr=0x7f030071;

        public static final int rc_source_spinner_dropdown_item=0x7f030072;

        public static final int rc_source_spinner_item=0x7f030073;

        public static final int rc_stb=0x7f030074;

        public static final int rc_tv=0x7f030075;

        public static final int rc_tv_no_mbr=0x7f030076;

        public static final int set_color_picker_dialog_layout=0x7f030077;

        public static final int set_list_view_dialog_layout=0x7f030078;

        public static final int settings_dialog_item=0x7f030079;

        public static final int settings_layout=0x7f03007a;

        public static final int settings_license_layout=0x7f03007b;

        public static final int settings_preview_layout=0x7f03007c;

        public static final int settings_titles=0x7f03007d;

        public static final int stv_activity=0x7f03007e;

        public static final int stv_channel_list_item=0x7f03007f;

        public static final int stv_include_bd_media_full_holder=0x7f030080;

        public static final int stv_include_ch_holder=0x7f030081;

        public static final int stv_include_ch_holder_tv=0x7f030082;

        public static final int stv_include_channel_list_holder=0x7f030083;

        public static final int stv_include_hts_media_light_holder=0x7f030084;

        public static final int stv_include_stb_colorkeys_holder=0x7f030085;

        public static final int stv_include_stb_media_full_holder=0x7f030086;

        public static final int stv_include_vol_holder_tv=0x7f030087;

        public static final int stv_layout_bd=0x7f030088;

        public static final int stv_layout_hts=0x7f030089;

        public static final int stv_layout_stb=0x7f03008a;

        public static final int stv_layout_tv=0x7f03008b;

        public static final int stv_layout_tv_nombr=0x7f03008c;

        public static final int stv_navigation_panel=0x7f03008d;

        public static final int stv_source_spinner_dropdown_item=0x7f03008e;

        public static final int stv_toast_watch_on_mobile=0x7f03008f;

        public static final int stv_toast_watch_on_tv=0x7f030090;

        public static final int version_menu=0x7f030091;

        public static final int video_activity=0x7f030092;
    }

    public static final class id {
        public static final int multi_media_video_control_progress=0x7f0c01c6;

        public static final int multi_media_video_full_screen_on_btn=0x7f0c01cd;

        public static final int multi_media_video_image_container=0x7f0c013a;

        public static final int multi_media_video_next_btn=0x7f0c01cc;

        public static final int multi_media_video_pause_btn=0x7f0c01ca;

        public static final int multi_media_video_play_btn=0x7f0c01c9;

        public static final int multi_media_video_player_activity_layout=0x7f0c01bb;

        public static final int multi_media_video_prev_btn=0x7f0c01cb;

        public static final int multi_media_video_queue_btn=0x7f0c01be;

        public static final int multi_media_video_screen_action_bar=0x7f0c01d1;

        public static final int multi_media_video_screen_activity_layout=0x7f0c01ce;

        public static final int multi_media_video_screen_add_btn=0x7f0c01d2;

        public static final int multi_media_video_screen_central_btn_container=0x7f0c01dc;

        public static final int multi_media_video_screen_close_btn=0x7f0c01d5;

        public static final int multi_media_video_screen_control_buttons=0x7f0c01db;

        public static final int multi_media_video_screen_control_container=0x7f0c01d6;

        public static final int multi_media_video_screen_control_progress=0x7f0c01d7;

        public static final int multi_media_video_screen_full_screen_off_btn=0x7f0c01e1;

        public static final int multi_media_video_screen_next_btn=0x7f0c01e0;

        public static final int multi_media_video_screen_pause_btn=0x7f0c01de;

        public static final int multi_media_video_screen_play_btn=0x7f0c01dd;

        public static final int multi_media_video_screen_prev_btn=0x7f0c01df;

        public static final int multi_media_video_screen_progress_full_time=0x7f0c01da;

        public static final int multi_media_video_screen_progress_run_time=0x7f0c01d9;

        public static final int multi_media_video_screen_queue_btn=0x7f0c01d3;

        public static final int multi_media_video_screen_seek_bar=0x7f0c01d8;

        public static final int multi_media_video_screen_surface=0x7f0c01cf;

        public static final int multi_media_video_screen_thumb=0x7f0c01d0;

        public static final int multi_media_video_screen_title=0x7f0c01d4;

        public static final int multi_media_video_seek_bar=0x7f0c01c7;

        public static final int multi_media_video_surface=0x7f0c01c1;

        public static final int multi_media_video_thumb=0x7f0c01c2;

        public static final int multi_media_video_title=0x7f0c01c4;

        public static final int multi_media_video_title_container=0x7f0c01c3;

        public static final int multi_media_videos_btn=0x7f0c0104;

        public static final int multimedia_slider_empty=0x7f0c01ab;

        public static final int on_off_switcher=0x7f0c0049;

        public static final int option=0x7f0c003c;

        public static final int pairing_password_dialog_description=0x7f0c01e5;

        public static final int pairing_pin_dialog_p1_input=0x7f0c01e7;

        public static final int pairing_pin_dialog_p2_input=0x7f0c01e8;

        public static final int pairing_pin_dialog_p3_input=0x7f0c01e9;

        public static final int pairing_pin_dialog_p4_input=0x7f0c01ea;

        public static final int pairing_pin_dialog_title_prev_btn=0x7f0c01e4;

        public static final int pairing_pin_holder=0x7f0c01e6;

        public static final int pairing_pin_invalid_pins=0x7f0c01eb;

        public static final int panel_gesture_radio_group=0x7f0c020c;

        public static final int party_mode_coach_bottom_arrow1=0x7f0c0096;

        public static final int party_mode_coach_bottom_arrow2=0x7f0c0097;

        public static final int party_mode_coach_bottom_arrow_container=0x7f0c0095;

        public static final int party_mode_coach_bottom_btn1=0x7f0c0093;

        public static final int party_mode_coach_bottom_btn2=0x7f0c0094;

        public static final int party_mode_coach_bottom_btn_container=0x7f0c0092;

        public static final int party_mode_coach_bottom_btn_spacer=0x7f0c00a3;

        public static final int party_mode_coach_bottom_text_container=0x7f0c0098;

        public static final int party_mode_coach_bottom_txt1=0x7f0c0099;

        public static final int party_mode_coach_bottom_txt2=0x7f0c009a;

        public static final int party_mode_coach_entry_txt1=0x7f0c008d;

        public static final int party_mode_coach_entry_txt2=0x7f0c0091;

        public static final int party_mode_coach_queue_arrow1=0x7f0c009e;

        public static final int party_mode_coach_queue_arrow2=0x7f0c00a0;

        public static final int party_mode_coach_queue_btn1=0x7f0c009d;

        public static final int party_mode_coach_queue_btn1_holder=0x7f0c009c;

        public static final int party_mode_coach_queue_txt1=0x7f0c009b;

        public static final int party_mode_coach_queue_txt2=0x7f0c009f;

        public static final int party_mode_coach_queue_txt3=0x7f0c00a1;

        public static final int party_mode_coach_queue_txt4=0x7f0c00a2;

        public static final int party_mode_coach_send_img=0x7f0c0090;

        public static final int party_mode_coach_send_img_container=0x7f0c008f;

        public static final int party_mode_coach_send_to_container=0x7f0c008e;

        public static final int partymode_slider_empty=0x7f0c01ac;

        public static final int pb_common_progress=0x7f0c00e8;

        public static final int rc_0=0x7f0c0035;

        public static final int rc_1=0x7f0c002c;

        public static final int rc_2=0x7f0c002d;

        public static final int rc_3=0x7f0c002e;

        public static final int rc_4=0x7f0c002f;

        public static final int rc_5=0x7f0c0030;

        public static final int rc_6=0x7f0c0031;

        public static final int rc_7=0x7f0c0032;

        public static final int rc_8=0x7f0c0033;

        public static final int rc_9=0x7f0c0034;

        public static final int rc_bd_home=0x7f0c0019;

        public static final int rc_channel_down=0x7f0c0007;

        public static final int rc_channel_list=0x7f0c001f;

        public static final int rc_channel_number=0x7f0c01f6;

        public static final int rc_channel_up=0x7f0c0006;

        public static final int rc_close=0x7f0c0003;

        public static final int rc_color_cyan=0x7f0c000c;

        public static final int rc_color_green=0x7f0c000a;

        public static final int rc_color_key_and_mecha=0x7f0c01f1;

        public static final int rc_color_red=0x7f0c0009;

        public static final int rc_color_yellow=0x7f0c000b;

        public static final int rc_disc_menu=0x7f0c001b;

        public static final int rc_down=0x7f0c0026;

        public static final int rc_edit_holder=0x7f0c0205;

        public static final int rc_enter=0x7f0c0024;

        public static final int rc_exit=0x7f0c002b;

        public static final int rc_ff=0x7f0c0015;

        public static final int rc_forward=0x7f0c0012;

        public static final int rc_guide=0x7f0c0021;

        public static final int rc_hide_keypad=0x7f0c0013;

        public static final int rc_hotkey_area=0x7f0c01ef;

        public static final int rc_hts_disc_menu=0x7f0c001c;

        public static final int rc_hts_home=0x7f0c001a;

        public static final int rc_info=0x7f0c0022;

        public static final int rc_input_area=0x7f0c0206;

        public static final int rc_input_del=0x7f0c0207;

        public static final int rc_input_done=0x7f0c0208;

        public static final int rc_keypad=0x7f0c0029;

        public static final int rc_keypad_action_bar=0x7f0c020a;

        public static final int rc_keypad_description=0x7f0c0204;

        public static final int rc_keypad_holder=0x7f0c0203;

        public static final int rc_keypad_navigation_area=0x7f0c0209;

        public static final int rc_keypad_feature_description=0x7f0c020b;

        public static final int rc_left=0x7f0c0027;

        public static final int rc_mecha=0x7f0c01f2;

        public static final int rc_menu=0x7f0c0017;

        public static final int rc_minus=0x7f0c0036;

        public static final int rc_mute=0x7f0c0008;

        public static final int rc_navigation_area=0x7f0c01f0;

        public static final int rc_navigation_panel=0x7f0c01f7;

        public static final int rc_number_area=0x7f0c01ee;

        public static final int rc_pause=0x7f0c000e;

        public static final int rc_play=0x7f0c000f;

        public static final int rc_power_area=0x7f0c01f4;

        public static final int rc_power_button_1=0x7f0c0000;

        public static final int rc_power_button_2=0x7f0c0001;

        public static final int rc_power_button_3=0x7f0c0002;

        public static final int rc_pre_ch=0x7f0c0037;

        public static final int rc_prev=0x7f0c0014;

        public static final int rc_record=0x7f0c000d;

        public static final int rc_remote_control_flipper=0x7f0c01f5;

        public static final int rc_return=0x7f0c002a;

        public static final int rc_rewind=0x7f0c0011;

        public static final int rc_right=0x7f0c0028;

        public static final int rc_root_layout=0x7f0c01f3;

        public static final int rc_scroll_view=0x7f0c01ec;

        public static final int rc_scrollable_content=0x7f0c0211;

        public static final int rc_search=0x7f0c0018;

        public static final int rc_smart_hub=0x7f0c0016;

        public static final int rc_source_spinner=0x7f0c01fa;

        public static final int rc_source_title=0x7f0c01f9;

        public static final int rc_stb_channel_list=0x7f0c0020;

        public static final int rc_stb_menu=0x7f0c0023;

        public static final int rc_stop=0x7f0c0010;

        public static final int rc_sub_title=0x7f0c001e;

        public static final int rc_text_power=0x7f0c01f8;

        public static final int rc_tools=0x7f0c001d;

        public static final int rc_up=0x7f0c0025;

        public static final int rc_vol_ch_area=0x7f0c01ed;

        public static final int rc_volume_minus=0x7f0c0005;

        public static final int rc_volume_plus=0x7f0c0004;

        public static final int rc_volume_text=0x7f0c0202;

        public static final int remote_left_button=0x7f0c0201;

        public static final int remote_right_button=0x7f0c01fc;

        public static final int right_image_border=0x7f0c011b;

        public static final int settings_container=0x7f0c0214;

        public static final int settings_exit=0x7f0c022c;

        public static final int settings_list=0x7f0c0213;

        public static final int settings_pseudo_action_bar=0x7f0c0216;

        public static final int settings_rg_for_vp_indicator=0x7f0c00d6;

        public static final int settings_title=0x7f0c0227;

        public static final int stv_action_bar=0x7f0c0230;

        public static final int stv_action_bar_ch_info=0x7f0c0233;

        public static final int stv_action_bar_divider=0x7f0c0232;

        public static final int stv_action_bar_holder=0x7f0c022f;

        public static final int stv_activity_main_holder=0x7f0c022d;

        public static final int stv_bd_btn_disk_menu=0x7f0c0257;

        public static final int stv_bottom_panel=0x7f0c0255;

        public static final int stv_btn_a=0x7f0c024c;

        public static final int stv_btn_b=0x7f0c024d;

        public static final int stv_btn_c=0x7f0c024e;

        public static final int stv_btn_ch_down=0x7f0c0243;

        public static final int stv_btn_ch_down_tv=0x7f0c0245;

        public static final int stv_btn_ch_list=0x7f0c0265;

        public static final int stv_btn_ch_list_exit=0x7f0c0248;

        public static final int stv_btn_ch_up=0x7f0c0242;

        public static final int stv_btn_ch_up_tv=0x7f0c0244;

        public static final int stv_btn_d=0x7f0c024f;

        public static final int stv_btn_ff=0x7f0c023d;

        public static final int stv_btn_next=0x7f0c023f;

        public static final int stv_btn_pause=0x7f0c023b;

        public static final int stv_btn_play=0x7f0c023a;

        public static final int stv_btn_pre=0x7f0c0240;

        public static final int stv_btn_rec=0x7f0c0239;

        public static final int stv_btn_refresh_exit=0x7f0c0272;

        public static final int stv_btn_remote_control=0x7f0c0235;

        public static final int stv_btn_rew=0x7f0c023e;

        public static final int stv_btn_screen_exit=0x7f0c0234;

        public static final int stv_btn_stb_ch_list=0x7f0c025c;

        public static final int stv_btn_stop=0x7f0c023c;

        public static final int stv_btn_vol_down_tv=0x7f0c0251;

        public static final int stv_btn_vol_up_tv=0x7f0c0250;

        public static final int stv_caption_background=0x7f0c0263;

        public static final int stv_caption_text=0x7f0c0264;

        public static final int stv_caption_window=0x7f0c0262;

        public static final int stv_ch_list=0x7f0c024a;

        public static final int stv_ch_list_header_divider=0x7f0c0249;

        public static final int stv_ch_list_holder_for_inflate=0x7f0c0268;

        public static final int stv_ch_list_inflate_holder=0x7f0c0246;

        public static final int stv_ch_list_item_text=0x7f0c0237;

        public static final int stv_fl_ch_list_header=0x7f0c0247;

        public static final int stv_flp_source_layout_holder=0x7f0c022e;

        public static final int stv_hts_btn_disk_menu=0x7f0c0259;

        public static final int stv_include_colorkey=0x7f0c0260;

        public static final int stv_include_mecha=0x7f0c0258;

        public static final int stv_left_holder=0x7f0c025a;

        public static final int stv_rcb_source_spinner=0x7f0c0231;

        public static final int stv_right_holder=0x7f0c0253;

        public static final int stv_rl_ch_holder=0x7f0c0241;

        public static final int stv_rl_vs_colorkey=0x7f0c024b;

        public static final int stv_rl_vs_mecha=0x7f0c0238;

        public static final int stv_sb_player_progress=0x7f0c0236;

        public static final int stv_stb_btn_menu=0x7f0c025d;

        public static final int stv_tglbtn_cc=0x7f0c0266;

        public static final int stv_tglbtn_colorkey_media=0x7f0c025e;

        public static final int stv_tglbtn_mute_tv=0x7f0c025b;

        public static final int stv_tglbtn_navi=0x7f0c0256;

        public static final int stv_tv_bubble=0x7f0c0267;

        public static final int stv_tv_include_ch=0x7f0c0254;

        public static final int stv_tv_include_navi=0x7f0c0252;

        public static final int stv_tv_include_vol=0x7f0c0261;

        public static final int stv_vs_colorkey_mecha=0x7f0c025f;

        public static final int sv_dialog_checkbox=0x7f0c0042;

        public static final int switch_to_keypad=0x7f0c01fb;

        public static final int switch_to_navigation=0x7f0c01fd;

        public static final int switch_to_navigation_from_keypad=0x7f0c01fe;

        public static final int switch_to_navigation_no_mbr=0x7f0c01ff;

        public static final int switch_to_numbers=0x7f0c0200;

        public static final int text_container=0x7f0c0130;

        public static final int titles_fragment=0x7f0c0218;

        public static final int top_image_border=0x7f0c0118;

        public static final int triangle_change_tv=0x7f0c022b;

        public static final int triangle_closed_caption_setting=0x7f0c0229;

        public static final int triangle_guide=0x7f0c004b;

        public static final int triangle_license=0x7f0c0226;

        public static final int triangle_version=0x7f0c0224;

        public static final int version=0x7f0c0223;

        public static final int version_text=0x7f0c026a;

        public static final int version_to_titles=0x7f0c0269;

        public static final int video_activity_holder=0x7f0c0275;

        public static final int video_audio_message=0x7f0c0274;

        public static final int video_audio_message_holder=0x7f0c0273;

        public static final int video_btn_refresh=0x7f0c0271;

        public static final int video_message_layout=0x7f0c026e;

        public static final int video_pb_video_progress=0x7f0c026f;

        public static final int video_player=0x7f0c026d;

        public static final int video_tv_message=0x7f0c0270;
    }

    public static final class integer {
        public static final int cc_large_textSize=0x7f070003;

        public static final int cc_medium_textSize=0x7f070002;

        public static final int cc_normal_textSize=0x7f070001;

        public static final int cc_small_textSize=0x7f070000;

        public static final int google_play_services_version=0x7f070005;

        public static final int zero=0x7f070004;
    }
}
