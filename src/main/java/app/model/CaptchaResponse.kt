package app.model

import kotlinx.serialization.Serializable

/** The captcha picture (SVG) and the session id the answer is checked against. */
@Serializable
data class CaptchaResponse(val sessionId: String, val svg: String)
