/*
 * Wraps each template call on ApiClient in a suspend method that catches exceptions and returns a
 * result object holding either data or an error, plus the HTTP status when a response arrived.
 * Failure messages pass through isApiMissing, so a backend without the template endpoints yields a
 * fallback instead of a raw error: default data, an empty list, or a fixed not-enabled message.
 * isVipMessage flags failures that should prompt an upgrade. saveLog is the only method that
 * chains two calls: it saves first, then tries to make the saved record the default. The class
 * keeps no mutable state beyond the injected client.
 */
package app.api

import app.model.LogTemplateDefaultData
import app.model.LogTemplateField
import app.model.LogTemplateListData
import app.model.LogTemplateRecord
import app.model.RecognizeLogTemplateRequest
import app.model.SaveLogTemplateRequest
import app.model.SetDefaultLogTemplateRequest
import app.subscription.ApiClient

class LogTemplateRepository(private val api: ApiClient) {

    /**
     * 校验令牌
     */
    suspend fun validateToken(projectId: String, system: String): DefaultResult {
        return try {
            val tokenResp = api.validateToken(projectId, system)
            // Success needs both the success flag and non-null data; a successful response without
            // data falls into the else branch and is handled like a failure.
            if (tokenResp.isSuccess && tokenResp.data != null) {
                DefaultResult(data = tokenResp.data, httpCode = tokenResp.statusCode)
            } else {
                val rawMsg = tokenResp.message
                // When the endpoint is missing, the message is dropped, so the caller gets only
                // default data for the requested system log type and no error to show.
                val msg = if (isApiMissing(tokenResp.statusCode, rawMsg)) null else rawMsg
                DefaultResult(data = LogTemplateDefaultData(systemLogType = system), error = msg, httpCode = tokenResp.statusCode)
            }
        } catch (e: Exception) {
            val msg = e.message
            // Passing 0 means the 404 test in isApiMissing cannot match, so in every catch block
            // only the exception message decides.
            val finalMsg = if (isApiMissing(0, msg)) null else msg
            // httpCode is not passed here because no response was received to read it from.
            DefaultResult(data = LogTemplateDefaultData(systemLogType = system), error = finalMsg)
        }
    }

    /**
     * 获取日志配置列表
     */
    suspend fun loadConfig(projectId: String): ListResult {
        return try {
            val res = api.loadConfig(projectId)
            if (res.isSuccess && res.data != null) {
                ListResult(data = res.data, httpCode = res.statusCode)
            } else {
                // Falls back from message to error to a fixed text, so rawMsg is never null from
                // here on.
                val rawMsg = res.message ?: res.error ?: "加载失败"
                // A missing endpoint counts as an empty configuration list rather than an error;
                // for example, a 404 returns an empty LogTemplateListData with httpCode 404 and no
                // error.
                if (isApiMissing(res.statusCode, rawMsg)) {
                    ListResult(data = LogTemplateListData(), httpCode = res.statusCode)
                } else {
                    ListResult(error = rawMsg, httpCode = res.statusCode)
                }
            }
        } catch (e: Exception) {
            val msg = e.message ?: "网络错误"
            if (isApiMissing(0, msg)) {
                ListResult(data = LogTemplateListData())
            } else {
                ListResult(error = msg)
            }
        }
    }

    /**
     * 识别日志模版
     */
    suspend fun identifyLog(projectId: String, imageUrl: String, logType: String): RecognizeResult {
        return try {
            val req = RecognizeLogTemplateRequest(imageUrl = imageUrl, logType = logType)
            val res = api.identifyLog(projectId, req)
            if (res.isSuccess && res.data != null) {
                RecognizeResult(data = res.data, httpCode = res.statusCode)
            } else {
                val rawMsg = res.message ?: res.error ?: "识别失败"
                // needUpgrade is tested on rawMsg rather than on the replaced text, so an upgrade
                // hint in the server message still sets the flag; the exception branch below never
                // sets it.
                RecognizeResult(
                    error = if (isApiMissing(res.statusCode, rawMsg)) {
                        "日志模版接口尚未开通，当前使用系统标准施工日志。请联系管理员部署后重试。"
                    } else {
                        rawMsg
                    },
                    needUpgrade = isVipMessage(rawMsg),
                    httpCode = res.statusCode
                )
            }
        } catch (e: Exception) {
            val msg = e.message ?: "网络错误"
            RecognizeResult(
                error = if (isApiMissing(0, msg)) {
                    "日志模版接口尚未开通，当前使用系统标准施工日志。请联系管理员部署后重试。"
                } else {
                    msg
                }
            )
        }
    }

