/*
 * Connects a host runtime to the Kotlin page layer by mapping route key strings to page factories
 * and passing host calls on to BridgeManager. The first callKotlinMethod call does one-time setup:
 * it registers every route, builds a NativeBridge whose callback sends Kotlin-to-native calls back
 * out through delegate, and registers that bridge under the string in arg0. Every call, the first
 * one included, is then dispatched to BridgeManager.callKotlinMethod. Calls toward native only
 * reach the host once delegate has been assigned.
 */
package com.tencent.kuikly.core.android

import com.tencent.kuikly.core.nvi.NativeBridge
import com.tencent.kuikly.core.nvi.NativeCallback
import com.tencent.kuikly.core.IKuiklyCoreEntry
import com.tencent.kuikly.core.manager.BridgeManager
import com.elvaria.jalderel.pages.ZhujAgreementPage
import com.elvaria.jalderel.pages.ZhujAiChatPage
import com.elvaria.jalderel.pages.ZhujAiDocPage
import com.elvaria.jalderel.pages.ZhujAiFilePage
import com.elvaria.jalderel.pages.ZhujAiLogPage
import com.elvaria.jalderel.pages.ZhujAiTemplatesPage
import com.elvaria.jalderel.pages.ZhujAiV2DocPage
import com.elvaria.jalderel.pages.ZhujAiV2Page
import com.elvaria.jalderel.pages.ZhujAppPage
import com.elvaria.jalderel.pages.ZhujAttendancePage
import com.elvaria.jalderel.pages.ZhujAttendanceProjectsPage
import com.elvaria.jalderel.pages.ZhujBindPhonePage
import com.elvaria.jalderel.pages.ZhujBroadcastsPage
import com.elvaria.jalderel.pages.ZhujCalculatorPage
import com.elvaria.jalderel.pages.ZhujCameraGalleryPage
import com.elvaria.jalderel.pages.ZhujCloudPhotosPage
import com.elvaria.jalderel.pages.ZhujCloudTrashPage
import com.elvaria.jalderel.pages.ZhujContactEditorPage
import com.elvaria.jalderel.pages.ZhujContactOrdersPage
import com.elvaria.jalderel.pages.ZhujCreateProjectPage
import com.elvaria.jalderel.pages.ZhujDashboardPage
import com.elvaria.jalderel.pages.ZhujDocsPage
import com.elvaria.jalderel.pages.ZhujEditProfilePage
import com.elvaria.jalderel.pages.ZhujEditProjectPage
import com.elvaria.jalderel.pages.ZhujExportedFilesPage
import com.elvaria.jalderel.pages.ZhujFeedbackPage
import com.elvaria.jalderel.pages.ZhujForgotPasswordPage
import com.elvaria.jalderel.pages.ZhujHistoryPage
import com.elvaria.jalderel.pages.ZhujHomePage
import com.elvaria.jalderel.pages.ZhujInboxPage
import com.elvaria.jalderel.pages.ZhujInvitesPage
import com.elvaria.jalderel.pages.ZhujLogEditorPage
import com.elvaria.jalderel.pages.ZhujLogFormatPage
import com.elvaria.jalderel.pages.ZhujLogPreviewPage
import com.elvaria.jalderel.pages.ZhujLogTrashPage
import com.elvaria.jalderel.pages.ZhujLoginPage
import com.elvaria.jalderel.pages.ZhujLogsPage
import com.elvaria.jalderel.pages.ZhujMembersPage
import com.elvaria.jalderel.pages.ZhujMessagesPage
import com.elvaria.jalderel.pages.ZhujMonthExportPage
import com.elvaria.jalderel.pages.ZhujPrivacyPage
import com.elvaria.jalderel.pages.ZhujProfilePage
import com.elvaria.jalderel.pages.ZhujProjectPage
import com.elvaria.jalderel.pages.ZhujRegisterPage
import com.elvaria.jalderel.pages.ZhujReminderPage
import com.elvaria.jalderel.pages.ZhujSetNamePage
import com.elvaria.jalderel.pages.ZhujSubscriptionHistoryPage
import com.elvaria.jalderel.pages.ZhujSupportPage
import com.elvaria.jalderel.pages.ZhujTeamDetailPage
import com.elvaria.jalderel.pages.ZhujTeamsPage
import com.elvaria.jalderel.pages.ZhujToolsPage
import com.elvaria.jalderel.pages.ZhujUpgradePage
import com.elvaria.jalderel.pages.ZhujVisaEditorPage
import com.elvaria.jalderel.pages.ZhujVisaOrdersPage
import com.elvaria.jalderel.pages.ZhujWatermarkPage
import com.elvaria.jalderel.pages.ZhujWeatherPage

