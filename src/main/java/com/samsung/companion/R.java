package com.samsung.companion;

/**
 * Resource Class for identification
 */
public final class R {
	/**
	 * This class includes Animation resource
	 */
	public static final class anim {
		public static final int animation_slide_down = 0x7f040000;
		public static final int animation_slide_up = 0x7f040001;
		public static final int fake_animation = 0x7f040002;
		public static final int stv_vf_media_color_in_from_left = 0x7f040003;
		public static final int stv_vf_media_color_in_from_right = 0x7f040004;
		public static final int stv_vf_media_color_out_to_left = 0x7f040005;
		public static final int stv_vf_media_color_out_to_right = 0x7f040006;
		public static final int sv_progress = 0x7f040007;
	}
	/**
	 * This class includes array resource
	 */
	public static final class array {
		public static final int chararter_size_names = 0x7f080002;
		public static final int chararter_size_values = 0x7f080003;
		public static final int color_names = 0x7f080000;
		public static final int color_values = 0x7f080001;
		public static final int edge_type_values = 0x7f080004;
		public static final int font_styles_values = 0x7f080005;
		public static final int multi_media_music_sorting_options = 0x7f080008;
		public static final int multi_media_photos_videos_sorting_options = 0x7f080006;
		public static final int multi_media_slider_settings_dlg_speed_options = 0x7f080007;
	}
	/**
	 * This class includes attr resource
	 */
	public static final class attr {
		public static final int checkBoxButton = 0x7f01000f;
		public static final int checkBoxButtonHeight = 0x7f010011;
		public static final int checkBoxButtonWidth = 0x7f010010;
		public static final int child_item_icon_height = 0x7f010002;
		public static final int child_item_width = 0x7f010001;
		public static final int drawableSrcBottom = 0x7f01000c;
		public static final int drawableSrcHeight = 0x7f01000e;
		public static final int drawableSrcLeft = 0x7f010009;
		public static final int drawableSrcRight = 0x7f01000b;
		public static final int drawableSrcTop = 0x7f01000a;
		public static final int drawableSrcWidth = 0x7f01000d;
		public static final int holdableButtonStyle = 0x7f010008;
		public static final int onHoldTouch = 0x7f010007;
		public static final int onSingleTouch = 0x7f010006;
		public static final int itemsCount = 0x7f010005;
		public static final int method = 0x7f010004;
		public static final int show_navi_arrows = 0x7f010003;
		public static final int radio_group = 0x7f010000;
	}
	public static final class color {
		public static final int COLOR_00CCFF = 0x7f090017;
		public static final int COLOR_082517 = 0x7f090038;
		public static final int COLOR_09_000000 = 0x7f090019;
		public static final int COLOR_1093EF = 0x7f090027;
		public static final int COLOR_161616 = 0x7f09000f;
		public static final int COLOR_191919 = 0x7f090044;
		public static final int COLOR_1E1E1E = 0x7f090021;
		public static final int COLOR_1F1F1F = 0x7f09001c;
		public static final int COLOR_206B49 = 0x7f090039;
		public static final int COLOR_257EE1 = 0x7f090028;
		public static final int COLOR_2B2B2B = 0x7f09001f;
		public static final int COLOR_33FFFFFF = 0x7f090026;
		public static final int COLOR_3B3B3B = 0x7f09000b;
		public static final int COLOR_3C3C3C = 0x7f090011;
		public static final int COLOR_3F_B3E1FF = 0x7f09001d;
		public static final int COLOR_40_000000 = 0x7f090018;
		public static final int COLOR_40_FFFFFF = 0x7f090014;
		public static final int COLOR_424242 = 0x7f090046;
		public static final int COLOR_42_F3F3F3 = 0x7f09001b;
		public static final int COLOR_453F34 = 0x7f090024;
		public static final int COLOR_4B4B4B = 0x7f090020;
		public static final int COLOR_4C_FFFFFF = 0x7f090013;
		public static final int COLOR_4D_WHITE = 0x7f09003d;
		public static final int COLOR_555555 = 0x7f090029;
		public static final int COLOR_565656 = 0x7f090010;
		public static final int COLOR_5A5A5A = 0x7f090040;
		public static final int COLOR_5A_FFFFFF = 0x7f090015;
		public static final int COLOR_616161 = 0x7f090045;
		public static final int COLOR_6B6B6B = 0x7f090041;
		public static final int COLOR_7DFFFF00 = 0x7f090012;
		public static final int COLOR_7F000000 = 0x7f090025;
		public static final int COLOR_7F_FFFFFF = 0x7f090016;
		public static final int COLOR_80000000 = 0x7f09002b;
		public static final int COLOR_80FFFFFF = 0x7f09002c;
		public static final int COLOR_80_191D20 = 0x7f09003e;
		public static final int COLOR_80_464646 = 0x7f09003f;
		public static final int COLOR_80_BLACK = 0x7f09003a;
		public static final int COLOR_80_CCCCCC = 0x7f090049;
		public static final int COLOR_898686 = 0x7f090037;
		public static final int COLOR_969696 = 0x7f09000c;
		public static final int COLOR_999999 = 0x7f090000;
		public static final int COLOR_99_BLACK = 0x7f09003c;
		public static final int COLOR_9ED7FF = 0x7f09000e;
		public static final int COLOR_B2000000 = 0x7f090002;
		public static final int COLOR_B2FFFFFF = 0x7f09002d;
		public static final int COLOR_B4_000000 = 0x7f09001a;
		public static final int COLOR_BCBCBC = 0x7f090047;
		public static final int COLOR_BF_BLACK = 0x7f09003b;
		public static final int COLOR_BLACK = 0x7f09002e;
		public static final int COLOR_C3C3C3 = 0x7f090043;
		public static final int COLOR_C8000000 = 0x7f09002a;
		public static final int COLOR_C8C8C8 = 0x7f090001;
		public static final int COLOR_CC000000 = 0x7f090022;
		public static final int COLOR_CCCCCC = 0x7f090048;
		public static final int COLOR_D7D7D7 = 0x7f09001e;
		public static final int COLOR_DADADA = 0x7f09000a;
		public static final int COLOR_E5000000 = 0x7f090023;
		public static final int COLOR_FAFAFA = 0x7f090042;
		public static final int COLOR_FF1093EF = 0x7f090006;
		public static final int COLOR_FF1E1E1E = 0x7f090005;
		public static final int COLOR_FF51BBED = 0x7f090008;
		public static final int COLOR_FF7F8080 = 0x7f090009;
		public static final int COLOR_FF909090 = 0x7f090007;
		public static final int COLOR_FFC2C2C2 = 0x7f090004;
		public static final int COLOR_FFC8C8C8 = 0x7f090003;
		public static final int COLOR_FFEA00 = 0x7f09000d;
		public static final int color_1f1f1f_to_00ccff = 0x7f09004a;
		public static final int color_4cffffff_to_3fv3e1ff = 0x7f09004b;
		public static final int color_6b6b6b_to_ffffff = 0x7f09004c;
		public static final int color_c3c3c3_to_ffffff = 0x7f09004d;
		public static final int color_ff3b3b3b_to_white = 0x7f09004e;
		public static final int color_ffffff_to_1093ef = 0x7f09004f;
		public static final int settings_black = 0x7f090030;
		public static final int settings_blue = 0x7f090035;
		public static final int settings_default = 0x7f09002f;
		public static final int settings_green = 0x7f090033;
		public static final int settings_pink = 0x7f090036;
		public static final int settings_red = 0x7f090032;
		public static final int settings_white = 0x7f090031;
		public static final int settings_yellow = 0x7f090034;
	}
	public static final class dimen {
		public static final int cc_large_height = 0x7f060ae4;
		public static final int cc_large_width = 0x7f060ae3;
		public static final int cc_medium_height = 0x7f060ae2;
		public static final int cc_medium_width = 0x7f060ae1;
		public static final int cc_normal_height = 0x7f060ae0;
		public static final int cc_normal_width = 0x7f060adf;
		public static final int cc_small_height = 0x7f060ade;
		public static final int cc_small_width = 0x7f060add;
		public static final int color_key_margin_left = 0x7f060002;

