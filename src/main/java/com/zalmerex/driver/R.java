package com.zalmerex.driver;

public final class R {
  private R() {
  }

  public static final class color {
    public static int brand = 0x7f060022;

    public static int brand_light = 0x7f060023;

    public static int brand_surface = 0x7f060024;

    public static int card_surface = 0x7f06002f;

    public static int danger = 0x7f06003b;

    public static int danger_light = 0x7f06003c;

    public static int screen_background = 0x7f06005f;

    public static int separator = 0x7f060064;

    public static int success = 0x7f060065;

    public static int success_light = 0x7f060066;

    public static int text_primary = 0x7f06006d;

    public static int text_secondary = 0x7f06006e;

    public static int text_tertiary = 0x7f06006f;

    public static int warning = 0x7f060074;

    public static int warning_light = 0x7f060075;

    private color() {
    }
  }

  public static final class drawable {
    public static int ic_notification = 0x7f080074;

    private drawable() {
    }
  }

  public static final class mipmap {
    public static int ic_launcher = 0x7f0d0000;

    public static int ic_launcher_round = 0x7f0d0001;

    private mipmap() {
    }
  }

  public static final class string {
    public static int app_name = 0x7f0f001c;

    public static int auth_2fa_code = 0x7f0f001e;

    public static int auth_2fa_invalid = 0x7f0f001f;

    public static int auth_2fa_required = 0x7f0f0020;

    public static int auth_biometric = 0x7f0f0021;

    public static int auth_confirm_password = 0x7f0f0022;

    public static int auth_email = 0x7f0f0023;

    public static int auth_error_driver_only = 0x7f0f0024;

    public static int auth_error_invalid = 0x7f0f0025;

    public static int auth_error_offline = 0x7f0f0026;

    public static int auth_error_pending = 0x7f0f0027;

    public static int auth_error_suspended = 0x7f0f0028;

    public static int auth_forgot_password = 0x7f0f0029;

    public static int auth_forgot_password_desc = 0x7f0f002a;

    public static int auth_forgot_password_sent = 0x7f0f002b;

    public static int auth_forgot_password_title = 0x7f0f002c;

    public static int auth_login = 0x7f0f002d;

    public static int auth_logout = 0x7f0f002e;

    public static int auth_logout_confirm = 0x7f0f002f;

    public static int auth_new_password = 0x7f0f0030;

    public static int auth_password = 0x7f0f0031;

    public static int auth_password_changed = 0x7f0f0032;

    public static int auth_password_mismatch = 0x7f0f0033;

    public static int auth_password_too_short = 0x7f0f0034;

    public static int auth_reset_password = 0x7f0f0035;

    public static int auth_reset_password_title = 0x7f0f0036;

    public static int auth_send = 0x7f0f0037;

    public static int auth_subtitle = 0x7f0f0038;

    public static int battery_optimization_action = 0x7f0f0039;

    public static int battery_optimization_required_message = 0x7f0f003a;

    public static int battery_optimization_steps = 0x7f0f003b;

    public static int battery_optimization_title = 0x7f0f003c;

    public static int benne_depot_reprise = 0x7f0f003d;

    public static int benne_depot_reprise_desc = 0x7f0f003e;

    public static int benne_depot_reprise_desc_full = 0x7f0f003f;

    public static int benne_depot_seul = 0x7f0f0040;

    public static int benne_depot_seul_desc = 0x7f0f0041;

    public static int benne_depot_seul_desc_full = 0x7f0f0042;

    public static int benne_empty = 0x7f0f0043;

    public static int benne_reprise_seule = 0x7f0f0044;

    public static int benne_reprise_seule_desc = 0x7f0f0045;

    public static int benne_reprise_seule_desc_full = 0x7f0f0046;

    public static int channel_gps = 0x7f0f0050;

    public static int channel_missions = 0x7f0f0051;

    public static int channel_sync = 0x7f0f0052;

    public static int clause_cash_on_delivery = 0x7f0f0053;

    public static int clause_cash_on_delivery_desc = 0x7f0f0054;

