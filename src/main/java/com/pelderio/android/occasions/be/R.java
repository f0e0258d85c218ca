package com.pelderio.android.occasions.be;

public final class R {
	public static final class anim {
		/**
		 * Animation for New menu
		 */
		public static final int anim_slide_in_left=0x7f040000;
		public static final int anim_slide_in_top=0x7f040001;
		public static final int anim_slide_out_bottom=0x7f040002;
		public static final int anim_slide_out_right=0x7f040003;
		/**
		 * Animation for loading spinner
		 */
		public static final int loading_rotation=0x7f040004;
	}
	public static final class array {
		/**
		 * List Title.
		 */
		public static final int RENAULT_PLUS_LIST_TITLE=0x7f0d0000;
		/**
		 * List WebView.
		 */
		public static final int RENAULT_PLUS_LIST_WEBVIEW=0x7f0d0001;
		/**
		 * List Pictos.
		 */
		public static final int RENAULT_PLUS_LIST_RES=0x7f0d0002;
		/**
		 * Menu labels
		 */
		public static final int menu_label_id_res=0x7f0d0003;
		/**
		 * Menu pictos
		 */
		public static final int menu_picto_id_res=0x7f0d0004;
		/**
		 * Menu launcher classes
		 */
		public static final int menu_classes=0x7f0d0005;
	}
	public static final class attr {
		/**
		 * The ad size.
		 */
		public static final int adSize=0x7f010000;
		/**
		 * A comma separated list of additional ad sizes.
		 */
		public static final int adSizes=0x7f010001;
		/**
		 * Specifies the AdMob unit ID.
		 */
		public static final int adUnitId=0x7f010002;
		/**
		 * Direction of the camera.
		 */
		public static final int cameraBearing=0x7f010004;
		/**
		 * Latitude of the target of the camera.
		 */
		public static final int cameraTargetLat=0x7f010005;
		/**
		 * Longitude of the target of the camera.
		 */
		public static final int cameraTargetLng=0x7f010006;
		/**
		 * Angle of the camera.
		 */
		public static final int cameraTilt=0x7f010007;
		/**
		 * Zoom level of the camera.
		 */
		public static final int cameraZoom=0x7f010008;
		/**
		 * Type of map tiles to display.
		 */
		public static final int mapType=0x7f010003;
		/**
		 * Whether the compass should be enabled.
		 */
		public static final int uiCompass=0x7f010009;
		/**
		 * Whether rotate gestures should be enabled.
		 */
		public static final int uiRotateGestures=0x7f01000a;
		/**
		 * Whether scroll gestures should be enabled.
		 */
		public static final int uiScrollGestures=0x7f01000b;
		/**
		 * Whether tilt gestures should be enabled.
		 */
		public static final int uiTiltGestures=0x7f01000c;
		/**
		 * Whether zoom controls should be enabled.
		 */
		public static final int uiZoomControls=0x7f01000d;
		/**
		 * Whether zoom gestures should be enabled.
		 */
		public static final int uiZoomGestures=0x7f01000e;
		/**
		 * Whether the view lifecycle should be used as the map lifecycle.
		 */
		public static final int useViewLifecycle=0x7f01000f;
		/**
		 * Sets the z-order of the Map.
		 */
		public static final int zOrderOnTop=0x7f010010;
		public static final int appTheme=0x7f010011;
		public static final int environment=0x7f010012;
		public static final int fragmentMode=0x7f010014;
		public static final int fragmentStyle=0x7f010013;
		public static final int buyButtonText=0x7f010017;
		public static final int buyButtonAppearance=0x7f010018;
		public static final int buyButtonWidth=0x7f010016;
		public static final int buyButtonHeight=0x7f010015;
		public static final int maskedWalletDetailsTextAppearance=0x7f010019;
		public static final int maskedWalletDetailsHeaderTextAppearance=0x7f01001a;
		public static final int maskedWalletDetailsBackground=0x7f01001b;
		public static final int maskedWalletDetailsButtonTextAppearance=0x7f01001c;
		public static final int maskedWalletDetailsButtonBackground=0x7f01001d;
		public static final int maskedWalletDetailsLogoTextColor=0x7f01001e;
		public static final int maskedWalletDetailsLogoImageType=0x7f01001f;
		/**
		 * Background drawable for the spinner edittext
		 */
		public static final int edt_background=0x7f010020;
		/**
		 * Background drawable for the button
		 */
		public static final int btn_background=0x7f010021;
		/**
		 * Spinner title
		 */
		public static final int spinner_title=0x7f010022;
		/**
		 * First cell content
		 */
		public static final int first_cell_content=0x7f010023;
		/**
		 * Display the button
		 */
		public static final int use_default_button=0x7f010024;
		/**
		 * positive button text.
		 */
		public static final int button_positive_text=0x7f010025;
		/**
		 * Negative button text.
		 */
		public static final int button_negative_text=0x7f010026;
		/**
		 * Hint text color for search string.
		 */
		public static final int hint_color=0x7f010027;
		/**
		 * Custom text for the label.
		 */
		public static final int text=0x7f010028;
		/**
		 * Custom text color for the label.
		 */
		public static final int textColor=0x7f010029;
		/**
		 * Custom text size for the label.
		 */
		public static final int textSize=0x7f01002a;
		/**
		 * mode.
		 */
		public static final int mode=0x7f01002b;
		/**
		 * viewAbove.
		 */
		public static final int viewAbove=0x7f01002c;
		/**
		 * viewBehind.
		 */
		public static final int viewBehind=0x7f01002d;
		/**
		 * behindOffset.
		 */
		public static final int behindOffset=0x7f01002e;
		/**
		 * behindWidth.
		 */
		public static final int behindWidth=0x7f01002f;
		/**
		 * behindScrollScale.
		 */
		public static final int behindScrollScale=0x7f010030;
		/**
		 * touchModeAbove.
		 */
		public static final int touchModeAbove=0x7f010031;
		/**
		 * touchModeBehind.
		 */
		public static final int touchModeBehind=0x7f010032;
		/**
		 * shadowDrawable.
		 */
		public static final int shadowDrawable=0x7f010033;
		/**
		 * shadowWidth.
		 */
		public static final int shadowWidth=0x7f010034;
		/**
		 * fadeEnabled.
		 */
		public static final int fadeEnabled=0x7f010035;
		/**
		 * fadeDegree.
		 */
		public static final int fadeDegree=0x7f010036;
		/**
		 * selectorEnabled.
		 */
		public static final int selectorEnabled=0x7f010037;
		/**
		 * selectorDrawable.
		 */
		public static final int selectorDrawable=0x7f010038;
	}
	public static final class bool {
		public static final int app_locale_mono_lang=0x7f0c0000;
		public static final int use_search_departments=0x7f0c0001;
		public static final int use_search_custom_text=0x7f0c0002;
		public static final int use_try_car=0x7f0c0003;
		public static final int use_good_deals=0x7f0c0004;
		public static final int ga_reportUncaughtExceptions=0x7f0c0005;
	}
	public static final class color {
		public static final int transparent_white=0x7f080017;
		public static final int white=0x7f080018;
		public static final int red=0x7f080019;
		public static final int blue=0x7f08001a;
		public static final int green=0x7f08001b;
		public static final int blue_PP=0x7f08001c;
		public static final int black=0x7f08001d;
		public static final int yellow=0x7f08001e;
		public static final int renaultvo_yellow=0x7f08001f;
		public static final int renaultvo_grey1=0x7f080020;
		public static final int renaultvo_grey_background=0x7f080021;
		public static final int renaultvo_grey_separator=0x7f080022;
		public static final int car_image_background=0x7f080023;
		public static final int common_action_bar_splitter=0x7f080009;
		public static final int common_signin_btn_default_background=0x7f080008;
		public static final int wallet_bright_foreground_disabled_holo_light=0x7f08000f;
		public static final int common_signin_btn_dark_text_default=0x7f080000;
		public static final int common_signin_btn_text_dark=0x7f080024;
		public static final int common_signin_btn_dark_text_disabled=0x7f080002;
		public static final int common_signin_btn_light_text_default=0x7f080004;
		public static final int common_signin_btn_text_light=0x7f080025;
		public static final int common_signin_btn_light_text_focused=0x7f080007;
		public static final int common_signin_btn_dark_text_pressed=0x7f080001;
		public static final int common_signin_btn_light_text_disabled=0x7f080006;
		public static final int common_signin_btn_dark_text_focused=0x7f080003;
		public static final int common_signin_btn_light_text_pressed=0x7f080005;
		public static final int wallet_bright_foreground_holo_dark=0x7f08000a;
		public static final int wallet_dim_foreground_holo_dark=0x7f08000b;
		public static final int wallet_dim_foreground_disabled_holo_dark=0x7f08000c;
		public static final int wallet_dim_foreground_inverse_disabled_holo_dark=0x7f08000e;
		public static final int wallet_dim_foreground_inverse_holo_dark=0x7f08000d;
		public static final int wallet_highlighted_text_holo_dark=0x7f080014;
		public static final int wallet_bright_foreground_holo_light=0x7f080010;
		public static final int wallet_hint_foreground_holo_light=0x7f080011;
		public static final int wallet_highlighted_text_holo_light=0x7f080013;
		public static final int wallet_hint_foreground_holo_dark=0x7f080012;
		public static final int wallet_holo_blue_light=0x7f080015;
		public static final int wallet_link_text_light=0x7f080016;
		public static final int wallet_primary_text_holo_light=0x7f08002c;
		public static final int wallet_secondary_text_holo_dark=0x7f08002d;
		public static final int v1_selector_btn_text_color=0x7f080026;
		public static final int v1_selector_btn_text_color_black_grey=0x7f080027;
		public static final int v1_selector_btn_text_color_search=0x7f080028;
		public static final int v1_selector_search_row=0x7f080029;
		public static final int v1_selector_text_color_checked=0x7f08002a;
		public static final int v1_selector_toggle_text_color=0x7f08002b;
	}
	public static final class dimen {
		public static final int sliding_menu_behind_offset=0x7f0b0000;
		public static final int content_margin_left=0x7f0b0001;
		public static final int container_bottom_concess_height=0x7f0b0002;
		public static final int image_width=0x7f0b0003;
		public static final int header_height=0x7f0b0004;
		public static final int default_margin=0x7f0b0005;
		public static final int default_inner_margin=0x7f0b0006;
		/**
		 * Default separator height
		 */
		public static final int default_separator_height=0x7f0b0007;
		/**
		 * Default separator width
		 */
		public static final int default_separator_width=0x7f0b0008;
		/**
		 * Default EditText padding
		 */
		public static final int default_et_padding=0x7f0b0009;
		/**
		 * Default button arrow padding right
		 */
		public static final int default_btn_arrow_padding_right=0x7f0b000a;
		public static final int font_40px=0x7f0b000b;
		public static final int font_34px=0x7f0b000c;
		public static final int font_30px=0x7f0b000d;
		public static final int font_28px=0x7f0b000e;
		public static final int font_24px=0x7f0b000f;
		public static final int font_22px=0x7f0b0010;
		public static final int font_18px=0x7f0b0011;
		public static final int home_btn_inner_vertical_margin=0x7f0b0012;
		/**
		 * Header text sizes
		 */
		public static final int header_major_text_size=0x7f0b0013;
		public static final int header_minor_text_size=0x7f0b0014;
		public static final int fragment_searchlist_margin_top=0x7f0b0015;
		/**
		 * Margin for searchList row
		 */
		public static final int search_item_margin_left=0x7f0b0016;
		/**
		 * Search list margins
		 */
		public static final int searchList_margin_x=0x7f0b0017;
		/**
		 * Search list row dimensions
		 */
		public static final int searchList_item_height=0x7f0b0018;
		public static final int searchList_item_padding_x=0x7f0b0019;
		/**
		 * Search list button padding
		 */
		public static final int searchList_btn_clear_padding_right=0x7f0b001a;
		public static final int row_menu_item_padding_x=0x7f0b001b;
		public static final int row_menu_item_height=0x7f0b001c;
		/**
		 * Car list filter panel
		 */
		public static final int car_list_filter_margin=0x7f0b001d;
		public static final int car_list_loading_footer_height=0x7f0b001e;
		public static final int car_list_loading_margin=0x7f0b001f;
		/**
		 * Car list
		 */
		public static final int car_list_border_x=0x7f0b0020;
		public static final int car_list_border_y=0x7f0b0021;
		public static final int car_list_map_margin_top=0x7f0b0022;
		/**
		 * Car list row
		 */
		public static final int row_car_height=0x7f0b0023;
		public static final int row_car_border_margin_x=0x7f0b0024;
		public static final int row_car_border_margin_y=0x7f0b0025;
		public static final int row_car_inner_margin_x=0x7f0b0026;
		public static final int row_car_inner_margin_y=0x7f0b0027;
		public static final int btn_arrow_padding_right=0x7f0b0028;
		/**
		 * CarDetail slideshow
		 */
		public static final int cardetail_slideshow_height=0x7f0b0029;
		public static final int cardetail_inner_row_height=0x7f0b002a;
		public static final int cardetail_contact_row_height=0x7f0b002b;
		public static final int cardetail_padding_text_right=0x7f0b002c;
		public static final int cardetail_price_block_width=0x7f0b002d;
		public static final int cardetail_price_block_additional_width=0x7f0b002e;
		public static final int cardetail_price_block_height=0x7f0b002f;
		public static final int row_searchitem_height=0x7f0b0030;
		public static final int row_searchitem_border_label_margin_x=0x7f0b0031;
		public static final int row_searchitem_border_margin_x=0x7f0b0032;
		public static final int fragment_alert_creation_margin_small_y=0x7f0b0033;
		public static final int fragment_alert_creation_margin_y=0x7f0b0034;
		public static final int fragment_alert_creation_margin_large_y=0x7f0b0035;
		public static final int fragment_try_form_margin_small_y=0x7f0b0036;
		public static final int fragment_try_form_margin_y=0x7f0b0037;
		public static final int fragment_try_form_margin_large_y=0x7f0b0038;
		public static final int fragment_try_form_top=0x7f0b0039;
		public static final int fragment_try_form_inner_margin_et_y=0x7f0b003a;
		public static final int fragment_try_form_inner_padding_cb_x=0x7f0b003b;
		public static final int fragment_try_form_margin_between_cb_x=0x7f0b003c;
		public static final int fragment_try_form_message_height=0x7f0b003d;
		public static final int window_dealer_width=0x7f0b003e;
		public static final int window_dealer_border_padding=0x7f0b003f;
		public static final int slider_padding_arrow=0x7f0b0040;
		public static final int slider_bar_half_width=0x7f0b0041;
		public static final int slider_cap_half_width=0x7f0b0042;
		public static final int slider_cap_height=0x7f0b0043;
		public static final int slider_cap_margin_y=0x7f0b0044;
		public static final int row_renault_plus_height=0x7f0b0045;
		public static final int sliding_menu_margin_left=0x7f0b0046;
		public static final int content_tablet_width=0x7f0b0047;
		public static final int padding_car_list_detail_fragment=0x7f0b0048;
		public static final int padding_between_car_list_detail_fragment=0x7f0b0049;
	}
	public static final class drawable {
		public static final int ic_launcher=0x7f020020;
		public static final int icon=0x7f020025;
		public static final int fake_car_big1_sample=0x7f02001b;
		public static final int fake_car_big2_sample=0x7f02001c;
		public static final int fake_sample=0x7f02001d;
		public static final int common_full_open_on_phone=0x7f020001;
		public static final int common_ic_googleplayservices=0x7f020002;
		public static final int common_signin_btn_icon_dark=0x7f020003;
		public static final int common_signin_btn_icon_disabled_dark=0x7f020004;
		public static final int common_signin_btn_icon_disabled_focus_dark=0x7f020005;
		public static final int common_signin_btn_icon_disabled_focus_light=0x7f020006;
		public static final int common_signin_btn_icon_disabled_light=0x7f020007;
		public static final int common_signin_btn_icon_focus_dark=0x7f020008;
		public static final int common_signin_btn_icon_focus_light=0x7f020009;
		public static final int common_signin_btn_icon_light=0x7f02000a;
		public static final int common_signin_btn_icon_normal_dark=0x7f02000b;
		public static final int common_signin_btn_icon_normal_light=0x7f02000c;
		public static final int common_signin_btn_icon_pressed_dark=0x7f02000d;
		public static final int common_signin_btn_icon_pressed_light=0x7f02000e;
		public static final int common_signin_btn_text_dark=0x7f02000f;
		public static final int common_signin_btn_text_disabled_dark=0x7f020010;
		public static final int common_signin_btn_text_disabled_focus_dark=0x7f020011;
		public static final int common_signin_btn_text_disabled_focus_light=0x7f020012;
		public static final int common_signin_btn_text_disabled_light=0x7f020013;
		public static final int common_signin_btn_text_focus_dark=0x7f020014;
		public static final int common_signin_btn_text_focus_light=0x7f020015;
		public static final int common_signin_btn_text_light=0x7f020016;
		public static final int common_signin_btn_text_normal_dark=0x7f020017;
		public static final int common_signin_btn_text_normal_light=0x7f020018;
		public static final int common_signin_btn_text_pressed_dark=0x7f020019;
		public static final int common_signin_btn_text_pressed_light=0x7f02001a;
		public static final int powered_by_google_dark=0x7f020028;
		public static final int powered_by_google_light=0x7f020029;
		public static final int btn_onglet_deals=0x7f020000;
		public static final int ic_action_accept=0x7f02001e;
		public static final int ic_action_cancel=0x7f02001f;
		public static final int ic_plusone_medium_off_client=0x7f020021;
		public static final int ic_plusone_small_off_client=0x7f020022;
		public static final int ic_plusone_standard_off_client=0x7f020023;
		public static final int ic_plusone_tall_off_client=0x7f020024;
		public static final int loader=0x7f020026;
		public static final int modal_animation=0x7f020027;
		public static final int timepicker_down_btn=0x7f02002a;
		public static final int timepicker_down_disabled=0x7f02002b;
		public static final int timepicker_down_disabled_focused=0x7f02002c;
		public static final int timepicker_down_normal=0x7f02002d;
		public static final int timepicker_down_pressed=0x7f02002e;
		public static final int timepicker_down_selected=0x7f02002f;
		public static final int timepicker_input=0x7f020030;
		public static final int timepicker_input_disabled=0x7f020031;
		public static final int timepicker_input_normal=0x7f020032;
		public static final int timepicker_input_pressed=0x7f020033;
		public static final int timepicker_input_selected=0x7f020034;
		public static final int timepicker_up_btn=0x7f020035;
		public static final int timepicker_up_disabled=0x7f020036;
		public static final int timepicker_up_disabled_focused=0x7f020037;
		public static final int timepicker_up_normal=0x7f020038;
		public static final int timepicker_up_pressed=0x7f020039;
		public static final int timepicker_up_selected=0x7f02003a;
		public static final int v1_ann_fav_trash_focus=0x7f02003b;
		public static final int v1_ann_fav_trash_off=0x7f02003c;
		public static final int v1_background_car_row=0x7f02003d;
		public static final int v1_background_search_row=0x7f02003e;
		public static final int v1_bloc_km_droite=0x7f02003f;
		public static final int v1_bloc_km_gauche=0x7f020040;
		public static final int v1_bon_aff_btn_liste_focus=0x7f020041;
		public static final int v1_bon_aff_btn_liste_off=0x7f020042;
		public static final int v1_bon_aff_btn_recherche_focus=0x7f020043;
		public static final int v1_bon_aff_btn_recherche_off=0x7f020044;
		public static final int v1_bon_aff_fd_fond_blanc=0x7f020045;
		public static final int v1_bon_aff_filtre_down_focus=0x7f020046;
		public static final int v1_bon_aff_filtre_off=0x7f020047;
		public static final int v1_bon_aff_filtre_up_focus=0x7f020048;
		public static final int v1_carto_fond_popin=0x7f020049;
		public static final int v1_carto_logo_renault=0x7f02004a;
		public static final int v1_carto_pin_loc=0x7f02004b;
		public static final int v1_carto_tel=0x7f02004c;
		public static final int v1_carto_voiture=0x7f02004d;
		public static final int v1_cloche_focus=0x7f02004e;
		public static final int v1_cloche_inactif=0x7f02004f;
		public static final int v1_cloche_off=0x7f020050;
		public static final int v1_creer_alerte_fd_box_mail=0x7f020051;
		public static final int v1_creer_alerte_flechebtn_focus=0x7f020052;
		public static final int v1_creer_alerte_flechebtn_off=0x7f020053;
		public static final int v1_croix_fermeture=0x7f020054;
		public static final int v1_detail_conces_moins_off=0x7f020055;
		public static final int v1_detail_conces_nav_drapeau_focus=0x7f020056;
		public static final int v1_detail_conces_nav_drapeau_off=0x7f020057;
		public static final int v1_detail_conces_nav_fav_focus=0x7f020058;
		public static final int v1_detail_conces_nav_fav_jaune=0x7f020059;
		public static final int v1_detail_conces_nav_fav_off=0x7f02005a;
		public static final int v1_detail_conces_nav_reseau_focus=0x7f02005b;
		public static final int v1_detail_conces_nav_reseau_off=0x7f02005c;
		public static final int v1_detail_conces_nav_sepa=0x7f02005d;
		public static final int v1_detail_conces_nav_tel_focus=0x7f02005e;
		public static final int v1_detail_conces_nav_tel_off=0x7f02005f;
		public static final int v1_detail_conces_plus_off=0x7f020060;
		public static final int v1_details_vehicule_details_fond=0x7f020061;
		public static final int v1_details_vehicule_details_moins=0x7f020062;
		public static final int v1_details_vehicule_enveloppe_focus=0x7f020063;
		public static final int v1_details_vehicule_enveloppe_off=0x7f020064;
		public static final int v1_details_vehicule_essai=0x7f020065;
		public static final int v1_enveloppe_focus=0x7f020066;
		public static final int v1_enveloppe_off=0x7f020067;
		public static final int v1_fd_gris_50px=0x7f020068;
		public static final int v1_fd_gris_70px=0x7f020069;
		public static final int v1_fd_jaune_60px=0x7f02006a;
		public static final int v1_fd_jaune_70px=0x7f02006b;
		public static final int v1_fleche_blanche_focus=0x7f02006c;
		public static final int v1_fleche_gris_off=0x7f02006d;
		public static final int v1_fleche_grise_inactif=0x7f02006e;
		public static final int v1_fleche_jaune_off=0x7f02006f;
		public static final int v1_fleche_noir_off=0x7f020070;
		public static final int v1_fleche_prova_off=0x7f020071;
		public static final int v1_fleche_prova_on=0x7f020072;
		public static final int v1_home_btn_annonces_focus=0x7f020073;
		public static final int v1_home_btn_annonces_off=0x7f020074;
		public static final int v1_home_btn_bonne_aff_focus=0x7f020075;
		public static final int v1_home_btn_bonne_aff_off=0x7f020076;
		public static final int v1_home_btn_mes_recherches_focus=0x7f020077;
		public static final int v1_home_btn_mes_recherches_off=0x7f020078;
		public static final int v1_home_btn_recherche_focus=0x7f020079;
		public static final int v1_home_btn_recherche_off=0x7f02007a;
		public static final int v1_home_btn_renaultplus_focus=0x7f02007b;
		public static final int v1_home_btn_renaultplus_off=0x7f02007c;
		public static final int v1_home_fd_btn_gris=0x7f02007d;
		public static final int v1_home_fd_btn_jaune=0x7f02007e;
		public static final int v1_home_img=0x7f02007f;
		public static final int v1_home_tab_btn_annonces_focus=0x7f020080;
		public static final int v1_home_tab_btn_annonces_off=0x7f020081;
		public static final int v1_home_tab_btn_bonne_aff_focus=0x7f020082;
		public static final int v1_home_tab_btn_bonne_aff_off=0x7f020083;
		public static final int v1_home_tab_btn_mes_recherches_focus=0x7f020084;
		public static final int v1_home_tab_btn_mes_recherches_off=0x7f020085;
		public static final int v1_home_tab_btn_recherche_focus=0x7f020086;
		public static final int v1_home_tab_btn_recherche_off=0x7f020087;
		public static final int v1_home_tab_btn_renaultplus_focus=0x7f020088;
		public static final int v1_home_tab_btn_renaultplus_off=0x7f020089;
		public static final int v1_home_tab_fd_btn_gris=0x7f02008a;
		public static final int v1_home_tab_fd_btn_jaune=0x7f02008b;
		public static final int v1_home_visuel=0x7f02008c;
		public static final int v1_launchscreen=0x7f02008d;
		public static final int v1_mes_recherches_trash_focus=0x7f02008e;
		public static final int v1_mes_recherches_trash_off=0x7f02008f;
		public static final int v1_mes_res_accueil_focus=0x7f020090;
		public static final int v1_mes_res_accueil_off=0x7f020091;
		public static final int v1_mes_res_alerte_focus=0x7f020092;
		public static final int v1_mes_res_alerte_off=0x7f020093;
		public static final int v1_mes_res_bon_aff_focus=0x7f020094;
		public static final int v1_mes_res_bon_aff_off=0x7f020095;
		public static final int v1_mes_res_favoris_focus=0x7f020096;
		public static final int v1_mes_res_favoris_off=0x7f020097;
		public static final int v1_mes_res_nellerecherche_focus=0x7f020098;
		public static final int v1_mes_res_nellerecherche_off=0x7f020099;
		public static final int v1_mes_res_recherches_focus=0x7f02009a;
		public static final int v1_mes_res_recherches_off=0x7f02009b;
		public static final int v1_mes_res_renaultplus_focus=0x7f02009c;
		public static final int v1_mes_res_renaultplus_off=0x7f02009d;
		public static final int v1_nav_favoris_focus=0x7f02009e;
		public static final int v1_nav_favoris_jaune=0x7f02009f;
		public static final int v1_nav_favoris_off=0x7f0200a0;
		public static final int v1_nav_menu_focus=0x7f0200a1;
		public static final int v1_nav_menu_off=0x7f0200a2;
		public static final int v1_nav_retour_focus=0x7f0200a3;
		public static final int v1_nav_retour_off=0x7f0200a4;
		public static final int v1_nelle_recherche_annee_focus=0x7f0200a5;
		public static final int v1_nelle_recherche_annee_off=0x7f0200a6;
		public static final int v1_nelle_recherche_annee_on=0x7f0200a7;
		public static final int v1_nelle_recherche_budget_focus=0x7f0200a8;
		public static final int v1_nelle_recherche_budget_off=0x7f0200a9;
		public static final int v1_nelle_recherche_budget_on=0x7f0200aa;
		public static final int v1_nelle_recherche_coche_deselect=0x7f0200ab;
		public static final int v1_nelle_recherche_coche_select=0x7f0200ac;
		public static final int v1_nelle_recherche_drapeau_focus=0x7f0200ad;
		public static final int v1_nelle_recherche_drapeau_off=0x7f0200ae;
		public static final int v1_nelle_recherche_drapeau_on=0x7f0200af;
		public static final int v1_nelle_recherche_effcrit_poubelle_focus=0x7f0200b0;
		public static final int v1_nelle_recherche_effcrit_poubelle_off=0x7f0200b1;
		public static final int v1_nelle_recherche_energie_focus=0x7f0200b2;
		public static final int v1_nelle_recherche_energie_off=0x7f0200b3;
		public static final int v1_nelle_recherche_energie_on=0x7f0200b4;
		public static final int v1_nelle_recherche_km_focus=0x7f0200b5;
		public static final int v1_nelle_recherche_km_off=0x7f0200b6;
		public static final int v1_nelle_recherche_km_on=0x7f0200b7;
		public static final int v1_nelle_recherche_loupe_focus=0x7f0200b8;
		public static final int v1_nelle_recherche_loupe_off=0x7f0200b9;
		public static final int v1_nelle_recherche_marque_focus=0x7f0200ba;
		public static final int v1_nelle_recherche_marque_off=0x7f0200bb;
		public static final int v1_nelle_recherche_marque_on=0x7f0200bc;
		public static final int v1_nelle_recherche_modele_focus=0x7f0200bd;
		public static final int v1_nelle_recherche_modele_off=0x7f0200be;
		public static final int v1_nelle_recherche_modele_on=0x7f0200bf;
		public static final int v1_nelle_recherche_rond_select=0x7f0200c0;
		public static final int v1_nelle_recherche_type_focus=0x7f0200c1;
		public static final int v1_nelle_recherche_type_off=0x7f0200c2;
		public static final int v1_nelle_recherche_type_on=0x7f0200c3;
		public static final int v1_new_big=0x7f0200c4;
		public static final int v1_new_small=0x7f0200c5;
		public static final int v1_ombre_header=0x7f0200c6;
		public static final int v1_renaultplus_commitment=0x7f0200c7;
		public static final int v1_renaultplus_garantie_or=0x7f0200c8;
		public static final int v1_renaultplus_prix_fute=0x7f0200c9;
		public static final int v1_rond_blanc=0x7f0200ca;
		public static final int v1_rond_orange=0x7f0200cb;
		public static final int v1_selector_arrow_black=0x7f0200cc;
		public static final int v1_selector_arrow_small_black=0x7f0200cd;
		public static final int v1_selector_btn_alert_save=0x7f0200ce;
		public static final int v1_selector_btn_cardetail_background=0x7f0200cf;
		public static final int v1_selector_btn_detail_favorite=0x7f0200d0;
		public static final int v1_selector_btn_detail_location=0x7f0200d1;
		public static final int v1_selector_btn_detail_online=0x7f0200d2;
		public static final int v1_selector_btn_detail_share=0x7f0200d3;
		public static final int v1_selector_btn_detail_tel=0x7f0200d4;
		public static final int v1_selector_btn_favorite_delete=0x7f0200d5;
		public static final int v1_selector_btn_filter_down=0x7f0200d6;
		public static final int v1_selector_btn_filter_up=0x7f0200d7;
		public static final int v1_selector_btn_home_favorites=0x7f0200d8;
		public static final int v1_selector_btn_home_gooddeals=0x7f0200d9;
		public static final int v1_selector_btn_home_mysearches=0x7f0200da;
		public static final int v1_selector_btn_home_renaultplus=0x7f0200db;
		public static final int v1_selector_btn_home_search=0x7f0200dc;
		public static final int v1_selector_btn_menu_alert=0x7f0200dd;
		public static final int v1_selector_btn_menu_favorites=0x7f0200de;
		public static final int v1_selector_btn_menu_gooddeals=0x7f0200df;
		public static final int v1_selector_btn_menu_home=0x7f0200e0;
		public static final int v1_selector_btn_menu_mysearches=0x7f0200e1;
		public static final int v1_selector_btn_menu_renaultplus=0x7f0200e2;
		public static final int v1_selector_btn_menu_search=0x7f0200e3;
		public static final int v1_selector_btn_mysearch_delete=0x7f0200e4;
		public static final int v1_selector_btn_nav_back=0x7f0200e5;
		public static final int v1_selector_btn_nav_favorite=0x7f0200e6;
		public static final int v1_selector_btn_nav_home=0x7f0200e7;
		public static final int v1_selector_btn_panel_liste=0x7f0200e8;
		public static final int v1_selector_btn_panel_recherche=0x7f0200e9;
		public static final int v1_selector_btn_search_brands=0x7f0200ea;
		public static final int v1_selector_btn_search_budget=0x7f0200eb;
		public static final int v1_selector_btn_search_clearcriteria=0x7f0200ec;
		public static final int v1_selector_btn_search_create_alert=0x7f0200ed;
		public static final int v1_selector_btn_search_energy=0x7f0200ee;
		public static final int v1_selector_btn_search_km=0x7f0200ef;
		public static final int v1_selector_btn_search_launch=0x7f0200f0;
		public static final int v1_selector_btn_search_location=0x7f0200f1;
		public static final int v1_selector_btn_search_models=0x7f0200f2;
		public static final int v1_selector_btn_search_trims=0x7f0200f3;
		public static final int v1_selector_btn_search_year=0x7f0200f4;
		public static final int v1_selector_btn_sendtofriend=0x7f0200f5;
		public static final int v1_selector_checkbox=0x7f0200f6;
		public static final int v1_selector_plus_moins=0x7f0200f7;
		public static final int v1_selector_plus_moins_black=0x7f0200f8;
		public static final int v1_selector_slideshow=0x7f0200f9;
		public static final int v1_separateur_blanc=0x7f0200fa;
		public static final int v1_separateur_gris=0x7f0200fb;
		public static final int v1_special_offer=0x7f0200fc;
		public static final int v1_startup_ipad=0x7f0200fd;
		public static final int v2_home_replace_gooddeals=0x7f0200fe;
		public static final int v2_picto_ml_ze=0x7f0200ff;
	}
	public static final class id {
		/**
		 * SpinnerTextView
		 */
		public static final int spiner_textview=0x7f0a0000;
		public static final int selected_view=0x7f0a0001;
		public static final int none=0x7f0a0003;
		public static final int normal=0x7f0a0004;
		public static final int satellite=0x7f0a0005;
		public static final int terrain=0x7f0a0006;
		public static final int hybrid=0x7f0a0002;
		public static final int holo_dark=0x7f0a0007;
		public static final int holo_light=0x7f0a0008;
		public static final int production=0x7f0a0009;
		public static final int sandbox=0x7f0a000a;
		public static final int strict_sandbox=0x7f0a000b;
		public static final int selectionDetails=0x7f0a000d;
		public static final int match_parent=0x7f0a000e;
		public static final int wrap_content=0x7f0a000f;
		public static final int book_now=0x7f0a0010;
		public static final int buy_now=0x7f0a0011;
		public static final int buy_with_google=0x7f0a0012;
		public static final int classic=0x7f0a0013;
		public static final int grayscale=0x7f0a0014;
		public static final int monochrome=0x7f0a0015;
		public static final int buyButton=0x7f0a000c;
		public static final int left=0x7f0a0016;
		public static final int right=0x7f0a0017;
		public static final int fullscreen=0x7f0a0018;
		public static final int margin=0x7f0a0019;
		public static final int actionbar_cancel=0x7f0a001a;
		public static final int actionbar_done=0x7f0a001b;
		public static final int include_header=0x7f0a001c;
		public static final int header_shadow=0x7f0a001d;
		public static final int fragment_car_detail_fl=0x7f0a001f;
		public static final int fragment_alert_creation_fl=0x7f0a001e;
		public static final int fragment_favorites_carlist_fl=0x7f0a0022;
		public static final int fragment_financing_fl=0x7f0a0023;
		public static final int my_relative=0x7f0a0024;
		public static final int menu_top_container=0x7f0a0025;
		public static final int button_new_search=0x7f0a0026;
		public static final int button_good_deals=0x7f0a0027;
		public static final int button_my_search=0x7f0a0028;
		public static final int button_favourites=0x7f0a002a;
		public static final int button_renault_plus=0x7f0a002b;
		public static final int menu_bottom_container=0x7f0a0029;
		public static final int fragment_mysearches_fl=0x7f0a002d;
		public static final int fragment_renault_plus_list_container=0x7f0a002e;
		public static final int fragment_renault_plus_webview_container=0x7f0a002f;
		public static final int deals_content=0x7f0a0021;
		public static final int car_list_onglets=0x7f0a0020;
		public static final int slidingmenumain=0x7f0a00b5;
		public static final int list_frag=0x7f0a0030;
		public static final int fragment_map_location_fl=0x7f0a002c;
		public static final int fragment_webview_container=0x7f0a0033;
		public static final int fragment_try_form_fl=0x7f0a0032;
		public static final int fragment_content=0x7f0a0031;
		public static final int fragment_alert_creation_btn_save=0x7f0a0036;
		public static final int fragment_alert_creation_search_tv=0x7f0a0034;
		public static final int fragment_alert_creation_email_et=0x7f0a0035;
		public static final int fragment_cardetail_topbar_btn_tel=0x7f0a0039;
		public static final int fragment_cardetail_topbar_btn_location=0x7f0a0038;
		public static final int fragment_cardetail_topbar_btn_share=0x7f0a003b;
		public static final int fragment_cardetail_topbar_btn_add_car_favorite=0x7f0a003a;
		public static final int fragment_container_buttons_bottom=0x7f0a0037;
		public static final int fragment_cardetail_btn_sendtofriend=0x7f0a008b;
		public static final int fragment_cardetail_btn_car=0x7f0a0055;
		public static final int menu_left=0x7f0a0088;
		public static final int fragment_webview=0x7f0a0087;
		public static final int img_rotate_loading=0x7f0a0089;
		public static final int fragment_cardetail_btn_create_alert=0x7f0a008c;
		public static final int modal_txv=0x7f0a008a;
		public static final int part_empy_list_text=0x7f0a008d;
		public static final int part_empy_listview=0x7f0a0065;
		public static final int header_button_right=0x7f0a008e;
		public static final int header_button_left_home=0x7f0a008f;
		public static final int header_title_tv=0x7f0a0090;
		public static final int header_cartext_tv=0x7f0a0091;
		public static final int header_button_left_back=0x7f0a0092;
		public static final int row_search_separator=0x7f0a0093;
		public static final int fragment_cardetail_sc=0x7f0a003c;
		public static final int fragment_cardetail_slideshow=0x7f0a003d;
		public static final int fragment_cardetail_new_iv=0x7f0a003e;
		public static final int fragment_cardetail_selector_ll=0x7f0a003f;
		public static final int fragment_cardetail_summary_left_ll=0x7f0a0040;
		public static final int fragment_cardetail_summary_right_ll=0x7f0a0041;
		public static final int fragment_cardetail_offer_iv=0x7f0a0042;
		public static final int fragment_cardetail_model_tv=0x7f0a0043;
		public static final int fragment_cardetail_refence_tv=0x7f0a0045;
		public static final int fragment_cardetail_version_tv=0x7f0a0044;
		public static final int fragment_cardetail_price_background_rl=0x7f0a0046;
		public static final int fragment_cardetail_selection_tv=0x7f0a0047;
		public static final int fragment_cardetail_price_tv=0x7f0a0048;
		public static final int fragment_cardetail_btn_try_rl=0x7f0a0049;
		public static final int fragment_cardetail_btn_financement=0x7f0a004a;
		public static final int fragment_cardetail_btn_dealer=0x7f0a004b;
		public static final int fragment_cardetail_dealer_ll=0x7f0a004c;
		public static final int fragment_cardetail_dealer_name_tv=0x7f0a004d;
		public static final int fragment_cardetail_dealer_address_tv=0x7f0a004e;
		public static final int fragment_cardetail_dealer_zipcode_tv=0x7f0a004f;
		public static final int fragment_cardetail_dealer_city_tv=0x7f0a0050;
		public static final int fragment_cardetail_dealer_container=0x7f0a0051;
		public static final int fragment_cardetail_dealer_btn_call=0x7f0a0052;
		public static final int fragment_cardetail_dealer_btn_call_num_tv=0x7f0a0053;
		public static final int fragment_cardetail_dealer_btn_email=0x7f0a0054;
		public static final int fragment_cardetail_btn_details=0x7f0a005c;
		public static final int fragment_cardetail_car_ll=0x7f0a0056;
		public static final int fragment_cardetail_car_energy_tv=0x7f0a0057;
		public static final int fragment_cardetail_car_km_tv=0x7f0a0058;
		public static final int fragment_cardetail_car_year_tv=0x7f0a0059;
		public static final int fragment_cardetail_car_power_tv=0x7f0a005a;
		public static final int fragment_cardetail_car_color_tv=0x7f0a005b;
		public static final int fragment_cardetail_details_tv=0x7f0a005d;
		public static final int container_list_cars=0x7f0a0062;
		public static final int list_cars=0x7f0a0064;
		public static final int fragment_cars_list_filter_ll=0x7f0a005e;
		public static final int fragment_cars_list_filter_km_b=0x7f0a0061;
		public static final int fragment_cars_list_filter_price_b=0x7f0a005f;
		public static final int fragment_cars_list_filter_year_b=0x7f0a0060;
		public static final int fragment_search_btn_create_alert=0x7f0a0063;
		public static final int container_fragment_car_detail=0x7f0a0067;
		public static final int container_fragment_car_list=0x7f0a0066;
		public static final int container_fragment_map=0x7f0a0068;
		public static final int fragment_map_fl=0x7f0a0069;
		public static final int panel_slide_car_list=0x7f0a006a;
		public static final int fragment_map_close_button=0x7f0a006b;
		public static final int fragment_financing_wb=0x7f0a006c;
		public static final int list_menu=0x7f0a006d;
		public static final int fragment_mysearches_list=0x7f0a006e;
		public static final int list_renault_plus=0x7f0a006f;
		public static final int fragment_search_btn_launch_search=0x7f0a0070;
		public static final int menu_container=0x7f0a0071;
		public static final int fragment_search_location_my_position=0x7f0a0072;
		public static final int fragment_search_location_departments_container=0x7f0a0073;
		public static final int fragment_search_location_spinner=0x7f0a0074;
		public static final int fragment_search_location_container_custom_search=0x7f0a0075;
		public static final int fragment_search_location_edit_text=0x7f0a0076;
		public static final int fragment_search_slider_header_tv=0x7f0a0077;
		public static final int fragment_search_slider_btn_clear_tv=0x7f0a0078;
		public static final int fragment_search_slider_sb_rl=0x7f0a0079;
		public static final int fragment_searchlist_header_tv=0x7f0a007a;
		public static final int fragment_searchlist_btn_clear_tv=0x7f0a007b;
		public static final int fragment_searchlist_lv=0x7f0a007c;
		public static final int fragment_try_form_civility_mister_cb=0x7f0a007d;
		public static final int fragment_try_form_civility_misses_cb=0x7f0a007e;
		public static final int fragment_try_form_lastname_et=0x7f0a007f;
		public static final int fragment_try_form_firstname_et=0x7f0a0080;
		public static final int fragment_try_form_email_et=0x7f0a0081;
		public static final int fragment_try_form_tel_et=0x7f0a0082;
		public static final int fragment_try_form_msg_et=0x7f0a0083;
		public static final int fragment_try_form_optin_yes_cb=0x7f0a0084;
		public static final int fragment_try_form_optin_no_cb=0x7f0a0085;
		public static final int fragment_try_form_btn_send=0x7f0a0086;
		public static final int list_img_loader=0x7f0a0094;
		public static final int list_txt_loader=0x7f0a0095;
		public static final int parent=0x7f0a0096;
		public static final int increment=0x7f0a0098;
		public static final int timepicker_input=0x7f0a0099;
		public static final int decrement=0x7f0a009a;
		public static final int dualPicker=0x7f0a0097;
		public static final int image=0x7f0a00b7;
		public static final int text=0x7f0a00b8;
		public static final int toast_layout_root=0x7f0a00b6;
		public static final int window_dealer_name=0x7f0a00b9;
		public static final int window_dealer_address=0x7f0a00ba;
		public static final int window_dealer_nbcars=0x7f0a00bb;
		public static final int selected=0x7f0a00bc;
		public static final int row_car_arrow_or_delete_rl=0x7f0a009b;
		public static final int row_car_arrow=0x7f0a009c;
		public static final int row_car_delete=0x7f0a009d;
		public static final int row_car_price_ll=0x7f0a009e;
		public static final int row_car_offer_iv=0x7f0a009f;
		public static final int row_car_selection_tv=0x7f0a00a0;
		public static final int row_car_price_tv=0x7f0a00a1;
		public static final int row_car_iv=0x7f0a00a2;
		public static final int row_car_new_iv=0x7f0a00a3;
		public static final int row_car_model_tv=0x7f0a00a4;
		public static final int row_car_version_tv=0x7f0a00a5;
		public static final int row_car_energy_tv=0x7f0a00a6;
		public static final int row_car_km_year_dpt_tv=0x7f0a00a7;
		public static final int row_menu_item_tv=0x7f0a00a8;
		public static final int row_renault_plus_textview=0x7f0a00a9;
		public static final int row_search_image=0x7f0a00aa;
		public static final int row_search_picto=0x7f0a00ab;
		public static final int row_search_text=0x7f0a00ac;
		public static final int row_searchitem_arrow_rl=0x7f0a00ad;
		public static final int row_searchitem_arrow=0x7f0a00ae;
		public static final int row_searchitem_date_delete_ll=0x7f0a00af;
		public static final int row_searchitem_titles_ll=0x7f0a00b0;
		public static final int row_searchitem_date_tv=0x7f0a00b1;
		public static final int row_searchitem_btn_delete=0x7f0a00b2;
		public static final int row_searchitem_title_tv=0x7f0a00b3;
		public static final int row_searchlist_text=0x7f0a00b4;
	}
	public static final class integer {
		public static final int google_play_services_version=0x7f090000;
		/**
		 * Weight for the left and right part of the menu
		 */
		public static final int menu_weightsum=0x7f090001;
		public static final int menu_weight_large=0x7f090002;
		public static final int menu_weight_small=0x7f090003;
		public static final int ga_dispatchPeriod=0x7f090004;
	}
	public static final class layout {
		public static final int action_bar_cancel_button=0x7f030000;
		public static final int action_bar_custom_view_done_cancel=0x7f030001;
		public static final int action_bar_done_button=0x7f030002;
		public static final int activity_alert_creation=0x7f030003;
		public static final int activity_car_detail=0x7f030004;
		public static final int activity_car_list=0x7f030005;
		public static final int activity_deals=0x7f030006;
		public static final int activity_favorites=0x7f030007;
		public static final int activity_financing=0x7f030008;
		public static final int activity_home=0x7f030009;
		public static final int activity_intro=0x7f03000a;
		public static final int activity_map_location=0x7f03000b;
		public static final int activity_mysearches=0x7f03000c;
		public static final int activity_renault_plus=0x7f03000d;
		public static final int activity_search=0x7f03000e;
		public static final int activity_try_form=0x7f03000f;
		public static final int activity_webview=0x7f030010;
		public static final int fragment_alert_creation=0x7f030011;
		public static final int fragment_car_detail=0x7f030012;
		public static final int fragment_cars_list=0x7f030013;
		public static final int fragment_deals_panel_left=0x7f030014;
		public static final int fragment_deals_panel_right=0x7f030015;
		public static final int fragment_financing=0x7f030016;
		public static final int fragment_menu=0x7f030017;
		public static final int fragment_mysearches=0x7f030018;
		public static final int fragment_renault_plus_list=0x7f030019;
		public static final int fragment_search=0x7f03001a;
		public static final int fragment_search_location=0x7f03001b;
		public static final int fragment_search_slider=0x7f03001c;
		public static final int fragment_searchlist=0x7f03001d;
		public static final int fragment_try_form=0x7f03001e;
		public static final int fragment_webview=0x7f03001f;
		/**
		 * Header with buttons and title
		 */
		public static final int fragment_with_header=0x7f030020;
		public static final int menu_left=0x7f030021;
		public static final int modal_layout=0x7f030022;
		public static final int modal_layout_first_load=0x7f030023;
		public static final int part_bottom_buttons_car_detail=0x7f030024;
		public static final int part_empty_listview=0x7f030025;
		public static final int part_header=0x7f030026;
		public static final int part_loading_listview=0x7f030027;
		public static final int part_shadow=0x7f030028;
		public static final int pp_dual_picker=0x7f030029;
		public static final int pp_dual_picker_dialog=0x7f03002a;
		public static final int pp_number_picker=0x7f03002b;
		public static final int row_car=0x7f03002c;
		public static final int row_menu_item=0x7f03002d;
		public static final int row_renaultplus=0x7f03002e;
		public static final int row_search=0x7f03002f;
		public static final int row_searchitem=0x7f030030;
		public static final int row_searchlist=0x7f030031;
		public static final int slidingmenumain=0x7f030032;
		public static final int toast_warning_layout=0x7f030033;
		public static final int window_dealer=0x7f030034;
	}
	public static final class raw {
		public static final int departments=0x7f050000;
		public static final int engagements=0x7f050001;
		public static final int garantie_or=0x7f050002;
		public static final int prix_fute=0x7f050005;
		public static final int gtm_dev=0x7f050003;
		public static final int gtm_prod=0x7f050004;
		public static final int google_tag_manager_container_dev=0x7f050006;
		public static final int google_tag_manager_container_prod=0x7f050007;
		public static final int google_tag_manager_container=0x7f050008;
	}
	public static final class string {
		public static final int app_name=0x7f070023;
		/**
		 * Wallet fragment properties
		 */
		public static final int wallet_buy_button_place_holder=0x7f070022;
		public static final int app_name_beta=0x7f0700b2;
		public static final int accept=0x7f070002;
		public static final int decline=0x7f070003;
		public static final int store_picture_title=0x7f070000;
		public static final int store_picture_message=0x7f070001;
		public static final int create_calendar_title=0x7f070004;
		public static final int create_calendar_message=0x7f070005;
		public static final int common_android_wear_notification_needs_update_text=0x7f070009;
		public static final int common_google_play_services_notification_ticker=0x7f070006;
		public static final int common_google_play_services_notification_needs_installation_title=0x7f070007;
		public static final int common_google_play_services_notification_needs_update_title=0x7f070008;
		public static final int common_google_play_services_needs_enabling_title=0x7f07000a;
		public static final int common_google_play_services_error_notification_requested_by_msg=0x7f07000b;
		public static final int common_google_play_services_install_title=0x7f07000c;
		public static final int common_google_play_services_install_text_phone=0x7f07000d;
		public static final int common_google_play_services_install_text_tablet=0x7f07000e;
		public static final int common_google_play_services_install_button=0x7f07000f;
		public static final int common_google_play_services_enable_title=0x7f070010;
		public static final int common_google_play_services_enable_text=0x7f070011;
		public static final int common_google_play_services_enable_button=0x7f070012;
		public static final int common_google_play_services_update_title=0x7f070013;
		public static final int common_android_wear_update_text=0x7f070016;
		public static final int common_android_wear_update_title=0x7f070014;
		public static final int common_google_play_services_update_text=0x7f070015;
		public static final int common_google_play_services_network_error_title=0x7f070017;
		public static final int common_google_play_services_network_error_text=0x7f070018;
		public static final int common_google_play_services_invalid_account_title=0x7f070019;
		public static final int common_google_play_services_invalid_account_text=0x7f07001a;
		public static final int common_google_play_services_unknown_issue=0x7f07001b;
		public static final int common_google_play_services_unsupported_title=0x7f07001c;
		public static final int common_google_play_services_unsupported_text=0x7f07001d;
		public static final int common_google_play_services_update_button=0x7f07001e;
		public static final int common_signin_button_text=0x7f07001f;
		public static final int common_signin_button_text_long=0x7f070020;
		public static final int common_open_on_phone=0x7f070021;
		public static final int pputils_text_ok=0x7f070024;
		public static final int pputils_text_popup_btn_cancel=0x7f070025;
		public static final int pputils_text_services_converter_title=0x7f070026;
		public static final int pputils_text_my_position=0x7f070027;
		public static final int pputils_text_popup_generic_title=0x7f070028;
		public static final int pputils_text_popup_geoloc_error_msg=0x7f070029;
		public static final int pputils_text_google_language=0x7f07002a;
		public static final int pputils_pocket_rater_title=0x7f07002b;
		public static final int pputils_pocket_rater_message=0x7f07002c;
		public static final int pputils_pocket_rater_button1=0x7f07002d;
		public static final int pputils_pocket_rater_button2=0x7f07002e;
		public static final int pputils_pocket_rater_button3=0x7f07002f;
		public static final int pputils_actionbar_done=0x7f070030;
		public static final int pputils_actionbar_cancel=0x7f070031;
		public static final int faid=0x7f070032;
		public static final int app_currency=0x7f070033;
		public static final int app_locale_language=0x7f070034;
		public static final int app_locale_country=0x7f070035;
		public static final int app_locale_ws_param=0x7f070036;
		public static final int app_locale_lang_code=0x7f070037;
		public static final int url_try_from_post=0x7f070038;
		public static final int param_try_form_post_idwebform=0x7f070039;
		public static final int google_tag_manager_id_dev=0x7f07003a;
		public static final int google_tag_manager_id_prod=0x7f07003b;
		public static final int google_tag_manager_id=0x7f07003c;
		public static final int mobile_app_tracking_advertiser_id=0x7f07003d;
		public static final int mobile_app_tracking_conversion_key=0x7f07003e;
		public static final int text_v1_1_0_search_free_txt=0x7f0700ab;
		public static final int ga_logLevel=0x7f0700ac;
		public static final int param_lang_code=0x7f0700ad;
		public static final int param_form_locale_country=0x7f0700ae;
		public static final int param_ws_init_locale_country=0x7f0700af;
		public static final int text_v1_0_0_title=0x7f07003f;
		public static final int text_v1_0_0_home_new_search=0x7f070040;
		public static final int text_v1_0_0_home_good_deals=0x7f070041;
		public static final int text_v1_0_0_home_my_searches=0x7f070042;
		public static final int text_v1_0_0_home_favorites=0x7f070043;
		public static final int text_v1_0_0_home_renaultplus=0x7f070044;
		public static final int text_v1_0_0_car_singular=0x7f070045;
		public static final int text_v1_0_0_car_plural=0x7f070046;
		public static final int text_v1_0_0_brands=0x7f070047;
		public static final int text_v1_0_0_trims=0x7f070048;
		public static final int text_v1_0_0_models=0x7f070049;
		public static final int text_v1_0_0_energy=0x7f07004a;
		public static final int text_v1_0_0_km=0x7f07004b;
		public static final int text_v1_0_0_year=0x7f07004c;
		public static final int text_v1_0_0_budget=0x7f07004d;
		public static final int text_v1_0_0_location=0x7f07004e;
		public static final int text_v1_0_0_launch_search=0x7f07004f;
		public static final int text_v1_0_0_create_alert=0x7f070050;
		public static final int text_v1_0_0_clear_criteria=0x7f070051;
		public static final int text_v1_0_0_my_position=0x7f070052;
		public static final int text_v1_0_0_select_dpt=0x7f070053;
		public static final int text_v1_0_0_select_dpt_title=0x7f070054;
		public static final int text_v1_0_0_my_results_title=0x7f070055;
		public static final int text_v1_0_0_filter_price=0x7f070056;
		public static final int text_v1_0_0_filter_year=0x7f070057;
		public static final int text_v1_0_0_filter_km=0x7f070058;
		public static final int text_v1_0_0_loading_more=0x7f070059;
		public static final int text_v1_0_0_alert_search=0x7f07005a;
		public static final int text_v1_0_0_alert_email=0x7f07005b;
		public static final int text_v1_0_0_alert_save=0x7f07005c;
		public static final int text_v1_0_0_alert_legal=0x7f07005d;
		public static final int text_v1_0_0_car_dealer=0x7f07005e;
		public static final int text_v1_0_0_car_dealership=0x7f07005f;
		public static final int text_v1_0_0_car_online=0x7f070060;
		public static final int text_v1_0_0_car_contact=0x7f070061;
		public static final int text_v1_0_0_car_name=0x7f070062;
		public static final int text_v1_0_0_car_address=0x7f070063;
		public static final int text_v1_0_0_car_zipcode=0x7f070064;
		public static final int text_v1_0_0_car_city=0x7f070065;
		public static final int text_v1_0_0_car_vehicle=0x7f070066;
		public static final int text_v1_0_0_car_essential=0x7f070067;
		public static final int text_v1_0_0_car_fuel=0x7f070068;
		public static final int text_v1_0_0_car_km=0x7f070069;
		public static final int text_v1_0_0_car_year=0x7f07006a;
		public static final int text_v1_0_0_car_power=0x7f07006b;
		public static final int text_v1_0_0_car_color=0x7f07006c;
		public static final int text_v1_0_0_car_details=0x7f07006d;
		public static final int text_v1_0_0_car_send_to_friend=0x7f07006e;
		public static final int text_v1_0_0_car_try=0x7f07006f;
		public static final int text_v1_0_0_car_ref=0x7f070070;
		public static final int text_v1_0_0_car_selection=0x7f070071;
		public static final int text_v1_0_0_car_details_none=0x7f070072;
		public static final int text_v1_0_0_financing_none=0x7f070073;
		public static final int text_v1_0_0_financing_loading=0x7f070074;
		public static final int text_v1_0_0_map_go=0x7f070075;
		public static final int text_v1_0_0_menu_home=0x7f070076;
		public static final int text_v1_0_0_popup_favorites_ok=0x7f070077;
		public static final int text_v1_0_0_popup_favorites_already_added=0x7f070078;
		public static final int text_v1_0_0_popup_favorites_removal=0x7f070079;
		public static final int text_v1_0_0_popup_search_removal=0x7f07007a;
		public static final int text_v1_0_0_popup_search_saved=0x7f07007b;
		public static final int text_v1_0_0_popup_search_already_added=0x7f07007c;
		public static final int text_v1_0_0_popup_search_no_match=0x7f07007d;
		public static final int text_v1_0_0_popup_dealer_tel_missing=0x7f07007e;
		public static final int text_v1_0_0_popup_error_network=0x7f07007f;
		public static final int text_v1_0_0_popup_error_form=0x7f070080;
		public static final int text_v1_0_0_popup_form_incomplete=0x7f070081;
		public static final int text_v1_0_0_popup_error_no_more_car=0x7f070082;
		public static final int text_v1_0_0_popup_error_no_location_available=0x7f070083;
		public static final int text_v1_0_0_popup_ok=0x7f070084;
		public static final int text_v1_0_0_popup_cancel=0x7f070085;
		public static final int text_v1_0_0_popup_invalid_email=0x7f070086;
		public static final int text_v1_0_0_try_form_title=0x7f070087;
		public static final int text_v1_0_0_try_form_fill=0x7f070088;
		public static final int text_v1_0_0_try_form_civility=0x7f070089;
		public static final int text_v1_0_0_try_form_civilitty_mister=0x7f07008a;
		public static final int text_v1_0_0_try_form_civilitty_misses=0x7f07008b;
		public static final int text_v1_0_0_try_form_lastname=0x7f07008c;
		public static final int text_v1_0_0_try_form_firstname=0x7f07008d;
		public static final int text_v1_0_0_try_form_email=0x7f07008e;
		public static final int text_v1_0_0_try_form_tel=0x7f07008f;
		public static final int text_v1_0_0_try_form_zipcode=0x7f070090;
		public static final int text_v1_0_0_try_form_message=0x7f070091;
		public static final int text_v1_0_0_try_form_optin=0x7f070092;
		public static final int text_v1_0_0_try_form_send=0x7f070093;
		public static final int text_v1_0_0_try_form_mandatory=0x7f070094;
		public static final int text_v1_0_0_try_form_legal=0x7f070095;
		public static final int text_v1_0_0_no_capitalized=0x7f070097;
		public static final int text_v1_0_0_yes_capitalized=0x7f070096;
		public static final int text_v1_0_0_financement_title=0x7f070098;
		public static final int text_v1_0_0_car_carto_title=0x7f070099;
		public static final int text_v1_0_0_my_searchs_no_search=0x7f07009a;
		public static final int text_v1_0_0_favorites_no_favorite=0x7f0700a1;
		public static final int text_v1_0_0_range_only_min=0x7f07009b;
		public static final int text_v1_0_0_range_only_min_year=0x7f07009c;
		public static final int text_v1_0_0_range_only_max=0x7f07009d;
		public static final int text_v1_0_0_range_only_max_year=0x7f07009e;
		public static final int text_v1_0_0_range_both_between=0x7f07009f;
		public static final int text_v1_0_0_range_both_and=0x7f0700a0;
		public static final int text_v1_0_0_renaultplus_commitments=0x7f0700a2;
		public static final int text_v1_0_0_share_subject=0x7f0700a3;
		public static final int text_v1_0_0_share_part1=0x7f0700a4;
		public static final int text_v1_0_0_share_part2=0x7f0700a5;
		public static final int text_v1_0_0_share_part3=0x7f0700a6;
		public static final int text_v1_0_0_share_telephone=0x7f0700a7;
		public static final int text_v1_0_0_share_android=0x7f0700a8;
		public static final int text_v1_0_0_share_ios=0x7f0700a9;
		public static final int text_v1_1_0_localization_ios8=0x7f0700aa;
		public static final int text_v1_0_0_renaultplus_garantieor=0x7f0700b0;
		public static final int text_v1_0_0_renaultplus_prixfute=0x7f0700b1;
	}
	public static final class style {
		public static final int AppBaseTheme=0x7f060006;
		public static final int AppTheme=0x7f060005;
		public static final int Theme_IAPTheme=0x7f060000;
		public static final int WalletFragmentDefaultDetailsHeaderTextAppearance=0x7f060002;
		public static final int WalletFragmentDefaultDetailsTextAppearance=0x7f060001;
		public static final int WalletFragmentDefaultButtonTextAppearance=0x7f060003;
		public static final int WalletFragmentDefaultStyle=0x7f060004;
	}
	public static final class styleable {
		public static final int AdsAttrs_adSize=0;
		public static final int AdsAttrs_adSizes=1;
		public static final int AdsAttrs_adUnitId=2;
		public static final int MapAttrs_cameraBearing=1;
		public static final int MapAttrs_cameraTargetLat=2;
		public static final int MapAttrs_cameraTargetLng=3;
		public static final int MapAttrs_cameraTilt=4;
		public static final int MapAttrs_cameraZoom=5;
		public static final int MapAttrs_mapType=0;
		public static final int MapAttrs_uiCompass=6;
		public static final int MapAttrs_uiRotateGestures=7;
		public static final int MapAttrs_uiScrollGestures=8;
		public static final int MapAttrs_uiTiltGestures=9;
		public static final int MapAttrs_uiZoomControls=10;
		public static final int MapAttrs_uiZoomGestures=11;
		public static final int MapAttrs_useViewLifecycle=12;
		public static final int MapAttrs_zOrderOnTop=13;
		public static final int PPSpinner_btn_background=1;
		public static final int PPSpinner_button_negative_text=6;
		public static final int PPSpinner_button_positive_text=5;
		public static final int PPSpinner_edt_background=0;
		public static final int PPSpinner_first_cell_content=3;
		public static final int PPSpinner_hint_color=7;
		public static final int PPSpinner_spinner_title=2;
		public static final int PPSpinner_use_default_button=4;
		public static final int SlidingMenu_behindOffset=3;
		public static final int SlidingMenu_behindScrollScale=5;
		public static final int SlidingMenu_behindWidth=4;
		public static final int SlidingMenu_fadeDegree=11;
		public static final int SlidingMenu_fadeEnabled=10;
		public static final int SlidingMenu_mode=0;
		public static final int SlidingMenu_selectorDrawable=13;
		public static final int SlidingMenu_selectorEnabled=12;
		public static final int SlidingMenu_shadowDrawable=8;
		public static final int SlidingMenu_shadowWidth=9;
		public static final int SlidingMenu_touchModeAbove=6;
		public static final int SlidingMenu_touchModeBehind=7;
		public static final int SlidingMenu_viewAbove=1;
		public static final int SlidingMenu_viewBehind=2;
		public static final int VerticalLabelView_text=0;
		public static final int VerticalLabelView_textColor=1;
		public static final int VerticalLabelView_textSize=2;
		public static final int WalletFragmentOptions_appTheme=0;
		public static final int WalletFragmentOptions_environment=1;
		public static final int WalletFragmentOptions_fragmentMode=3;
		public static final int WalletFragmentOptions_fragmentStyle=2;
		public static final int WalletFragmentStyle_buyButtonAppearance=3;
		public static final int WalletFragmentStyle_buyButtonHeight=0;
		public static final int WalletFragmentStyle_buyButtonText=2;
		public static final int WalletFragmentStyle_buyButtonWidth=1;
		public static final int WalletFragmentStyle_maskedWalletDetailsBackground=6;
		public static final int WalletFragmentStyle_maskedWalletDetailsButtonBackground=8;
		public static final int WalletFragmentStyle_maskedWalletDetailsButtonTextAppearance=7;
		public static final int WalletFragmentStyle_maskedWalletDetailsHeaderTextAppearance=5;
		public static final int WalletFragmentStyle_maskedWalletDetailsLogoImageType=10;
		public static final int WalletFragmentStyle_maskedWalletDetailsLogoTextColor=9;
		public static final int WalletFragmentStyle_maskedWalletDetailsTextAppearance=4;
		/**
		 * Attributes that can be used with a MapFragment.
		 */
		public static final int[] MapAttrs={
			0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006,
			0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a,
			0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e,
			0x7f01000f, 0x7f010010
		};
		/**
		 * Attributes for how ads should be sized.
		 */
		public static final int[] AdsAttrs={
			0x7f010000, 0x7f010001, 0x7f010002
		};
		public static final int[] PPGallery={
		};
		/**
		 * Attributes that can be used with Wallet fragment.
		 */
		public static final int[] WalletFragmentOptions={
			0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014
		};
		/**
		 * Attributes that can be used with Wallet fragment style.
		 */
		public static final int[] WalletFragmentStyle={
			0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018,
			0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c,
			0x7f01001d, 0x7f01001e, 0x7f01001f
		};
		public static final int[] PPSpinner={
			0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023,
			0x7f010024, 0x7f010025, 0x7f010026, 0x7f010027
		};
		public static final int[] SlidingMenu={
			0x7f01002b, 0x7f01002c, 0x7f01002d, 0x7f01002e,
			0x7f01002f, 0x7f010030, 0x7f010031, 0x7f010032,
			0x7f010033, 0x7f010034, 0x7f010035, 0x7f010036,
			0x7f010037, 0x7f010038
		};
		public static final int[] VerticalLabelView={
			0x7f010028, 0x7f010029, 0x7f01002a
		};
	}
}