		public static final int dimen_0dp = 0x7f06000a;
		public static final int dimen_1000dp_h = 0x7f0609b7;
		public static final int dimen_1000dp_w = 0x7f060737;
		public static final int dimen_1001dp_h = 0x7f0609b8;
		public static final int dimen_1001dp_w = 0x7f060738;
		public static final int dimen_1002dp_h = 0x7f0609b9;
		public static final int dimen_1002dp_w = 0x7f060739;
		public static final int dimen_1003dp_h = 0x7f0609ba;
		public static final int dimen_1003dp_w = 0x7f06073a;
		public static final int dimen_1004dp_h = 0x7f0609bb;
		public static final int dimen_1004dp_w = 0x7f06073b;
		public static final int dimen_1005dp_h = 0x7f0609bc;
		public static final int dimen_1005dp_w = 0x7f06073c;
		public static final int dimen_1006dp_h = 0x7f0609bd;
		public static final int dimen_1006dp_w = 0x7f06073d;
		public static final int dimen_1007dp_h = 0x7f0609be;
		public static final int dimen_1007dp_w = 0x7f06073e;
		public static final int dimen_1008dp_h = 0x7f0609bf;
		public static final int dimen_1008dp_w = 0x7f06073f;
		public static final int dimen_1009dp_h = 0x7f0609c0;
		public static final int dimen_1009dp_w = 0x7f060740;
		public static final int dimen_100dp_h = 0x7f0602ee;
		public static final int dimen_100dp_w = 0x7f06006e;
		public static final int dimen_1010dp_h = 0x7f0609c1;
		public static final int dimen_1010dp_w = 0x7f060741;
		public static final int dimen_1011dp_h = 0x7f0609c2;
		public static final int dimen_1011dp_w = 0x7f060742;
		public static final int dimen_1012dp_h = 0x7f0609c3;
		public static final int dimen_1012dp_w = 0x7f060743;
		public static final int dimen_1013dp_h = 0x7f0609c4;
		public static final int dimen_1013dp_w = 0x7f060744;
		public static final int dimen_1014dp_h = 0x7f0609c5;
		public static final int dimen_1014dp_w = 0x7f060745;
		public static final int dimen_1015dp_h = 0x7f0609c6;
		public static final int dimen_1015dp_w = 0x7f060746;
		public static final int dimen_1016dp_h = 0x7f0609c7;
		public static final int dimen_1016dp_w = 0x7f060747;
		public static final int dimen_1017dp_h = 0x7f0609c8;
		public static final int dimen_1017dp_w = 0x7f060748;
		public static final int dimen_1018dp_h = 0x7f0609c9;
		public static final int dimen_1018dp_w = 0x7f060749;
		public static final int dimen_1019dp_h = 0x7f0609ca;
		public static final int dimen_1019dp_w = 0x7f06074a;
		public static final int dimen_101dp_h = 0x7f0602ef;
		public static final int dimen_101dp_w = 0x7f06006f;
		public static final int dimen_1020dp_h = 0x7f0609cb;
		public static final int dimen_1020dp_w = 0x7f06074b;
		public static final int dimen_1021dp_h = 0x7f0609cc;
		public static final int dimen_1021dp_w = 0x7f06074c;
		public static final int dimen_1022dp_h = 0x7f0609cd;
		public static final int dimen_1022dp_w = 0x7f06074d;
		public static final int dimen_1023dp_h = 0x7f0609ce;
		public static final int dimen_1023dp_w = 0x7f06074e;
		public static final int dimen_1024dp_h = 0x7f0609cf;
		public static final int dimen_1024dp_w = 0x7f06074f;
		public static final int dimen_1025dp_h = 0x7f0609d0;
		public static final int dimen_1025dp_w = 0x7f060750;
		public static final int dimen_1026dp_h = 0x7f0609d1;
		public static final int dimen_1026dp_w = 0x7f060751;
		public static final int dimen_1027dp_h = 0x7f0609d2;
		public static final int dimen_1027dp_w = 0x7f060752;
		public static final int dimen_1028dp_h = 0x7f0609d3;
		public static final int dimen_1028dp_w = 0x7f060753;
		public static final int dimen_1029dp_h = 0x7f0609d4;
		public static final int dimen_1029dp_w = 0x7f060754;
		public static final int dimen_102dp_h = 0x7f0602f0;
		public static final int dimen_102dp_w = 0x7f060070;
		public static final int dimen_1030dp_h = 0x7f0609d5;
		public static final int dimen_1030dp_w = 0x7f060755;
		public static final int dimen_1031dp_h = 0x7f0609d6;
		public static final int dimen_1031dp_w = 0x7f060756;
		public static final int dimen_1032dp_h = 0x7f0609d7;
		public static final int dimen_1032dp_w = 0x7f060757;
		public static final int dimen_1033dp_h = 0x7f0609d8;
		public static final int dimen_1033dp_w = 0x7f060758;
		public static final int dimen_1034dp_h = 0x7f0609d9;
		public static final int dimen_1034dp_w = 0x7f060759;
		public static final int dimen_1035dp_h = 0x7f0609da;
		public static final int dimen_1035dp_w = 0x7f06075a;
		public static final int dimen_1036dp_h = 0x7f0609db;
		public static final int dimen_1036dp_w = 0x7f06075b;
		public static final int dimen_1037dp_h = 0x7f0609dc;
		public static final int dimen_1037dp_w = 0x7f06075c;
		public static final int dimen_1038dp_h = 0x7f0609dd;
		public static final int dimen_1038dp_w = 0x7f06075d;
		public static final int dimen_1039dp_h = 0x7f0609de;
		public static final int dimen_1039dp_w = 0x7f06075e;
		public static final int dimen_103dp_h = 0x7f0602f1;
		public static final int dimen_103dp_w = 0x7f060071;
		public static final int dimen_1040dp_h = 0x7f0609df;
		public static final int dimen_1040dp_w = 0x7f06075f;
		public static final int dimen_1041dp_h = 0x7f0609e0;
		public static final int dimen_1041dp_w = 0x7f060760;
		public static final int dimen_1042dp_h = 0x7f0609e1;
		public static final int dimen_1042dp_w = 0x7f060761;
		public static final int dimen_1043dp_h = 0x7f0609e2;
		public static final int dimen_1043dp_w = 0x7f060762;
		public static final int dimen_1044dp_h = 0x7f0609e3;
		public static final int dimen_1044dp_w = 0x7f060763;
		public static final int dimen_1045dp_h = 0x7f0609e4;
		public static final int dimen_1045dp_w = 0x7f060764;
		public static final int dimen_1046dp_h = 0x7f0609e5;
		public static final int dimen_1046dp_w = 0x7f060765;
		public static final int dimen_1047dp_h = 0x7f0609e6;
		public static final int dimen_1047dp_w = 0x7f060766;
		public static final int dimen_1048dp_h = 0x7f0609e7;
		public static final int dimen_1048dp_w = 0x7f060767;
		public static final int dimen_1049dp_h = 0x7f0609e8;
		public static final int dimen_1049dp_w = 0x7f060768;
		public static final int dimen_104dp_h = 0x7f0602f2;
		public static final int dimen_104dp_w = 0x7f060072;
		public static final int dimen_1050dp_h = 0x7f0609e9;
		public static final int dimen_1050dp_w = 0x7f060769;
		public static final int dimen_1051dp_h = 0x7f0609ea;
		public static final int dimen_1051dp_w = 0x7f06076a;
		public static final int dimen_1052dp_h = 0x7f0609eb;
		public static final int dimen_1052dp_w = 0x7f06076b;
		public static final int dimen_1053dp_h = 0x7f0609ec;
		public static final int dimen_1053dp_w = 0x7f06076c;
		public static final int dimen_1054dp_h = 0x7f0609ed;
		public static final int dimen_1054dp_w = 0x7f06076d;
		public static final int dimen_1055dp_h = 0x7f0609ee;
		public static final int dimen_1055dp_w = 0x7f06076e;
		public static final int dimen_1056dp_h = 0x7f0609ef;
		public static final int dimen_1056dp_w = 0x7f06076f;
		public static final int dimen_1057dp_h = 0x7f0609f0;
		public static final int dimen_1057dp_w = 0x7f060770;
		public static final int dimen_1058dp_h = 0x7f0609f1;
		public static final int dimen_1058dp_w = 0x7f060771;
		public static final int dimen_1059dp_h = 0x7f0609f2;
		public static final int dimen_1059dp_w = 0x7f060772;
		public static final int dimen_105dp_h = 0x7f0602f3;
		public static final int dimen_105dp_w = 0x7f060073;
		public static final int dimen_1060dp_h = 0x7f0609f3;
		public static final int dimen_1060dp_w = 0x7f060773;
		public static final int dimen_1061dp_h = 0x7f0609f4;
		public static final int dimen_1061dp_w = 0x7f060774;
		public static final int dimen_1062dp_h = 0x7f0609f5;
		public static final int dimen_1062dp_w = 0x7f060775;
		public static final int dimen_1063dp_h = 0x7f0609f6;
		public static final int dimen_1063dp_w = 0x7f060776;
		public static final int dimen_1064dp_h = 0x7f0609f7;
		public static final int dimen_1064dp_w = 0x7f060777;
		public static final int dimen_1065dp_h = 0x7f0609f8;
		public static final int dimen_1065dp_w = 0x7f060778;
		public static final int dimen_1066dp_h = 0x7f0609f9;
		public static final int dimen_1066dp_w = 0x7f060779;
		public static final int dimen_1067dp_h = 0x7f0609fa;
		public static final int dimen_1067dp_w = 0x7f06077a;
		public static final int dimen_1068dp_h = 0x7f0609fb;
		public static final int dimen_1068dp_w = 0x7f06077b;
		public static final int dimen_1069dp_h = 0x7f0609fc;
		public static final int dimen_1069dp_w = 0x7f06077c;
		public static final int dimen_106dp_h = 0x7f0602f4;
		public static final int dimen_106dp_w = 0x7f060074;
		public static final int dimen_1070dp_h = 0x7f0609fd;
		public static final int dimen_1070dp_w = 0x7f06077d;
		public static final int dimen_1071dp_h = 0x7f0609fe;
		public static final int dimen_1071dp_w = 0x7f06077e;
		public static final int dimen_1072dp_h = 0x7f0609ff;
		public static final int dimen_1072dp_w = 0x7f06077f;
		public static final int dimen_1073dp_h = 0x7f060a00;
		public static final int dimen_1073dp_w = 0x7f060780;
		public static final int dimen_1074dp_h = 0x7f060a01;
		public static final int dimen_1074dp_w = 0x7f060781;
		public static final int dimen_1075dp_h = 0x7f060a02;
		public static final int dimen_1075dp_w = 0x7f060782;
		public static final int dimen_1076dp_h = 0x7f060a03;
		public static final int dimen_1076dp_w = 0x7f060783;
		public static final int dimen_1077dp_h = 0x7f060a04;
		public static final int dimen_1077dp_w = 0x7f060784;
		public static final int dimen_1078dp_h = 0x7f060a05;
		public static final int dimen_1078dp_w = 0x7f060785;
		public static final int dimen_1079dp_h = 0x7f060a06;
		public static final int dimen_1079dp_w = 0x7f060786;
		public static final int dimen_107dp_h = 0x7f0602f5;
		public static final int dimen_107dp_w = 0x7f060075;
		public static final int dimen_1080dp_h = 0x7f060a07;
		public static final int dimen_1080dp_w = 0x7f060787;
		public static final int dimen_1081dp_h = 0x7f060a08;
		public static final int dimen_1081dp_w = 0x7f060788;
		public static final int dimen_1082dp_h = 0x7f060a09;
		public static final int dimen_1082dp_w = 0x7f060789;
		public static final int dimen_1083dp_h = 0x7f060a0a;
		public static final int dimen_1083dp_w = 0x7f06078a;
		public static final int dimen_1084dp_h = 0x7f060a0b;
		public static final int dimen_1084dp_w = 0x7f06078b;
		public static final int dimen_1085dp_h = 0x7f060a0c;
		public static final int dimen_1085dp_w = 0x7f06078c;
		public static final int dimen_1086dp_h = 0x7f060a0d;
		public static final int dimen_1086dp_w = 0x7f06078d;
		public static final int dimen_1087dp_h = 0x7f060a0e;
		public static final int dimen_1087dp_w = 0x7f06078e;
		public static final int dimen_1088dp_h = 0x7f060a0f;
		public static final int dimen_1088dp_w = 0x7f06078f;
		public static final int dimen_1089dp_h = 0x7f060a10;
		public static final int dimen_1089dp_w = 0x7f060790;
		public static final int dimen_108dp_h = 0x7f0602f6;
		public static final int dimen_108dp_w = 0x7f060076;
		public static final int dimen_1090dp_h = 0x7f060a11;
		public static final int dimen_1090dp_w = 0x7f060791;
		public static final int dimen_1091dp_h = 0x7f060a12;
		public static final int dimen_1091dp_w = 0x7f060792;
		public static final int dimen_1092dp_h = 0x7f060a13;
		public static final int dimen_1092dp_w = 0x7f060793;
		public static final int dimen_1093dp_h = 0x7f060a14;
		public static final int dimen_1093dp_w = 0x7f060794;
		public static final int dimen_1094dp_h = 0x7f060a15;
		public static final int dimen_1094dp_w = 0x7f060795;
		public static final int dimen_1095dp_h = 0x7f060a16;
		public static final int dimen_1095dp_w = 0x7f060796;
		public static final int dimen_1096dp_h = 0x7f060a17;
		public static final int dimen_1096dp_w = 0x7f060797;
		public static final int dimen_1097dp_h = 0x7f060a18;
		public static final int dimen_1097dp_w = 0x7f060798;
		public static final int dimen_1098dp_h = 0x7f060a19;
		public static final int dimen_1098dp_w = 0x7f060799;
		public static final int dimen_1099dp_h = 0x7f060a1a;
		public static final int dimen_1099dp_w = 0x7f06079a;
		public static final int dimen_109dp_h = 0x7f0602f7;
		public static final int dimen_109dp_w = 0x7f060077;
		public static final int dimen_10dp_h = 0x7f060294;
		public static final int dimen_10dp_w = 0x7f060014;
		public static final int dimen_10sp = 0x7f0605a6;
		public static final int dimen_1100dp_h = 0x7f060a1b;
		public static final int dimen_1100dp_w = 0x7f06079b;
		public static final int dimen_1101dp_h = 0x7f060a1c;
		public static final int dimen_1101dp_w = 0x7f06079c;
		public static final int dimen_1102dp_h = 0x7f060a1d;
		public static final int dimen_1102dp_w = 0x7f06079d;
		public static final int dimen_1103dp_h = 0x7f060a1e;
		public static final int dimen_1103dp_w = 0x7f06079e;
		public static final int dimen_1104dp_h = 0x7f060a1f;
		public static final int dimen_1104dp_w = 0x7f06079f;
		public static final int dimen_1105dp_h = 0x7f060a20;
		public static final int dimen_1105dp_w = 0x7f0607a0;
		public static final int dimen_1106dp_h = 0x7f060a21;
		public static final int dimen_1106dp_w = 0x7f0607a1;
		public static final int dimen_1107dp_h = 0x7f060a22;
		public static final int dimen_1107dp_w = 0x7f0607a2;
		public static final int dimen_1108dp_h = 0x7f060a23;
		public static final int dimen_1108dp_w = 0x7f0607a3;
		public static final int dimen_1109dp_h = 0x7f060a24;
		public static final int dimen_1109dp_w = 0x7f0607a4;
		public static final int dimen_110dp_h = 0x7f0602f8;
		public static final int dimen_110dp_w = 0x7f060078;
		public static final int dimen_1110dp_h = 0x7f060a25;
		public static final int dimen_1110dp_w = 0x7f0607a5;
		public static final int dimen_1111dp_h = 0x7f060a26;
		public static final int dimen_1111dp_w = 0x7f0607a6;
		public static final int dimen_1112dp_h = 0x7f060a27;
		public static final int dimen_1112dp_w = 0x7f0607a7;
		public static final int dimen_1113dp_h = 0x7f060a28;
		public static final int dimen_1113dp_w = 0x7f0607a8;
		public static final int dimen_1114dp_h = 0x7f060a29;
		public static final int dimen_1114dp_w = 0x7f0607a9;
		public static final int dimen_1115dp_h = 0x7f060a2a;
		public static final int dimen_1115dp_w = 0x7f0607aa;
		public static final int dimen_1116dp_h = 0x7f060a2b;
		public static final int dimen_1116dp_w = 0x7f0607ab;
		public static final int dimen_1117dp_h = 0x7f060a2c;
		public static final int dimen_1117dp_w = 0x7f0607ac;
		public static final int dimen_1118dp_h = 0x7f060a2d;
		public static final int dimen_1118dp_w = 0x7f0607ad;
		public static final int dimen_1119dp_h = 0x7f060a2e;
		public static final int dimen_1119dp_w = 0x7f0607ae;
		public static final int dimen_111dp_h = 0x7f0602f9;
		public static final int dimen_111dp_w = 0x7f060079;
		public static final int dimen_1120dp_h = 0x7f060a2f;
		public static final int dimen_1120dp_w = 0x7f0607af;
		public static final int dimen_1121dp_h = 0x7f060a30;
		public static final int dimen_1121dp_w = 0x7f0607b0;
		public static final int dimen_1122dp_h = 0x7f060a31;
		public static final int dimen_1122dp_w = 0x7f0607b1;
		public static final int dimen_1123dp_h = 0x7f060a32;
		public static final int dimen_1123dp_w = 0x7f0607b2;
		public static final int dimen_1124dp_h = 0x7f060a33;
        public static final int dimen_1124dp_w = 2131101619;
        public static final int dimen_112dp_w = 2131099770;
        public static final int dimen_113dp_w = 2131099771;
        public static final int dimen_114dp_w = 2131099772;
        public static final int dimen_115dp_w = 2131099773;
        public static final int dimen_116dp_w = 2131099774;
        public static final int dimen_117dp_w = 2131099775;
        public static final int dimen_118dp_w = 2131099776;
        public static final int dimen_119dp_w = 2131099777;
        public static final int dimen_11dp_w = 2131099669;
        public static final int dimen_11sp = 2131101095;
        public static final int dimen_120dp_w = 2131099778;
        public static final int dimen_121dp_w = 2131099779;
        public static final int dimen_122dp_w = 2131099780;
        public static final int dimen_123dp_w = 2131099781;
        public static final int dimen_124dp_w = 2131099782;
        public static final int dimen_125dp_w = 2131099783;
        public static final int dimen_126dp_w = 2131099784;
        public static final int dimen_127dp_w = 2131099785;
        public static final int dimen_128dp_w = 2131099786;
        public static final int dimen_129dp_w = 2131099787;
        public static final int dimen_12dp_w = 2131099670;
        public static final int dimen_12sp = 2131101096;
        public static final int dimen_130dp_w = 2131099788;
        public static final int dimen_131dp_w = 2131099789;
        public static final int dimen_132dp_w = 2131099790;
        public static final int dimen_133dp_w = 2131099791;
        public static final int dimen_134dp_w = 2131099792;
        public static final int dimen_135dp_w = 2131099793;
        public static final int dimen_136dp_w = 2131099794;
        public static final int dimen_137dp_w = 2131099795;
        public static final int dimen_138dp_w = 2131099796;
        public static final int dimen_139dp_w = 2131099797;
        public static final int dimen_13dp_w = 2131099671;
        public static final int dimen_13sp = 2131101097;
        public static final int dimen_140dp_w = 2131099798;
        public static final int dimen_141dp_w = 2131099799;
        public static final int dimen_142dp_w = 2131099800;
        public static final int dimen_143dp_w = 2131099801;
        public static final int dimen_144dp_w = 2131099802;
        public static final int dimen_145dp_w = 2131099803;
        public static final int dimen_146dp_w = 2131099804;
        public static final int dimen_147dp_w = 2131099805;
        public static final int dimen_148dp_w = 2131099806;
        public static final int dimen_149dp_w = 2131099807;
        public static final int dimen_14dp_w = 2131099672;
        public static final int dimen_14sp = 2131101098;
        public static final int dimen_150dp_w = 2131099808;
        public static final int dimen_151dp_h = 2131100449;
        public static final int dimen_1125dp_w = 2131101620;
        public static final int dimen_1126dp_w = 2131101621;
        public static final int dimen_1127dp_w = 2131101622;
        public static final int dimen_1128dp_w = 2131101623;
        public static final int dimen_1129dp_w = 2131101624;
        public static final int dimen_112dp_h = 2131100410;
        public static final int dimen_1130dp_w = 2131101625;
        public static final int dimen_1131dp_w = 2131101626;
        public static final int dimen_1132dp_w = 2131101627;
        public static final int dimen_1133dp_w = 2131101628;
        public static final int dimen_1134dp_w = 2131101629;
        public static final int dimen_1135dp_w = 2131101630;
        public static final int dimen_1136dp_w = 2131101631;
        public static final int dimen_1137dp_w = 2131101632;
        public static final int dimen_1138dp_w = 2131101633;
        public static final int dimen_1139dp_w = 2131101634;
        public static final int dimen_113dp_h = 2131100411;
        public static final int dimen_1140dp_w = 2131101635;
        public static final int dimen_1141dp_w = 2131101636;
        public static final int dimen_1142dp_w = 2131101637;
        public static final int dimen_1143dp_w = 2131101638;
        public static final int dimen_1144dp_w = 2131101639;
        public static final int dimen_1145dp_w = 2131101640;
        public static final int dimen_1146dp_w = 2131101641;
        public static final int dimen_1147dp_w = 2131101642;
        public static final int dimen_1148dp_w = 2131101643;
        public static final int dimen_1149dp_w = 2131101644;
        public static final int dimen_114dp_h = 2131100412;
        public static final int dimen_1150dp_w = 2131101645;
        public static final int dimen_1151dp_w = 2131101646;
        public static final int dimen_1152dp_w = 2131101647;
        public static final int dimen_1153dp_w = 2131101648;
        public static final int dimen_1154dp_w = 2131101649;
        public static final int dimen_1155dp_w = 2131101650;
        public static final int dimen_1156dp_w = 2131101651;
        public static final int dimen_1157dp_w = 2131101652;
        public static final int dimen_1158dp_w = 2131101653;
        public static final int dimen_1159dp_w = 2131101654;
        public static final int dimen_115dp_h = 2131100413;
        public static final int dimen_1160dp_w = 2131101655;
        public static final int dimen_1161dp_w = 2131101656;
        public static final int dimen_1162dp_w = 2131101657;
        public static final int dimen_1163dp_w = 2131101658;
        public static final int dimen_1164dp_w = 2131101659;
        public static final int dimen_1165dp_w = 2131101660;
        public static final int dimen_1166dp_w = 2131101661;
        public static final int dimen_1167dp_w = 2131101662;
        public static final int dimen_1168dp_w = 2131101663;
        public static final int dimen_1169dp_w = 2131101664;
        public static final int dimen_116dp_h = 2131100414;
        public static final int dimen_1170dp_w = 2131101665;
        public static final int dimen_1171dp_w = 2131101666;
        public static final int dimen_1172dp_w = 2131101667;
        public static final int dimen_1173dp_w = 2131101668;
        public static final int dimen_1174dp_w = 2131101669;
        public static final int dimen_1175dp_w = 2131101670;
        public static final int dimen_1176dp_w = 2131101671;
        public static final int dimen_1177dp_w = 2131101672;
        public static final int dimen_1178dp_w = 2131101673;
        public static final int dimen_1179dp_w = 2131101674;
        public static final int dimen_117dp_h = 2131100415;
        public static final int dimen_1180dp_w = 2131101675;
        public static final int dimen_1181dp_w = 2131101676;
        public static final int dimen_1182dp_w = 2131101677;
        public static final int dimen_1183dp_w = 2131101678;
        public static final int dimen_1184dp_w = 2131101679;
        public static final int dimen_1185dp_w = 2131101680;
        public static final int dimen_1186dp_w = 2131101681;
        public static final int dimen_1187dp_w = 2131101682;
        public static final int dimen_1188dp_w = 2131101683;
        public static final int dimen_1189dp_w = 2131101684;
        public static final int dimen_118dp_h = 2131100416;
        public static final int dimen_1190dp_w = 2131101685;
        public static final int dimen_1191dp_w = 2131101686;
        public static final int dimen_1192dp_w = 2131101687;
        public static final int dimen_1193dp_w = 2131101688;
        public static final int dimen_1194dp_w = 2131101689;
        public static final int dimen_1195dp_w = 2131101690;
        public static final int dimen_1196dp_w = 2131101691;
        public static final int dimen_1197dp_w = 2131101692;
        public static final int dimen_1198dp_w = 2131101693;
        public static final int dimen_1199dp_w = 2131101694;
        public static final int dimen_119dp_h = 2131100417;
        public static final int dimen_11dp_h = 2131100309;
        public static final int dimen_1200dp_w = 2131101695;
        public static final int dimen_1201dp_w = 2131101696;
        public static final int dimen_1202dp_w = 2131101697;
        public static final int dimen_1203dp_w = 2131101698;
        public static final int dimen_1204dp_w = 2131101699;
        public static final int dimen_1205dp_w = 2131101700;
        public static final int dimen_1206dp_w = 2131101701;
        public static final int dimen_1207dp_w = 2131101702;
        public static final int dimen_1208dp_w = 2131101703;
        public static final int dimen_1209dp_w = 2131101704;
        public static final int dimen_120dp_h = 2131100418;
        public static final int dimen_1210dp_w = 2131101705;
        public static final int dimen_1211dp_w = 2131101706;
        public static final int dimen_1212dp_w = 2131101707;
        public static final int dimen_1213dp_w = 2131101708;
        public static final int dimen_1214dp_w = 2131101709;
        public static final int dimen_1215dp_w = 2131101710;
        public static final int dimen_1216dp_w = 2131101711;
        public static final int dimen_1217dp_w = 2131101712;
        public static final int dimen_1218dp_w = 2131101713;
        public static final int dimen_1219dp_w = 2131101714;
        public static final int dimen_121dp_h = 2131100419;
        public static final int dimen_1220dp_w = 2131101715;
        public static final int dimen_1221dp_w = 2131101716;
        public static final int dimen_1222dp_w = 2131101717;
        public static final int dimen_1223dp_w = 2131101718;
        public static final int dimen_1224dp_w = 2131101719;
        public static final int dimen_1225dp_w = 2131101720;
        public static final int dimen_1226dp_w = 2131101721;
        public static final int dimen_1227dp_w = 2131101722;
        public static final int dimen_1228dp_w = 2131101723;
        public static final int dimen_1229dp_w = 2131101724;
        public static final int dimen_122dp_h = 2131100420;
        public static final int dimen_1230dp_w = 2131101725;
        public static final int dimen_1231dp_w = 2131101726;
        public static final int dimen_1232dp_w = 2131101727;
        public static final int dimen_1233dp_w = 2131101728;
        public static final int dimen_1234dp_w = 2131101729;
        public static final int dimen_1235dp_w = 2131101730;
        public static final int dimen_1236dp_w = 2131101731;
        public static final int dimen_1237dp_w = 2131101732;
        public static final int dimen_1238dp_w = 2131101733;
        public static final int dimen_1239dp_w = 2131101734;
        public static final int dimen_123dp_h = 2131100421;
        public static final int dimen_1240dp_w = 2131101735;
        public static final int dimen_1241dp_w = 2131101736;
        public static final int dimen_1242dp_w = 2131101737;
        public static final int dimen_1243dp_w = 2131101738;
        public static final int dimen_1244dp_w = 2131101739;
        public static final int dimen_1245dp_w = 2131101740;
        public static final int dimen_1246dp_w = 2131101741;
        public static final int dimen_1247dp_w = 2131101742;
        public static final int dimen_1248dp_w = 2131101743;
        public static final int dimen_1249dp_w = 2131101744;
        public static final int dimen_124dp_h = 2131100422;
        public static final int dimen_1250dp_w = 2131101745;
        public static final int dimen_1251dp_w = 2131101746;
        public static final int dimen_1252dp_w = 2131101747;
        public static final int dimen_1253dp_w = 2131101748;
        public static final int dimen_1254dp_w = 2131101749;
        public static final int dimen_1255dp_w = 2131101750;
        public static final int dimen_1256dp_w = 2131101751;
        public static final int dimen_1257dp_w = 2131101752;
        public static final int dimen_1258dp_w = 2131101753;
        public static final int dimen_1259dp_w = 2131101754;
        public static final int dimen_125dp_h = 2131100423;
        public static final int dimen_1260dp_w = 2131101755;
        public static final int dimen_1261dp_w = 2131101756;
        public static final int dimen_1262dp_w = 2131101757;
        public static final int dimen_1263dp_w = 2131101758;
        public static final int dimen_1264dp_w = 2131101759;
        public static final int dimen_1265dp_w = 2131101760;
        public static final int dimen_1266dp_w = 2131101761;
        public static final int dimen_1267dp_w = 2131101762;
        public static final int dimen_1268dp_w = 2131101763;
        public static final int dimen_1269dp_w = 2131101764;
        public static final int dimen_126dp_h = 2131100424;
        public static final int dimen_1270dp_w = 2131101765;
        public static final int dimen_1271dp_w = 2131101766;
        public static final int dimen_1272dp_w = 2131101767;
        public static final int dimen_1273dp_w = 2131101768;
        public static final int dimen_1274dp_w = 2131101769;
        public static final int dimen_1275dp_w = 2131101770;
        public static final int dimen_1276dp_w = 2131101771;
        public static final int dimen_1277dp_w = 2131101772;
        public static final int dimen_1278dp_w = 2131101773;
        public static final int dimen_1279dp_w = 2131101774;
        public static final int dimen_127dp_h = 2131100425;
        public static final int dimen_1280dp_w = 2131101775;
        public static final int dimen_128dp_h = 2131100426;
        public static final int dimen_129dp_h = 2131100427;
        public static final int dimen_12dp_h = 2131100310;
        public static final int dimen_130dp_h = 2131100428;
        public static final int dimen_131dp_h = 2131100429;
        public static final int dimen_132dp_h = 2131100430;
        public static final int dimen_133dp_h = 2131100431;
        public static final int dimen_134dp_h = 2131100432;
        public static final int dimen_135dp_h = 2131100433;
        public static final int dimen_136dp_h = 2131100434;
        public static final int dimen_137dp_h = 2131100435;
        public static final int dimen_138dp_h = 2131100436;
        public static final int dimen_139dp_h = 2131100437;
        public static final int dimen_13dp_h = 2131100311;
        public static final int dimen_140dp_h = 2131100438;
        public static final int dimen_141dp_h = 2131100439;
        public static final int dimen_142dp_h = 2131100440;
        public static final int dimen_143dp_h = 2131100441;
        public static final int dimen_144dp_h = 2131100442;
        public static final int dimen_145dp_h = 2131100443;
        public static final int dimen_146dp_h = 2131100444;
        public static final int dimen_147dp_h = 2131100445;
        public static final int dimen_148dp_h = 2131100446;
        public static final int dimen_149dp_h = 2131100447;
        public static final int dimen_14dp_h = 2131100312;
        public static final int dimen_150dp_h = 2131100448;
        public static final int dimen_1125dp_h = 2131102260;
        public static final int dimen_1126dp_h = 2131102261;
        public static final int dimen_1127dp_h = 2131102262;
        public static final int dimen_1128dp_h = 2131102263;
        public static final int dimen_1129dp_h = 2131102264;
        public static final int dimen_1130dp_h = 2131102265;
        public static final int dimen_1131dp_h = 2131102266;
        public static final int dimen_1132dp_h = 2131102267;
        public static final int dimen_1133dp_h = 2131102268;
        public static final int dimen_1134dp_h = 2131102269;
        public static final int dimen_1135dp_h = 2131102270;
        public static final int dimen_1136dp_h = 2131102271;
        public static final int dimen_1137dp_h = 2131102272;
        public static final int dimen_1138dp_h = 2131102273;
        public static final int dimen_1139dp_h = 2131102274;
        public static final int dimen_1140dp_h = 2131102275;
        public static final int dimen_1141dp_h = 2131102276;
        public static final int dimen_1142dp_h = 2131102277;
        public static final int dimen_1143dp_h = 2131102278;
        public static final int dimen_1144dp_h = 2131102279;
        public static final int dimen_1145dp_h = 2131102280;
        public static final int dimen_1146dp_h = 2131102281;
        public static final int dimen_1147dp_h = 2131102282;
        public static final int dimen_1148dp_h = 2131102283;
        public static final int dimen_1149dp_h = 2131102284;
        public static final int dimen_1150dp_h = 2131102285;
        public static final int dimen_1151dp_h = 2131102286;
        public static final int dimen_1152dp_h = 2131102287;
        public static final int dimen_1153dp_h = 2131102288;
        public static final int dimen_1154dp_h = 2131102289;
        public static final int dimen_1155dp_h = 2131102290;
        public static final int dimen_1156dp_h = 2131102291;
        public static final int dimen_1157dp_h = 2131102292;
        public static final int dimen_1158dp_h = 2131102293;
        public static final int dimen_1159dp_h = 2131102294;
        public static final int dimen_1160dp_h = 2131102295;
        public static final int dimen_1161dp_h = 2131102296;
        public static final int dimen_1162dp_h = 2131102297;
        public static final int dimen_1163dp_h = 2131102298;
        public static final int dimen_1164dp_h = 2131102299;
        public static final int dimen_1165dp_h = 2131102300;
        public static final int dimen_1166dp_h = 2131102301;
        public static final int dimen_1167dp_h = 2131102302;
        public static final int dimen_1168dp_h = 2131102303;
        public static final int dimen_1169dp_h = 2131102304;
        public static final int dimen_1170dp_h = 2131102305;
        public static final int dimen_1171dp_h = 2131102306;
        public static final int dimen_1172dp_h = 2131102307;
        public static final int dimen_1173dp_h = 2131102308;
        public static final int dimen_1174dp_h = 2131102309;
        public static final int dimen_1175dp_h = 2131102310;
        public static final int dimen_1176dp_h = 2131102311;
        public static final int dimen_1177dp_h = 2131102312;
        public static final int dimen_1178dp_h = 2131102313;
        public static final int dimen_1179dp_h = 2131102314;
        public static final int dimen_1180dp_h = 2131102315;
        public static final int dimen_1181dp_h = 2131102316;
        public static final int dimen_1182dp_h = 2131102317;
        public static final int dimen_1183dp_h = 2131102318;
        public static final int dimen_1184dp_h = 2131102319;
        public static final int dimen_1185dp_h = 2131102320;
        public static final int dimen_1186dp_h = 2131102321;
        public static final int dimen_1187dp_h = 2131102322;
        public static final int dimen_1188dp_h = 2131102323;
        public static final int dimen_1189dp_h = 2131102324;
        public static final int dimen_1190dp_h = 2131102325;
        public static final int dimen_1191dp_h = 2131102326;
        public static final int dimen_1192dp_h = 2131102327;
        public static final int dimen_1193dp_h = 2131102328;
        public static final int dimen_1194dp_h = 2131102329;
        public static final int dimen_1195dp_h = 2131102330;
        public static final int dimen_1196dp_h = 2131102331;
        public static final int dimen_1197dp_h = 2131102332;
        public static final int dimen_1198dp_h = 2131102333;
        public static final int dimen_1199dp_h = 2131102334;
        public static final int dimen_1200dp_h = 2131102335;
        public static final int dimen_1201dp_h = 2131102336;
        public static final int dimen_1202dp_h = 2131102337;
        public static final int dimen_1203dp_h = 2131102338;
        public static final int dimen_1204dp_h = 2131102339;
        public static final int dimen_1205dp_h = 2131102340;
        public static final int dimen_1206dp_h = 2131102341;
        public static final int dimen_1207dp_h = 2131102342;
        public static final int dimen_1208dp_h = 2131102343;
        public static final int dimen_1209dp_h = 2131102344;
        public static final int dimen_1210dp_h = 2131102345;
        public static final int dimen_1211dp_h = 2131102346;
        public static final int dimen_1212dp_h = 2131102347;
        public static final int dimen_1213dp_h = 2131102348;
        public static final int dimen_1214dp_h = 2131102349;
        public static final int dimen_1215dp_h = 2131102350;
        public static final int dimen_1216dp_h = 2131102351;
        public static final int dimen_1217dp_h = 2131102352;
        public static final int dimen_1218dp_h = 2131102353;
        public static final int dimen_1219dp_h = 2131102354;
        public static final int dimen_1220dp_h = 2131102355;
        public static final int dimen_1221dp_h = 2131102356;
        public static final int dimen_1222dp_h = 2131102357;
        public static final int dimen_1223dp_h = 2131102358;
        public static final int dimen_1224dp_h = 2131102359;
        public static final int dimen_1225dp_h = 2131102360;
        public static final int dimen_1226dp_h = 2131102361;
        public static final int dimen_1227dp_h = 2131102362;
        public static final int dimen_1228dp_h = 2131102363;
        public static final int dimen_1229dp_h = 2131102364;
        public static final int dimen_1230dp_h = 2131102365;
        public static final int dimen_1231dp_h = 2131102366;
        public static final int dimen_1232dp_h = 2131102367;
        public static final int dimen_1233dp_h = 2131102368;
        public static final int dimen_1234dp_h = 2131102369;
        public static final int dimen_1235dp_h = 2131102370;
        public static final int dimen_1236dp_h = 2131102371;
        public static final int dimen_1237dp_h = 2131102372;
        public static final int dimen_1238dp_h = 2131102373;
        public static final int dimen_1239dp_h = 2131102374;
        public static final int dimen_1240dp_h = 2131102375;
        public static final int dimen_1241dp_h = 2131102376;
        public static final int dimen_1242dp_h = 2131102377;
        public static final int dimen_1243dp_h = 2131102378;
        public static final int dimen_1244dp_h = 2131102379;
        public static final int dimen_1245dp_h = 2131102380;
        public static final int dimen_1246dp_h = 2131102381;
        public static final int dimen_1247dp_h = 2131102382;
        public static final int dimen_1248dp_h = 2131102383;
        public static final int dimen_1249dp_h = 2131102384;
        public static final int dimen_1250dp_h = 2131102385;
        public static final int dimen_1251dp_h = 2131102386;
        public static final int dimen_1252dp_h = 2131102387;
        public static final int dimen_1253dp_h = 2131102388;
        public static final int dimen_1254dp_h = 2131102389;
        public static final int dimen_1255dp_h = 2131102390;
        public static final int dimen_1256dp_h = 2131102391;
        public static final int dimen_1257dp_h = 2131102392;
        public static final int dimen_1258dp_h = 2131102393;
        public static final int dimen_1259dp_h = 2131102394;
        public static final int dimen_1260dp_h = 2131102395;
        public static final int dimen_1261dp_h = 2131102396;
        public static final int dimen_1262dp_h = 2131102397;
        public static final int dimen_1263dp_h = 2131102398;
        public static final int dimen_1264dp_h = 2131102399;
        public static final int dimen_1265dp_h = 2131102400;
        public static final int dimen_1266dp_h = 2131102401;
        public static final int dimen_1267dp_h = 2131102402;
        public static final int dimen_1268dp_h = 2131102403;
        public static final int dimen_1269dp_h = 2131102404;
        public static final int dimen_1270dp_h = 2131102405;
        public static final int dimen_1271dp_h = 2131102406;
        public static final int dimen_1272dp_h = 2131102407;
        public static final int dimen_1273dp_h = 2131102408;
        public static final int dimen_1274dp_h = 2131102409;
        public static final int dimen_1275dp_h = 2131102410;
        public static final int dimen_1276dp_h = 2131102411;
        public static final int dimen_1277dp_h = 2131102412;
        public static final int dimen_1278dp_h = 2131102413;
        public static final int dimen_1279dp_h = 2131102414;
        public static final int dimen_1280dp_h = 2131102415;
        public static final int dimen_331dp_h=0x7f0603d5;
        public static final int dimen_331dp_w=0x7f060155;
        public static final int dimen_332dp_h=0x7f0603d6;
        public static final int dimen_332dp_w=0x7f060156;
        public static final int dimen_333dp_h=0x7f0603d7;
        public static final int dimen_333dp_w=0x7f060157;
        public static final int dimen_334dp_h=0x7f0603d8;
        public static final int dimen_334dp_w=0x7f060158;
        public static final int dimen_335dp_h=0x7f0603d9;
        public static final int dimen_335dp_w=0x7f060159;
        public static final int dimen_336dp_h=0x7f0603da;
        public static final int dimen_336dp_w=0x7f06015a;
        public static final int dimen_337dp_h=0x7f0603db;
        public static final int dimen_337dp_w=0x7f06015b;
        public static final int dimen_338dp_h=0x7f0603dc;
        public static final int dimen_338dp_w=0x7f06015c;
        public static final int dimen_339dp_h=0x7f0603dd;
        public static final int dimen_339dp_w=0x7f06015d;
        public static final int dimen_33dp_h=0x7f0602ab;
        public static final int dimen_33dp_w=0x7f06002b;
        public static final int dimen_33sp=0x7f0605bd;
        public static final int dimen_340dp_h=0x7f0603de;
        public static final int dimen_340dp_w=0x7f06015e;
        public static final int dimen_341dp_h=0x7f0603df;
        public static final int dimen_341dp_w=0x7f06015f;
        public static final int dimen_342dp_h=0x7f0603e0;
        public static final int dimen_342dp_w=0x7f060160;
        public static final int dimen_343dp_h=0x7f0603e1;
        public static final int dimen_343dp_w=0x7f060161;
        public static final int dimen_344dp_h=0x7f0603e2;
        public static final int dimen_344dp_w=0x7f060162;
        public static final int dimen_345dp_h=0x7f0603e3;
        public static final int dimen_345dp_w=0x7f060163;
        public static final int dimen_346dp_h=0x7f0603e4;
        public static final int dimen_346dp_w=0x7f060164;
        public static final int dimen_347dp_h=0x7f0603e5;
        public static final int dimen_347dp_w=0x7f060165;
        public static final int dimen_348dp_h=0x7f0603e6;
        public static final int dimen_348dp_w=0x7f060166;
        public static final int dimen_349dp_h=0x7f0603e7;
        public static final int dimen_349dp_w=0x7f060167;
        public static final int dimen_34dp_h=0x7f0602ac;
        public static final int dimen_34dp_w=0x7f06002c;
        public static final int dimen_34sp=0x7f0605be;
        public static final int dimen_350dp_h=0x7f0603e8;
        public static final int dimen_350dp_w=0x7f060168;
        public static final int dimen_351dp_h=0x7f0603e9;
        public static final int dimen_351dp_w=0x7f060169;
        public static final int dimen_352dp_h=0x7f0603ea;
        public static final int dimen_352dp_w=0x7f06016a;
        public static final int dimen_353dp_h=0x7f0603eb;
        public static final int dimen_353dp_w=0x7f06016b;
        public static final int dimen_354dp_h=0x7f0603ec;
        public static final int dimen_354dp_w=0x7f06016c;
        public static final int dimen_355dp_h=0x7f0603ed;
        public static final int dimen_355dp_w=0x7f06016d;
        public static final int dimen_356dp_h=0x7f0603ee;
        public static final int dimen_356dp_w=0x7f06016e;
        public static final int dimen_357dp_h=0x7f0603ef;
        public static final int dimen_357dp_w=0x7f06016f;
        public static final int dimen_358dp_h=0x7f0603f0;
        public static final int dimen_358dp_w=0x7f060170;
        public static final int dimen_359dp_h=0x7f0603f1;
        public static final int dimen_359dp_w=0x7f060171;
        public static final int dimen_35dp_h=0x7f0602ad;
        public static final int dimen_35dp_w=0x7f06002d;
        public static final int dimen_35sp=0x7f0605bf;
        public static final int dimen_360dp_h=0x7f0603f2;
        public static final int dimen_360dp_w=0x7f060172;
        public static final int dimen_361dp_h=0x7f0603f3;
        public static final int dimen_361dp_w=0x7f060173;
        public static final int dimen_362dp_h=0x7f0603f4;
        public static final int dimen_362dp_w=0x7f060174;
        public static final int dimen_363dp_h=0x7f0603f5;
        public static final int dimen_363dp_w=0x7f060175;
        public static final int dimen_364dp_h=0x7f0603f6;
        public static final int dimen_364dp_w=0x7f060176;
        public static final int dimen_365dp_h=0x7f0603f7;
        public static final int dimen_365dp_w=0x7f060177;
        public static final int dimen_366dp_h=0x7f0603f8;
        public static final int dimen_366dp_w=0x7f060178;
        public static final int dimen_367dp_h=0x7f0603f9;
        public static final int dimen_367dp_w=0x7f060179;
        public static final int dimen_368dp_h=0x7f0603fa;
        public static final int dimen_368dp_w=0x7f06017a;
        public static final int dimen_369dp_h=0x7f0603fb;
        public static final int dimen_369dp_w=0x7f06017b;
        public static final int dimen_36dp_h=0x7f0602ae;
        public static final int dimen_36dp_w=0x7f06002e;
        public static final int dimen_36sp=0x7f0605c0;
        public static final int dimen_370dp_h=0x7f0603fc;
        public static final int dimen_370dp_w=0x7f06017c;
        public static final int dimen_371dp_h=0x7f0603fd;
        public static final int dimen_371dp_w=0x7f06017d;
        public static final int dimen_372dp_h=0x7f0603fe;
        public static final int dimen_372dp_w=0x7f06017e;
        public static final int dimen_373dp_h=0x7f0603ff;
        public static final int dimen_373dp_w=0x7f06017f;
        public static final int dimen_374dp_h=0x7f060400;
        public static final int dimen_374dp_w=0x7f060180;
        public static final int dimen_375dp_h=0x7f060401;
        public static final int dimen_375dp_w=0x7f060181;
        public static final int dimen_376dp_h=0x7f060402;
        public static final int dimen_376dp_w=0x7f060182;
        public static final int dimen_377dp_h=0x7f060403;
        public static final int dimen_377dp_w=0x7f060183;
        public static final int dimen_378dp_h=0x7f060404;
        public static final int dimen_378dp_w=0x7f060184;
        public static final int dimen_379dp_h=0x7f060405;
        public static final int dimen_379dp_w=0x7f060185;
        public static final int dimen_37dp_h=0x7f0602af;
        public static final int dimen_37dp_w=0x7f06002f;
        public static final int dimen_37sp=0x7f0605c1;
        public static final int dimen_380dp_h=0x7f060406;
        public static final int dimen_380dp_w=0x7f060186;
        public static final int dimen_381dp_h=0x7f060407;
        public static final int dimen_381dp_w=0x7f060187;
        public static final int dimen_382dp_h=0x7f060408;
        public static final int dimen_382dp_w=0x7f060188;
        public static final int dimen_383dp_h=0x7f060409;
        public static final int dimen_383dp_w=0x7f060189;
        public static final int dimen_384dp_h=0x7f06040a;
        public static final int dimen_384dp_w=0x7f06018a;
        public static final int dimen_385dp_h=0x7f06040b;
        public static final int dimen_385dp_w=0x7f06018b;
        public static final int dimen_386dp_h=0x7f06040c;
        public static final int dimen_386dp_w=0x7f06018c;
        public static final int dimen_387dp_h=0x7f06040d;
        public static final int dimen_387dp_w=0x7f06018d;
        public static final int dimen_388dp_h=0x7f06040e;
        public static final int dimen_388dp_w=0x7f06018e;
        public static final int dimen_389dp_h=0x7f06040f;
        public static final int dimen_389dp_w=0x7f06018f;
        public static final int dimen_38dp_h=0x7f0602b0;
        public static final int dimen_38dp_w=0x7f060030;
        public static final int dimen_38sp=0x7f0605c2;
        public static final int dimen_390dp_h=0x7f060410;
        public static final int dimen_390dp_w=0x7f060190;
        public static final int dimen_391dp_h=0x7f060411;
        public static final int dimen_391dp_w=0x7f060191;
        public static final int dimen_392dp_h=0x7f060412;
        public static final int dimen_392dp_w=0x7f060192;
        public static final int dimen_393dp_h=0x7f060413;
        public static final int dimen_393dp_w=0x7f060193;
        public static final int dimen_394dp_h=0x7f060414;
        public static final int dimen_394dp_w=0x7f060194;
        public static final int dimen_395dp_h=0x7f060415;
        public static final int dimen_395dp_w=0x7f060195;
        public static final int dimen_396dp_h=0x7f060416;
        public static final int dimen_396dp_w=0x7f060196;
        public static final int dimen_397dp_h=0x7f060417;
        public static final int dimen_397dp_w=0x7f060197;
        public static final int dimen_398dp_h=0x7f060418;
        public static final int dimen_398dp_w=0x7f060198;
        public static final int dimen_399dp_h=0x7f060419;
        public static final int dimen_399dp_w=0x7f060199;
        public static final int dimen_39dp_h=0x7f0602b1;
        public static final int dimen_39dp_w=0x7f060031;
        public static final int dimen_39sp=0x7f0605c3;
        public static final int dimen_3dp_h=0x7f06028d;
        public static final int dimen_3dp_w=0x7f06000d;
        public static final int dimen_3sp=0x7f06059f;
        public static final int dimen_400dp_h=0x7f06041a;
        public static final int dimen_400dp_w=0x7f06019a;
        public static final int dimen_401dp_h=0x7f06041b;
        public static final int dimen_401dp_w=0x7f06019b;
        public static final int dimen_402dp_h=0x7f06041c;
        public static final int dimen_402dp_w=0x7f06019c;
        public static final int dimen_403dp_h=0x7f06041d;
        public static final int dimen_403dp_w=0x7f06019d;
        public static final int dimen_404dp_h=0x7f06041e;
        public static final int dimen_404dp_w=0x7f06019e;
        public static final int dimen_405dp_h=0x7f06041f;
        public static final int dimen_405dp_w=0x7f06019f;
        public static final int dimen_406dp_h=0x7f060420;
        public static final int dimen_406dp_w=0x7f0601a0;
        public static final int dimen_407dp_h=0x7f060421;
        public static final int dimen_407dp_w=0x7f0601a1;
        public static final int dimen_408dp_h=0x7f060422;
        public static final int dimen_408dp_w=0x7f0601a2;
        public static final int dimen_409dp_h=0x7f060423;
        public static final int dimen_409dp_w=0x7f0601a3;
        public static final int dimen_40dp_h=0x7f0602b2;
        public static final int dimen_40dp_w=0x7f060032;
        public static final int dimen_40sp=0x7f0605c4;
        public static final int dimen_410dp_h=0x7f060424;
        public static final int dimen_410dp_w=0x7f0601a4;
        public static final int dimen_411dp_h=0x7f060425;
        public static final int dimen_411dp_w=0x7f0601a5;
        public static final int dimen_412dp_h=0x7f060426;
        public static final int dimen_412dp_w=0x7f0601a6;
        public static final int dimen_413dp_h=0x7f060427;
        public static final int dimen_413dp_w=0x7f0601a7;
        public static final int dimen_414dp_h=0x7f060428;
        public static final int dimen_414dp_w=0x7f0601a8;
        public static final int dimen_415dp_h=0x7f060429;
        public static final int dimen_415dp_w=0x7f0601a9;
        public static final int dimen_416dp_h=0x7f06042a;
        public static final int dimen_416dp_w=0x7f0601aa;
        public static final int dimen_417dp_h=0x7f06042b;
        public static final int dimen_417dp_w=0x7f0601ab;
        public static final int dimen_418dp_h=0x7f06042c;
        public static final int dimen_418dp_w=0x7f0601ac;
        public static final int dimen_419dp_h=0x7f06042d;
        public static final int dimen_419dp_w=0x7f0601ad;
        public static final int dimen_41dp_h=0x7f0602b3;
        public static final int dimen_41dp_w=0x7f060033;
        public static final int dimen_41sp=0x7f0605c5;
        public static final int dimen_420dp_h=0x7f06042e;
        public static final int dimen_420dp_w=0x7f0601ae;
        public static final int dimen_421dp_h=0x7f06042f;
        public static final int dimen_421dp_w=0x7f0601af;
        public static final int dimen_422dp_h=0x7f060430;
        public static final int dimen_422dp_w=0x7f0601b0;
        public static final int dimen_423dp_h=0x7f060431;
        public static final int dimen_423dp_w=0x7f0601b1;
        public static final int dimen_424dp_h=0x7f060432;
        public static final int dimen_424dp_w=0x7f0601b2;
        public static final int dimen_425dp_h=0x7f060433;
        public static final int dimen_425dp_w=0x7f0601b3;
        public static final int dimen_426dp_h=0x7f060434;
        public static final int dimen_426dp_w=0x7f0601b4;
        public static final int dimen_427dp_h=0x7f060435;
        public static final int dimen_427dp_w=0x7f0601b5;
        public static final int dimen_428dp_h=0x7f060436;
        public static final int dimen_428dp_w=0x7f0601b6;
        public static final int dimen_429dp_h=0x7f060437;
        public static final int dimen_429dp_w=0x7f0601b7;
        public static final int dimen_42dp_h=0x7f0602b4;
        public static final int dimen_42dp_w=0x7f060034;
        public static final int dimen_42sp=0x7f0605c6;
        public static final int dimen_430dp_h=0x7f060438;
        public static final int dimen_430dp_w=0x7f0601b8;
        public static final int dimen_431dp_h=0x7f060439;
        public static final int dimen_431dp_w=0x7f0601b9;
        public static final int dimen_432dp_h=0x7f06043a;
        public static final int dimen_432dp_w=0x7f0601ba;
        public static final int dimen_433dp_h=0x7f06043b;
        public static final int dimen_433dp_w=0x7f0601bb;
        public static final int dimen_434dp_h=0x7f06043c;
        public static final int dimen_434dp_w=0x7f0601bc;
        public static final int dimen_435dp_h=0x7f06043d;
        public static final int dimen_435dp_w=0x7f0601bd;
        public static final int dimen_436dp_h=0x7f06043e;
        public static final int dimen_436dp_w=0x7f0601be;
        public static final int dimen_437dp_h=0x7f06043f;
        public static final int dimen_437dp_w=0x7f0601bf;
        public static final int dimen_438dp_h=0x7f060440;
        public static final int dimen_438dp_w=0x7f0601c0;
        public static final int dimen_439dp_h=0x7f060441;
        public static final int dimen_439dp_w=0x7f0601c1;
        public static final int dimen_43dp_h=0x7f0602b5;
        public static final int dimen_43dp_w=0x7f060035;
        public static final int dimen_43sp=0x7f0605c7;
        public static final int dimen_440dp_h=0x7f060442;
        public static final int dimen_440dp_w=0x7f0601c2;
        public static final int dimen_441dp_h=0x7f060443;
        public static final int dimen_441dp_w=0x7f0601c3;
        public static final int dimen_442dp_h=0x7f060444;
        public static final int dimen_442dp_w=0x7f0601c4;
        public static final int dimen_443dp_h=0x7f060445;
        public static final int dimen_443dp_w=0x7f0601c5;
        public static final int dimen_444dp_h=0x7f060446;
        public static final int dimen_444dp_w=0x7f0601c6;
        public static final int dimen_445dp_h=0x7f060447;
        public static final int dimen_445dp_w=0x7f0601c7;
        public static final int dimen_446dp_h=0x7f060448;
        public static final int dimen_446dp_w=0x7f0601c8;
        public static final int dimen_447dp_h=0x7f060449;
        public static final int dimen_447dp_w=0x7f0601c9;
        public static final int dimen_448dp_h=0x7f06044a;
        public static final int dimen_448dp_w=0x7f0601ca;
        public static final int dimen_449dp_h=0x7f06044b;
        public static final int dimen_449dp_w=0x7f0601cb;
        public static final int dimen_44dp_h=0x7f0602b6;
        public static final int dimen_44dp_w=0x7f060036;
        public static final int dimen_44sp=0x7f0605c8;
        public static final int dimen_450dp_h=0x7f06044c;
        public static final int dimen_450dp_w=0x7f0601cc;
        public static final int dimen_451dp_h=0x7f06044d;
        public static final int dimen_451dp_w=0x7f0601cd;
        public static final int dimen_452dp_h=0x7f06044e;
        public static final int dimen_452dp_w=0x7f0601ce;
        public static final int dimen_453dp_h=0x7f06044f;
        public static final int dimen_453dp_w=0x7f0601cf;
        public static final int dimen_454dp_h=0x7f060450;
        public static final int dimen_454dp_w=0x7f0601d0;
        public static final int dimen_455dp_h=0x7f060451;
        public static final int dimen_455dp_w=0x7f0601d1;
        public static final int dimen_456dp_h=0x7f060452;
        public static final int dimen_456dp_w=0x7f0601d2;
        public static final int dimen_457dp_h=0x7f060453;
        public static final int dimen_457dp_w=0x7f0601d3;
        public static final int dimen_458dp_h=0x7f060454;
        public static final int dimen_458dp_w=0x7f0601d4;
        public static final int dimen_459dp_h=0x7f060455;
        public static final int dimen_459dp_w=0x7f0601d5;
        public static final int dimen_45dp_h=0x7f0602b7;
        public static final int dimen_45dp_w=0x7f060037;
        public static final int dimen_45sp=0x7f0605c9;
        public static final int dimen_460dp_h=0x7f060456;
        public static final int dimen_460dp_w=0x7f0601d6;
        public static final int dimen_461dp_h=0x7f060457;
        public static final int dimen_461dp_w=0x7f0601d7;
        public static final int dimen_462dp_h=0x7f060458;
        public static final int dimen_462dp_w=0x7f0601d8;
        public static final int dimen_463dp_h=0x7f060459;
        public static final int dimen_463dp_w=0x7f0601d9;
        public static final int dimen_464dp_h=0x7f06045a;
        public static final int dimen_464dp_w=0x7f0601da;
        public static final int dimen_465dp_h=0x7f06045b;
        public static final int dimen_465dp_w=0x7f0601db;
        public static final int dimen_466dp_h=0x7f06045c;
        public static final int dimen_466dp_w=0x7f0601dc;
        public static final int dimen_467dp_h=0x7f06045d;
        public static final int dimen_467dp_w=0x7f0601dd;
        public static final int dimen_468dp_h=0x7f06045e;
        public static final int dimen_468dp_w=0x7f0601de;
        public static final int dimen_469dp_h=0x7f06045f;
        public static final int dimen_469dp_w=0x7f0601df;
        public static final int dimen_46dp_h=0x7f0602b8;
        public static final int dimen_46dp_w=0x7f060038;
        public static final int dimen_46sp=0x7f0605ca;
        public static final int dimen_470dp_h=0x7f060460;
        public static final int dimen_470dp_w=0x7f0601e0;
        public static final int dimen_471dp_h=0x7f060461;
        public static final int dimen_471dp_w=0x7f0601e1;
        public static final int dimen_472dp_h=0x7f060462;
        public static final int dimen_472dp_w=0x7f0601e2;
        public static final int dimen_473dp_h=0x7f060463;
        public static final int dimen_473dp_w=0x7f0601e3;
        public static final int dimen_474dp_h=0x7f060464;
        public static final int dimen_474dp_w=0x7f0601e4;
        public static final int dimen_475dp_h=0x7f060465;
        public static final int dimen_475dp_w=0x7f0601e5;
        public static final int dimen_476dp_h=0x7f060466;
        public static final int dimen_476dp_w=0x7f0601e6;
        public static final int dimen_477dp_h=0x7f060467;
        public static final int dimen_477dp_w=0x7f0601e7;
        public static final int dimen_478dp_h=0x7f060468;
        public static final int dimen_478dp_w=0x7f0601e8;
        public static final int dimen_479dp_h=0x7f060469;
        public static final int dimen_479dp_w=0x7f0601e9;
        public static final int dimen_47dp_h=0x7f0602b9;
        public static final int dimen_47dp_w=0x7f060039;
        public static final int dimen_47sp=0x7f0605cb;
        public static final int dimen_480dp_h=0x7f06046a;
        public static final int dimen_480dp_w=0x7f0601ea;
        public static final int dimen_481dp_h=0x7f06046b;
        public static final int dimen_481dp_w=0x7f0601eb;
        public static final int dimen_482dp_h=0x7f06046c;
        public static final int dimen_482dp_w=0x7f0601ec;
        public static final int dimen_483dp_h=0x7f06046d;
        public static final int dimen_483dp_w=0x7f0601ed;
        public static final int dimen_484dp_h=0x7f06046e;
        public static final int dimen_484dp_w=0x7f0601ee;
        public static final int dimen_485dp_h=0x7f06046f;
        public static final int dimen_485dp_w=0x7f0601ef;
        public static final int dimen_486dp_h=0x7f060470;
        public static final int dimen_486dp_w=0x7f0601f0;
        public static final int dimen_487dp_h=0x7f060471;
        public static final int dimen_487dp_w=0x7f0601f1;
        public static final int dimen_488dp_h=0x7f060472;
        public static final int dimen_488dp_w=0x7f0601f2;
        public static final int dimen_489dp_h=0x7f060473;
        public static final int dimen_489dp_w=0x7f0601f3;
        public static final int dimen_48dp_h=0x7f0602ba;
        public static final int dimen_48dp_w=0x7f06003a;
        public static final int dimen_48sp=0x7f0605cc;
        public static final int dimen_490dp_h=0x7f060474;
        public static final int dimen_490dp_w=0x7f0601f4;
        public static final int dimen_491dp_h=0x7f060475;
        public static final int dimen_491dp_w=0x7f0601f5;
        public static final int dimen_492dp_h=0x7f060476;
        public static final int dimen_492dp_w=0x7f0601f6;
        public static final int dimen_493dp_h=0x7f060477;
        public static final int dimen_493dp_w=0x7f0601f7;
        public static final int dimen_494dp_h=0x7f060478;
        public static final int dimen_494dp_w=0x7f0601f8;
        public static final int dimen_495dp_h=0x7f060479;
        public static final int dimen_495dp_w=0x7f0601f9;
        public static final int dimen_496dp_h=0x7f06047a;
        public static final int dimen_496dp_w=0x7f0601fa;
        public static final int dimen_497dp_h=0x7f06047b;
        public static final int dimen_497dp_w=0x7f0601fb;
        public static final int dimen_498dp_h=0x7f06047c;
        public static final int dimen_498dp_w=0x7f0601fc;
        public static final int dimen_499dp_h=0x7f06047d;
        public static final int dimen_499dp_w=0x7f0601fd;
        public static final int dimen_49dp_h=0x7f0602bb;
        public static final int dimen_49dp_w=0x7f06003b;
        public static final int dimen_49sp=0x7f0605cd;
        public static final int dimen_4dp_h=0x7f06028e;
        public static final int dimen_4dp_w=0x7f06000e;
        public static final int dimen_4sp=0x7f0605a0;
        public static final int dimen_500dp_h=0x7f06047e;
        public static final int dimen_500dp_w=0x7f0601fe;
        public static final int dimen_501dp_h=0x7f06047f;
        public static final int dimen_501dp_w=0x7f0601ff;
        public static final int dimen_502dp_h=0x7f060480;
        public static final int dimen_502dp_w=0x7f060200;
        public static final int dimen_503dp_h=0x7f060481;
        public static final int dimen_503dp_w=0x7f060201;
        public static final int dimen_504dp_h=0x7f060482;
        public static final int dimen_504dp_w=0x7f060202;
        public static final int dimen_505dp_h=0x7f060483;
        public static final int dimen_505dp_w=0x7f060203;
        public static final int dimen_506dp_h=0x7f060484;
        public static final int dimen_506dp_w=0x7f060204;
        public static final int dimen_507dp_h=0x7f060485;
        public static final int dimen_507dp_w=0x7f060205;
        public static final int dimen_508dp_h=0x7f060486;
        public static final int dimen_508dp_w=0x7f060206;
        public static final int dimen_509dp_h=0x7f060487;
        public static final int dimen_509dp_w=0x7f060207;
        public static final int dimen_50dp_h=0x7f0602bc;
        public static final int dimen_50dp_w=0x7f06003c;
        public static final int dimen_50sp=0x7f0605ce;
        public static final int dimen_510dp_h=0x7f060488;
        public static final int dimen_510dp_w=0x7f060208;
        public static final int dimen_511dp_h=0x7f060489;
        public static final int dimen_511dp_w=0x7f060209;
        public static final int dimen_512dp_h=0x7f06048a;
        public static final int dimen_512dp_w=0x7f06020a;
        public static final int dimen_513dp_h=0x7f06048b;
        public static final int dimen_513dp_w=0x7f06020b;
        public static final int dimen_514dp_h=0x7f06048c;
        public static final int dimen_514dp_w=0x7f06020c;
        public static final int dimen_515dp_h=0x7f06048d;
        public static final int dimen_515dp_w=0x7f06020d;
        public static final int dimen_516dp_h=0x7f06048e;
        public static final int dimen_516dp_w=0x7f06020e;
        public static final int dimen_517dp_h=0x7f06048f;
        public static final int dimen_517dp_w=0x7f06020f;
        public static final int dimen_518dp_h=0x7f060490;
        public static final int dimen_518dp_w=0x7f060210;
        public static final int dimen_519dp_h=0x7f060491;
        public static final int dimen_519dp_w=0x7f060211;
        public static final int dimen_51dp_h=0x7f0602bd;
        public static final int dimen_51dp_w=0x7f06003d;
        public static final int dimen_520dp_h=0x7f060492;
        public static final int dimen_520dp_w=0x7f060212;
        public static final int dimen_521dp_h=0x7f060493;
        public static final int dimen_521dp_w=0x7f060213;
        public static final int dimen_522dp_h=0x7f060494;
        public static final int dimen_522dp_w=0x7f060214;
        public static final int dimen_523dp_h=0x7f060495;
        public static final int dimen_523dp_w=0x7f060215;
        public static final int dimen_524dp_h=0x7f060496;
        public static final int dimen_524dp_w=0x7f060216;
        public static final int dimen_525dp_h=0x7f060497;
        public static final int dimen_525dp_w=0x7f060217;
        public static final int dimen_526dp_h=0x7f060498;
        public static final int dimen_526dp_w=0x7f060218;
        public static final int dimen_527dp_h=0x7f060499;
        public static final int dimen_527dp_w=0x7f060219;
        public static final int dimen_528dp_h=0x7f06049a;
        public static final int dimen_528dp_w=0x7f06021a;
        public static final int dimen_529dp_h=0x7f06049b;
        public static final int dimen_529dp_w=0x7f06021b;
        public static final int dimen_52dp_h=0x7f0602be;
        public static final int dimen_52dp_w=0x7f06003e;
        public static final int dimen_530dp_h=0x7f06049c;
        public static final int dimen_530dp_w=0x7f06021c;
        public static final int dimen_531dp_h=0x7f06049d;
        public static final int dimen_531dp_w=0x7f06021d;
        public static final int dimen_532dp_h=0x7f06049e;
        public static final int dimen_532dp_w=0x7f06021e;
        public static final int dimen_533dp_h=0x7f06049f;
        public static final int dimen_533dp_w=0x7f06021f;
        public static final int dimen_534dp_h=0x7f0604a0;
        public static final int dimen_534dp_w=0x7f060220;
        public static final int dimen_535dp_h=0x7f0604a1;
        public static final int dimen_535dp_w=0x7f060221;
        public static final int dimen_536dp_h=0x7f0604a2;
        public static final int dimen_536dp_w=0x7f060222;
        public static final int dimen_537dp_h=0x7f0604a3;
        public static final int dimen_537dp_w=0x7f060223;
        public static final int dimen_538dp_h=0x7f0604a4;
        public static final int dimen_538dp_w=0x7f060224;
        public static final int dimen_539dp_h=0x7f0604a5;
        public static final int dimen_539dp_w=0x7f060225;
        public static final int dimen_53dp_h=0x7f0602bf;
        public static final int dimen_53dp_w=0x7f06003f;
        public static final int dimen_540dp_h=0x7f0604a6;
        public static final int dimen_540dp_w=0x7f060226;
        public static final int dimen_541dp_h=0x7f0604a7;
        public static final int dimen_541dp_w=0x7f060227;
        public static final int dimen_542dp_h=0x7f0604a8;
        public static final int dimen_542dp_w=0x7f060228;
        public static final int dimen_543dp_h=0x7f0604a9;
        public static final int dimen_543dp_w=0x7f060229;
        public static final int dimen_544dp_h=0x7f0604aa;
        public static final int dimen_544dp_w=0x7f06022a;
        public static final int dimen_545dp_h=0x7f0604ab;
        public static final int dimen_545dp_w=0x7f06022b;
        public static final int dimen_546dp_h=0x7f0604ac;
        public static final int dimen_546dp_w=0x7f06022c;
        public static final int dimen_547dp_h=0x7f0604ad;
        public static final int dimen_547dp_w=0x7f06022d;
        public static final int dimen_548dp_h=0x7f0604ae;
        public static final int dimen_548dp_w=0x7f06022e;
        public static final int dimen_549dp_h=0x7f0604af;
        public static final int dimen_549dp_w=0x7f06022f;
        public static final int dimen_54dp_h=0x7f0602c0;
        public static final int dimen_54dp_w=0x7f060040;
        public static final int dimen_550dp_h=0x7f0604b0;
        public static final int dimen_550dp_w=0x7f060230;
        public static final int dimen_551dp_h=0x7f0604b1;
        public static final int dimen_551dp_w=0x7f060231;
        public static final int dimen_552dp_h=0x7f0604b2;
        public static final int dimen_552dp_w=0x7f060232;
        public static final int dimen_553dp_h=0x7f0604b3;
        public static final int dimen_553dp_w=0x7f060233;
        public static final int dimen_554dp_h=0x7f0604b4;
        public static final int dimen_554dp_w=0x7f060234;
        public static final int dimen_555dp_h=0x7f0604b5;
        public static final int dimen_555dp_w=0x7f060235;
        public static final int dimen_556dp_h=0x7f0604b6;
        public static final int dimen_556dp_w=0x7f060236;
        public static final int dimen_557dp_h=0x7f0604b7;
        public static final int dimen_557dp_w=0x7f060237;
        public static final int dimen_558dp_h=0x7f0604b8;
        public static final int dimen_558dp_w=0x7f060238;
        public static final int dimen_559dp_h=0x7f0604b9;
        public static final int dimen_559dp_w=0x7f060239;
        public static final int dimen_55dp_h=0x7f0602c1;
        public static final int dimen_55dp_w=0x7f060041;
        public static final int dimen_560dp_h=0x7f0604ba;
        public static final int dimen_560dp_w=0x7f06023a;
        public static final int dimen_561dp_h=0x7f0604bb;
        public static final int dimen_561dp_w=0x7f06023b;
        public static final int dimen_562dp_h=0x7f0604bc;
        public static final int dimen_562dp_w=0x7f06023c;
        public static final int dimen_563dp_h=0x7f0604bd;
        public static final int dimen_563dp_w=0x7f06023d;
        public static final int dimen_564dp_h=0x7f0604be;
        public static final int dimen_564dp_w=0x7f06023e;
        public static final int dimen_565dp_h=0x7f0604bf;
        public static final int dimen_565dp_w=0x7f06023f;
        public static final int dimen_566dp_h=0x7f0604c0;
        public static final int dimen_566dp_w=0x7f060240;
        public static final int dimen_567dp_h=0x7f0604c1;
        public static final int dimen_567dp_w=0x7f060241;
        public static final int dimen_568dp_h=0x7f0604c2;
        public static final int dimen_568dp_w=0x7f060242;
        public static final int dimen_569dp_h=0x7f0604c3;
        public static final int dimen_569dp_w=0x7f060243;
        public static final int dimen_56dp_h=0x7f0602c2;
        public static final int dimen_56dp_w=0x7f060042;
        public static final int dimen_570dp_h=0x7f0604c4;
        public static final int dimen_570dp_w=0x7f060244;
        public static final int dimen_571dp_h=0x7f0604c5;
        public static final int dimen_571dp_w=0x7f060245;
        public static final int dimen_572dp_h=0x7f0604c6;
        public static final int dimen_572dp_w=0x7f060246;
        public static final int dimen_573dp_h=0x7f0604c7;
        public static final int dimen_573dp_w=0x7f060247;
        public static final int dimen_574dp_h=0x7f0604c8;
        public static final int dimen_574dp_w=0x7f060248;
        public static final int dimen_575dp_h=0x7f0604c9;
        public static final int dimen_575dp_w=0x7f060249;
        public static final int dimen_576dp_h=0x7f0604ca;
        public static final int dimen_576dp_w=0x7f06024a;
        public static final int dimen_577dp_h=0x7f0604cb;
        public static final int dimen_577dp_w=0x7f06024b;
        public static final int dimen_578dp_h=0x7f0604cc;
        public static final int dimen_578dp_w=0x7f06024c;
        public static final int dimen_579dp_h=0x7f0604cd;
        public static final int dimen_579dp_w=0x7f06024d;
        public static final int dimen_57dp_h=0x7f0602c3;
        public static final int dimen_57dp_w=0x7f060043;
        public static final int dimen_580dp_h=0x7f0604ce;
        public static final int dimen_580dp_w=0x7f06024e;
        public static final int dimen_581dp_h=0x7f0604cf;
        public static final int dimen_581dp_w=0x7f06024f;
        public static final int dimen_582dp_h=0x7f0604d0;
        public static final int dimen_582dp_w=0x7f060250;
        public static final int dimen_583dp_h=0x7f0604d1;
        public static final int dimen_583dp_w=0x7f060251;
        public static final int dimen_584dp_h=0x7f0604d2;
        public static final int dimen_584dp_w=0x7f060252;
        public static final int dimen_585dp_h=0x7f0604d3;
        public static final int dimen_585dp_w=0x7f060253;
        public static final int dimen_586dp_h=0x7f0604d4;
        public static final int dimen_586dp_w=0x7f060254;
        public static final int dimen_587dp_h=0x7f0604d5;
        public static final int dimen_587dp_w=0x7f060255;
        public static final int dimen_588dp_h=0x7f0604d6;
        public static final int dimen_588dp_w=0x7f060256;
        public static final int dimen_589dp_h=0x7f0604d7;
        public static final int dimen_589dp_w=0x7f060257;
        public static final int dimen_58dp_h=0x7f0602c4;
        public static final int dimen_58dp_w=0x7f060044;
        public static final int dimen_590dp_h=0x7f0604d8;
        public static final int dimen_590dp_w=0x7f060258;
        public static final int dimen_591dp_h=0x7f0604d9;
        public static final int dimen_591dp_w=0x7f060259;
        public static final int dimen_592dp_h=0x7f0604da;
        public static final int dimen_592dp_w=0x7f06025a;
        public static final int dimen_593dp_h=0x7f0604db;
        public static final int dimen_593dp_w=0x7f06025b;
        public static final int dimen_594dp_h=0x7f0604dc;
        public static final int dimen_594dp_w=0x7f06025c;
        public static final int dimen_595dp_h=0x7f0604dd;
        public static final int dimen_595dp_w=0x7f06025d;
        public static final int dimen_596dp_h=0x7f0604de;
        public static final int dimen_596dp_w=0x7f06025e;
        public static final int dimen_597dp_h=0x7f0604df;
        public static final int dimen_597dp_w=0x7f06025f;
        public static final int dimen_598dp_h=0x7f0604e0;
        public static final int dimen_598dp_w=0x7f060260;
        public static final int dimen_599dp_h=0x7f0604e1;
        public static final int dimen_599dp_w=0x7f060261;
        public static final int dimen_59dp_h=0x7f0602c5;
        public static final int dimen_59dp_w=0x7f060045;
        public static final int dimen_5dp_h=0x7f06028f;
        public static final int dimen_5dp_w=0x7f06000f;
        public static final int dimen_5sp=0x7f0605a1;
        public static final int dimen_600dp_h=0x7f0604e2;
        public static final int dimen_600dp_w=0x7f060262;
        public static final int dimen_601dp_h=0x7f0604e3;
        public static final int dimen_601dp_w=0x7f060263;
        public static final int dimen_602dp_h=0x7f0604e4;
        public static final int dimen_602dp_w=0x7f060264;
        public static final int dimen_603dp_h=0x7f0604e5;
        public static final int dimen_603dp_w=0x7f060265;
        public static final int dimen_604dp_h=0x7f0604e6;
        public static final int dimen_604dp_w=0x7f060266;
        public static final int dimen_605dp_h=0x7f0604e7;
        public static final int dimen_605dp_w=0x7f060267;
        public static final int dimen_606dp_h=0x7f0604e8;
        public static final int dimen_606dp_w=0x7f060268;
        public static final int dimen_607dp_h=0x7f0604e9;
        public static final int dimen_607dp_w=0x7f060269;
        public static final int dimen_608dp_h=0x7f0604ea;
        public static final int dimen_608dp_w=0x7f06026a;
        public static final int dimen_609dp_h=0x7f0604eb;
        public static final int dimen_609dp_w=0x7f06026b;
        public static final int dimen_60dp_h=0x7f0602c6;
        public static final int dimen_60dp_w=0x7f060046;
        public static final int dimen_60sp=0x7f0605cf;
        public static final int dimen_610dp_h=0x7f0604ec;
        public static final int dimen_610dp_w=0x7f06026c;
        public static final int dimen_611dp_h=0x7f0604ed;
        public static final int dimen_611dp_w=0x7f06026d;
        public static final int dimen_612dp_h=0x7f0604ee;
        public static final int dimen_612dp_w=0x7f06026e;
        public static final int dimen_613dp_h=0x7f0604ef;
        public static final int dimen_613dp_w=0x7f06026f;
        public static final int dimen_614dp_h=0x7f0604f0;
        public static final int dimen_614dp_w=0x7f060270;
        public static final int dimen_615dp_h=0x7f0604f1;
        public static final int dimen_615dp_w=0x7f060271;
        public static final int dimen_616dp_h=0x7f0604f2;
        public static final int dimen_616dp_w=0x7f060272;
        public static final int dimen_617dp_h=0x7f0604f3;
        public static final int dimen_617dp_w=0x7f060273;
        public static final int dimen_618dp_h=0x7f0604f4;
        public static final int dimen_618dp_w=0x7f060274;
        public static final int dimen_619dp_h=0x7f0604f5;
        public static final int dimen_619dp_w=0x7f060275;
        public static final int dimen_61dp_h=0x7f0602c7;
        public static final int dimen_61dp_w=0x7f060047;
        public static final int dimen_620dp_h=0x7f0604f6;
        public static final int dimen_620dp_w=0x7f060276;
        public static final int dimen_621dp_h=0x7f0604f7;
        public static final int dimen_621dp_w=0x7f060277;
        public static final int dimen_622dp_h=0x7f0604f8;
        public static final int dimen_622dp_w=0x7f060278;
        public static final int dimen_623dp_h=0x7f0604f9;
        public static final int dimen_623dp_w=0x7f060279;
        public static final int dimen_624dp_h=0x7f0604fa;
        public static final int dimen_624dp_w=0x7f06027a;
        public static final int dimen_625dp_h=0x7f0604fb;
        public static final int dimen_625dp_w=0x7f06027b;
        public static final int dimen_626dp_h=0x7f0604fc;
        public static final int dimen_626dp_w=0x7f06027c;
        public static final int dimen_627dp_h=0x7f0604fd;
        public static final int dimen_627dp_w=0x7f06027d;
        public static final int dimen_628dp_h=0x7f0604fe;
        public static final int dimen_628dp_w=0x7f06027e;
        public static final int dimen_629dp_h=0x7f0604ff;
        public static final int dimen_629dp_w=0x7f06027f;
        public static final int dimen_62dp_h=0x7f0602c8;
        public static final int dimen_62dp_w=0x7f060048;
        public static final int dimen_630dp_h=0x7f060500;
        public static final int dimen_630dp_w=0x7f060280;
        public static final int dimen_631dp_h=0x7f060501;
        public static final int dimen_631dp_w=0x7f060281;
        public static final int dimen_632dp_h=0x7f060502;
        public static final int dimen_632dp_w=0x7f060282;
        public static final int dimen_633dp_h=0x7f060503;
        public static final int dimen_633dp_w=0x7f060283;
        public static final int dimen_634dp_h=0x7f060504;
        public static final int dimen_634dp_w=0x7f060284;
        public static final int dimen_635dp_h=0x7f060505;
        public static final int dimen_635dp_w=0x7f060285;
        public static final int dimen_636dp_h=0x7f060506;
        public static final int dimen_636dp_w=0x7f060286;
        public static final int dimen_637dp_h=0x7f060507;
        public static final int dimen_637dp_w=0x7f060287;
        public static final int dimen_638dp_h=0x7f060508;
        public static final int dimen_638dp_w=0x7f060288;
        public static final int dimen_639dp_h=0x7f060509;
        public static final int dimen_639dp_w=0x7f060289;
        public static final int dimen_63dp_h=0x7f0602c9;
        public static final int dimen_63dp_w=0x7f060049;
        public static final int dimen_640dp_h=0x7f06050a;
        public static final int dimen_640dp_w=0x7f06028a;
        public static final int dimen_641dp_h=0x7f060850;
        public static final int dimen_641dp_w=0x7f0605d0;
        public static final int dimen_642dp_h=0x7f060851;
        public static final int dimen_642dp_w=0x7f0605d1;
        public static final int dimen_643dp_h=0x7f060852;
        public static final int dimen_643dp_w=0x7f0605d2;
        public static final int dimen_644dp_h=0x7f060853;
        public static final int dimen_644dp_w=0x7f0605d3;
        public static final int dimen_645dp_h=0x7f060854;
        public static final int dimen_645dp_w=0x7f0605d4;
        public static final int dimen_646dp_h=0x7f060855;
        public static final int dimen_646dp_w=0x7f0605d5;
        public static final int dimen_647dp_h=0x7f060856;
        public static final int dimen_647dp_w=0x7f0605d6;
        public static final int dimen_648dp_h=0x7f060857;
        public static final int dimen_648dp_w=0x7f0605d7;
        public static final int dimen_649dp_h=0x7f060858;
        public static final int dimen_649dp_w=0x7f0605d8;
        public static final int dimen_64dp_h=0x7f0602ca;
        public static final int dimen_64dp_w=0x7f06004a;
        public static final int dimen_650dp_h=0x7f060859;
        public static final int dimen_650dp_w=0x7f0605d9;
        public static final int dimen_651dp_h=0x7f06085a;
        public static final int dimen_651dp_w=0x7f0605da;
        public static final int dimen_652dp_h=0x7f06085b;
        public static final int dimen_652dp_w=0x7f0605db;
        public static final int dimen_653dp_h=0x7f06085c;
        public static final int dimen_653dp_w=0x7f0605dc;
        public static final int dimen_654dp_h=0x7f06085d;
        public static final int dimen_654dp_w=0x7f0605dd;
        public static final int dimen_655dp_h=0x7f06085e;
        public static final int dimen_655dp_w=0x7f0605de;
        public static final int dimen_656dp_h=0x7f06085f;
        public static final int dimen_656dp_w=0x7f0605df;
        public static final int dimen_657dp_h=0x7f060860;
        public static final int dimen_657dp_w=0x7f0605e0;
        public static final int dimen_658dp_h=0x7f060861;
        public static final int dimen_658dp_w=0x7f0605e1;
        public static final int dimen_659dp_h=0x7f060862;
        public static final int dimen_659dp_w=0x7f0605e2;
        public static final int dimen_65dp_h=0x7f0602cb;
        public static final int dimen_65dp_w=0x7f06004b;
        public static final int dimen_660dp_h=0x7f060863;
        public static final int dimen_660dp_w=0x7f0605e3;
        public static final int dimen_661dp_h=0x7f060864;
        public static final int dimen_661dp_w=0x7f0605e4;
        public static final int dimen_662dp_h=0x7f060865;
        public static final int dimen_662dp_w=0x7f0605e5;
        public static final int dimen_663dp_h=0x7f060866;
        public static final int dimen_663dp_w=0x7f0605e6;
        public static final int dimen_664dp_h=0x7f060867;
        public static final int dimen_664dp_w=0x7f0605e7;
        public static final int dimen_665dp_h=0x7f060868;
        public static final int dimen_665dp_w=0x7f0605e8;
        public static final int dimen_666dp_h=0x7f060869;
        public static final int dimen_666dp_w=0x7f0605e9;
        public static final int dimen_667dp_h=0x7f06086a;
        public static final int dimen_667dp_w=0x7f0605ea;
        public static final int dimen_668dp_h=0x7f06086b;
        public static final int dimen_668dp_w=0x7f0605eb;
        public static final int dimen_669dp_h=0x7f06086c;
        public static final int dimen_669dp_w=0x7f0605ec;
        public static final int dimen_66dp_h=0x7f0602cc;
        public static final int dimen_66dp_w=0x7f06004c;
        public static final int dimen_670dp_h=0x7f06086d;
        public static final int dimen_670dp_w=0x7f0605ed;
        public static final int dimen_671dp_h=0x7f06086e;
        public static final int dimen_671dp_w=0x7f0605ee;
        public static final int dimen_672dp_h=0x7f06086f;
        public static final int dimen_672dp_w=0x7f0605ef;
        public static final int dimen_673dp_h=0x7f060870;
        public static final int dimen_673dp_w=0x7f0605f0;
        public static final int dimen_674dp_h=0x7f060871;
        public static final int dimen_674dp_w=0x7f0605f1;
        public static final int dimen_675dp_h=0x7f060872;
        public static final int dimen_675dp_w=0x7f0605f2;
        public static final int dimen_676dp_h=0x7f060873;
        public static final int dimen_676dp_w=0x7f0605f3;
        public static final int dimen_677dp_h=0x7f060874;
        public static final int dimen_677dp_w=0x7f0605f4;
        public static final int dimen_678dp_h=0x7f060875;
        public static final int dimen_678dp_w=0x7f0605f5;
        public static final int dimen_679dp_h=0x7f060876;
        public static final int dimen_679dp_w=0x7f0605f6;
        public static final int dimen_67dp_h=0x7f0602cd;
        public static final int dimen_67dp_w=0x7f06004d;
        public static final int dimen_680dp_h=0x7f060877;
        public static final int dimen_680dp_w=0x7f0605f7;
        public static final int dimen_681dp_h=0x7f060878;
        public static final int dimen_681dp_w=0x7f0605f8;
        public static final int dimen_682dp_h=0x7f060879;
        public static final int dimen_682dp_w=0x7f0605f9;
        public static final int dimen_683dp_h=0x7f06087a;
        public static final int dimen_683dp_w=0x7f0605fa;
        public static final int dimen_684dp_h=0x7f06087b;
        public static final int dimen_684dp_w=0x7f0605fb;
        public static final int dimen_685dp_h=0x7f06087c;
        public static final int dimen_685dp_w=0x7f0605fc;
        public static final int dimen_686dp_h=0x7f06087d;
        public static final int dimen_686dp_w=0x7f0605fd;
        public static final int dimen_687dp_h=0x7f06087e;
        public static final int dimen_687dp_w=0x7f0605fe;
        public static final int dimen_688dp_h=0x7f06087f;
        public static final int dimen_688dp_w=0x7f0605ff;
        public static final int dimen_689dp_h=0x7f060880;
        public static final int dimen_689dp_w=0x7f060600;
        public static final int dimen_68dp_h=0x7f0602ce;
        public static final int dimen_68dp_w=0x7f06004e;
        public static final int dimen_690dp_h=0x7f060881;
        public static final int dimen_690dp_w=0x7f060601;
        public static final int dimen_691dp_h=0x7f060882;
        public static final int dimen_691dp_w=0x7f060602;
        public static final int dimen_692dp_h=0x7f060883;
        public static final int dimen_692dp_w=0x7f060603;
        public static final int dimen_693dp_h=0x7f060884;
        public static final int dimen_693dp_w=0x7f060604;
        public static final int dimen_694dp_h=0x7f060885;
        public static final int dimen_694dp_w=0x7f060605;
        public static final int dimen_695dp_h=0x7f060886;
        public static final int dimen_695dp_w=0x7f060606;
        public static final int dimen_696dp_h=0x7f060887;
        public static final int dimen_696dp_w=0x7f060607;
        public static final int dimen_697dp_h=0x7f060888;
        public static final int dimen_697dp_w=0x7f060608;
        public static final int dimen_698dp_h=0x7f060889;
        public static final int dimen_698dp_w=0x7f060609;
        public static final int dimen_699dp_h=0x7f06088a;
        public static final int dimen_699dp_w = 0x7f06060a;
        public static final int dimen_69dp_h = 0x7f0602cf;
        public static final int dimen_69dp_w = 0x7f06004f;
        public static final int dimen_6dp_h = 0x7f060290;
        public static final int dimen_6dp_w = 0x7f060010;
        public static final int dimen_6sp = 0x7f0605a2;
        public static final int dimen_700dp_h = 0x7f06088b;
        public static final int dimen_700dp_w = 0x7f06060b;
        public static final int dimen_701dp_h = 0x7f06088c;
        public static final int dimen_701dp_w = 0x7f06060c;
        public static final int dimen_702dp_h = 0x7f06088d;
        public static final int dimen_702dp_w = 0x7f06060d;
        public static final int dimen_703dp_h = 0x7f06088e;
        public static final int dimen_703dp_w = 0x7f06060e;
        public static final int dimen_704dp_h = 0x7f06088f;
        public static final int dimen_704dp_w = 0x7f06060f;
        public static final int dimen_705dp_h = 0x7f060890;
        public static final int dimen_705dp_w = 0x7f060610;
        public static final int dimen_706dp_h = 0x7f060891;
        public static final int dimen_706dp_w = 0x7f060611;
        public static final int dimen_707dp_h = 0x7f060892;
        public static final int dimen_707dp_w = 0x7f060612;
        public static final int dimen_708dp_h = 0x7f060893;
        public static final int dimen_708dp_w = 0x7f060613;
        public static final int dimen_709dp_h = 0x7f060894;
        public static final int dimen_709dp_w = 0x7f060614;
        public static final int dimen_70dp_h = 0x7f0602d0;
        public static final int dimen_70dp_w = 0x7f060050;
        public static final int dimen_710dp_h = 0x7f060895;
        public static final int dimen_710dp_w = 0x7f060615;
        public static final int dimen_711dp_h = 0x7f060896;
        public static final int dimen_711dp_w = 0x7f060616;
        public static final int dimen_712dp_h = 0x7f060897;
        public static final int dimen_712dp_w = 0x7f060617;
        public static final int dimen_713dp_h = 0x7f060898;
        public static final int dimen_713dp_w = 0x7f060618;
        public static final int dimen_714dp_h = 0x7f060899;
        public static final int dimen_714dp_w = 0x7f060619;
        public static final int dimen_715dp_h = 0x7f06089a;
        public static final int dimen_715dp_w = 0x7f06061a;
        public static final int dimen_716dp_h = 0x7f06089b;
        public static final int dimen_716dp_w = 0x7f06061b;
        public static final int dimen_717dp_h = 0x7f06089c;
        public static final int dimen_717dp_w = 0x7f06061c;
        public static final int dimen_718dp_h = 0x7f06089d;
        public static final int dimen_718dp_w = 0x7f06061d;
        public static final int dimen_719dp_h = 0x7f06089e;
        public static final int dimen_719dp_w = 0x7f06061e;
        public static final int dimen_71dp_h = 0x7f0602d1;
        public static final int dimen_71dp_w = 0x7f060051;
        public static final int dimen_720dp_h = 0x7f06089f;
        public static final int dimen_720dp_w = 0x7f06061f;
        public static final int dimen_721dp_h = 0x7f0608a0;
        public static final int dimen_721dp_w = 0x7f060620;
        public static final int dimen_722dp_h = 0x7f0608a1;
        public static final int dimen_722dp_w = 0x7f060621;
        public static final int dimen_723dp_h = 0x7f0608a2;
        public static final int dimen_723dp_w = 0x7f060622;
        public static final int dimen_724dp_h = 0x7f0608a3;
        public static final int dimen_724dp_w = 0x7f060623;
        public static final int dimen_725dp_h = 0x7f0608a4;
        public static final int dimen_725dp_w = 0x7f060624;
        public static final int dimen_726dp_h = 0x7f0608a5;
        public static final int dimen_726dp_w = 0x7f060625;
        public static final int dimen_727dp_h = 0x7f0608a6;
        public static final int dimen_727dp_w = 0x7f060626;
        public static final int dimen_728dp_h = 0x7f0608a7;
        public static final int dimen_728dp_w = 0x7f060627;
        public static final int dimen_729dp_h = 0x7f0608a8;
        public static final int dimen_729dp_w = 0x7f060628;
        public static final int dimen_72dp_h = 0x7f0602d2;
        public static final int dimen_72dp_w = 0x7f060052;
        public static final int dimen_730dp_h = 0x7f0608a9;
        public static final int dimen_730dp_w = 0x7f060629;
        public static final int dimen_731dp_h = 0x7f0608aa;
        public static final int dimen_731dp_w = 0x7f06062a;
        public static final int dimen_732dp_h = 0x7f0608ab;
        public static final int dimen_732dp_w = 0x7f06062b;
        public static final int dimen_733dp_h = 0x7f0608ac;
        public static final int dimen_733dp_w = 0x7f06062c;
        public static final int dimen_734dp_h = 0x7f0608ad;
        public static final int dimen_734dp_w = 0x7f06062d;
        public static final int dimen_735dp_h = 0x7f0608ae;
        public static final int dimen_735dp_w = 0x7f06062e;
        public static final int dimen_736dp_h = 0x7f0608af;
        public static final int dimen_736dp_w = 0x7f06062f;
        public static final int dimen_737dp_h = 0x7f0608b0;
        public static final int dimen_737dp_w = 0x7f060630;
        public static final int dimen_738dp_h = 0x7f0608b1;
        public static final int dimen_738dp_w = 0x7f060631;
        public static final int dimen_739dp_h = 0x7f0608b2;
        public static final int dimen_739dp_w = 0x7f060632;
        public static final int dimen_73dp_h = 0x7f0602d3;
        public static final int dimen_73dp_w = 0x7f060053;
        public static final int dimen_740dp_h = 0x7f0608b3;
        public static final int dimen_740dp_w = 0x7f060633;
        public static final int dimen_741dp_h = 0x7f0608b4;
        public static final int dimen_741dp_w = 0x7f060634;
        public static final int dimen_742dp_h = 0x7f0608b5;
        public static final int dimen_742dp_w = 0x7f060635;
        public static final int dimen_743dp_h = 0x7f0608b6;
        public static final int dimen_743dp_w = 0x7f060636;
        public static final int dimen_744dp_h = 0x7f0608b7;
        public static final int dimen_744dp_w = 0x7f060637;
        public static final int dimen_745dp_h = 0x7f0608b8;
        public static final int dimen_745dp_w = 0x7f060638;
        public static final int dimen_746dp_h = 0x7f0608b9;
        public static final int dimen_746dp_w = 0x7f060639;
        public static final int dimen_747dp_h = 0x7f0608ba;
        public static final int dimen_747dp_w = 0x7f06063a;
        public static final int dimen_748dp_h = 0x7f0608bb;
        public static final int dimen_748dp_w = 0x7f06063b;
        public static final int dimen_749dp_h = 0x7f0608bc;
        public static final int dimen_749dp_w = 0x7f06063c;
        public static final int dimen_74dp_h = 0x7f0602d4;
        public static final int dimen_74dp_w = 0x7f060054;
        public static final int dimen_750dp_h = 0x7f0608bd;
        public static final int dimen_750dp_w = 0x7f06063d;
        public static final int dimen_751dp_h = 0x7f0608be;
        public static final int dimen_751dp_w = 0x7f06063e;
        public static final int dimen_752dp_h = 0x7f0608bf;
        public static final int dimen_752dp_w = 0x7f06063f;
        public static final int dimen_753dp_h = 0x7f0608c0;
        public static final int dimen_753dp_w = 0x7f060640;
        public static final int dimen_754dp_h = 0x7f0608c1;
        public static final int dimen_754dp_w = 0x7f060641;
        public static final int dimen_755dp_h = 0x7f0608c2;
        public static final int dimen_755dp_w = 0x7f060642;
        public static final int dimen_756dp_h = 0x7f0608c3;
        public static final int dimen_756dp_w = 0x7f060643;
        public static final int dimen_757dp_h = 0x7f0608c4;
        public static final int dimen_757dp_w = 0x7f060644;
        public static final int dimen_758dp_h = 0x7f0608c5;
        public static final int dimen_758dp_w = 0x7f060645;
        public static final int dimen_759dp_h = 0x7f0608c6;
        public static final int dimen_759dp_w = 0x7f060646;
        public static final int dimen_75dp_h = 0x7f0602d5;
        public static final int dimen_75dp_w = 0x7f060055;
        public static final int dimen_760dp_h = 0x7f0608c7;
        public static final int dimen_760dp_w = 0x7f060647;
        public static final int dimen_761dp_h = 0x7f0608c8;
        public static final int dimen_761dp_w = 0x7f060648;
        public static final int dimen_762dp_h = 0x7f0608c9;
        public static final int dimen_762dp_w = 0x7f060649;
        public static final int dimen_763dp_h = 0x7f0608ca;
        public static final int dimen_763dp_w = 0x7f06064a;
        public static final int dimen_764dp_h = 0x7f0608cb;
        public static final int dimen_764dp_w = 0x7f06064b;
        public static final int dimen_765dp_h = 0x7f0608cc;
        public static final int dimen_765dp_w = 0x7f06064c;
        public static final int dimen_766dp_h = 0x7f0608cd;
        public static final int dimen_766dp_w = 0x7f06064d;
        public static final int dimen_767dp_h = 0x7f0608ce;
        public static final int dimen_767dp_w = 0x7f06064e;
        public static final int dimen_768dp_h = 0x7f0608cf;
        public static final int dimen_768dp_w = 0x7f06064f;
        public static final int dimen_769dp_h = 0x7f0608d0;
        public static final int dimen_769dp_w = 0x7f060650;
        public static final int dimen_76dp_h = 0x7f0602d6;
        public static final int dimen_76dp_w = 0x7f060056;
        public static final int dimen_770dp_h = 0x7f0608d1;
        public static final int dimen_770dp_w = 0x7f060651;
        public static final int dimen_771dp_h = 0x7f0608d2;
        public static final int dimen_771dp_w = 0x7f060652;
        public static final int dimen_772dp_h = 0x7f0608d3;
        public static final int dimen_772dp_w = 0x7f060653;
        public static final int dimen_773dp_h = 0x7f0608d4;
        public static final int dimen_773dp_w = 0x7f060654;
        public static final int dimen_774dp_h = 0x7f0608d5;
        public static final int dimen_774dp_w = 0x7f060655;
        public static final int dimen_775dp_h = 0x7f0608d6;
        public static final int dimen_775dp_w = 0x7f060656;
        public static final int dimen_776dp_h = 0x7f0608d7;
        public static final int dimen_776dp_w = 0x7f060657;
        public static final int dimen_777dp_h = 0x7f0608d8;
        public static final int dimen_777dp_w = 0x7f060658;
        public static final int dimen_778dp_h = 0x7f0608d9;
        public static final int dimen_778dp_w = 0x7f060659;
        public static final int dimen_779dp_h = 0x7f0608da;
        public static final int dimen_779dp_w = 0x7f06065a;
        public static final int dimen_77dp_h = 0x7f0602d7;
        public static final int dimen_77dp_w = 0x7f060057;
        public static final int dimen_780dp_h = 0x7f0608db;
        public static final int dimen_780dp_w = 0x7f06065b;
        public static final int dimen_781dp_h = 0x7f0608dc;
        public static final int dimen_781dp_w = 0x7f06065c;
        public static final int dimen_782dp_h = 0x7f0608dd;
        public static final int dimen_782dp_w = 0x7f06065d;
        public static final int dimen_783dp_h = 0x7f0608de;
        public static final int dimen_783dp_w = 0x7f06065e;
        public static final int dimen_784dp_h = 0x7f0608df;
        public static final int dimen_784dp_w = 0x7f06065f;
        public static final int dimen_785dp_h = 0x7f0608e0;
        public static final int dimen_785dp_w = 0x7f060660;
        public static final int dimen_786dp_h = 0x7f0608e1;
        public static final int dimen_786dp_w = 0x7f060661;
        public static final int dimen_787dp_h = 0x7f0608e2;
        public static final int dimen_787dp_w = 0x7f060662;
        public static final int dimen_788dp_h = 0x7f0608e3;
        public static final int dimen_788dp_w = 0x7f060663;
        public static final int dimen_789dp_h = 0x7f0608e4;
        public static final int dimen_789dp_w = 0x7f060664;
        public static final int dimen_78dp_h = 0x7f0602d8;
        public static final int dimen_78dp_w = 0x7f060058;
        public static final int dimen_790dp_h = 0x7f0608e5;
        public static final int dimen_790dp_w = 0x7f060665;
        public static final int dimen_791dp_h = 0x7f0608e6;
        public static final int dimen_791dp_w = 0x7f060666;
        public static final int dimen_792dp_h = 0x7f0608e7;
        public static final int dimen_792dp_w = 0x7f060667;
        public static final int dimen_793dp_h = 0x7f0608e8;
        public static final int dimen_793dp_w = 0x7f060668;
        public static final int dimen_794dp_h = 0x7f0608e9;
        public static final int dimen_794dp_w = 0x7f060669;
        public static final int dimen_795dp_h = 0x7f0608ea;
        public static final int dimen_795dp_w = 0x7f06066a;
        public static final int dimen_796dp_h = 0x7f0608eb;
        public static final int dimen_796dp_w = 0x7f06066b;
        public static final int dimen_797dp_h = 0x7f0608ec;
        public static final int dimen_797dp_w = 0x7f06066c;
        public static final int dimen_798dp_h = 0x7f0608ed;
        public static final int dimen_798dp_w = 0x7f06066d;
        public static final int dimen_799dp_h = 0x7f0608ee;
        public static final int dimen_799dp_w = 0x7f06066e;
        public static final int dimen_79dp_h = 0x7f0602d9;
        public static final int dimen_79dp_w = 0x7f060059;
        public static final int dimen_7dp_h = 0x7f060291;
        public static final int dimen_7dp_w = 0x7f060011;
        public static final int dimen_7sp = 0x7f0605a3;
        public static final int dimen_800dp_h = 0x7f0608ef;
        public static final int dimen_800dp_w = 0x7f06066f;
        public static final int dimen_801dp_h = 0x7f0608f0;
        public static final int dimen_801dp_w = 0x7f060670;
        public static final int dimen_802dp_h = 0x7f0608f1;
        public static final int dimen_802dp_w = 0x7f060671;
        public static final int dimen_803dp_h = 0x7f0608f2;
        public static final int dimen_803dp_w = 0x7f060672;
        public static final int dimen_804dp_h = 0x7f0608f3;
        public static final int dimen_804dp_w = 0x7f060673;
        public static final int dimen_805dp_h = 0x7f0608f4;
        public static final int dimen_805dp_w = 0x7f060674;
        public static final int dimen_806dp_h = 0x7f0608f5;
        public static final int dimen_806dp_w = 0x7f060675;
        public static final int dimen_807dp_h = 0x7f0608f6;
        public static final int dimen_807dp_w = 0x7f060676;
        public static final int dimen_808dp_h = 0x7f0608f7;
        public static final int dimen_808dp_w = 0x7f060677;
        public static final int dimen_809dp_h = 0x7f0608f8;
        public static final int dimen_809dp_w = 0x7f060678;
        public static final int dimen_80dp_h = 0x7f0602da;
        public static final int dimen_80dp_w = 0x7f06005a;
        public static final int dimen_810dp_h = 0x7f0608f9;
        public static final int dimen_810dp_w = 0x7f060679;
        public static final int dimen_811dp_h = 0x7f0608fa;
        public static final int dimen_811dp_w = 0x7f06067a;
        public static final int dimen_812dp_h = 0x7f0608fb;
        public static final int dimen_812dp_w = 0x7f06067b;
        public static final int dimen_813dp_h = 0x7f0608fc;
        public static final int dimen_813dp_w = 0x7f06067c;
        public static final int dimen_814dp_h = 0x7f0608fd;
        public static final int dimen_814dp_w = 0x7f06067d;
        public static final int dimen_815dp_h = 0x7f0608fe;
        public static final int dimen_815dp_w = 0x7f06067e;
        public static final int dimen_816dp_h = 0x7f0608ff;
        public static final int dimen_816dp_w = 0x7f06067f;
        public static final int dimen_817dp_h = 0x7f060900;
        public static final int dimen_817dp_w = 0x7f060680;
        public static final int dimen_818dp_h = 0x7f060901;
        public static final int dimen_818dp_w = 0x7f060681;
        public static final int dimen_819dp_h = 0x7f060902;
        public static final int dimen_819dp_w = 0x7f060682;
        public static final int dimen_81dp_h = 0x7f0602db;
        public static final int dimen_81dp_w = 0x7f06005b;
        public static final int dimen_820dp_h = 0x7f060903;
        public static final int dimen_820dp_w = 0x7f060683;
        public static final int dimen_821dp_h = 0x7f060904;
        public static final int dimen_821dp_w = 0x7f060684;
        public static final int dimen_822dp_h = 0x7f060905;
        public static final int dimen_822dp_w = 0x7f060685;
        public static final int dimen_823dp_h = 0x7f060906;
        public static final int dimen_823dp_w = 0x7f060686;
        public static final int dimen_824dp_h = 0x7f060907;
        public static final int dimen_824dp_w = 0x7f060687;
        public static final int dimen_825dp_h = 0x7f060908;
        public static final int dimen_825dp_w = 0x7f060688;
        public static final int dimen_826dp_h = 0x7f060909;
        public static final int dimen_826dp_w = 0x7f060689;
        public static final int dimen_827dp_h = 0x7f06090a;
        public static final int dimen_827dp_w = 0x7f06068a;
        public static final int dimen_828dp_h = 0x7f06090b;
        public static final int dimen_828dp_w = 0x7f06068b;
        public static final int dimen_829dp_h = 0x7f06090c;
        public static final int dimen_829dp_w = 0x7f06068c;
        public static final int dimen_82dp_h = 0x7f0602dc;
        public static final int dimen_82dp_w = 0x7f06005c;
        public static final int dimen_830dp_h = 0x7f06090d;
        public static final int dimen_830dp_w = 0x7f06068d;
        public static final int dimen_831dp_h = 0x7f06090e;
        public static final int dimen_831dp_w = 0x7f06068e;
        public static final int dimen_832dp_h = 0x7f06090f;
        public static final int dimen_832dp_w = 0x7f06068f;
        public static final int dimen_833dp_h = 0x7f060910;
        public static final int dimen_833dp_w = 0x7f060690;
        public static final int dimen_834dp_h = 0x7f060911;
        public static final int dimen_834dp_w = 0x7f060691;
        public static final int dimen_835dp_h = 0x7f060912;
        public static final int dimen_835dp_w = 0x7f060692;
        public static final int dimen_836dp_h = 0x7f060913;
        public static final int dimen_836dp_w = 0x7f060693;
        public static final int dimen_837dp_h = 0x7f060914;
        public static final int dimen_837dp_w = 0x7f060694;
        public static final int dimen_838dp_h = 0x7f060915;
        public static final int dimen_838dp_w = 0x7f060695;
        public static final int dimen_839dp_h = 0x7f060916;
        public static final int dimen_839dp_w = 0x7f060696;
        public static final int dimen_83dp_h = 0x7f0602dd;
        public static final int dimen_83dp_w = 0x7f06005d;
        public static final int dimen_840dp_h = 0x7f060917;
        public static final int dimen_840dp_w = 0x7f060697;
        public static final int dimen_841dp_h = 0x7f060918;
        public static final int dimen_841dp_w = 0x7f060698;
        public static final int dimen_842dp_h = 0x7f060919;
        public static final int dimen_842dp_w = 0x7f060699;
        public static final int dimen_843dp_h = 0x7f06091a;
        public static final int dimen_843dp_w = 0x7f06069a;
        public static final int dimen_844dp_h = 0x7f06091b;
        public static final int dimen_844dp_w = 0x7f06069b;
        public static final int dimen_845dp_h = 0x7f06091c;
        public static final int dimen_845dp_w = 0x7f06069c;
        public static final int dimen_846dp_h = 0x7f06091d;
        public static final int dimen_846dp_w = 0x7f06069d;
        public static final int dimen_847dp_h = 0x7f06091e;
        public static final int dimen_847dp_w = 0x7f06069e;
        public static final int dimen_848dp_h = 0x7f06091f;
        public static final int dimen_848dp_w = 0x7f06069f;
        public static final int dimen_849dp_h = 0x7f060920;
        public static final int dimen_849dp_w = 0x7f0606a0;
        public static final int dimen_84dp_h = 0x7f0602de;
        public static final int dimen_84dp_w = 0x7f06005e;
        public static final int dimen_850dp_h = 0x7f060921;
        public static final int dimen_850dp_w = 0x7f0606a1;
        public static final int dimen_851dp_h = 0x7f060922;
        public static final int dimen_851dp_w = 0x7f0606a2;
        public static final int dimen_852dp_h = 0x7f060923;
        public static final int dimen_852dp_w = 0x7f0606a3;
        public static final int dimen_853dp_h = 0x7f060924;
        public static final int dimen_853dp_w = 0x7f0606a4;
        public static final int dimen_854dp_h = 0x7f060925;
        public static final int dimen_854dp_w = 0x7f0606a5;
        public static final int dimen_855dp_h = 0x7f060926;
        public static final int dimen_855dp_w = 0x7f0606a6;
        public static final int dimen_856dp_h = 0x7f060927;
        public static final int dimen_856dp_w = 0x7f0606a7;
        public static final int dimen_857dp_h = 0x7f060928;
        public static final int dimen_857dp_w = 0x7f0606a8;
        public static final int dimen_858dp_h = 0x7f060929;
        public static final int dimen_858dp_w = 0x7f0606a9;
        public static final int dimen_859dp_h = 0x7f06092a;
        public static final int dimen_859dp_w = 0x7f0606aa;
        public static final int dimen_85dp_h = 0x7f0602df;
        public static final int dimen_85dp_w = 0x7f06005f;
        public static final int dimen_860dp_h = 0x7f06092b;
        public static final int dimen_860dp_w = 0x7f0606ab;
        public static final int dimen_861dp_h = 0x7f06092c;
        public static final int dimen_861dp_w = 0x7f0606ac;
        public static final int dimen_862dp_h = 0x7f06092d;
        public static final int dimen_862dp_w = 0x7f0606ad;
        public static final int dimen_863dp_h = 0x7f06092e;
        public static final int dimen_863dp_w = 0x7f0606ae;
        public static final int dimen_864dp_h = 0x7f06092f;
        public static final int dimen_864dp_w = 0x7f0606af;
        public static final int dimen_865dp_h = 0x7f060930;
        public static final int dimen_865dp_w = 0x7f0606b0;
        public static final int dimen_866dp_h = 0x7f060931;
        public static final int dimen_866dp_w = 0x7f0606b1;
        public static final int dimen_867dp_h = 0x7f060932;
        public static final int dimen_867dp_w = 0x7f0606b2;
        public static final int dimen_868dp_h = 0x7f060933;
        public static final int dimen_868dp_w = 0x7f0606b3;
        public static final int dimen_869dp_h = 0x7f060934;
        public static final int dimen_869dp_w = 0x7f0606b4;
        public static final int dimen_86dp_h = 0x7f0602e0;
        public static final int dimen_86dp_w = 0x7f060060;
        public static final int dimen_870dp_h = 0x7f060935;
        public static final int dimen_870dp_w = 0x7f0606b5;
        public static final int dimen_871dp_h = 0x7f060936;
        public static final int dimen_871dp_w = 0x7f0606b6;
        public static final int dimen_872dp_h = 0x7f060937;
        public static final int dimen_872dp_w = 0x7f0606b7;
        public static final int dimen_873dp_h = 0x7f060938;
        public static final int dimen_873dp_w = 0x7f0606b8;
        public static final int dimen_874dp_h = 0x7f060939;
        public static final int dimen_874dp_w = 0x7f0606b9;
        public static final int dimen_875dp_h = 0x7f06093a;
        public static final int dimen_875dp_w = 0x7f0606ba;
        public static final int dimen_876dp_h = 0x7f06093b;
        public static final int dimen_876dp_w = 0x7f0606bb;
        public static final int dimen_877dp_h = 0x7f06093c;
        public static final int dimen_877dp_w = 0x7f0606bc;
        public static final int dimen_878dp_h = 0x7f06093d;
        public static final int dimen_878dp_w = 0x7f0606bd;
        public static final int dimen_879dp_h = 0x7f06093e;
        public static final int dimen_879dp_w = 0x7f0606be;
        public static final int dimen_87dp_h = 0x7f0602e1;
        public static final int dimen_87dp_w = 0x7f060061;
        public static final int dimen_880dp_h = 0x7f06093f;
        public static final int dimen_880dp_w = 0x7f0606bf;
        public static final int dimen_881dp_h = 0x7f060940;
        public static final int dimen_881dp_w = 0x7f0606c0;
        public static final int dimen_882dp_h = 0x7f060941;
        public static final int dimen_882dp_w = 0x7f0606c1;
        public static final int dimen_883dp_h = 0x7f060942;
        public static final int dimen_883dp_w = 0x7f0606c2;
        public static final int dimen_884dp_h = 0x7f060943;
        public static final int dimen_884dp_w = 0x7f0606c3;
        public static final int dimen_885dp_h = 0x7f060944;
        public static final int dimen_885dp_w = 0x7f0606c4;
        public static final int dimen_886dp_h = 0x7f060945;