    public static int clause_customs = 0x7f0f0055;

    public static int clause_customs_desc = 0x7f0f0056;

    public static int clause_declared_value = 0x7f0f0057;

    public static int clause_declared_value_desc = 0x7f0f0058;

    public static int clause_documents = 0x7f0f0059;

    public static int clause_documents_desc = 0x7f0f005a;

    public static int clause_freight_charges = 0x7f0f005b;

    public static int clause_freight_charges_desc = 0x7f0f005c;

    public static int clause_insurance = 0x7f0f005d;

    public static int clause_insurance_desc = 0x7f0f005e;

    public static int clause_no_transshipment = 0x7f0f005f;

    public static int clause_no_transshipment_desc = 0x7f0f0060;

    public static int clause_transport_deadline = 0x7f0f0061;

    public static int clause_transport_deadline_desc = 0x7f0f0062;

    public static int cmr_clauses = 0x7f0f0065;

    public static int cmr_clauses_count = 0x7f0f0066;

    public static int cmr_clauses_section = 0x7f0f0067;

    public static int cmr_continue_pickup = 0x7f0f0068;

    public static int cmr_create = 0x7f0f0069;

    public static int cmr_created_at = 0x7f0f006a;

    public static int cmr_created_success = 0x7f0f006b;

    public static int cmr_creation_place = 0x7f0f006c;

    public static int cmr_delete_message = 0x7f0f006d;

    public static int cmr_delete_title = 0x7f0f006e;

    public static int cmr_delivery_arrival = 0x7f0f006f;

    public static int cmr_delivery_done = 0x7f0f0070;

    public static int cmr_detail_absent = 0x7f0f0071;

    public static int cmr_detail_arrival = 0x7f0f0072;

    public static int cmr_detail_arrival_delivery = 0x7f0f0073;

    public static int cmr_detail_arrival_pickup = 0x7f0f0074;

    public static int cmr_detail_carrier_reserves = 0x7f0f0075;

    public static int cmr_detail_cash_on_delivery = 0x7f0f0076;

    public static int cmr_detail_clauses_art62 = 0x7f0f0077;

    public static int cmr_detail_cmr_date = 0x7f0f0078;

    public static int cmr_detail_cmr_place = 0x7f0f0079;

    public static int cmr_detail_consignee = 0x7f0f007a;

    public static int cmr_detail_contact = 0x7f0f007b;

    public static int cmr_detail_creation_date = 0x7f0f007c;

    public static int cmr_detail_customs = 0x7f0f007d;

    public static int cmr_detail_deadline = 0x7f0f007e;

    public static int cmr_detail_declared_value = 0x7f0f007f;

    public static int cmr_detail_delivery = 0x7f0f0080;

    public static int cmr_detail_delivery_done = 0x7f0f0081;

    public static int cmr_detail_destination = 0x7f0f0082;

    public static int cmr_detail_destination_address = 0x7f0f0083;

    public static int cmr_detail_discharge = 0x7f0f0084;

    public static int cmr_detail_documents = 0x7f0f0085;

    public static int cmr_detail_download_pdf = 0x7f0f0086;

    public static int cmr_detail_emballage_fret = 0x7f0f0087;

    public static int cmr_detail_end = 0x7f0f0088;

    public static int cmr_detail_freight_charges = 0x7f0f0089;

    public static int cmr_detail_freight_collect = 0x7f0f008a;

    public static int cmr_detail_freight_cost = 0x7f0f008b;

    public static int cmr_detail_freight_prepaid = 0x7f0f008c;

    public static int cmr_detail_freight_third_party = 0x7f0f008d;

    public static int cmr_detail_horodatage = 0x7f0f008e;

    public static int cmr_detail_hour = 0x7f0f008f;

    public static int cmr_detail_instructions_old = 0x7f0f0090;

    public static int cmr_detail_insurance = 0x7f0f0091;

    public static int cmr_detail_marks = 0x7f0f0092;

    public static int cmr_detail_marks_numbers = 0x7f0f0093;

