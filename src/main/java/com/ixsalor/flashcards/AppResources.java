/*
 * Holds integer handles for app resources, one public static int per entry, grouped into nested
 * holders named by resource kind: color, drawable, mipmap, plurals, string, style and xml. Neither
 * the outer class nor any holder can be instantiated, so callers only read fields such as
 * AppResources.string.save. Within each holder the values rise in the same order as the names,
 * which are sorted by character code, and no two fields in the file share a value. The fields are
 * not final, so they are not compile-time constants: each read fetches the field at runtime
 * instead of copying a value into the calling class.
 */
package com.ixsalor.flashcards;

/**
 * Final with a private constructor, so it serves only as a namespace for the nested holders below
 * and keeps no instance state.
 */
public final class AppResources {

    /**
     * Blocks instantiation; every nested holder repeats a private constructor for the same reason.
     */
    private AppResources() { }

    /**
     * Two color handles. color.seed and the string.seed_ entries share a word but sit in different
     * holders, so a reference must name the holder to reach the right one.
     */
    public static final class color {
        /**
         * Like every field here it is a plain public static int, so it cannot serve as a switch
         * case label, which Java requires to be a constant expression.
         */
        public static int seed = 2131034193;
        public static int window_background = 2131034204;

        private color() { }
    }

    /**
     * Drawable handles; ic_launcher_background and ic_launcher_foreground take the consecutive
     * values 2131165277 and 2131165278.
     */
    public static final class drawable {
        public static int ic_launcher_background = 2131165277;
        public static int ic_launcher_foreground = 2131165278;

        private drawable() { }
    }

    /**
     * The mipmap entries also take consecutive values, and their names reuse the ic_launcher stem
     * seen under drawable, so only the holder class tells a mipmap handle from a drawable one.
     */
    public static final class mipmap {
        public static int ic_launcher = 2131492864;
        public static int ic_launcher_round = 2131492865;

        private mipmap() { }
    }

    /**
     * Ten entries with consecutive values: deck_card_count is 2131558400 and each following name
     * adds one, ending at sync_failed_changes with 2131558409. Some names continue prefixes also
     * used under string, such as import_json_ and error_, so the holder, not the prefix, tells
     * which group a field is in.
     */
    public static final class plurals {
        public static int deck_card_count = 2131558400;
        public static int error_deck_name_too_long = 2131558401;
        public static int import_json_cards = 2131558402;
        public static int import_json_created = 2131558403;
        public static int import_json_duplicates = 2131558404;
        public static int import_json_failed_count = 2131558405;
        public static int import_json_skipped = 2131558406;
        public static int search_results_count = 2131558407;
        /**
         * This message entry lives here while sign_out_unsynced_title lives under string, so code
         * reading both reaches into two holders.
         */
        public static int sign_out_unsynced_message = 2131558408;
        public static int sync_failed_changes = 2131558409;

        private plurals() { }
    }

