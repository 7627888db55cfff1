package com.elvaria.jalderel.nav

import com.elvaria.jalderel.data.ZhujJalderelServices
import app.model.JsonUtils

/**
 * 登录后的手机号绑定门禁。
 *
 * 对已登录的 `user` 角色（role="user"）账号强制要求绑定手机号。
 * `phone` 为空的 `user` 会被重定向到 `zhuj_bind_phone`。
 */
object PhoneBindGate {
    /** 不受门禁限制的页面 id 集合。 */
    private val exemptPages = setOf(
        "zhuj_login",
        "zhuj_register",
        "zhuj_forgot_password",
        "zhuj_feedback",
        "zhuj_bind_phone",
        "zhuj_agreement",
        "zhuj_set_name",
        "zhuj_app",
    )

    /** 判定目标页是否免疫门禁——豁免页面放行，不重定向。 */
    fun isExempt(page: String): Boolean = page in exemptPages

    /**
     * 门禁检查点。当目标页不免疫、用户已登录、
     * 且账号需绑定时，打开 `zhuj_bind_phone` 并关闭当前页。
     *
     * @return 产生了重定向则为 true。
     */
    fun redirectIfNeeded(nav: ZhujNav, currentPage: String): Boolean {
        // Check exemption first: zhuj_bind_phone is exempt, so the bind page never redirects to
        // itself.
        if (isExempt(currentPage)) return false
        if (!ZhujJalderelServices.loggedIn()) return false
        if (!requiresBind()) return false
        // Open the bind page before closing the current one, so the stack is never left empty.
        nav.open("zhuj_bind_phone")
        nav.close()
        return true
    }

    /**
     * 该账号当前是否需要绑定手机号：角色为 `user`（缺省视为 `user`）
     * 且 `phone` 为空时需要绑定。
     */
    fun requiresBind(json: String? = userJson()): Boolean {
        // A missing or blank role counts as "user". {"phone":""} requires binding, while
        // {"role":"admin"} never does.
        val role = JsonUtils.getJsonString(json, "role").ifBlank { "user" }
        val phone = JsonUtils.getJsonString(json, "phone")
        return role == "user" && phone.isBlank()
    }

    /** 从会话存储读取登录后的用户资料（`user` 键）；会话未注入时为 null。 */
    fun userJson(): String? =
        ZhujJalderelServices.api?.session?.tokenManager?.prefs?.getString("user", null)
}
