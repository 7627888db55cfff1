/*
 * Gathers the page-name strings used as navigation keys as static compile-time constants. Apart
 * from WEB, which reuses AGREEMENT's value, every key is a distinct string beginning with "zhuj_".
 */
package com.elvaria.jalderel.nav;

import androidx.compose.runtime.internal.StabilityInferred;

/**
 * Page-name keys of the Jalderel pages.
 */
@StabilityInferred(parameters = 1)
public final class ZhujPages {
    /**
     * Compose stability metadata that goes with the annotation above. The class holds no instance
     * state, only static members.
     */
    public static final int $stable = 0;
    /**
     * This is the sole instance, which the private constructor guarantees. It carries no state
     * because every key is static, so keys read the same through the class or the instance.
     */
    public static final ZhujPages INSTANCE = new ZhujPages();

    private ZhujPages() {}

    /**
     * Each key is a static final String literal, so Java inlines its value into calling code at
     * compile time. Changing a value means recompiling every caller; otherwise old callers keep
     * the old string.
     */
    public static final String HOME = "zhuj_home";
    public static final String TEAMS = "zhuj_teams";
    public static final String LOGS = "zhuj_logs";
    public static final String TOOLS = "zhuj_tools";
    public static final String PROFILE = "zhuj_profile";

    public static final String APP = "zhuj_app";

    public static final String CAMERA_GALLERY = "zhuj_camera_gallery";
    /**
     * The constant name and its value differ: WATERMARK holds "zhuj_watermark_camera". Search by
     * the value, not the name, when tracing uses of this page.
     */
    public static final String WATERMARK = "zhuj_watermark_camera";

    public static final String CALCULATOR = "zhuj_calculator";
    public static final String WEATHER = "zhuj_weather";
    public static final String CLOUD_PHOTOS = "zhuj_cloud_photos";
    public static final String CLOUD_TRASH = "zhuj_cloud_trash";
    public static final String EXPORTED_FILES = "zhuj_exported_files";

    public static final String HISTORY = "zhuj_history";
    public static final String INBOX = "zhuj_inbox";
    public static final String LOG_FORMAT = "zhuj_log_format";
    public static final String LOG_EDITOR = "zhuj_log_editor";
    public static final String LOG_PREVIEW = "zhuj_log_preview";

    public static final String ATTENDANCE = "zhuj_attendance";
    public static final String LOG_TRASH = "zhuj_log_trash";
    public static final String REMINDER = "zhuj_reminder";

    public static final String AI_CHAT = "zhuj_ai_chat";
    public static final String AI_DOC = "zhuj_ai_doc";
    public static final String AI_FILE = "zhuj_ai_file";
    public static final String AI_LOG = "zhuj_ai_log";
    public static final String AI_TEMPLATES = "zhuj_ai_templates";
    public static final String AI_V2 = "zhuj_ai_v2";
    public static final String AI_V2_DOC = "zhuj_ai_v2_doc";
    public static final String MONTH_EXPORT = "zhuj_month_export";

    public static final String PROJECT = "zhuj_project";
    public static final String CREATE_PROJECT = "zhuj_create_project";
    public static final String EDIT_PROJECT = "zhuj_edit_project";
    public static final String MEMBERS = "zhuj_members";
    public static final String INVITES = "zhuj_invites";
    public static final String FEEDBACK = "zhuj_feedback";
    public static final String VISA_EDITOR = "zhuj_visa_editor";
    public static final String CONTACT_EDITOR = "zhuj_contact_editor";
    public static final String CONTACT_ORDERS = "zhuj_contact_orders";
    public static final String VISA_ORDERS = "zhuj_visa_orders";

    public static final String TEAM_DETAIL = "zhuj_team_detail";
    public static final String BROADCASTS = "zhuj_broadcasts";
    public static final String DASHBOARD = "zhuj_dashboard";
    public static final String ATTENDANCE_PROJECTS = "zhuj_attendance_projects";

    public static final String MESSAGES = "zhuj_messages";
    public static final String SUBSCRIPTION_HISTORY = "zhuj_subscription_history";
    public static final String DOCS = "zhuj_docs";

    /**
     * WEB below is assigned from this constant and is itself a compile-time constant. Changing
     * this value changes WEB too, and the two keys always stay equal.
     */
    public static final String AGREEMENT = "zhuj_agreement";
    /** In-app web reader for the legal documents: the agreement page, which reads "type". */
    public static final String WEB = AGREEMENT;
    public static final String BIND_PHONE = "zhuj_bind_phone";
    public static final String FORGOT_PASSWORD = "zhuj_forgot_password";
    public static final String LOGIN = "zhuj_login";
    public static final String PRIVACY = "zhuj_privacy";
    public static final String REGISTER = "zhuj_register";
    public static final String SET_NAME = "zhuj_set_name";

    public static final String UPGRADE = "zhuj_upgrade";
    public static final String EDIT_PROFILE = "zhuj_edit_profile";
    public static final String SUPPORT = "zhuj_support";
}
