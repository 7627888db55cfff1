package app.api

import app.model.LogTemplateDefaultData
import app.model.LogTemplateListData
import app.model.LogTemplateRecord
import app.model.RecognizeLogTemplateRequest
import app.model.SaveLogTemplateRequest
import app.model.SetDefaultLogTemplateRequest
import app.subscription.ApiClient
import app.support.DeviceIdProvider

/**
 * Every method turns failed responses and thrown exceptions into a result object instead of
 * rethrowing, so callers read error and httpCode rather than catching.
 */
class LogTemplateRepository(private val api: ApiClient) {

    /**
     * 校验令牌
     */
    suspend fun validateToken(projectId: String, system: String): DefaultResult {
        return try {
            val tokenResp = CoroutineScopeFactory.validateToken(api, projectId, system)
            if (tokenResp.isSuccess && tokenResp.data != null) {
                DefaultResult(data = tokenResp.data, httpCode = tokenResp.statusCode)
            } else {
                val rawMsg = tokenResp.message
                // When the endpoint is reported missing, the message is dropped, so callers get
                // the fallback named after system with a null error.
                val msg = if (DeviceIdProvider.isApiMissing(tokenResp.statusCode, rawMsg)) null else rawMsg
                DefaultResult(data = LogTemplateDefaultData(name = system), error = msg, httpCode = tokenResp.statusCode)
            }
        } catch (e: Exception) {
            val msg = e.message
            // No HTTP response exists here, so 0 is passed as the status code and httpCode is left
            // unset in the result.
            val finalMsg = if (DeviceIdProvider.isApiMissing(0, msg)) null else msg
            DefaultResult(data = LogTemplateDefaultData(name = system), error = finalMsg)
        }
    }

    /**
     * 获取日志配置列表
     */
    suspend fun loadConfig(projectId: String): ListResult {
        return try {
            val res = CoroutineScopeFactory.loadConfig(api, projectId)
            if (res.isSuccess && res.data != null) {
                ListResult(data = res.data, httpCode = res.statusCode)
            } else {
                // The message comes from the server message, then its error field, then a fixed
                // text, so rawMsg is never null.
                val rawMsg = res.message ?: res.error ?: "加载失败"
                // A missing endpoint gives an empty list and no error, so callers show no
                // templates rather than a failure.
                if (DeviceIdProvider.isApiMissing(res.statusCode, rawMsg)) {
                    ListResult(data = LogTemplateListData(), httpCode = res.statusCode)
                } else {
                    ListResult(error = rawMsg, httpCode = res.statusCode)
                }
            }
        } catch (e: Exception) {
            val msg = e.message ?: "网络错误"
            if (DeviceIdProvider.isApiMissing(0, msg)) {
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
            val res = CoroutineScopeFactory.identifyLog(api, projectId, req)
            if (res.isSuccess && res.data != null) {
                RecognizeResult(data = res.data, httpCode = res.statusCode)
            } else {
                // needUpgrade is checked against rawMsg, so the fixed replacement text below
                // cannot hide the upgrade signal.
                val rawMsg = res.message ?: res.error ?: "识别失败"
                RecognizeResult(
                    error = if (DeviceIdProvider.isApiMissing(res.statusCode, rawMsg)) {
                        "日志模版接口尚未开通，当前使用系统标准施工日志。请联系管理员部署后重试。"
                    } else {
                        rawMsg
                    },
                    needUpgrade = DeviceIdProvider.isVipMessage(rawMsg),
                    httpCode = res.statusCode
                )
            }
        } catch (e: Exception) {
            // Only a server response can set needUpgrade; this path never does.
            val msg = e.message ?: "网络错误"
            RecognizeResult(
                error = if (DeviceIdProvider.isApiMissing(0, msg)) {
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
            val res = CoroutineScopeFactory.restoreDefault(
                api,
                projectId,
                SetDefaultLogTemplateRequest(logType = logType)
            )
            // Success here does not require data, so a successful result may carry null data.
            if (res.isSuccess) {
                SetDefaultResult(data = res.data, httpCode = res.statusCode)
            } else {
                val rawMsg = res.message ?: res.error ?: "恢复系统默认失败"
                SetDefaultResult(
                    error = if (DeviceIdProvider.isApiMissing(res.statusCode, rawMsg)) {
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
                error = if (DeviceIdProvider.isApiMissing(0, msg)) {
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
            val res = CoroutineScopeFactory.setDefault(
                api,
                projectId,
                id,
                SetDefaultLogTemplateRequest(logType = logType)
            )
            if (res.isSuccess) {
                SetDefaultResult(data = res.data, httpCode = res.statusCode)
            } else {
                val rawMsg = res.message ?: res.error ?: "设置默认失败"
                SetDefaultResult(
                    error = if (DeviceIdProvider.isApiMissing(res.statusCode, rawMsg)) {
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
                error = if (DeviceIdProvider.isApiMissing(0, msg)) {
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
        fields: List<Any>,
        sourceImageUrl: String
    ): SaveResult {
        return try {
            val req = SaveLogTemplateRequest(
                name = name,
                logType = logType,
                sourceImageUrl = sourceImageUrl,
                fields = fields
            )
            val res = CoroutineScopeFactory.saveLog(api, projectId, req)
            // Data must be present here because its id is passed to setDefault.
            if (res.isSuccess && res.data != null) {
                // set default; a failure here does not fail the save
                runCatching {
                    // The response of this call is ignored as well: an unsuccessful result is
                    // dropped just like a thrown exception.
                    CoroutineScopeFactory.setDefault(
                        api,
                        projectId,
                        res.data.id,
                        SetDefaultLogTemplateRequest(logType = logType)
                    )
                }
                // The record is always returned marked as default, even when the setDefault call
                // above failed or threw, so the local state can disagree with the server.
                val finalData = LogTemplateRecord.asDefault(res.data)
                SaveResult(data = finalData, httpCode = res.statusCode)
            } else {
                val rawMsg = res.message ?: res.error ?: "保存失败"
                SaveResult(
                    error = if (DeviceIdProvider.isApiMissing(res.statusCode, rawMsg)) {
                        "日志模版接口尚未开通，当前使用系统标准施工日志。请联系管理员部署后重试。"
                    } else {
                        rawMsg
                    },
                    needUpgrade = DeviceIdProvider.isVipMessage(rawMsg),
                    httpCode = res.statusCode
                )
            }
        } catch (e: Exception) {
            val msg = e.message ?: "网络错误"
            SaveResult(
                error = if (DeviceIdProvider.isApiMissing(0, msg)) {
                    "日志模版接口尚未开通，当前使用系统标准施工日志。请联系管理员部署后重试。"
                } else {
                    msg
                }
            )
        }
    }
}