    public static int cmr_detail_merchandise = 0x7f0f0094;

    public static int cmr_detail_no_transshipment = 0x7f0f0095;

    public static int cmr_detail_not_signed = 0x7f0f0096;

    public static int cmr_detail_notes = 0x7f0f0097;

    public static int cmr_detail_origin = 0x7f0f0098;

    public static int cmr_detail_origin_address = 0x7f0f0099;

    public static int cmr_detail_packages = 0x7f0f009a;

    public static int cmr_detail_packaging = 0x7f0f009b;

    public static int cmr_detail_packaging_count = 0x7f0f009c;

    public static int cmr_detail_packaging_type = 0x7f0f009d;

    public static int cmr_detail_payment_mode = 0x7f0f009e;

    public static int cmr_detail_photos = 0x7f0f009f;

    public static int cmr_detail_pickup = 0x7f0f00a0;

    public static int cmr_detail_pickup_done = 0x7f0f00a1;

    public static int cmr_detail_recipient = 0x7f0f00a2;

    public static int cmr_detail_reserves = 0x7f0f00a3;

    public static int cmr_detail_reserves_instructions = 0x7f0f00a4;

    public static int cmr_detail_shipper = 0x7f0f00a5;

    public static int cmr_detail_signature_contact = 0x7f0f00a6;

    public static int cmr_detail_signature_driver = 0x7f0f00a7;

    public static int cmr_detail_signature_recipient = 0x7f0f00a8;

    public static int cmr_detail_signature_sender = 0x7f0f00a9;

    public static int cmr_detail_signed = 0x7f0f00aa;

    public static int cmr_detail_special_instructions = 0x7f0f00ab;

    public static int cmr_detail_start_delivery = 0x7f0f00ac;

    public static int cmr_detail_start_pickup = 0x7f0f00ad;

    public static int cmr_detail_title = 0x7f0f00ae;

    public static int cmr_detail_trailer = 0x7f0f00af;

    public static int cmr_detail_type = 0x7f0f00b0;

    public static int cmr_detail_vehicle = 0x7f0f00b1;

    public static int cmr_detail_view_pdf = 0x7f0f00b2;

    public static int cmr_detail_volume = 0x7f0f00b3;

    public static int cmr_detail_weight = 0x7f0f00b4;

    public static int cmr_form_address = 0x7f0f00b5;

    public static int cmr_form_benne_empty = 0x7f0f00b6;

    public static int cmr_form_date = 0x7f0f00b7;

    public static int cmr_form_discharge_address = 0x7f0f00b8;

    public static int cmr_form_freight_cost = 0x7f0f00b9;

    public static int cmr_form_freight_none = 0x7f0f00ba;

    public static int cmr_form_freight_payment = 0x7f0f00bb;

    public static int cmr_form_location_name = 0x7f0f00bc;

    public static int cmr_form_manual_entry = 0x7f0f00bd;

    public static int cmr_form_merchandise_nature = 0x7f0f00be;

    public static int cmr_form_name = 0x7f0f00bf;

    public static int cmr_form_notes_optional = 0x7f0f00c0;

    public static int cmr_form_other = 0x7f0f00c1;

    public static int cmr_form_place = 0x7f0f00c2;

    public static int cmr_form_plate = 0x7f0f00c3;

    public static int cmr_form_reserves = 0x7f0f00c4;

    public static int cmr_form_select = 0x7f0f00c5;

    public static int cmr_form_select_list = 0x7f0f00c6;

    public static int cmr_form_shift_active = 0x7f0f00c7;

    public static int cmr_form_special_instructions = 0x7f0f00c8;

    public static int cmr_form_trailer = 0x7f0f00c9;

    public static int cmr_form_trailer_plate = 0x7f0f00ca;

    public static int cmr_info_section = 0x7f0f00cb;

    public static int cmr_later = 0x7f0f00cc;

    public static int cmr_list_empty = 0x7f0f00cd;

    public static int cmr_list_empty_subtitle = 0x7f0f00ce;