/**
 * Entry object the host talks to; the only state it keeps is the host delegate and the one-time
 * setup flag.
 */
class JalderelCoreEntry : IKuiklyCoreEntry {
    /**
     * Read on every native call made through the callback built in callKotlinMethod rather than
     * copied, so assigning it after setup still works; while null, native calls resolve to null.
     */
    override var delegate: IKuiklyCoreEntry.Delegate? = null

    /**
     * Defers entirely to BridgeManager.catchException, so the entry keeps no exception setting of
     * its own.
     */
    override fun catchException(): Boolean {
        return BridgeManager.catchException
    }

    /**
     * Keeps no guard of its own; the once-only behaviour comes from hadRegisterNativeBridge in
     * callKotlinMethod. Each registration pairs a key string with a lambda, and no page is
     * constructed here.
     */
    override fun triggerRegisterPages() {

        /** 首页 */
        BridgeManager.registerPageRouter("zhuj_home") {
            // The factory lambda builds a new page instance each time it is invoked, so pages
            // opened from the same route share no instance state through this registration.
            ZhujHomePage()
        }

        /** 日志预览 */
        BridgeManager.registerPageRouter("zhuj_log_preview") {
            ZhujLogPreviewPage()
        }

        /** AI 对话页 */
        BridgeManager.registerPageRouter("zhuj_ai_chat") {
            ZhujAiChatPage()
        }

        /** 日志编辑器 */
        BridgeManager.registerPageRouter("zhuj_log_editor") {
            ZhujLogEditorPage()
        }

        /** 日志回收站 */
        BridgeManager.registerPageRouter("zhuj_log_trash") {
            ZhujLogTrashPage()
        }

        /** AI 日志 */
        BridgeManager.registerPageRouter("zhuj_ai_log") {
            ZhujAiLogPage()
        }

        /** 用户反馈 */
        BridgeManager.registerPageRouter("zhuj_feedback") {
            ZhujFeedbackPage()
        }

        /** 个人资料编辑页 */
        BridgeManager.registerPageRouter("zhuj_edit_profile") {
            ZhujEditProfilePage()
        }

        /** 已导出文件 */
        BridgeManager.registerPageRouter("zhuj_exported_files") {
            ZhujExportedFilesPage()
        }

        /** 邀请管理页 */
        BridgeManager.registerPageRouter("zhuj_invites") {
            ZhujInvitesPage()
        }

        /** 升级会员页 */
        BridgeManager.registerPageRouter("zhuj_upgrade") {
            ZhujUpgradePage()
        }

        /** 个人中心 */
        BridgeManager.registerPageRouter("zhuj_profile") {
            ZhujProfilePage()
        }

        /** 消息 */
        BridgeManager.registerPageRouter("zhuj_messages") {
            ZhujMessagesPage()
        }

        /** 日志列表 */
        BridgeManager.registerPageRouter("zhuj_logs") {
            ZhujLogsPage()
        }

        /** 仪表盘 */
        BridgeManager.registerPageRouter("zhuj_dashboard") {
            ZhujDashboardPage()
        }

        /** 天气页 */
        BridgeManager.registerPageRouter("zhuj_weather") {
            ZhujWeatherPage()
        }

        /** 水印相机 */
        BridgeManager.registerPageRouter("zhuj_watermark_camera") {
            // The route key and the class name differ here, so callers must use the key string
            // exactly as written; the key is the only link between a navigation request and its
            // class.
            ZhujWatermarkPage()
        }

        /** 注册页 */
        BridgeManager.registerPageRouter("zhuj_register") {
            ZhujRegisterPage()
        }

        /** 绑定手机号 */
        BridgeManager.registerPageRouter("zhuj_bind_phone") {
            ZhujBindPhonePage()
        }

        /** 应用中心 */
        BridgeManager.registerPageRouter("zhuj_app") {
            ZhujAppPage()
        }

        /** 联系方式订单页 */
        BridgeManager.registerPageRouter("zhuj_contact_orders") {
            ZhujContactOrdersPage()
        }

        /** 联系方式编辑页 */
        BridgeManager.registerPageRouter("zhuj_contact_editor") {
            ZhujContactEditorPage()
        }

        /** 签证订单页 */
        BridgeManager.registerPageRouter("zhuj_visa_orders") {
            ZhujVisaOrdersPage()
        }

        /** 签证编辑页 */
        BridgeManager.registerPageRouter("zhuj_visa_editor") {
            ZhujVisaEditorPage()
        }

        /** 考勤项目页 */
        BridgeManager.registerPageRouter("zhuj_attendance_projects") {
            ZhujAttendanceProjectsPage()
        }

        /** 考勤页 */
        BridgeManager.registerPageRouter("zhuj_attendance") {
            ZhujAttendancePage()
        }

        /** 项目创建页 */
        BridgeManager.registerPageRouter("zhuj_create_project") {
            ZhujCreateProjectPage()
        }

        /** 项目详情页 */
        BridgeManager.registerPageRouter("zhuj_project") {
            ZhujProjectPage()
        }

        /** 项目编辑页 */
        BridgeManager.registerPageRouter("zhuj_edit_project") {
            ZhujEditProjectPage()
        }

        /** 历史记录 */
        BridgeManager.registerPageRouter("zhuj_history") {
            ZhujHistoryPage()
        }

        /** 按月导出日志 */
        BridgeManager.registerPageRouter("zhuj_month_export") {
            ZhujMonthExportPage()
        }

        /** 计算器页 */
        BridgeManager.registerPageRouter("zhuj_calculator") {
            ZhujCalculatorPage()
        }

        /** 工具箱 */
        BridgeManager.registerPageRouter("zhuj_tools") {
            ZhujToolsPage()
        }

        /** 相机相册 */
        BridgeManager.registerPageRouter("zhuj_camera_gallery") {
            ZhujCameraGalleryPage()
        }

        /** 广播列表 */
        BridgeManager.registerPageRouter("zhuj_broadcasts") {
            ZhujBroadcastsPage()
        }

        /** 用户协议 */
        BridgeManager.registerPageRouter("zhuj_agreement") {
            ZhujAgreementPage()
        }

        /** 帮助与支持 */
        BridgeManager.registerPageRouter("zhuj_support") {
            ZhujSupportPage()
        }

        /** 隐私政策 */
        BridgeManager.registerPageRouter("zhuj_privacy") {
            ZhujPrivacyPage()
        }

        /** 提醒 */
        BridgeManager.registerPageRouter("zhuj_reminder") {
            ZhujReminderPage()
        }

        /** 登录 */
        BridgeManager.registerPageRouter("zhuj_login") {
            // Login, forgot password and set name are ordinary routes like the rest; their
            // position in this list gives them no priority or ordering.
            ZhujLoginPage()
        }

        /** 忘记密码 */
        BridgeManager.registerPageRouter("zhuj_forgot_password") {
            ZhujForgotPasswordPage()
        }

        /** 设置昵称 */
        BridgeManager.registerPageRouter("zhuj_set_name") {
            ZhujSetNamePage()
        }

        /** 成员管理 */
        BridgeManager.registerPageRouter("zhuj_members") {
            ZhujMembersPage()
        }

        /** 日志格式 */
        BridgeManager.registerPageRouter("zhuj_log_format") {
            ZhujLogFormatPage()
        }

        /** 文档 */
        BridgeManager.registerPageRouter("zhuj_docs") {
            ZhujDocsPage()
        }

        /** 订阅历史 */
        BridgeManager.registerPageRouter("zhuj_subscription_history") {
            ZhujSubscriptionHistoryPage()
        }

        /** 团队 */
        BridgeManager.registerPageRouter("zhuj_teams") {
            ZhujTeamsPage()
        }

        /** 团队详情 */
        BridgeManager.registerPageRouter("zhuj_team_detail") {
            ZhujTeamDetailPage()
        }

        /** AI（V2） */
        BridgeManager.registerPageRouter("zhuj_ai_v2") {
            ZhujAiV2Page()
        }

        /** AI 文档（V2） */
        BridgeManager.registerPageRouter("zhuj_ai_v2_doc") {
            ZhujAiV2DocPage()
        }

        /** AI 文档 */
        BridgeManager.registerPageRouter("zhuj_ai_doc") {
            ZhujAiDocPage()
        }

        /** AI 文件 */
        BridgeManager.registerPageRouter("zhuj_ai_file") {
            ZhujAiFilePage()
        }

        /** AI 模板 */
        BridgeManager.registerPageRouter("zhuj_ai_templates") {
            ZhujAiTemplatesPage()
        }

        /** 云端照片 */
        BridgeManager.registerPageRouter("zhuj_cloud_photos") {
            ZhujCloudPhotosPage()
        }

        /** 云端回收站 */
        BridgeManager.registerPageRouter("zhuj_cloud_trash") {
            ZhujCloudTrashPage()
        }

        /** 收件箱 */
        BridgeManager.registerPageRouter("zhuj_inbox") {
            // New pages are added as further registerPageRouter calls in this method with a unique
            // key, and each one needs its class imported at the top of the file.
            ZhujInboxPage()
        }
    }