    /**
     * 恢复系统默认模版
     */
    suspend fun restoreDefault(projectId: String, logType: String): SetDefaultResult {
        return try {
            val res = api.restoreDefault(projectId,
                SetDefaultLogTemplateRequest(logType = logType)
            )
            // Unlike validateToken, loadConfig and identifyLog, only the success flag is checked,
            // so a successful response with null data is still returned as a success.
            if (res.isSuccess) {
                SetDefaultResult(data = res.data, httpCode = res.statusCode)
            } else {
                val rawMsg = res.message ?: res.error ?: "恢复系统默认失败"
                SetDefaultResult(
                    error = if (isApiMissing(res.statusCode, rawMsg)) {
                        "日志模版接口尚未开通，当前使用系统标准施工日志。请联系管理员部署后重试。"
                    } else {
                        rawMsg
                    },
                    httpCode = res.statusCode
                )
            }
        } catch (e: Exception) {
            val msg = e.message ?: "网络错误"
            SetDefaultResult(
                error = if (isApiMissing(0, msg)) {
                    "日志模版接口尚未开通，当前使用系统标准施工日志。请联系管理员部署后重试。"
                } else {
                    msg
                }
            )
        }
    }

    /**
     * 设置默认日志模版
     */
    suspend fun setDefault(projectId: String, id: String, logType: String): SetDefaultResult {
        return try {
            val res = api.setDefault(projectId,
                id,
                SetDefaultLogTemplateRequest(logType = logType)
            )
            // As in restoreDefault, data may be null on success.
            if (res.isSuccess) {
                SetDefaultResult(data = res.data, httpCode = res.statusCode)
            } else {
                val rawMsg = res.message ?: res.error ?: "设置默认失败"
                SetDefaultResult(
                    error = if (isApiMissing(res.statusCode, rawMsg)) {
                        "日志模版接口尚未开通，当前使用系统标准施工日志。请联系管理员部署后重试。"
                    } else {
                        rawMsg
                    },
                    httpCode = res.statusCode
                )
            }
        } catch (e: Exception) {
            val msg = e.message ?: "网络错误"
            SetDefaultResult(
                error = if (isApiMissing(0, msg)) {
                    "日志模版接口尚未开通，当前使用系统标准施工日志。请联系管理员部署后重试。"
                } else {
                    msg
                }
            )
        }
    }

    /**
     * 保存新日志模版并设为默认
     */
    suspend fun saveLog(
        projectId: String,
        name: String,
        logType: String,
        fields: List<LogTemplateField>,
        sourceImageUrl: String
    ): SaveResult {
        return try {
            val req = SaveLogTemplateRequest(
                name = name,
                logType = logType,
                sourceImageUrl = sourceImageUrl,
                fields = fields
            )
            // The id returned by this save is the one the following setDefault call targets, so
            // the default step can run only after this call returns data.
            val res = api.saveLog(projectId, req)
            if (res.isSuccess && res.data != null) {
                // set default; a failure here does not fail the save
                val defaultSet = runCatching {
                    // An unsuccessful result is treated just like a thrown exception.
                    api.setDefault(projectId,
                        res.data.id,
                        SetDefaultLogTemplateRequest(logType = logType)
                    )
                }.getOrNull()?.isSuccess == true
                // The record is marked as default only when the setDefault call above succeeded.
                val finalData = if (defaultSet) res.data.asDefault() else res.data
                // httpCode comes from the save response, not from the setDefault call, so a failed
                // default step leaves the result looking like a plain successful save.
                SaveResult(data = finalData, httpCode = res.statusCode)
            } else {
                val rawMsg = res.message ?: res.error ?: "保存失败"
                SaveResult(
                    error = if (isApiMissing(res.statusCode, rawMsg)) {
                        "日志模版接口尚未开通，当前使用系统标准施工日志。请联系管理员部署后重试。"
                    } else {
                        rawMsg
                    },
                    needUpgrade = isVipMessage(rawMsg),
                    httpCode = res.statusCode
                )
            }
        } catch (e: Exception) {
            val msg = e.message ?: "网络错误"
            SaveResult(
                error = if (isApiMissing(0, msg)) {
                    "日志模版接口尚未开通，当前使用系统标准施工日志。请联系管理员部署后重试。"
                } else {
                    msg
                }
            )
        }
    }

    companion object {
        /**
         * JvmStatic exposes the check as a static method to Java callers, so they do not need to
         * go through Companion.
         */
        @JvmStatic
        fun isApiMissing(code: Int, msg: String?): Boolean {
            // && binds tighter than ||, so a 404 alone is enough; otherwise the message must be
            // non-blank and contain the marker phrase. For example, (404, null) is true, (500,
            // null) is false, and (0, a message containing the phrase) is true.
            return code == 404 || msg != null && !msg.isBlank() && msg.contains("接口不存在")
        }

        @JvmStatic
        fun isVipMessage(msg: String?): Boolean {
            // True only when the message is non-blank and contains at least one of the two
            // keywords; a null or blank message gives false.
            return !msg.isNullOrBlank() && (msg.contains("会员") || msg.contains("升级"))
        }
    }
}