    public static int cmr_packaging_freight = 0x7f0f00cf;

    public static int cmr_pickup_arrival = 0x7f0f00d0;

    public static int cmr_pickup_done = 0x7f0f00d1;

    public static int cmr_reserves_section = 0x7f0f00d2;

    public static int cmr_standalone_badge = 0x7f0f00d3;

    public static int cmr_status_delivered = 0x7f0f00d4;

    public static int cmr_status_draft = 0x7f0f00d5;

    public static int cmr_status_in_transit = 0x7f0f00d6;

    public static int cmr_status_validated = 0x7f0f00d7;

    public static int cmr_timestamps = 0x7f0f00d8;

    public static int common_back = 0x7f0f00d9;

    public static int common_cancel = 0x7f0f00da;

    public static int common_close = 0x7f0f00db;

    public static int common_confirm = 0x7f0f00dc;

    public static int common_continue = 0x7f0f00dd;

    public static int common_delete = 0x7f0f00de;

    public static int common_error = 0x7f0f00df;

    public static int common_loading = 0x7f0f00ef;

    public static int common_retry = 0x7f0f00f1;

    public static int common_save = 0x7f0f00f2;

    public static int delivery_absent_message = 0x7f0f00fa;

    public static int delivery_arrival = 0x7f0f00fb;

    public static int delivery_arrival_button = 0x7f0f00fc;

    public static int delivery_arrival_recorded = 0x7f0f00fd;

    public static int delivery_arrival_subtitle = 0x7f0f00fe;

    public static int delivery_arrival_title = 0x7f0f00ff;

    public static int delivery_back_confirm_message = 0x7f0f0100;

    public static int delivery_back_confirm_title = 0x7f0f0101;

    public static int delivery_carrier_reserves = 0x7f0f0102;

    public static int delivery_contact_absent = 0x7f0f0103;

    public static int delivery_contact_name = 0x7f0f0104;

    public static int delivery_delivery = 0x7f0f0105;

    public static int delivery_destination = 0x7f0f0106;

    public static int delivery_discharge_address = 0x7f0f0107;

    public static int delivery_downloading = 0x7f0f0108;

    public static int delivery_freight_cost = 0x7f0f0109;

    public static int delivery_freight_payment = 0x7f0f010a;

    public static int delivery_marks_and_numbers = 0x7f0f010b;

    public static int delivery_merchandise = 0x7f0f010c;

    public static int delivery_no_recipient = 0x7f0f010d;

    public static int delivery_no_recipient_label = 0x7f0f010e;

    public static int delivery_offline_warning = 0x7f0f010f;

    public static int delivery_origin = 0x7f0f0110;

    public static int delivery_packaging = 0x7f0f0111;

    public static int delivery_packaging_count = 0x7f0f0112;

    public static int delivery_packaging_type = 0x7f0f0113;

    public static int delivery_pdf = 0x7f0f0114;

    public static int delivery_photos = 0x7f0f0115;

    public static int delivery_photos_add = 0x7f0f0116;

    public static int delivery_photos_camera = 0x7f0f0117;

    public static int delivery_photos_counter = 0x7f0f0118;

    public static int delivery_photos_empty = 0x7f0f0119;

    public static int delivery_photos_gallery = 0x7f0f011a;

    public static int delivery_photos_subtitle = 0x7f0f011b;

    public static int delivery_pickup = 0x7f0f011c;

    public static int delivery_recipient = 0x7f0f011d;

    public static int delivery_recipient_name = 0x7f0f011e;

    public static int delivery_sender = 0x7f0f011f;

    public static int delivery_share = 0x7f0f0120;

    public static int delivery_signature_driver = 0x7f0f0121;

    public static int delivery_signature_recipient = 0x7f0f0122;

    public static int delivery_signature_resign = 0x7f0f0123;

    public static int delivery_signature_reuse = 0x7f0f0124;

    public static int delivery_signature_sender = 0x7f0f0125;

    public static int delivery_signature_sign_here = 0x7f0f0126;

    public static int delivery_special_instructions = 0x7f0f0127;