        public static final int dimen_886dp_w = 0x7f0606c5;
        public static final int dimen_887dp_h = 0x7f060946;
        public static final int dimen_887dp_w = 0x7f0606c6;
        public static final int dimen_888dp_h = 0x7f060947;
        public static final int dimen_888dp_w = 0x7f0606c7;
        public static final int dimen_889dp_h = 0x7f060948;
        public static final int dimen_889dp_w = 0x7f0606c8;
        public static final int dimen_88dp_h = 0x7f0602e2;
        public static final int dimen_88dp_w = 0x7f060062;
        public static final int dimen_890dp_h = 0x7f060949;
        public static final int dimen_890dp_w = 0x7f0606c9;
        public static final int dimen_891dp_h = 0x7f06094a;
        public static final int dimen_891dp_w = 0x7f0606ca;
        public static final int dimen_892dp_h = 0x7f06094b;
        public static final int dimen_892dp_w = 0x7f0606cb;
        public static final int dimen_893dp_h = 0x7f06094c;
        public static final int dimen_893dp_w = 0x7f0606cc;
        public static final int dimen_894dp_h = 0x7f06094d;
        public static final int dimen_894dp_w = 0x7f0606cd;
        public static final int dimen_895dp_h = 0x7f06094e;
        public static final int dimen_895dp_w = 0x7f0606ce;
        public static final int dimen_896dp_h = 0x7f06094f;
        public static final int dimen_896dp_w = 0x7f0606cf;
        public static final int dimen_897dp_h = 0x7f060950;
        public static final int dimen_897dp_w = 0x7f0606d0;
        public static final int dimen_898dp_h = 0x7f060951;
        public static final int dimen_898dp_w = 0x7f0606d1;
        public static final int dimen_899dp_h = 0x7f060952;
        public static final int dimen_899dp_w = 0x7f0606d2;
        public static final int dimen_89dp_h = 0x7f0602e3;
        public static final int dimen_89dp_w = 0x7f060063;
        public static final int dimen_8dp_h = 0x7f060292;
        public static final int dimen_8dp_w = 0x7f060012;
        public static final int dimen_8sp = 0x7f0605a4;
        public static final int dimen_900dp_h = 0x7f060953;
        public static final int dimen_900dp_w = 0x7f0606d3;
        public static final int dimen_901dp_h = 0x7f060954;
        public static final int dimen_901dp_w = 0x7f0606d4;
        public static final int dimen_902dp_h = 0x7f060955;
        public static final int dimen_902dp_w = 0x7f0606d5;
        public static final int dimen_903dp_h = 0x7f060956;
        public static final int dimen_903dp_w = 0x7f0606d6;
        public static final int dimen_904dp_h = 0x7f060957;
        public static final int dimen_904dp_w = 0x7f0606d7;
        public static final int dimen_905dp_h = 0x7f060958;
        public static final int dimen_905dp_w = 0x7f0606d8;
        public static final int dimen_906dp_h = 0x7f060959;
        public static final int dimen_906dp_w = 0x7f0606d9;
        public static final int dimen_907dp_h = 0x7f06095a;
        public static final int dimen_907dp_w = 0x7f0606da;
        public static final int dimen_908dp_h = 0x7f06095b;
        public static final int dimen_908dp_w = 0x7f0606db;
        public static final int dimen_909dp_h = 0x7f06095c;
        public static final int dimen_909dp_w = 0x7f0606dc;
        public static final int dimen_90dp_h = 0x7f0602e4;
        public static final int dimen_90dp_w = 0x7f060064;
        public static final int dimen_910dp_h = 0x7f06095d;
        public static final int dimen_910dp_w = 0x7f0606dd;
        public static final int dimen_911dp_h = 0x7f06095e;
        public static final int dimen_911dp_w = 0x7f0606de;
        public static final int dimen_912dp_h = 0x7f06095f;
        public static final int dimen_912dp_w = 0x7f0606df;
        public static final int dimen_913dp_h = 0x7f060960;
        public static final int dimen_913dp_w = 0x7f0606e0;
        public static final int dimen_914dp_h = 0x7f060961;
        public static final int dimen_914dp_w = 0x7f0606e1;
        public static final int dimen_915dp_h = 0x7f060962;
        public static final int dimen_915dp_w = 0x7f0606e2;
        public static final int dimen_916dp_h = 0x7f060963;
        public static final int dimen_916dp_w = 0x7f0606e3;
        public static final int dimen_917dp_h = 0x7f060964;
        public static final int dimen_917dp_w = 0x7f0606e4;
        public static final int dimen_918dp_h = 0x7f060965;
        public static final int dimen_918dp_w = 0x7f0606e5;
        public static final int dimen_919dp_h = 0x7f060966;
        public static final int dimen_919dp_w = 0x7f0606e6;
        public static final int dimen_91dp_h = 0x7f0602e5;
        public static final int dimen_91dp_w = 0x7f060065;
        public static final int dimen_920dp_h = 0x7f060967;
        public static final int dimen_920dp_w = 0x7f0606e7;
        public static final int dimen_921dp_h = 0x7f060968;
        public static final int dimen_921dp_w = 0x7f0606e8;
        public static final int dimen_922dp_h = 0x7f060969;
        public static final int dimen_922dp_w = 0x7f0606e9;
        public static final int dimen_923dp_h = 0x7f06096a;
        public static final int dimen_923dp_w = 0x7f0606ea;
        public static final int dimen_924dp_h = 0x7f06096b;
        public static final int dimen_924dp_w = 0x7f0606eb;
        public static final int dimen_925dp_h = 0x7f06096c;
        public static final int dimen_925dp_w = 0x7f0606ec;
        public static final int dimen_926dp_h = 0x7f06096d;
        public static final int dimen_926dp_w = 0x7f0606ed;
        public static final int dimen_927dp_h = 0x7f06096e;
        public static final int dimen_927dp_w = 0x7f0606ee;
        public static final int dimen_928dp_h = 0x7f06096f;
        public static final int dimen_928dp_w = 0x7f0606ef;
        public static final int dimen_929dp_h = 0x7f060970;
        public static final int dimen_929dp_w = 0x7f0606f0;
        public static final int dimen_92dp_h = 0x7f0602e6;
        public static final int dimen_92dp_w = 0x7f060066;
        public static final int dimen_930dp_h = 0x7f060971;
        public static final int dimen_930dp_w = 0x7f0606f1;
        public static final int dimen_931dp_h = 0x7f060972;
        public static final int dimen_931dp_w = 0x7f0606f2;
        public static final int dimen_932dp_h = 0x7f060973;
        public static final int dimen_932dp_w = 0x7f0606f3;
        public static final int dimen_933dp_h = 0x7f060974;
        public static final int dimen_933dp_w = 0x7f0606f4;
        public static final int dimen_934dp_h = 0x7f060975;
        public static final int dimen_934dp_w = 0x7f0606f5;
        public static final int dimen_935dp_h = 0x7f060976;
        public static final int dimen_935dp_w = 0x7f0606f6;
        public static final int dimen_936dp_h = 0x7f060977;
        public static final int dimen_936dp_w = 0x7f0606f7;
        public static final int dimen_937dp_h = 0x7f060978;
        public static final int dimen_937dp_w = 0x7f0606f8;
        public static final int dimen_938dp_h = 0x7f060979;
        public static final int dimen_938dp_w = 0x7f0606f9;
        public static final int dimen_939dp_h = 0x7f06097a;
        public static final int dimen_939dp_w = 0x7f0606fa;
        public static final int dimen_93dp_h = 0x7f0602e7;
        public static final int dimen_93dp_w = 0x7f060067;
        public static final int dimen_940dp_h = 0x7f06097b;
        public static final int dimen_940dp_w = 0x7f0606fb;
        public static final int dimen_941dp_h = 0x7f06097c;
        public static final int dimen_941dp_w = 0x7f0606fc;
        public static final int dimen_942dp_h = 0x7f06097d;
        public static final int dimen_942dp_w = 0x7f0606fd;
        public static final int dimen_943dp_h = 0x7f06097e;
        public static final int dimen_943dp_w = 0x7f0606fe;
        public static final int dimen_944dp_h = 0x7f06097f;
        public static final int dimen_944dp_w = 0x7f0606ff;
        public static final int dimen_945dp_h = 0x7f060980;
        public static final int dimen_945dp_w = 0x7f060700;
        public static final int dimen_946dp_h = 0x7f060981;
        public static final int dimen_946dp_w = 0x7f060701;
        public static final int dimen_947dp_h = 0x7f060982;
        public static final int dimen_947dp_w = 0x7f060702;
        public static final int dimen_948dp_h = 0x7f060983;
        public static final int dimen_948dp_w = 0x7f060703;
        public static final int dimen_949dp_h = 0x7f060984;
        public static final int dimen_949dp_w = 0x7f060704;
        public static final int dimen_94dp_h = 0x7f0602e8;
        public static final int dimen_94dp_w = 0x7f060068;
        public static final int dimen_950dp_h = 0x7f060985;
        public static final int dimen_950dp_w = 0x7f060705;
        public static final int dimen_951dp_h = 0x7f060986;
        public static final int dimen_951dp_w = 0x7f060706;
        public static final int dimen_952dp_h = 0x7f060987;
        public static final int dimen_952dp_w = 0x7f060707;
        public static final int dimen_953dp_h = 0x7f060988;
        public static final int dimen_953dp_w = 0x7f060708;
        public static final int dimen_954dp_h = 0x7f060989;
        public static final int dimen_954dp_w = 0x7f060709;
        public static final int dimen_955dp_h = 0x7f06098a;
        public static final int dimen_955dp_w = 0x7f06070a;
        public static final int dimen_956dp_h = 0x7f06098b;
        public static final int dimen_956dp_w = 0x7f06070b;
        public static final int dimen_957dp_h = 0x7f06098c;
        public static final int dimen_957dp_w = 0x7f06070c;
        public static final int dimen_958dp_h = 0x7f06098d;
        public static final int dimen_958dp_w = 0x7f06070d;
        public static final int dimen_959dp_h = 0x7f06098e;
        public static final int dimen_959dp_w = 0x7f06070e;
        public static final int dimen_95dp_h = 0x7f0602e9;
        public static final int dimen_95dp_w = 0x7f060069;
        public static final int dimen_960dp_h = 0x7f06098f;
        public static final int dimen_960dp_w = 0x7f06070f;
        public static final int dimen_961dp_h = 0x7f060990;
        public static final int dimen_961dp_w = 0x7f060710;
        public static final int dimen_962dp_h = 0x7f060991;
        public static final int dimen_962dp_w = 0x7f060711;
        public static final int dimen_963dp_h = 0x7f060992;
        public static final int dimen_963dp_w = 0x7f060712;
        public static final int dimen_964dp_h = 0x7f060993;
        public static final int dimen_964dp_w = 0x7f060713;
        public static final int dimen_965dp_h = 0x7f060994;
        public static final int dimen_965dp_w = 0x7f060714;
        public static final int dimen_966dp_h = 0x7f060995;
        public static final int dimen_966dp_w = 0x7f060715;
        public static final int dimen_967dp_h = 0x7f060996;
        public static final int dimen_967dp_w = 0x7f060716;
        public static final int dimen_968dp_h = 0x7f060997;
        public static final int dimen_968dp_w = 0x7f060717;
        public static final int dimen_969dp_h = 0x7f060998;
        public static final int dimen_969dp_w = 0x7f060718;
        public static final int dimen_96dp_h = 0x7f0602ea;
        public static final int dimen_96dp_w = 0x7f06006a;
        public static final int dimen_970dp_h = 0x7f060999;
        public static final int dimen_970dp_w = 0x7f060719;
        public static final int dimen_971dp_h = 0x7f06099a;
        public static final int dimen_971dp_w = 0x7f06071a;
        public static final int dimen_972dp_h = 0x7f06099b;
        public static final int dimen_972dp_w = 0x7f06071b;
        public static final int dimen_973dp_h = 0x7f06099c;
        public static final int dimen_973dp_w = 0x7f06071c;
        public static final int dimen_974dp_h = 0x7f06099d;
        public static final int dimen_974dp_w = 0x7f06071d;
        public static final int dimen_975dp_h = 0x7f06099e;
        public static final int dimen_975dp_w = 0x7f06071e;
        public static final int dimen_976dp_h = 0x7f06099f;
        public static final int dimen_976dp_w = 0x7f06071f;
        public static final int dimen_977dp_h = 0x7f0609a0;
        public static final int dimen_977dp_w = 0x7f060720;
        public static final int dimen_978dp_h = 0x7f0609a1;
        public static final int dimen_978dp_w = 0x7f060721;
        public static final int dimen_979dp_h = 0x7f0609a2;
        public static final int dimen_979dp_w = 0x7f060722;
        public static final int dimen_97dp_h = 0x7f0602eb;
        public static final int dimen_97dp_w = 0x7f06006b;
        public static final int dimen_980dp_h = 0x7f0609a3;
        public static final int dimen_980dp_w = 0x7f060723;
        public static final int dimen_981dp_h = 0x7f0609a4;
        public static final int dimen_981dp_w = 0x7f060724;
        public static final int dimen_982dp_h = 0x7f0609a5;
        public static final int dimen_982dp_w = 0x7f060725;
        public static final int dimen_983dp_h = 0x7f0609a6;
        public static final int dimen_983dp_w = 0x7f060726;
        public static final int dimen_984dp_h = 0x7f0609a7;
        public static final int dimen_984dp_w = 0x7f060727;
        public static final int dimen_985dp_h = 0x7f0609a8;
        public static final int dimen_985dp_w = 0x7f060728;
        public static final int dimen_986dp_h = 0x7f0609a9;
        public static final int dimen_986dp_w = 0x7f060729;
        public static final int dimen_987dp_h = 0x7f0609aa;
        public static final int dimen_987dp_w = 0x7f06072a;
        public static final int dimen_988dp_h = 0x7f0609ab;
        public static final int dimen_988dp_w = 0x7f06072b;
        public static final int dimen_989dp_h = 0x7f0609ac;
        public static final int dimen_989dp_w = 0x7f06072c;
        public static final int dimen_98dp_h = 0x7f0602ec;
        public static final int dimen_98dp_w = 0x7f06006c;
        public static final int dimen_990dp_h = 0x7f0609ad;
        public static final int dimen_990dp_w = 0x7f06072d;
        public static final int dimen_991dp_h = 0x7f0609ae;
        public static final int dimen_991dp_w = 0x7f06072e;
        public static final int dimen_992dp_h = 0x7f0609af;
        public static final int dimen_992dp_w = 0x7f06072f;
        public static final int dimen_993dp_h = 0x7f0609b0;
        public static final int dimen_993dp_w = 0x7f060730;
        public static final int dimen_994dp_h = 0x7f0609b1;
        public static final int dimen_994dp_w = 0x7f060731;
        public static final int dimen_995dp_h = 0x7f0609b2;
        public static final int dimen_995dp_w = 0x7f060732;
        public static final int dimen_996dp_h = 0x7f0609b3;
        public static final int dimen_996dp_w = 0x7f060733;
        public static final int dimen_997dp_h = 0x7f0609b4;
        public static final int dimen_997dp_w = 0x7f060734;
        public static final int dimen_998dp_h = 0x7f0609b5;
        public static final int dimen_998dp_w = 0x7f060735;
        public static final int dimen_999dp_h = 0x7f0609b6;
        public static final int dimen_999dp_w = 0x7f060736;
        public static final int dimen_99dp_h = 0x7f0602ed;
        public static final int dimen_99dp_w = 0x7f06006d;
        public static final int dimen_9dp_h = 0x7f060293;
        public static final int dimen_9dp_w = 0x7f060013;
        public static final int dimen_9sp = 0x7f0605a5;
        public static final int dimen_neg_10dp_h = 0x7f060593;
        public static final int dimen_neg_10dp_w = 0x7f06054a;
        public static final int dimen_neg_11dp_h = 0x7f060592;
        public static final int dimen_neg_11dp_w = 0x7f060549;
        public static final int dimen_neg_12dp_h = 0x7f060591;
        public static final int dimen_neg_12dp_w = 0x7f060548;
        public static final int dimen_neg_13dp_h = 0x7f060590;
        public static final int dimen_neg_13dp_w = 0x7f060547;
        public static final int dimen_neg_14dp_h = 0x7f06058f;
        public static final int dimen_neg_14dp_w = 0x7f060546;
        public static final int dimen_neg_15dp_h = 0x7f06058e;
        public static final int dimen_neg_15dp_w = 0x7f060545;
        public static final int dimen_neg_16dp_h = 0x7f06058d;
        public static final int dimen_neg_16dp_w = 0x7f060544;
        public static final int dimen_neg_17dp_h = 0x7f06058c;
        public static final int dimen_neg_17dp_w = 0x7f060543;
        public static final int dimen_neg_18dp_h = 0x7f06058b;
        public static final int dimen_neg_18dp_w = 0x7f060542;
        public static final int dimen_neg_19dp_h = 0x7f06058a;
        public static final int dimen_neg_19dp_w = 0x7f060541;
        public static final int dimen_neg_1dp_h = 0x7f06059c;
        public static final int dimen_neg_1dp_w = 0x7f060553;
        public static final int dimen_neg_20dp_h = 0x7f060589;
        public static final int dimen_neg_20dp_w = 0x7f060540;
        public static final int dimen_neg_21dp_h = 0x7f060588;
        public static final int dimen_neg_21dp_w = 0x7f06053f;
        public static final int dimen_neg_22dp_h = 0x7f060587;
        public static final int dimen_neg_22dp_w = 0x7f06053e;
        public static final int dimen_neg_23dp_h = 0x7f060586;
        public static final int dimen_neg_23dp_w = 0x7f06053d;
        public static final int dimen_neg_24dp_h = 0x7f060585;
        public static final int dimen_neg_24dp_w = 0x7f06053c;
        public static final int dimen_neg_25dp_h = 0x7f060584;
        public static final int dimen_neg_25dp_w = 0x7f06053b;
        public static final int dimen_neg_26dp_h = 0x7f060583;
        public static final int dimen_neg_26dp_w = 0x7f06053a;
        public static final int dimen_neg_27dp_h = 0x7f060582;
        public static final int dimen_neg_27dp_w = 0x7f060539;
        public static final int dimen_neg_28dp_h = 0x7f060581;
        public static final int dimen_neg_28dp_w = 0x7f060538;
        public static final int dimen_neg_29dp_h = 0x7f060580;
        public static final int dimen_neg_29dp_w = 0x7f060537;
        public static final int dimen_neg_2dp_h = 0x7f06059b;
        public static final int dimen_neg_2dp_w = 0x7f060552;
        public static final int dimen_neg_30dp_h = 0x7f06057f;
        public static final int dimen_neg_30dp_w = 0x7f060536;
        public static final int dimen_neg_31dp_h = 0x7f06057e;
        public static final int dimen_neg_31dp_w = 0x7f060535;
        public static final int dimen_neg_32dp_h = 0x7f06057d;
        public static final int dimen_neg_32dp_w = 0x7f060534;
        public static final int dimen_neg_33dp_h = 0x7f06057c;
        public static final int dimen_neg_33dp_w = 0x7f060533;
        public static final int dimen_neg_34dp_h = 0x7f06057b;
        public static final int dimen_neg_34dp_w = 0x7f060532;
        public static final int dimen_neg_35dp_h = 0x7f06057a;
        public static final int dimen_neg_35dp_w = 0x7f060531;
        public static final int dimen_neg_36dp_h = 0x7f060579;
        public static final int dimen_neg_36dp_w = 0x7f060530;
        public static final int dimen_neg_37dp_h = 0x7f060578;
        public static final int dimen_neg_37dp_w = 0x7f06052f;
        public static final int dimen_neg_38dp_h = 0x7f060577;
        public static final int dimen_neg_38dp_w = 0x7f06052e;
        public static final int dimen_neg_39dp_h = 0x7f060576;
        public static final int dimen_neg_39dp_w = 0x7f06052d;
        public static final int dimen_neg_3dp_h = 0x7f06059a;
        public static final int dimen_neg_3dp_w = 0x7f060551;
        public static final int dimen_neg_40dp_h = 0x7f060575;
        public static final int dimen_neg_40dp_w = 0x7f06052c;
        public static final int dimen_neg_41dp_h = 0x7f060574;
        public static final int dimen_neg_41dp_w = 0x7f06052b;
        public static final int dimen_neg_42dp_h = 0x7f060573;
        public static final int dimen_neg_42dp_w = 0x7f06052a;
        public static final int dimen_neg_43dp_h = 0x7f060572;
        public static final int dimen_neg_43dp_w = 0x7f060529;
        public static final int dimen_neg_44dp_h = 0x7f060571;
        public static final int dimen_neg_44dp_w = 0x7f060528;
        public static final int dimen_neg_45dp_h = 0x7f060570;
        public static final int dimen_neg_45dp_w = 0x7f060527;
        public static final int dimen_neg_46dp_h = 0x7f06056f;
        public static final int dimen_neg_46dp_w = 0x7f060526;
        public static final int dimen_neg_47dp_h = 0x7f06056e;
        public static final int dimen_neg_47dp_w = 0x7f060525;
        public static final int dimen_neg_48dp_h = 0x7f06056d;
        public static final int dimen_neg_48dp_w = 0x7f060524;
        public static final int dimen_neg_49dp_h = 0x7f06056c;
        public static final int dimen_neg_49dp_w = 0x7f060523;
        public static final int dimen_neg_4dp_h = 0x7f060599;
        public static final int dimen_neg_4dp_w = 0x7f060550;
        public static final int dimen_neg_50dp_h = 0x7f06056b;
        public static final int dimen_neg_50dp_w = 0x7f060522;
        public static final int dimen_neg_51dp_h = 0x7f06056a;
        public static final int dimen_neg_51dp_w = 0x7f060521;
        public static final int dimen_neg_52dp_h = 0x7f060569;
        public static final int dimen_neg_52dp_w = 0x7f060520;
        public static final int dimen_neg_53dp_h = 0x7f060568;
        public static final int dimen_neg_53dp_w = 0x7f06051f;
        public static final int dimen_neg_54dp_h = 0x7f060567;
        public static final int dimen_neg_54dp_w = 0x7f06051e;
        public static final int dimen_neg_55dp_h = 0x7f060566;
        public static final int dimen_neg_55dp_w = 0x7f06051d;
        public static final int dimen_neg_56dp_h = 0x7f060565;
        public static final int dimen_neg_56dp_w = 0x7f06051c;
        public static final int dimen_neg_57dp_h = 0x7f060564;
        public static final int dimen_neg_57dp_w = 0x7f06051b;
        public static final int dimen_neg_58dp_h = 0x7f060563;
        public static final int dimen_neg_58dp_w = 0x7f06051a;
        public static final int dimen_neg_59dp_h = 0x7f060562;
        public static final int dimen_neg_59dp_w = 0x7f060519;
        public static final int dimen_neg_5dp_h = 0x7f060598;
        public static final int dimen_neg_5dp_w = 0x7f06054f;
        public static final int dimen_neg_60dp_h = 0x7f060561;
        public static final int dimen_neg_60dp_w = 0x7f060518;
        public static final int dimen_neg_61dp_h = 0x7f060560;
        public static final int dimen_neg_61dp_w = 0x7f060517;
        public static final int dimen_neg_62dp_h = 0x7f06055f;
        public static final int dimen_neg_62dp_w = 0x7f060516;
        public static final int dimen_neg_63dp_h = 0x7f06055e;
        public static final int dimen_neg_63dp_w = 0x7f060515;
        public static final int dimen_neg_64dp_h = 0x7f06055d;
        public static final int dimen_neg_64dp_w = 0x7f060514;
        public static final int dimen_neg_65dp_h = 0x7f06055c;
        public static final int dimen_neg_65dp_w = 0x7f060513;
        public static final int dimen_neg_66dp_h = 0x7f06055b;
        public static final int dimen_neg_66dp_w = 0x7f060512;
        public static final int dimen_neg_67dp_h = 0x7f06055a;
        public static final int dimen_neg_67dp_w = 0x7f060511;
        public static final int dimen_neg_68dp_h = 0x7f060559;
        public static final int dimen_neg_68dp_w = 0x7f060510;
        public static final int dimen_neg_69dp_h = 0x7f060558;
        public static final int dimen_neg_69dp_w = 0x7f06050f;
        public static final int dimen_neg_6dp_h = 0x7f060597;
        public static final int dimen_neg_6dp_w = 0x7f06054e;
        public static final int dimen_neg_70dp_h = 0x7f060557;
        public static final int dimen_neg_70dp_w = 0x7f06050e;
        public static final int dimen_neg_71dp_h = 0x7f060556;
        public static final int dimen_neg_71dp_w = 0x7f06050d;
        public static final int dimen_neg_72dp_h = 0x7f060555;
        public static final int dimen_neg_72dp_w = 0x7f06050c;
        public static final int dimen_neg_73dp_h = 0x7f060554;
        public static final int dimen_neg_73dp_w = 0x7f06050b;
        public static final int dimen_neg_7dp_h = 0x7f060596;
	}
	public static final class drawable {
        public static final int red_color_picker_bg=0x7f02018f;
        public static final int remocon_bg=0x7f020190;
        public static final int remocon_bg2=0x7f020191;
        public static final int remocon_bg_p=0x7f020192;
        public static final int remote_bg=0x7f020193;
        public static final int remote_bg_l=0x7f020194;
        public static final int remote_bg_p=0x7f020195;
        public static final int remote_btn01=0x7f020196;
        public static final int remote_btn01_sel=0x7f020197;
        public static final int remote_btn_01_nor=0x7f020198;
        public static final int remote_btn_01_sel=0x7f020199;
        public static final int remote_btn_02_nor=0x7f02019a;
        public static final int remote_btn_02_sel=0x7f02019b;
        public static final int remote_btn_close=0x7f02019c;
        public static final int remote_btn_close_sel=0x7f02019d;
        public static final int remote_btn_exit=0x7f02019e;
        public static final int remote_btn_exit_l=0x7f02019f;
        public static final int remote_btn_exit_l_sel=0x7f0201a0;
        public static final int remote_btn_exit_p=0x7f0201a1;
        public static final int remote_btn_exit_p_sel=0x7f0201a2;
        public static final int remote_btn_exit_sel=0x7f0201a3;
        public static final int remote_btn_keypad=0x7f0201a4;
        public static final int remote_btn_keypad_l=0x7f0201a5;
        public static final int remote_btn_keypad_l_sel=0x7f0201a6;
        public static final int remote_btn_keypad_p=0x7f0201a7;
        public static final int remote_btn_keypad_p_sel=0x7f0201a8;
        public static final int remote_btn_keypad_sel=0x7f0201a9;
        public static final int remote_btn_return=0x7f0201aa;
        public static final int remote_btn_return_l=0x7f0201ab;
        public static final int remote_btn_return_l_sel=0x7f0201ac;
        public static final int remote_btn_return_p=0x7f0201ad;
        public static final int remote_btn_return_p_sel=0x7f0201ae;
        public static final int remote_btn_return_sel=0x7f0201af;
        public static final int remote_coach=0x7f0201b0;
        public static final int remote_color_a=0x7f0201b1;
        public static final int remote_color_a_sel=0x7f0201b2;
        public static final int remote_color_b=0x7f0201b3;
        public static final int remote_color_b_sel=0x7f0201b4;
        public static final int remote_color_c=0x7f0201b5;
        public static final int remote_color_c_sel=0x7f0201b6;
        public static final int remote_color_d=0x7f0201b7;
        public static final int remote_color_d_sel=0x7f0201b8;
        public static final int remote_control_background=0x7f0201b9;
        public static final int remote_drop_arrow=0x7f0201ba;
        public static final int remote_drop_arrow_sel=0x7f0201bb;
        public static final int remote_hotkey01=0x7f0201bc;
        public static final int remote_hotkey01_sel=0x7f0201bd;
        public static final int remote_hotkey02=0x7f0201be;
        public static final int remote_hotkey02_sel=0x7f0201bf;
        public static final int remote_hotkey03=0x7f0201c0;
        public static final int remote_hotkey03_sel=0x7f0201c1;
        public static final int remote_hotkey04=0x7f0201c2;
        public static final int remote_hotkey04_sel=0x7f0201c3;
        public static final int remote_hotkey05=0x7f0201c4;
        public static final int remote_hotkey05_sel=0x7f0201c5;
        public static final int remote_ico_add_nor=0x7f0201c6;
        public static final int remote_ico_add_sel=0x7f0201c7;
        public static final int remote_ico_down_nor=0x7f0201c8;
        public static final int remote_ico_down_sel=0x7f0201c9;
        public static final int remote_ico_minus_nor=0x7f0201ca;
        public static final int remote_ico_minus_sel=0x7f0201cb;
        public static final int remote_ico_mute_nor=0x7f0201cc;
        public static final int remote_ico_mute_sel=0x7f0201cd;
        public static final int remote_ico_up_nor=0x7f0201ce;
        public static final int remote_ico_up_sel=0x7f0201cf;
        public static final int remote_left=0x7f0201d0;
        public static final int remote_left_nor=0x7f0201d1;
        public static final int remote_left_sel=0x7f0201d2;
        public static final int remote_mecha_01=0x7f0201d3;
        public static final int remote_mecha_01_sel=0x7f0201d4;
        public static final int remote_mecha_02=0x7f0201d5;
        public static final int remote_mecha_02_sel=0x7f0201d6;
        public static final int remote_mecha_03=0x7f0201d7;
        public static final int remote_mecha_03_sel=0x7f0201d8;
        public static final int remote_mecha_04=0x7f0201d9;
        public static final int remote_mecha_04_sel=0x7f0201da;
        public static final int remote_mecha_05=0x7f0201db;
        public static final int remote_mecha_05_sel=0x7f0201dc;
        public static final int remote_mecha_06=0x7f0201dd;
        public static final int remote_mecha_06_sel=0x7f0201de;
        public static final int remote_mecha_07=0x7f0201df;
        public static final int remote_mecha_07_sel=0x7f0201e0;
        public static final int remote_mecha_08=0x7f0201e1;
        public static final int remote_mecha_08_sel=0x7f0201e2;
        public static final int remote_mecha_b01=0x7f0201e3;
        public static final int remote_mecha_b01_sel=0x7f0201e4;
        public static final int remote_mecha_b02=0x7f0201e5;
        public static final int remote_mecha_b02_sel=0x7f0201e6;
        public static final int remote_mecha_b03=0x7f0201e7;
        public static final int remote_mecha_b03_sel=0x7f0201e8;
        public static final int remote_mecha_b04=0x7f0201e9;
        public static final int remote_mecha_b04_sel=0x7f0201ea;
        public static final int remote_mecha_b05=0x7f0201eb;
        public static final int remote_mecha_b05_sel=0x7f0201ec;
        public static final int remote_mecha_b06=0x7f0201ed;
        public static final int remote_mecha_b06_sel=0x7f0201ee;
        public static final int remote_mecha_b07=0x7f0201ef;
        public static final int remote_mecha_b07_sel=0x7f0201f0;
        public static final int remote_mecha_b08=0x7f0201f1;
        public static final int remote_mecha_b08_sel=0x7f0201f2;
        public static final int remote_navi_bg=0x7f0201f3;
        public static final int remote_navi_bg_l=0x7f0201f4;
        public static final int remote_navi_bg_p=0x7f0201f5;
        public static final int remote_navi_bg_p02=0x7f0201f6;
        public static final int remote_navi_down=0x7f0201f7;
        public static final int remote_navi_down02=0x7f0201f8;
        public static final int remote_navi_down02_sel=0x7f0201f9;
        public static final int remote_navi_down_sel=0x7f0201fa;
        public static final int remote_navi_enter=0x7f0201fb;
        public static final int remote_navi_enter02=0x7f0201fc;
        public static final int remote_navi_enter02_sel=0x7f0201fd;
        public static final int remote_navi_enter_sel=0x7f0201fe;
        public static final int remote_navi_left=0x7f0201ff;
        public static final int remote_navi_left02=0x7f020200;
        public static final int remote_navi_left02_sel=0x7f020201;
        public static final int remote_navi_left_sel=0x7f020202;
        public static final int remote_navi_right=0x7f020203;
        public static final int remote_navi_right02=0x7f020204;
        public static final int remote_navi_right02_sel=0x7f020205;
        public static final int remote_navi_right_sel=0x7f020206;
        public static final int remote_navi_up=0x7f020207;
        public static final int remote_navi_up02=0x7f020208;
        public static final int remote_navi_up02_sel=0x7f020209;
        public static final int remote_navi_up_sel=0x7f02020a;
        public static final int remote_num_00=0x7f02020b;
        public static final int remote_num_00_sel=0x7f02020c;
        public static final int remote_num_01=0x7f02020d;
        public static final int remote_num_01_sel=0x7f02020e;
        public static final int remote_num_02=0x7f02020f;
        public static final int remote_num_02_sel=0x7f020210;
        public static final int remote_num_03=0x7f020211;
        public static final int remote_num_03_sel=0x7f020212;
        public static final int remote_num_04=0x7f020213;
        public static final int remote_num_04_sel=0x7f020214;
        public static final int remote_num_05=0x7f020215;
        public static final int remote_num_05_sel=0x7f020216;
        public static final int remote_num_06=0x7f020217;
        public static final int remote_num_06_sel=0x7f020218;
        public static final int remote_num_07=0x7f020219;
        public static final int remote_num_07_sel=0x7f02021a;
        public static final int remote_num_08=0x7f02021b;
        public static final int remote_num_08_sel=0x7f02021c;
        public static final int remote_num_09=0x7f02021d;
        public static final int remote_num_09_sel=0x7f02021e;
        public static final int remote_num_arrow=0x7f02021f;
        public static final int remote_num_back=0x7f020220;
        public static final int remote_num_back_sel=0x7f020221;
        public static final int remote_num_dash=0x7f020222;
        public static final int remote_num_dash_sel=0x7f020223;
        public static final int remote_num_forward=0x7f020224;
        public static final int remote_num_forward_sel=0x7f020225;
        public static final int remote_num_line=0x7f020226;
        public static final int remote_num_ok=0x7f020227;
        public static final int remote_num_ok_sel=0x7f020228;
        public static final int remote_num_prech=0x7f020229;
        public static final int remote_num_prech_sel=0x7f02022a;
        public static final int remote_power=0x7f02022b;
        public static final int remote_power_sel=0x7f02022c;
        public static final int remote_right=0x7f02022d;
        public static final int remote_right_nor=0x7f02022e;
        public static final int remote_right_sel=0x7f02022f;
        public static final int remote_tab02=0x7f020230;
        public static final int remote_tab_icon01=0x7f020231;
        public static final int remote_tab_icon01_nor=0x7f020232;
        public static final int remote_tab_icon01_sel=0x7f020233;
        public static final int remote_tab_icon02=0x7f020234;
        public static final int remote_tab_icon02_nor=0x7f020235;
        public static final int remote_tab_icon_02_sel=0x7f020236;
        public static final int rempote_tab01=0x7f020237;
        public static final int rc_remote_mecha_03=0x7f020172;
        public static final int rc_remote_mecha_04=0x7f020173;
        public static final int rc_remote_mecha_05=0x7f020174;
        public static final int rc_remote_mecha_06=0x7f020175;
        public static final int rc_remote_mecha_07=0x7f020176;
        public static final int rc_remote_mecha_08=0x7f020177;
        public static final int rc_remote_mecha_b01=0x7f020178;
        public static final int rc_remote_mecha_b02=0x7f020179;
        public static final int rc_remote_mecha_b03=0x7f02017a;
        public static final int rc_remote_mecha_b04=0x7f02017b;
        public static final int rc_remote_mecha_b05=0x7f02017c;
        public static final int rc_remote_mecha_b06=0x7f02017d;
        public static final int rc_remote_mecha_b07=0x7f02017e;
        public static final int rc_remote_mecha_b08=0x7f02017f;
        public static final int rc_remote_navi_down=0x7f020180;
        public static final int rc_remote_navi_down02=0x7f020181;
        public static final int rc_remote_navi_enter=0x7f020182;
        public static final int rc_remote_navi_enter02=0x7f020183;
        public static final int rc_remote_navi_left=0x7f020184;
        public static final int rc_remote_navi_left02=0x7f020185;
        public static final int rc_remote_navi_right=0x7f020186;
        public static final int rc_remote_navi_right02=0x7f020187;
        public static final int rc_remote_navi_up=0x7f020188;
        public static final int rc_remote_navi_up02=0x7f020189;
        public static final int rc_remote_power=0x7f02018a;
        public static final int rc_remote_tab_icon01=0x7f02018b;
        public static final int rc_remote_tab_icon02=0x7f02018c;
        public static final int rc_volume_minus=0x7f02018d;
        public static final int rc_volume_plus=0x7f02018e;
        public static final int screen_4d_bg=0x7f020238;
        public static final int screen_4d_icon=0x7f020239;
        public static final int screen_4d_icon_sel01=0x7f02023a;
        public static final int screen_4d_icon_sel02=0x7f02023b;
        public static final int screen_4d_icon_sel03=0x7f02023c;
        public static final int screen_4d_tab_left=0x7f02023d;
        public static final int screen_4d_tab_left_sel=0x7f02023e;
        public static final int screen_4d_tab_right=0x7f02023f;
        public static final int screen_4d_tab_right_sel=0x7f020240;
        public static final int screen_btn_color_a=0x7f020241;
        public static final int screen_btn_color_a_sel=0x7f020242;
        public static final int screen_btn_color_b=0x7f020243;
        public static final int screen_btn_color_b_sel=0x7f020244;
        public static final int screen_btn_color_c=0x7f020245;
        public static final int screen_btn_color_c_sel=0x7f020246;
        public static final int screen_btn_color_d=0x7f020247;
        public static final int screen_btn_color_d_sel=0x7f020248;
        public static final int screen_btn_colorkey=0x7f020249;
        public static final int screen_btn_colorkey_sel=0x7f02024a;
        public static final int screen_btn_direction=0x7f02024b;
        public static final int screen_btn_direction_sel=0x7f02024c;
        public static final int screen_btn_ff=0x7f02024d;
        public static final int screen_btn_ff_sel=0x7f02024e;
        public static final int screen_btn_mecha=0x7f02024f;
        public static final int screen_btn_mecha_sel=0x7f020250;
        public static final int screen_btn_menu=0x7f020251;
        public static final int screen_btn_menu_sel=0x7f020252;
        public static final int screen_btn_next=0x7f020253;
        public static final int screen_btn_next_sel=0x7f020254;
        public static final int screen_btn_pause=0x7f020255;
        public static final int screen_btn_pause_sel=0x7f020256;
        public static final int screen_btn_play=0x7f020257;
        public static final int screen_btn_play_sel=0x7f020258;
        public static final int screen_btn_pre=0x7f020259;
        public static final int screen_btn_pre_sel=0x7f02025a;
        public static final int screen_btn_rec=0x7f02025b;
        public static final int screen_btn_rec_sel=0x7f02025c;
        public static final int screen_btn_rew=0x7f02025d;
        public static final int screen_btn_rew_sel=0x7f02025e;
        public static final int screen_btn_stop=0x7f02025f;
        public static final int screen_btn_stop_sel=0x7f020260;
        public static final int screen_bubble_bg=0x7f020261;
        public static final int screen_cc_btn_off=0x7f020262;
        public static final int screen_cc_btn_off_sel=0x7f020263;
        public static final int screen_cc_btn_on=0x7f020264;
        public static final int screen_cc_btn_on_sel=0x7f020265;
        public static final int screen_ch_bg=0x7f020266;
        public static final int screen_ch_down=0x7f020267;
        public static final int screen_ch_down_sel=0x7f020268;
        public static final int screen_ch_list=0x7f020269;
        public static final int screen_ch_list_sel=0x7f02026a;
        public static final int screen_ch_up=0x7f02026b;
        public static final int screen_ch_up_sel=0x7f02026c;
        public static final int screen_exit=0x7f02026d;
        public static final int screen_exit_sel=0x7f02026e;
        public static final int screen_focus_arrow=0x7f02026f;
        public static final int screen_mute=0x7f020270;
        public static final int screen_mute_sel=0x7f020271;
        public static final int screen_tab_down=0x7f020272;
        public static final int screen_tab_down_sel=0x7f020273;
        public static final int screen_vol_down=0x7f020274;
        public static final int screen_vol_down_sel=0x7f020275;
        public static final int screen_vol_up=0x7f020276;
        public static final int screen_vol_up_sel=0x7f020277;
        public static final int send_arrow=0x7f020278;
        public static final int set_list_selector=0x7f020279;
        public static final int setting_2nd_subtitle_back=0x7f02027a;
        public static final int setting_2nd_subtitle_bg=0x7f02027b;
        public static final int setting_btn_color_close=0x7f02027c;
        public static final int setting_btn_color_close_sel=0x7f02027d;
        public static final int setting_coach=0x7f02027e;
        public static final int setting_color_01=0x7f02027f;
        public static final int setting_color_02=0x7f020280;
        public static final int setting_color_03=0x7f020281;
        public static final int setting_color_04=0x7f020282;
        public static final int setting_color_05=0x7f020283;
        public static final int setting_color_06=0x7f020284;
        public static final int setting_color_07=0x7f020285;
        public static final int setting_color_08=0x7f020286;
        public static final int setting_ico_caption=0x7f020287;
        public static final int setting_ico_caption_close=0x7f020288;
        public static final int setting_ico_caption_option=0x7f020289;
        public static final int setting_ico_caption_option_off=0x7f02028a;
        public static final int setting_ico_change_tv=0x7f02028b;
        public static final int setting_ico_game=0x7f02028c;
        public static final int setting_ico_guide=0x7f02028d;
        public static final int setting_ico_introduction=0x7f02028e;
        public static final int setting_ico_license=0x7f02028f;
        public static final int setting_ico_multimedia=0x7f020290;
        public static final int setting_ico_version=0x7f020291;
        public static final int setting_switch_off=0x7f020292;
        public static final int setting_switch_on=0x7f020293;
        public static final int settings_exit_btn_states=0x7f020294;
        public static final int smartview_app_icon=0x7f020295;
        public static final int sorting_check=0x7f020296;
        public static final int sorting_check_sel=0x7f020297;
        public static final int sorting_check_states=0x7f020298;
        public static final int sorting_list_item_states=0x7f020299;
        public static final int stv_audio_only=0x7f02029a;
        public static final int stv_bg=0x7f02029b;
        public static final int stv_ch_list_item_states=0x7f02029c;
        public static final int stv_list_close=0x7f02029d;
        public static final int stv_list_close_sel=0x7f02029e;
        public static final int stv_list_close_states=0x7f02029f;
        public static final int stv_screen_4d_icon_01_states=0x7f0202a0;
        public static final int stv_screen_4d_tab_left_states=0x7f0202a1;
        public static final int stv_screen_4d_tab_right_states=0x7f0202a2;
        public static final int stv_screen_btn_a_states=0x7f0202a3;
        public static final int stv_screen_btn_b_states=0x7f0202a4;
        public static final int stv_screen_btn_c_states=0x7f0202a5;
        public static final int stv_screen_btn_colorkey_states=0x7f0202a6;
        public static final int stv_screen_btn_d_states=0x7f0202a7;
        public static final int stv_screen_btn_direction_states=0x7f0202a8;
        public static final int stv_screen_btn_ff_states=0x7f0202a9;
        public static final int stv_screen_btn_mecha_states=0x7f0202aa;
        public static final int stv_screen_btn_menu_states=0x7f0202ab;
        public static final int stv_screen_btn_next_states=0x7f0202ac;
        public static final int stv_screen_btn_pause_states=0x7f0202ad;
        public static final int stv_screen_btn_play_states=0x7f0202ae;
        public static final int stv_screen_btn_pre_states=0x7f0202af;
        public static final int stv_screen_btn_rec_states=0x7f0202b0;
        public static final int stv_screen_btn_rew_states=0x7f0202b1;
        public static final int stv_screen_btn_screen_mute_states=0x7f0202b2;
        public static final int stv_screen_btn_stop_states=0x7f0202b3;
        public static final int stv_screen_cc_off_states=0x7f0202b4;
        public static final int stv_screen_cc_on_off_toggle_states=0x7f0202b5;
        public static final int stv_screen_cc_on_states=0x7f0202b6;
        public static final int stv_screen_ch_down_states=0x7f0202b7;
        public static final int stv_screen_ch_list_states=0x7f0202b8;
        public static final int stv_screen_ch_up_states=0x7f0202b9;
        public static final int stv_screen_colorkey_mecha_toggle_states=0x7f0202ba;
        public static final int stv_screen_exit_states=0x7f0202bb;
        public static final int stv_screen_vol_down_states=0x7f0202bc;
        public static final int stv_screen_vol_up_states=0x7f0202bd;
        public static final int stv_seekbar_bg=0x7f0202be;
        public static final int stv_send_btn_message_holder=0x7f0202bf;
        public static final int stv_spinner_drop_arrow=0x7f0202c0;
        public static final int stv_text_bg=0x7f0202c1;
        public static final int subtitle_bg=0x7f0202c2;
        public static final int subtitle_bg_tiling=0x7f0202c3;
        public static final int sv_guide_01=0x7f0202c4;
        public static final int sv_guide_01_l=0x7f0202c5;
        public static final int sv_guide_01_p=0x7f0202c6;
        public static final int sv_guide_03=0x7f0202c7;
        public static final int sv_guide_03_l=0x7f0202c8;
        public static final int sv_guide_03_p=0x7f0202c9;
        public static final int thumbnail_ico_game=0x7f0202ca;
        public static final int thumbnail_ico_music=0x7f0202cb;
        public static final int thumbnail_ico_photo=0x7f0202cc;
        public static final int thumbnail_ico_tv_b=0x7f0202cd;
        public static final int thumbnail_ico_video=0x7f0202ce;
        public static final int title_btn_add=0x7f0202cf;
        public static final int title_btn_add_sel=0x7f0202d0;
        public static final int title_btn_add_states=0x7f0202d1;
        public static final int title_btn_back=0x7f0202d2;
        public static final int title_btn_close=0x7f0202d3;
        public static final int title_btn_close_sel=0x7f0202d4;
        public static final int title_btn_exit=0x7f0202d5;
        public static final int title_btn_exit_sel=0x7f0202d6;
        public static final int title_btn_exit_states=0x7f0202d7;
        public static final int title_btn_home=0x7f0202d8;
        public static final int title_btn_home_sel=0x7f0202d9;
        public static final int title_btn_home_states=0x7f0202da;
        public static final int title_btn_num_bg01=0x7f0202db;
        public static final int title_btn_num_bg02=0x7f0202dc;
        public static final int title_btn_queue=0x7f0202dd;
        public static final int title_btn_queue_sel=0x7f0202de;
        public static final int title_btn_queue_states=0x7f0202df;
        public static final int title_btn_remote=0x7f0202e0;
        public static final int title_btn_remote_sel=0x7f0202e1;
        public static final int title_btn_remote_states=0x7f0202e2;
        public static final int title_btn_setting=0x7f0202e3;
        public static final int title_btn_setting_sel=0x7f0202e4;
        public static final int title_btn_setting_states=0x7f0202e5;
        public static final int title_btn_slide=0x7f0202e6;
        public static final int title_btn_slide_sel=0x7f0202e7;
        public static final int title_btn_sort=0x7f0202e8;
        public static final int title_btn_sort_sel=0x7f0202e9;
        public static final int title_btn_sort_states=0x7f0202ea;
        public static final int title_logo=0x7f0202eb;
        public static final int title_tab_bg_sel=0x7f0202ec;
        public static final int title_tab_btn_states=0x7f0202ed;
        public static final int title_tab_devider=0x7f0202ee;
        public static final int tv2_progress=0x7f0202ef;
        public static final int tv2_progress_bg=0x7f0202f0;
        public static final int white_color_picker_bg=0x7f0202f1;
        public static final int yellow_color_picker_bg=0x7f0202f2;
	}
	public static final class id {
        public static final int LinearLayout1=0x7f0c0215;
        public static final int action_bar_home=0x7f0c00b8;
        public static final int bottom_image_border=0x7f0c0119;
        public static final int btn_negative=0x7f0c0221;
        public static final int button_navi_tab=0x7f0c020e;
        public static final int buttons_holder=0x7f0c0210;
        public static final int caption_background=0x7f0c021f;
        public static final int caption_background_color=0x7f0c003a;
        public static final int caption_background_color_btn=0x7f0c0038;
        public static final int caption_options_text=0x7f0c004d;
        public static final int caption_text=0x7f0c0220;
        public static final int caption_window=0x7f0c021e;
        public static final int ccm_breadcrump=0x7f0c004e;
        public static final int ccm_character_opacity=0x7f0c003e;
        public static final int ccm_color=0x7f0c0039;
        public static final int ccm_lv=0x7f0c0050;
        public static final int ccm_main_to_titles=0x7f0c0046;
        public static final int ccm_options_to_main=0x7f0c004f;
        public static final int ccm_settings_breadcrump=0x7f0c0047;
        public static final int central_text_container=0x7f0c0128;
        public static final int change_tv=0x7f0c022a;
        public static final int character_opacity=0x7f0c003f;
        public static final int character_opacity_btn=0x7f0c003d;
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
	public static final class integer {
        public static final int cc_large_textSize=0x7f070003;

