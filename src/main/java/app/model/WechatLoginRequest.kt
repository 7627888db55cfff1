/*
 * A serializable login request of platform and code; the one-argument constructor sets platform to
 * "app".
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class WechatLoginRequest(
    val platform: String,
    val code: String,
) {
    constructor(code: String) : this(platform = "app", code = code)
}