    public static int delivery_standalone = 0x7f0f0128;

    public static int delivery_standalone_create = 0x7f0f0129;

    public static int delivery_summary_arrival = 0x7f0f012a;

    public static int delivery_summary_no_person = 0x7f0f012b;

    public static int delivery_summary_photos = 0x7f0f012c;

    public static int delivery_summary_recipient = 0x7f0f012d;

    public static int delivery_summary_sig_driver = 0x7f0f012e;

    public static int delivery_summary_sig_recipient = 0x7f0f012f;

    public static int delivery_trailer = 0x7f0f0130;

    public static int delivery_type = 0x7f0f0131;

    public static int delivery_type_benne = 0x7f0f0132;

    public static int delivery_type_standard = 0x7f0f0133;

    public static int delivery_validate_delivery = 0x7f0f0134;

    public static int delivery_validate_pickup = 0x7f0f0135;

    public static int delivery_validate_title = 0x7f0f0136;

    public static int delivery_validate_warning = 0x7f0f0137;

    public static int delivery_vehicle = 0x7f0f0138;

    public static int delivery_volume = 0x7f0f0139;

    public static int delivery_weight = 0x7f0f013a;

    public static int freight_collect = 0x7f0f0149;

    public static int freight_prepaid = 0x7f0f014a;

    public static int freight_third_party = 0x7f0f014b;

    public static int gcm_defaultSenderId = 0x7f0f014c;

    public static int google_api_key = 0x7f0f0150;

    public static int google_app_id = 0x7f0f0151;

    public static int google_crash_reporting_api_key = 0x7f0f0152;

    public static int google_storage_bucket = 0x7f0f0153;

    public static int gps_notification_body = 0x7f0f0154;

    public static int gps_notification_title = 0x7f0f0155;

    public static int home_greeting_afternoon = 0x7f0f0156;

    public static int home_greeting_evening = 0x7f0f0157;

    public static int home_greeting_morning = 0x7f0f0158;

    public static int home_my_route = 0x7f0f0159;

    public static int home_no_missions = 0x7f0f015a;

    public static int home_no_missions_subtitle = 0x7f0f015b;

    public static int mission_arrival_confirmed = 0x7f0f01a0;

    public static int mission_arrive = 0x7f0f01a1;

    public static int mission_attachment_download = 0x7f0f01a2;

    public static int mission_attachments = 0x7f0f01a3;

    public static int mission_cancel = 0x7f0f01a4;

    public static int mission_cancel_confirm = 0x7f0f01a5;

    public static int mission_cancelled = 0x7f0f01a6;

    public static int mission_completed = 0x7f0f01a7;

    public static int mission_detail_delivery_notes = 0x7f0f01a8;

    public static int mission_detail_details = 0x7f0f01a9;

    public static int mission_detail_route = 0x7f0f01aa;

    public static int mission_filter_active = 0x7f0f01ab;

    public static int mission_filter_all = 0x7f0f01ac;

    public static int mission_filter_assigned = 0x7f0f01ad;

    public static int mission_filter_completed = 0x7f0f01ae;

    public static int mission_navigate = 0x7f0f01af;

    public static int mission_next_stop = 0x7f0f01b0;

    public static int mission_no_missions_date = 0x7f0f01b1;

    public static int mission_offline_message = 0x7f0f01b2;

    public static int mission_offline_title = 0x7f0f01b3;

    public static int mission_pickup_confirm = 0x7f0f01b4;

    public static int mission_pickup_confirmed = 0x7f0f01b5;

    public static int mission_section_active = 0x7f0f01b6;

    public static int mission_section_assigned = 0x7f0f01b7;

    public static int mission_section_cancelled = 0x7f0f01b8;

    public static int mission_section_completed = 0x7f0f01b9;

    public static int mission_section_pending = 0x7f0f0320;

    public static int mission_start = 0x7f0f01ba;

    public static int mission_start_confirm = 0x7f0f01bb;

    public static int mission_started = 0x7f0f01bc;