        public static final int cc_medium_textSize=0x7f070002;

        public static final int cc_normal_textSize=0x7f070001;

        public static final int cc_small_textSize=0x7f070000;

        public static final int google_play_services_version=0x7f070005;

        public static final int zero=0x7f070004;
	}
	public static final class string {
	        public static final int MAPP_SID_SMART_VIEW_2_0=0x7f0b0007;
	        public static final int MAPP_SID_NO_WIFI_CONNECTION=0x7f0b000a;
	        public static final int MAPP_SID_GET_STARTED_TURN_ON_TV_SELECT_BUTTON=0x7f0b0010;
	        public static final int MAPP_SID_GO_TO_APP_STORE=0x7f0b0017;
	        public static final int MAPP_SID_INSTALLATION=0x7f0b0016;
	        public static final int MAPP_SID_PIN_ERROR=0x7f0b001a;
	        public static final int MAPP_SID_PIN_ENTRY_TIME_LIMIT_EXPIRED=0x7f0b001e;
	        public static final int MAPP_SID_UNKNOWN_ERROR_OCCURRED_TRY_AGAIN=0x7f0b0015;
	        public static final int MAPP_SID_RESTRICTED=0x7f0b000f;
	        public static final int MAPP_SID_SEND_CONTENT_MOBILE_DEVICE_HOLD_SWIPE=0x7f0b000e;
	        public static final int MAPP_SID_HOLD_AND_SWIPE_TO_TV=0x7f0b00e0;
	        public static final int MAPP_SID_SMART_VIEW_NOT_SUPPORT_YOUR_TV=0x7f0b0104;