    /**
     * The largest holder, running from 2131623963 for account_section to 2131624296 for word. In
     * its character-code ordering an underscore sorts before any lowercase letter, which is why
     * app_name precedes appearance and decks follows deck_translation_language. Because the holder
     * is named string in lowercase, AppResources.string always means this class and never
     * java.lang.String.
     */
    public static final class string {
        public static int account_section = 2131623963;
        public static int add_card = 2131623964;
        public static int add_tag = 2131623965;
        /**
         * The 48 names from admin through admin_users_total take consecutive values, 2131623966 to
         * 2131624013, with no other entry between them.
         */
        public static int admin = 2131623966;
        public static int admin_action_done = 2131623967;
        public static int admin_action_in_progress = 2131623968;
        public static int admin_audit_action_ban = 2131623969;
        public static int admin_audit_action_delete = 2131623970;
        public static int admin_audit_action_set_role = 2131623971;
        public static int admin_audit_action_unban = 2131623972;
        public static int admin_audit_actor = 2131623973;
        public static int admin_audit_empty = 2131623974;
        public static int admin_audit_target = 2131623975;
        public static int admin_ban_confirm = 2131623976;
        public static int admin_ban_reason = 2131623977;
        public static int admin_ban_user = 2131623978;
        public static int admin_change_role = 2131623979;
        public static int admin_delete_user = 2131623980;
        public static int admin_delete_user_message = 2131623981;
        public static int admin_field_ban_reason = 2131623982;
        public static int admin_field_created = 2131623983;
        public static int admin_field_last_login = 2131623984;
        public static int admin_field_role = 2131623985;
        public static int admin_field_status = 2131623986;
        public static int admin_forbidden_message = 2131623987;
        public static int admin_forbidden_title = 2131623988;
        public static int admin_protected_action = 2131623989;
        public static int admin_request_failed = 2131623990;
        public static int admin_search_users = 2131623991;
        public static int admin_section_activity = 2131623992;
        public static int admin_section_library = 2131623993;
        public static int admin_section_people = 2131623994;
        public static int admin_stat_admins = 2131623995;
        public static int admin_stat_banned = 2131623996;
        public static int admin_stat_cards = 2131623997;
        public static int admin_stat_decks = 2131623998;
        public static int admin_stat_due_cards = 2131623999;
        /**
         * Digits in a name are compared as characters, so admin_stat_reviews_24h sorts before
         * admin_stat_reviews_7d because the character 2 comes before 7.
         */
        public static int admin_stat_new_users_7d = 2131624000;
        public static int admin_stat_reviews = 2131624001;
        public static int admin_stat_reviews_24h = 2131624002;
        public static int admin_stat_reviews_7d = 2131624003;
        public static int admin_stat_users = 2131624004;
        public static int admin_stats_unavailable = 2131624005;
        public static int admin_tab_audit = 2131624006;
        public static int admin_tab_overview = 2131624007;
        public static int admin_tab_users = 2131624008;
        public static int admin_unban_user = 2131624009;
        public static int admin_user_active = 2131624010;
        public static int admin_user_banned = 2131624011;
        public static int admin_users_empty = 2131624012;
        /**
         * Closes the admin run at 2131624013; again follows at 2131624014 because adm sorts before
         * aga.
         */
        public static int admin_users_total = 2131624013;
        public static int again = 2131624014;
        public static int ai_import_prompt = 2131624015;
        public static int algorithm = 2131624016;
        public static int algorithm_fsrs = 2131624017;
        public static int algorithm_sm2 = 2131624018;
        /**
         * answer is 2131624020 while algorithm_sm2 above it is 2131624018, so values rise with the
         * names but do not always step by one.
         */
        public static int answer = 2131624020;
        public static int app_name = 2131624021;
        public static int appearance = 2131624022;
        public static int audio_generated = 2131624023;
        public static int audio_loading = 2131624024;
        public static int audio_none_yet = 2131624025;
        public static int audio_play = 2131624026;
        public static int audio_playback_failed = 2131624027;
        public static int audio_section = 2131624028;
        public static int audio_stop = 2131624029;
        public static int auth_subtitle = 2131624030;
        public static int back = 2131624031;
        public static int back_action = 2131624032;
        public static int cancel = 2131624040;
        public static int card_editor_edit = 2131624041;
        public static int card_editor_new = 2131624042;
        public static int card_tags = 2131624043;
        /**
         * The card_type_ run covers basic, basic_reversed, its hint, cloze, label and sentence;
         * card_type_label sits between cloze and sentence purely by name order.
         */
        public static int card_type_basic = 2131624044;
        public static int card_type_basic_reversed = 2131624045;
        public static int card_type_basic_reversed_hint = 2131624046;
        public static int card_type_cloze = 2131624047;
        public static int card_type_label = 2131624048;
        public static int card_type_sentence = 2131624049;
        public static int change_email = 2131624050;
        public static int clear_search = 2131624051;
        public static int close = 2131624052;
        public static int cloze_helper = 2131624055;
        public static int cloze_preview = 2131624056;
        public static int cloze_text = 2131624057;
        public static int code_hint = 2131624058;
        public static int contrast = 2131624059;
        public static int contrast_high = 2131624060;
        public static int contrast_medium = 2131624061;
        public static int contrast_standard = 2131624062;
        public static int create = 2131624063;
        public static int create_deck = 2131624064;
        public static int deck_description = 2131624065;
        public static int deck_empty_message = 2131624066;
        public static int deck_empty_title = 2131624067;
        public static int deck_language = 2131624068;
        public static int deck_language_hint = 2131624069;
        public static int deck_language_pair = 2131624070;
        public static int deck_name = 2131624071;
        public static int deck_no_language_matches = 2131624072;
        public static int deck_none_open_message = 2131624073;
        public static int deck_none_open_title = 2131624074;
        public static int deck_translation_language = 2131624075;
        public static int decks = 2131624076;
        public static int definition = 2131624079;
        public static int delete = 2131624080;
        public static int delete_card = 2131624081;
        public static int delete_deck = 2131624082;
        public static int delete_deck_message = 2131624083;
        public static int delete_deck_named = 2131624084;
        public static int delete_deck_title = 2131624085;
        public static int dynamic_color = 2131624087;
        public static int dynamic_color_description = 2131624088;
        public static int easy = 2131624089;
        public static int edit_deck = 2131624090;
        public static int email_hint = 2131624091;
        /**
         * Entries in this error_ run are single strings; the plurals holder keeps its own
         * error_deck_name_too_long, so not every error_ name is in this run.
         */
        public static int error_cloze_needs_deletion = 2131624092;
        public static int error_enter_code = 2131624093;
        public static int error_invalid_email = 2131624094;
        public static int error_invalid_or_expired_code = 2131624095;
        public static int error_no_network = 2131624096;
        public static int error_operation_failed = 2131624097;
        public static int error_required_field = 2131624098;
        public static int error_server = 2131624099;
        public static int error_settings_sync = 2131624100;
        public static int error_settings_update = 2131624101;
        public static int error_unknown = 2131624102;
        public static int error_validation = 2131624103;
        public static int front = 2131624104;
        public static int good = 2131624105;
        public static int hard = 2131624106;
        /**
         * import_card_, import_error_ and import_json_ follow one another as three runs;
         * missing_field precedes missing_fields because the shorter name is a prefix of the longer
         * one.
         */
        public static int import_card_missing_field = 2131624107;
        public static int import_card_missing_fields = 2131624108;
        public static int import_card_missing_type = 2131624109;
        public static int import_card_not_a_string = 2131624110;
        public static int import_card_not_an_object = 2131624111;
        public static int import_card_unknown_type = 2131624112;
        public static int import_error_cards = 2131624113;
        public static int import_error_deck_language = 2131624114;
        public static int import_error_deck_name = 2131624115;
        public static int import_error_empty = 2131624116;
        public static int import_error_malformed = 2131624117;
        public static int import_error_missing_version = 2131624118;
        public static int import_error_not_an_object = 2131624119;
        public static int import_error_version = 2131624120;
        public static int import_json_card_problem = 2131624121;
        public static int import_json_check = 2131624122;
        public static int import_json_confirm = 2131624123;
        public static int import_json_copy_prompt = 2131624124;
        public static int import_json_deck_existing = 2131624125;
        public static int import_json_deck_new = 2131624126;
        public static int import_json_done = 2131624127;
        public static int import_json_failed = 2131624128;
        public static int import_json_field = 2131624129;
        public static int import_json_field_hint = 2131624130;
        public static int import_json_finish = 2131624131;
        public static int import_json_intro = 2131624132;
        public static int import_json_nothing_new = 2131624133;
        public static int import_json_paste = 2131624134;
        public static int import_json_placeholder = 2131624135;
        public static int import_json_problems = 2131624136;
        public static int import_json_prompt_copied = 2131624137;
        public static int import_json_target_deck = 2131624138;
        public static int import_json_title = 2131624139;
        public static int import_json_type_count = 2131624140;
        public static int import_json_will_create = 2131624141;
        /**
         * interval_days, interval_hours and interval_minutes take the consecutive values
         * 2131624144 to 2131624146.
         */
        public static int interval_days = 2131624144;
        public static int interval_hours = 2131624145;
        public static int interval_minutes = 2131624146;
        public static int language = 2131624147;
        /**
         * The language_ run keeps its values rising with the names, from language_clear at
         * 2131624148 to language_use_code at 2131624155.
         */
        public static int language_clear = 2131624148;
        public static int language_english = 2131624149;
        public static int language_no_results = 2131624150;
        public static int language_russian = 2131624151;
        public static int language_search = 2131624152;
        public static int language_search_hint = 2131624153;
        public static int language_unspecified = 2131624154;
        public static int language_use_code = 2131624155;
        public static int load_more = 2131624156;
        public static int loading = 2131624157;
        public static int more_actions = 2131624214;
        public static int new_deck = 2131624216;
        /**
         * The no_ names follow new_deck because e sorts before o.
         */
        public static int no_cards_due = 2131624217;
        public static int no_decks_message = 2131624218;
        public static int no_decks_title = 2131624219;
        public static int offline_banner = 2131624222;
        public static int optional_field = 2131624224;
        public static int question = 2131624225;
        public static int rating_with_interval = 2131624228;
        public static int refresh_queue = 2131624229;
        public static int remove_tag = 2131624230;
        public static int reveal_answer_action = 2131624231;
        public static int review = 2131624232;
        public static int role_admin = 2131624233;
        public static int role_user = 2131624234;
        public static int save = 2131624235;
        public static int search = 2131624236;
        public static int search_clear_filters = 2131624237;
        public static int search_hint = 2131624238;
        public static int search_no_results = 2131624240;
        public static int search_prompt = 2131624241;
        /**
         * The seed_ run mixes seven colour names with seed_color, its description and
         * seed_color_locked; name order places seed_color between seed_amber and seed_green.
         */
        public static int seed_amber = 2131624242;
        public static int seed_color = 2131624243;
        public static int seed_color_description = 2131624244;
        public static int seed_color_locked = 2131624245;
        public static int seed_green = 2131624246;
        public static int seed_indigo = 2131624247;
        public static int seed_purple = 2131624248;
        public static int seed_rose = 2131624249;
        public static int seed_slate = 2131624250;
        public static int seed_teal = 2131624251;
        public static int send_code = 2131624253;
        public static int sentence = 2131624254;
        public static int session_complete = 2131624255;
        public static int session_complete_message = 2131624256;
        public static int settings = 2131624257;
        public static int settings_footer = 2131624258;
        public static int show_answer = 2131624259;
        public static int sign_out = 2131624260;
        public static int sign_out_anyway = 2131624261;
        public static int sign_out_everywhere = 2131624262;
        public static int sign_out_unsynced_title = 2131624263;
        public static int swipe_hint = 2131624265;
        public static int sync_in_progress = 2131624267;
        public static int sync_now = 2131624268;
        public static int sync_retry = 2131624269;
        public static int tags_label = 2131624271;
        public static int tap_to_reveal = 2131624272;
        public static int theme = 2131624274;
        public static int theme_dark = 2131624275;
        public static int theme_light = 2131624276;
        public static int theme_system = 2131624277;
        public static int translation = 2131624280;
        /**
         * The tts_ run holds fourteen entries with consecutive values 2131624281 to 2131624294,
         * four of them under tts_status_.
         */
        public static int tts_device_unavailable = 2131624281;
        public static int tts_generate = 2131624282;
        public static int tts_no_text = 2131624283;
        public static int tts_preview = 2131624284;
        public static int tts_quota_exceeded = 2131624285;
        public static int tts_request_failed = 2131624286;
        public static int tts_requires_saved_card = 2131624287;
        public static int tts_status_completed = 2131624288;
        public static int tts_status_failed = 2131624289;
        public static int tts_status_pending = 2131624290;
        public static int tts_status_running = 2131624291;
        public static int tts_still_running = 2131624292;
        public static int tts_synthesis_failed = 2131624293;
        public static int tts_unavailable = 2131624294;
        public static int verify = 2131624295;
        /**
         * Holds the highest value in this holder, 2131624296.
         */
        public static int word = 2131624296;

        private string() { }
    }

    /**
     * A single style handle; its name keeps capital letters, making it the only field in the file
     * that is not all lowercase.
     */
    public static final class style {
        public static int Theme_Flashcards = 2131689741;

        private style() { }
    }

    /**
     * Four xml handles with the consecutive values 2131820544 to 2131820547, in name order.
     */
    public static final class xml {
        public static int backup_rules = 2131820544;
        public static int data_extraction_rules = 2131820545;
        public static int locales_config = 2131820546;
        public static int network_security_config = 2131820547;

        private xml() { }
    }
}