    public static int mission_status_arrived = 0x7f0f0248;

    public static int mission_status_assigned = 0x7f0f0249;

    public static int mission_status_cancelled = 0x7f0f024a;

    public static int mission_status_completed = 0x7f0f024b;

    public static int mission_status_in_transit = 0x7f0f024c;

    public static int mission_status_pending = 0x7f0f024d;

    public static int mission_stop_confirm = 0x7f0f01bd;

    public static int mission_stop_marked = 0x7f0f01be;

    public static int mission_validate = 0x7f0f01bf;

    public static int mode_manual = 0x7f0f01c0;

    public static int mode_select = 0x7f0f01c1;

    public static int offline_banner = 0x7f0f01c4;

    public static int offline_pending = 0x7f0f01c5;

    public static int offline_synced = 0x7f0f01c6;

    public static int offline_syncing = 0x7f0f01c7;

    public static int onboarding_biometric = 0x7f0f01c8;

    public static int onboarding_dismiss = 0x7f0f01c9;

    public static int onboarding_first_mission = 0x7f0f01ca;

    public static int onboarding_first_shift = 0x7f0f01cb;

    public static int onboarding_profile = 0x7f0f01cc;

    public static int onboarding_title = 0x7f0f01cd;

    public static int pickup_arrival_button = 0x7f0f01ce;

    public static int pickup_arrival_recorded = 0x7f0f01cf;

    public static int pickup_arrival_subtitle = 0x7f0f01d0;

    public static int pickup_arrival_title = 0x7f0f01d1;

    public static int pickup_contact_absent_message = 0x7f0f01d2;

    public static int pickup_sig_missing = 0x7f0f01d3;

    public static int pickup_sig_omitted = 0x7f0f01d4;

    public static int pickup_sig_signed = 0x7f0f01d5;

    public static int pickup_summary_arrival = 0x7f0f01d6;

    public static int pickup_summary_contact = 0x7f0f01d7;

    public static int pickup_summary_sig_driver = 0x7f0f01d8;

    public static int pickup_summary_sig_sender = 0x7f0f01d9;

    public static int pickup_validate_title = 0x7f0f01da;

    public static int pickup_validate_warning = 0x7f0f0330;

    public static int profile_2fa = 0x7f0f01db;

    public static int profile_2fa_configure = 0x7f0f01dc;

    public static int profile_2fa_copied = 0x7f0f01dd;

    public static int profile_2fa_copy_secret = 0x7f0f01de;

    public static int profile_2fa_disable = 0x7f0f01df;

    public static int profile_2fa_enabled = 0x7f0f01e0;

    public static int profile_2fa_how_step1 = 0x7f0f01e1;

    public static int profile_2fa_how_step2 = 0x7f0f01e2;

    public static int profile_2fa_how_step3 = 0x7f0f01e3;

    public static int profile_2fa_how_step4 = 0x7f0f01e4;

    public static int profile_2fa_how_to = 0x7f0f01e5;

    public static int profile_2fa_manage = 0x7f0f01e6;

    public static int profile_2fa_not_configured = 0x7f0f01e7;

    public static int profile_2fa_protect_desc = 0x7f0f01e8;

    public static int profile_2fa_protect_title = 0x7f0f01e9;

    public static int profile_2fa_secret_label = 0x7f0f01ea;

    public static int profile_2fa_setup = 0x7f0f01eb;

    public static int profile_2fa_step1 = 0x7f0f01ec;

    public static int profile_2fa_step2 = 0x7f0f01ed;

    public static int profile_2fa_step3 = 0x7f0f01ee;

    public static int profile_2fa_success_message = 0x7f0f01ef;

    public static int profile_2fa_success_title = 0x7f0f01f0;

    public static int profile_2fa_verify_subtitle = 0x7f0f01f1;

    public static int profile_2fa_verify_title = 0x7f0f01f2;

    public static int profile_biometric_active = 0x7f0f01f3;

    public static int profile_biometric_not_configured = 0x7f0f01f4;

    public static int profile_change_password = 0x7f0f01f5;

