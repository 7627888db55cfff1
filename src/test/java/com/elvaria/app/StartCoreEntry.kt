package com.elvaria.app

import com.elvaria.jalderel.pages.ZhujAgreementPage
import com.elvaria.jalderel.pages.ZhujPrivacyPage
import com.elvaria.jalderel.pages.ZhujRegisterPage
import com.elvaria.jalderel.pages.ZhujAppPage
import com.elvaria.jalderel.pages.ZhujDocsPage
import com.elvaria.jalderel.pages.ZhujSubscriptionHistoryPage
import com.elvaria.jalderel.pages.ZhujToolsPage
import com.tencent.kuikly.core.IKuiklyCoreEntry
import com.tencent.kuikly.core.manager.BridgeManager
import com.tencent.kuikly.core.nvi.NativeBridge
import com.tencent.kuikly.core.nvi.NativeCallback

/**
 * The start pages and the shell's pages as JalderelCoreEntry registers them, while that entry waits out of the build for
 * the page classes of the areas still landing; the bridge is set up as that entry does.
 */
class StartCoreEntry : IKuiklyCoreEntry {
    override var delegate: IKuiklyCoreEntry.Delegate? = null
    private var registered = false

    override fun catchException(): Boolean = BridgeManager.catchException

    override fun triggerRegisterPages() {
        BridgeManager.registerPageRouter("zhuj_app") { ZhujAppPage() }
        BridgeManager.registerPageRouter("zhuj_agreement") { ZhujAgreementPage() }
        BridgeManager.registerPageRouter("zhuj_docs") { ZhujDocsPage() }
        BridgeManager.registerPageRouter("zhuj_tools") { ZhujToolsPage() }
        BridgeManager.registerPageRouter("zhuj_subscription_history") { ZhujSubscriptionHistoryPage() }
        BridgeManager.registerPageRouter("zhuj_privacy") { ZhujPrivacyPage() }
        BridgeManager.registerPageRouter("zhuj_register") { ZhujRegisterPage() }
        // P9: the camera tab, the cloud album, its recycle bin and the camera gallery
        BridgeManager.registerPageRouter("zhuj_watermark_camera") { com.elvaria.jalderel.pages.ZhujWatermarkPage() }
        BridgeManager.registerPageRouter("zhuj_cloud_photos") { com.elvaria.jalderel.pages.ZhujCloudPhotosPage() }
        BridgeManager.registerPageRouter("zhuj_cloud_trash") { com.elvaria.jalderel.pages.ZhujCloudTrashPage() }
        BridgeManager.registerPageRouter("zhuj_camera_gallery") { com.elvaria.jalderel.pages.ZhujCameraGalleryPage() }
    }

    override fun callKotlinMethod(methodId: Int, arg0: Any?, arg1: Any?, arg2: Any?, arg3: Any?, arg4: Any?, arg5: Any?) {
        if (!registered) {
            triggerRegisterPages()
            registered = true
            BridgeManager.registerNativeBridge(arg0 as String, NativeBridge().apply {
                callback = object : NativeCallback {
                    override fun callNative(methodId: Int, arg0: Any?, arg1: Any?, arg2: Any?, arg3: Any?, arg4: Any?, arg5: Any?): Any? =
                        this@StartCoreEntry.delegate?.callNative(methodId, arg0, arg1, arg2, arg3, arg4, arg5)
                }
            })
        }
        BridgeManager.callKotlinMethod(methodId, arg0, arg1, arg2, arg3, arg4, arg5)
    }
}