    /**
     * Starts false and is set once during the first callKotlinMethod call; this code never clears
     * it, so setup runs at most once per entry instance.
     */
    private var hadRegisterNativeBridge = false
    /**
     * The host's single inbound channel, taking a method id plus six untyped argument slots whose
     * meaning depends on methodId and is resolved by BridgeManager.
     */
    override fun callKotlinMethod(
        methodId: Int,
        arg0: Any?,
        arg1: Any?,
        arg2: Any?,
        arg3: Any?,
        arg4: Any?,
        arg5: Any?
    ) {
        // Initialization is lazy: routes and the native bridge exist only after the first inbound
        // call, so the host must make that call before any page can be resolved.
        if (!hadRegisterNativeBridge) {
            // Routes are registered before the bridge is registered and before the first dispatch,
            // so a first call that opens a page can already find its factory.
            triggerRegisterPages()
            // The flag is raised before the bridge is built and registered, so if a later setup
            // step throws, later calls skip setup entirely and go straight to dispatch.
            hadRegisterNativeBridge = true
            // Raised while the bridge object is constructed and registered; this code never lowers
            // it again.
            NativeBridge.registering.set(true)
            // The bridge is given an anonymous callback, so calls from Kotlin toward native go
            // through NativeBridge, then this callback, then the host delegate.
            val nativeBridge = NativeBridge().apply {
                callback = object : NativeCallback {
                    override fun callNative(
                        methodId: Int,
                        arg0: Any?,
                        arg1: Any?,
                        arg2: Any?,
                        arg3: Any?,
                        arg4: Any?,
                        arg5: Any?
                    ): Any? {
                        // The qualified this@JalderelCoreEntry reaches the outer delegate; an
                        // unqualified this would mean the anonymous callback object. The delegate
                        // is looked up when each call happens, not captured when the bridge is
                        // built.
                        return this@JalderelCoreEntry.delegate?.callNative(methodId, arg0, arg1, arg2, arg3, arg4, arg5)
                    }
                }
            }
            // On the first call arg0 serves as the bridge registration key, and the unchanged
            // value is then also passed to the dispatch below. A non-String arg0 makes this cast
            // throw, so that call never reaches the dispatch.
            BridgeManager.registerNativeBridge(arg0 as String, nativeBridge)
        }
        // Runs on every call, including the first one after setup, so the call that triggers
        // initialization is still delivered to BridgeManager with all seven original arguments.
        BridgeManager.callKotlinMethod(methodId, arg0, arg1, arg2, arg3, arg4, arg5)
    }
}