    public static int profile_connected = 0x7f0f01f6;

    public static int profile_current_password = 0x7f0f01f7;

    public static int profile_data_section = 0x7f0f01f8;

    public static int profile_delete_account = 0x7f0f01f9;

    public static int profile_delete_account_confirm = 0x7f0f01fa;

    public static int profile_documents = 0x7f0f01fb;

    public static int profile_email = 0x7f0f01fc;

    public static int profile_export_action = 0x7f0f01fd;

    public static int profile_export_data = 0x7f0f01fe;

    public static int profile_firstname = 0x7f0f01ff;

    public static int profile_gps = 0x7f0f0200;

    public static int profile_gps_active = 0x7f0f0201;

    public static int profile_gps_inactive = 0x7f0f0202;

    public static int profile_info = 0x7f0f0203;

    public static int profile_lastname = 0x7f0f0204;

    public static int profile_offline = 0x7f0f0205;

    public static int profile_phone = 0x7f0f0206;

    public static int profile_saved = 0x7f0f0207;

    public static int profile_security = 0x7f0f0208;

    public static int profile_settings = 0x7f0f0209;

    public static int profile_sync = 0x7f0f020a;

    public static int project_id = 0x7f0f020b;

    public static int shift_auto_disconnected = 0x7f0f0211;

    public static int shift_auto_disconnected_message = 0x7f0f0212;

    public static int shift_auto_disconnected_resume = 0x7f0f0213;

    public static int shift_end = 0x7f0f0214;

    public static int shift_end_confirm = 0x7f0f0215;

    public static int shift_end_confirm_message = 0x7f0f0310;

    public static int shift_enter_brand = 0x7f0f0311;

    public static int shift_gps_active = 0x7f0f0216;

    public static int shift_manual_entry = 0x7f0f0312;

    public static int shift_offline = 0x7f0f0217;

    public static int shift_online = 0x7f0f0218;

    public static int shift_pause = 0x7f0f0219;

    public static int shift_paused = 0x7f0f021a;

    public static int shift_resume = 0x7f0f021b;

    public static int shift_resumed = 0x7f0f021c;

    public static int shift_start = 0x7f0f021d;

    public static int shift_start_service = 0x7f0f021e;

    public static int shift_trailer_plate = 0x7f0f021f;

    public static int shift_vehicle_picker = 0x7f0f0220;

    public static int shift_with_trailer = 0x7f0f0221;

    public static int stepper_arrived = 0x7f0f0226;

    public static int stepper_assigned = 0x7f0f0227;

    public static int stepper_completed = 0x7f0f0228;

    public static int stepper_in_transit = 0x7f0f0229;

    public static int stepper_pickup_done = 0x7f0f022a;

    public static int sync_notification_body = 0x7f0f022c;

    public static int sync_notification_title = 0x7f0f022d;

    public static int tab_cmr = 0x7f0f022f;

    public static int tab_home = 0x7f0f0230;

    public static int tab_missions = 0x7f0f0231;

    public static int tab_profile = 0x7f0f0232;

    public static int vehicle_documents = 0x7f0f023d;

    public static int vehicle_documents_ct = 0x7f0f023e;

    public static int vehicle_documents_expired = 0x7f0f023f;

    public static int vehicle_documents_expires = 0x7f0f0240;

    public static int vehicle_documents_insurance = 0x7f0f0241;

    public static int vehicle_documents_none = 0x7f0f0242;

    public static int vehicle_documents_view = 0x7f0f0243;

    public static int workflow_step_arrival = 0x7f0f0244;

    public static int workflow_step_photos = 0x7f0f0245;

    public static int workflow_step_signatures = 0x7f0f0246;

    public static int workflow_step_validation = 0x7f0f0247;

    private string() {
    }
  }

  public static final class style {
    public static int Theme_ZalmeRex = 0x7f10010f;

    private style() {
    }
  }

  public static final class xml {
    public static int file_paths = 0x7f120000;

    public static int network_security_config = 0x7f120001;

    private xml() {
    }
  }
}