	        public static final int MAPP_SID_TV_NAVIGATION=0x7f0b00af;
	        public static final int MAPP_SID_PARTY_MODE=0x7f0b00b5;
	        public static final int MAPP_SID_PIN_ENTERD_SHORT_TRY=0x7f0b00ac;
	        public static final int MAPP_SID_SOME_CHANNEL_FORMAT_NOT_SUPPORTED=0x7f0b00a9;
	        public static final int MAPP_SID_MAKE_SURE_TV_TURNED_ON=0x7f0b00a7;
	        public static final int MAPP_SID_MIX_CONNECT_NETWORK=0x7f0b00a8;
	        public static final int MAPP_SID_MULTISCREEN_APPS=0x7f0b00b1;
	        public static final int MAPP_SID_WANT_CLEAR_LIST=0x7f0b00be;
	        public static final int MAPP_SID_OPEN_CLOSE_QUEUE=0x7f0b00ec;
	        public static final int MAPP_SID_SENT_TO_TV=0x7f0b00ea;
	        public static final int MAPP_SID_MIX_CONNECT_NETWORK_WIRED=0x7f0b00fc;
	        public static final int MAPP_SID_EXIT_FULL_SCREE=0x7f0b0136;
	        public static final int MAPP_SID_SORT_YOUR_FILES=0x7f0b00eb;
	        public static final int MAPP_SID_SORT_YOUR_SONG=0x7f0b00b8;
	        public static final int MAPP_SID_IN_CURRENT_TV_MODE_CLONE_VIEW=0x7f0b0134;
	        public static final int MAPP_SID_SHARE_MUSIC_THROUGH_YOUR_TV=0x7f0b00b6;
	        public static final int MAPP_SID_PARTY_MODE_MUST_TURNED_FEATURE_TV=0x7f0b00c1;
	        public static final int MAPP_SID_MIX_ENTERED_INCORRECT_PIN=0x7f0b010d;
	        public static final int MAPP_SID_UNABLE_TO_CONNECT=0x7f0b00c2;
	        public static final int MAPP_SID_TV_PREPARING_CONNECTION_TRY_AGAIN=0x7f0b00c5;
	        public static final int MAPP_SID_MIX_SELECTED_TV_NOT_SUPPORT=0x7f0b00c3;
	        public static final int MAPP_SID_PLAY_ON_TV=0x7f0b00d2;
	        public static final int MAPP_SID_SURE_WANT_TO_REMOVE_SELECTED_FOLDERS=0x7f0b016d;
	        public static final int MAPP_SID_MIX_INVITED_PLAY_GAME=0x7f0b017e;
	        public static final int MAPP_SID_TV_CURRENT_STATUS_PREVENTS_SCREEN_SHARING_IOS=0x7f0b0125;
	        public static final int MAPP_SID_NO_CHANNEL_REGISTERED=0x7f0b0124;
	        public static final int MAPP_SID_SMARTVIEW_ONLY_2014_RANGE_MSG=0x7f0b0110;
	        public static final int MAPP_SID_REVIEW_AGREE_TERMS_CONDITIONS_SMART_VIEW=0x7f0b0115;
	        public static final int MAPP_SID_THIS_APP_REQUIRES_ACTIVE_NETWORK_CONNECT=0x7f0b010b;
	        public static final int MAPP_SID_MIX_MULTSCREEN_INSTALL_NOW=0x7f0b0188;
	        public static final int MAPP_SID_MIX_NOT_INSTALLED_TV_RUN_GAME=0x7f0b017b;
	        public static final int MAPP_SID_NOT_INSTALLED=0x7f0b017c;
	        public static final int MAPP_SID_TAKE_CONTROL_GAMES_INSTALLED_TV=0x7f0b00fa;
	        public static final int MAPP_SID_PLAY_GAMES_TV_PROVIDE_OPPORTUNITY=0x7f0b0180;
	        public static final int MAPP_SID_MIX_CURRENTLY_RUNNING_TV_MOBILE=0x7f0b017f;
	        public static final int MAPP_SID_GAME_NOT_INSTALLLED=0x7f0b0181;
	        public static final int MAPP_SID_GAME_NOT_FOUND=0x7f0b017a;
	        public static final int MAPP_SID_MUSIC_ALREADY_SELECTED=0x7f0b00c0;
	        public static final int MAPP_SID_USE_KEYBOARD_TO_ENTER_TEXT_TV=0x7f0b013d;
	        public static final int MAPP_SID_TEXT_COULD_NOT_DELIVER_SELECT_TEXT_INPUT=0x7f0b013f;
	        public static final int MAPP_SID_SMART_VIEW_SMART_TV_DOWLOAD_NEW_14_15=0x7f0b007e;
	        public static final int MAPP_SID_UNABLE_CHANGE_SOURCE_NOT_CONNECTED=0x7f0b0064;
	        public static final int MAPP_SID_TV_CURRENTLY_RECORDING_BEFORE_CHANGE_SOURCE=0x7f0b005f;
	        public static final int MAPP_SID_NOT_AVAILABLE_INPUT_SOURCE=0x7f0b0063;
	        public static final int MAPP_SID_UNIVERSAL_REMOTE_NOT_SET_UP=0x7f0b0060;
	        public static final int MAPP_SID_NOT_SET_UP_UNIVERSAL_REMOTE_YET_CONTROL_TV=0x7f0b0066;
	        public static final int MAPP_SID_NOT_NET_UP_REMOTE_YET_STB_BOX_MSG=0x7f0b0067;
	        public static final int MAPP_SID_TV_CHANNEL_CHANGE=0x7f0b0069;
	        public static final int MAPP_SID_UNABLE_SHOW_TV_STATUS_CHANGED=0x7f0b0072;
	        public static final int MAPP_SID_USE_MOBILE_DEVICE_SECOND_TV=0x7f0b0079;
	        public static final int MAPP_SID_USE_MOBILE_DEVICE_REMOTE_CONTROL_SECOND=0x7f0b007a;
	        public static final int MAPP_SID_NOT_WATCH_TV_CURRENT_STATUS=0x7f0b015d;
	        public static final int MAPP_SID_SMART_HUB_NOT_SET_UP=0x7f0b0163;
	        public static final int MAPP_SID_LANUCING_WIDGET_FAILED=0x7f0b0166;
	        public static final int MAPP_SID_MULTIMEDIA_SET_SMARTHUB_TV=0x7f0b0164;
	        public static final int MAPP_SID_PAUSE_PLAY=0x7f0b016e;
	        public static final int MAPP_SID_REMOVE_FROM_QUEUE=0x7f0b0173;
	        public static final int MAPP_SID_REMOVE_FILES=0x7f0b016b;
	        public static final int MAPP_SID_SURE_WANT_TO_REMOVE_SELECTED_FILES=0x7f0b016c;
	        public static final int MAPP_SID_UNABLE_PLAY_CONTENT_TRY=0x7f0b0167;
	        public static final int MAPP_SID_FAILED_SHOW_THE_CONTENT=0x7f0b015b;
	        public static final int MAPP_SID_NOT_AVAILABLE_TV_RECORIDNG=0x7f0b0133;
	        public static final int MAPP_SID_MIX_MUTLISCREEN_MOBILE_INSTALL_NOW=0x7f0b0189;
	        public static final int MAPP_SID_NEW_VERSION_SAMRT_VIEW_AVAILABLE_DOWNLOAD=0x7f0b0145;
	        public static final int MAPP_SID_SEND_CONTENT_TV_DRAG_QUEUE_DISPLAY=0x7f0b0142;
	        public static final int MAPP_SID_TV_NO_LONGER_AVAILABLE_DEVICE=0x7f0b0122;
	        public static final int MAPP_SID_UNABLE_CONNECT_TV=0x7f0b0103;
	        public static final int MAPP_SID_SMART_VIEW_SMART_TV_DOWLOAD=0x7f0b0111;
	        public static final int MAPP_SID_PLEASE_SMART_VIEW_DOWNLOAD=0x7f0b0112;
	        public static final int MAPP_SID_TV_CURRENT_STATUS_PREVENTS_SCREEN_SHARING_WINDOW=0x7f0b012f;
	        public static final int MAPP_SID_TV_NO_LONGER_AVAILABLE_ANDROID_DEVICE=0x7f0b0120;
	        public static final int MAPP_SID_TV_NOT_READY_CONNECTION_TRY_AGAIN=0x7f0b010c;
	        public static final int MAPP_SID_MIX_NOT_INSTALLED_DOWNLOAD_GAME=0x7f0b017d;
	        public static final int MAPP_SID_PALY_TV_GAMES_MOBILE=0x7f0b0118;
	        public static final int MAPP_SID_MULTI_SCREEN_APPS_TV_MOBILE_CAN_WATCH=0x7f0b0179;
	        public static final int MAPP_SID_GAME_CONTROLLER_NOT_INSTALLED=0x7f0b0183;
	        public static final int MAPP_SID_MIX_NOT_INSTALLED_APP_STORE=0x7f0b0184;
	        public static final int MAPP_SID_MIX_USE_MULTISCREEN_MOBILE_INSTALL_TV=0x7f0b018a;
	        public static final int MAPP_SID_USE_MULTISCREEN_SMART_HUB=0x7f0b0187;
	        public static final int MAPP_SID_MIX_USE_MULTISCREEN_NOW_INSTALL_MOBILE=0x7f0b018b;
	        public static final int MAPP_SID_SOFTWARE_UPDATES=0x7f0b018c;
	        public static final int MAPP_SID_TV_VIDEO_ESCREIPTION_FEATURE_ON_OFF=0x7f0b018d;
	        public static final int MAPP_SID_MORE_APPS_FOR_YOU=0x7f0b018e;
	        public static final int MAPP_SID_LETS_PLAY_GAMES=0x7f0b0193;
	        public static final int MAPP_SID_GAMES_FOR_YOU=0x7f0b0192;
	        public static final int MAPP_SID_MORE_GAMES_FOR_YOU=0x7f0b0194;
	        public static final int TEMP_THE_LATEST_VERSION=0x7f0b0195;
	        public static final int TEMP_200_PERCENT=0x7f0b019a;
	        public static final int TEMP_100_PERCENT=0x7f0b019b;
	        public static final int TEMP_150_PERCENT=0x7f0b019d;
	        public static final int TEMP_50_PERCENT=0x7f0b019c;
	        public static final int TEMP_FONT_STYLE_1=0x7f0b0196;
	        public static final int TEMP_FONT_STYLE_2=0x7f0b0197;
	        public static final int TEMP_FONT_STYLE_3=0x7f0b0198;
	        public static final int TEMP_FONT_STYLE_4=0x7f0b0199;
	        public static final int MAPP_SID_RESET_ALL_CLOSED_CAPTION_OPTIONS_DEFAULT=0x7f0b0057;
	        public static final int MAPP_SID_SEE_TWO_SETS_CAPTION_SCREEN_TURN_OFF=0x7f0b0065;
	        public static final int MAPP_WATCHTV_CURRENT_MODE_REMOTE_CONTROL=0x7f0b011d;
	        public static final int TEMP_APP_NOT_INSTALLED_AT_MOBILE_TEXT=0x7f0b01b2;
	        public static final int TEMP_APP_NOT_INSTALLED_AT_TV_TEXT=0x7f0b01b3;
	        public static final int TEMP_APP_INSTALL_TO_FULLY_TEXT=0x7f0b01b4;
	        public static final int MAPP_SID_PHOTO_MUSIC_VIDEOS=0x7f0b011c;
	        public static final int TEMP_PLEASE_UPGRADE_YOUR_MOBILE_OS=0x7f0b01a4;
	        public static final int TEMP_SEND_CONTENT_TO_MOBILE=0x7f0b01a3;
	        public static final int MAPP_SID_SEND_CONTENT_TV=0x7f0b01a2;
	        public static final int MAPP_SID_TV_NOT_FOUND=0x7f0b01a5;
	        public static final int MAPP_SID_TAP_REFRESH_BTN=0x7f0b01a7;
	        public static final int TEMP_READY_FOR_CONNECTION=0x7f0b01a9;
	        public static final int TEMP_PLAY_TV_GAMES_WITH=0x7f0b01aa;
	        public static final int TEMP_MULTI_SCREEN_FEATURE=0x7f0b01ac;
	        public static final int TEMP_ENJOY_YOUR_APPLICATIONS=0x7f0b01ab;
	        public static final int TEMP_MULTI_SCREEN_APP=0x7f0b01b0;
	        public static final int TEMP_NOTE=0x7f0b01b1;
	        public static final int TEMP_INSTALLING=0x7f0b01ba;
	        public static final int TEMP_NOTIFICATION_DIALOG_TITLE=0x7f0b01bb;
	        public static final int TEMP_GAMES_FEATURE=0x7f0b01bc;
	        public static final int TEMP_NOT_CONNECTED=0x7f0b01bd;
	        public static final int TEMP_PLAYING_GAMES_VIA_SAMSUNG=0x7f0b01b8;
	        public static final int TEMP_SETUP_SMART_HUB_DLG_TITLE=0x7f0b01b7;
	        public static final int TEMP_SETUP_SMART_HUB_AT_TV=0x7f0b01b6;
	        public static final int TEMP_YOUR_TV_HAS_LAUNCHED_APP=0x7f0b01b5;
	        public static final int MAPP_SID_USE_KEYBOARD_BELOW_ENTER_APPEAR=0x7f0b0035;
	        public static final int MAPP_SID_OPEN_CLOSE_PLAYLIST=0x7f0b00b9;
	        public static final int MAPP_SID_SENDING_TO_TV_DOT=0x7f0b00bf;
	        public static final int MAPP_SID_SEND_PLAYLIST_TV=0x7f0b00bc;
	        public static final int MAPP_SID_WIFI_OFF_TURN_ON_WIRELESS_NETWORK=0x7f0b010a;
	        public static final int MAPP_SID_TURN_OFF_TV_APP_ALSO_CLOSE=0x7f0b002f;
	        public static final int MAPP_SID_UNABLE_SEND_TV_TRY=0x7f0b00de;
	        public static final int MAPP_SID_GAMES_ON_SAMSUNG_SMART_TV=0x7f0b01a8;
	        public static final int temp_app_name=0x7f0b0000;
	        public static final int icon_app_name=0x7f0b0001;
	        public static final int TEMP_COPYRIGHT_BY_SAMSUNG=0x7f0b0002;
	        public static final int TEMP_OPEN_SOURCE_LICENSE_TEXT=0x7f0b0003;
	        public static final int MAPP_SID_NOT_LISTED_TURN_ON_TV_SAME_NETWORK=0x7f0b0100;
	        public static final int MAPP_SID_NO_STORE_CHANNELS_RUN_AUTO_PROGRAM=0x7f0b00b3;
	        public static final int MAPP_SID_REMIND_ME_LATER=0x7f0b0147;
	        public static final int MAPP_SID_REMOVE_FOLDER=0x7f0b016a;
	        public static final int MAPP_SID_REMOVING_FILES=0x7f0b0178;
	        public static final int MAPP_SID_SELECT_TV_NOT_IISTED_CHECK_ON=0x7f0b0008;
	        public static final int MAPP_SID_STB_MENU=0x7f0b0026;
	        public static final int MAPP_SID_SUBTITLE=0x7f0b002b;
	        public static final int MAPP_SID_SWIPE=0x7f0b00e1;
	        public static final int MAPP_SID_TRY_AGAIN_CLICKING_REFRESH_NOT_SUPPORTED=0x7f0b0102;
	        public static final int MAPP_SID_TRY_AGAIN_TAPPING_REFRESH_BUTTON_ABOVE=0x7f0b00ab;
	        public static final int MAPP_SID_USE_PC_REMOTE_SECOND_TV=0x7f0b00f8;
	        public static final int TEMP_CLOSE=0x7f0b01b9;
	        public static final int TEMP_INSTALLATION=0x7f0b01af;
	        public static final int TEMP_MORE_APPS_FOR_YOU=0x7f0b01ae;
	        public static final int TEMP_MY_APPS=0x7f0b01ad;
	}
	public static final class style {
	    public static final int CommonDialogButton = 0x7f0a0003;
	    public static final int CommonDialogButtonHolder = 0x7f0a0002;
	    public static final int CommonDialogText = 0x7f0a0000;
	    public static final int CommonDialogTitleText = 0x7f0a0001;
	    public static final int CustomSeekBar = 0x7f0a0010;
	    public static final int CustomSpinner = 0x7f0a000f;
	    public static final int DefaultActivityTheme = 0x7f0a0005;
	    public static final int EntryTheme = 0x7f0a0004;
	    public static final int PairingTheme = 0x7f0a000a;
	    public static final int PopupFullScreen = 0x7f0a0009;
	    public static final int RemoteControlTheme = 0x7f0a0007;
	    public static final int TransparentThemePhone = 0x7f0a0008;
	    public static final int WebTheme = 0x7f0a0006;
	    public static final int action_dialog_title = 0x7f0a000d;
	    public static final int action_view_divided = 0x7f0a000b;
	    public static final int settings_dialog_button = 0x7f0a000c;
	    public static final int shadow_style = 0x7f0a000e;
	    public static final int triangle_style = 0x7f0a0019;
	    public static final int group_settings_caption = 0x7f0a0018;
	    public static final int common_dialog = 0x7f0a001a;
	    public static final int coach_text = 0x7f0a001b;
	    public static final int coach_text_2 = 0x7f0a001c;
	    public static final int coach_text_3 = 0x7f0a001d;
	    public static final int coach_text_4 = 0x7f0a001e;
	    public static final int coach_check_box = 0x7f0a001f;
	    public static final int coach_exit = 0x7f0a0020;
	    public static final int rc_line_drawable = 0x7f0a0022;
	    public static final int rc_power_button = 0x7f0a0021;
	    public static final int rc_number_button = 0x7f0a0023;
	    public static final int rc_number_row = 0x7f0a0024;
	    public static final int rc_number_row_divider = 0x7f0a0025;
	    public static final int rc_hotkey_title = 0x7f0a0026;
	    public static final int rc_hotkey = 0x7f0a0027;
	    public static final int rc_hotkey_top = 0x7f0a0028;
	    public static final int rc_navi_tab = 0x7f0a0029;
	    public static final int rc_navi_tab_large = 0x7f0a002a;
	    public static final int rc_navi_buttons = 0x7f0a002b;
	    public static final int rc_navi_buttons_large = 0x7f0a002c;
	    public static final int rc_navi_buttons_2 = 0x7f0a002d;
	    public static final int rc_navi_buttons_2_no_mbr = 0x7f0a002e;
	    public static final int rc_color_mecha_divider = 0x7f0a0031;
	    public static final int rc_keypad_navigation_buttons = 0x7f0a0032;
	    public static final int rc_ch_vol_button = 0x7f0a0033;
	    public static final int rc_ch_vol_text = 0x7f0a0034;
	    public static final int rc_hotkey_with_margin = 0x7f0a0037;
	    public static final int rc_number_button_with_margin = 0x7f0a0036;
	    public static final int setting_icon = 0x7f0a0015;
	    public static final int home_menu_text = 0x7f0a0035;
	    public static final int layout_settings = 0x7f0a0014;
	    public static final int list_separtor = 0x7f0a0017;
	    public static final int settings_item_style = 0x7f0a0016;
	    public static final int pincode_activity_edittext = 0x7f0a0013;
	    public static final int pseudo_action_bar_holder = 0x7f0a0011;
	    public static final int pseudo_action_bar_title_tv = 0x7f0a0012;
	    public static final int rc_color_key = 0x7f0a002f;
	    public static final int rc_color_key_no_mbr = 0x7f0a0039;
	    public static final int rc_mecha_buttons = 0x7f0a0030;
	    public static final int rc_mecha_buttons_no_mbr = 0x7f0a003a;
	    public static final int rc_hotkey_no_mbr = 0x7f0a0038;
	}
	public static final class styleable {
	    public static final int[] page_flipper = { 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003 };
	    public static final int page_flipper_radio_group = 0;
	    public static final int page_flipper_child_item_width = 1;
	    public static final int page_flipper_child_item_icon_height = 2;
	    public static final int page_flipper_show_navi_arrows = 3;
	    public static final int[] lineGridLayout = {0x7f010004, 0x7f010005 };
	    public static final int lineGridLayout_method = 0;
	    public static final int lineGridLayout_itemsCount = 1;
	    public static final int[] button_touch = { 0x7f010006, 0x7f010007 };
	    public static final int button_touch_onSingleTouch = 0x00000000;
	    public static final int button_touch_onHoldTouch = 0x00000001;
	    public static final int[] holdButtonStyle = {0x7f010008};
	    public static final int holdButtonStyle_holdableButtonStyle = 0;
	    public static final int resize_drawable_drawableSrcLeft = 0;
	    public static final int resize_drawable_drawableSrcTop = 1;
	    public static final int resize_drawable_drawableSrcRight = 2;
	    public static final int resize_drawable_drawableSrcBottom = 3;
	    public static final int resize_drawable_drawableSrcWidth = 4;
	    public static final int resize_drawable_drawableSrcHeight = 5;
	    public static final int[] resize_drawable = { 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d,	        0x7f01000e };
	    public static final int svCheckBox_button_checkBoxButton = 0x00000000;
	    public static final int svCheckBox_button_checkBoxButtonWidth = 0x00000001;
	    public static final int svCheckBox_button_checkBoxButtonHeight = 0x00000002;
	    public static final int[] svCheckBox_button = { 	0x7f01000f, 0x7f010010, 0x7f010011 };
	}
	public static final class xml {
	    public static final int global_tracker = 0x7f050001;
	    public static final int app_tracker = 0x7f050000;
	}
}
