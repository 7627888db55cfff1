package com.elvaria.jalderel.pages

import app.api.RawResponseException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

private suspend fun LogEditorViewModel.startWeatherFetch(
    dateYmd: String,
    today: String,
    force: Boolean,
    gen: Int,
) {
    // Stays true on every path except a non-forced fetch whose location has no usable coordinates,
    // so weatherFetched stays unchanged there and a later pass can try again.
    var done = true
    try {
        val before = daysBeforeToday(dateYmd, today)
        // 超出 10 天窗口：不调接口，转为提示手填
        if (before != null && before!! > 10) {
            _state.value = _state.value.copy(
                weatherMsg = "自动天气仅支持近10天，更早请手填",
                errorMsg = if (force) "自动天气仅支持近10天，更早请手填" else null,
            )
            return
        }

        // 未来日期无法自动获取天气
        if (before != null && before < 0) {
            _state.value = _state.value.copy(
                weatherMsg = "未来日期无法自动获取天气，请手填",
                errorMsg = if (force) "未来日期无法自动获取天气，请手填" else null,
            )
            return
        }

        // 准备参数
        var city: String? = _state.value.weatherCity.ifBlank { extractCityHint(_state.value.projectLocation) }
        // When the date gap is unknown, it counts as today only if the date strings are equal.
        val isToday = before == 0 || (before == null && dateYmd == today)

        // 历史日期且没有城市，提示手填
        if (!isToday && (city.isNullOrBlank())) {
            _state.value = _state.value.copy(
                weatherMsg = "请先选择工地城市，再自动获取当天天气",
                errorMsg = if (force) "请先选择工地城市，再自动获取当天天气" else null,
            )
            return
        }

        // 历史日期，提示手填
        if (!isToday) {
            _state.value = _state.value.copy(
                weatherMsg = "历史日期请手填天气",
                errorMsg = if (force) "历史日期请手填天气" else null,
            )
            return
        }

        // 获取定位
        val coords =
            if (force) {
                // A forced refresh waits for a fresh fix; otherwise the cached last location is
                // used.
                suspendCancellableCoroutine<String> { cont ->
                    nav.native().freshLocation { cont.resume(it) }
                }
            } else {
                nav.native().lastLocation()
            }

        // 定位失败：不清空已填天气，给出提示
        if (coords.startsWith("ERR:")) {
            // A bare "ERR:" with nothing after it is shown as the permission hint.
            val msg = coords.removePrefix("ERR:").ifBlank { "未获得定位权限，天气信息可手动填写" }
            _state.value = _state.value.copy(
                weatherMsg = msg,
                errorMsg = if (force) msg else null
            )
            return
        }

        // 解析定位
        val parts = coords.split(",")
        // Coordinates arrive as "lat,lng"; a missing part becomes an empty string.
        val lat = parts.getOrNull(0).orEmpty().trim()
        val lng = parts.getOrNull(1).orEmpty().trim()
        if (lat.isBlank() || lng.isBlank()) {
            if (!force) {
                done = false
                return
            }
            val err = "暂时无法获取天气，可手动填写"
            _state.value = _state.value.copy(weatherMsg = err, errorMsg = err)
            return
        }

        // 请求天气
        val params = mutableMapOf<String, String>()
        params["date"] = dateYmd
        if (!city.isNullOrBlank()) {
            params["city"] = city.toString()
        }
        params["lat"] = lat
        params["lng"] = lng
        val params2 = params.toMap()

        // 在后台线程请求天气
        val info =
            withContext(Dispatchers.IO) {
                fetchWeatherInfo(
                    params2,
                )
            }

        // 当前天气、风力、温度是否都为空
        val existingWeatherInfo =
            _state.value.weather.isNullOrBlank() &&
                _state.value.wind.isNullOrBlank() &&
                _state.value.temp.isNullOrBlank()

        // 解析天气
        val newTemp = info.temperature
        val newWind = info.windForce
        val newTempRange = weatherRange(newTemp, info.highTemp, info.lowTemp)
        val foundPlace =
            info.weatherPlace?.takeIf { it.isNotBlank() }
                ?: info.city?.takeIf { it.isNotBlank() }

        // 手动刷新或原天气为空时才覆盖；新数据为空时不清空已有天气
        val current = _state.value
        _state.value = current.copy(
            weather =
                if (force || existingWeatherInfo) {
                    if (info.weather.isNullOrBlank()) current.weather else info.weather.orEmpty()
                } else {
                    current.weather
                },
            wind =
                if (force || existingWeatherInfo) {
                    if (newWind.isNullOrBlank()) current.wind else newWind.orEmpty()
                } else {
                    current.wind
                },
            temp =
                if (force || existingWeatherInfo) {
                    if (newTempRange.isNullOrBlank()) current.temp else newTempRange
                } else {
                    current.temp
                },
            weatherCity =
                if (foundPlace != null && current.weatherCity.isBlank()) {
                    foundPlace
                } else {
                    current.weatherCity
                },
            weatherMsg = "",
            toastMsg = if (force) "已填入天气" else null,
        )

    // ── 处理异常 ──
    } catch (e: CancellationException) {
        // Rethrown so the Throwable branch below cannot swallow cancellation.
        throw e
    } catch (e: RawResponseException) {
        // 接口返回错误
        var msg = e.message
        if (msg.isNullOrBlank()) {
            // Only used when the server sent no message; status 400 gets the date-specific hint.
            msg = if (e.statusCode == 400) "该日天气暂时查不到，请手动填写" else "暂时无法获取天气，可手动填写"
        }
        // The whole test holds exactly when msg contains "10", so any such server message is shown
        // as the 10-day hint.
        if (
            (msg.contains("10") || msg.contains("手填") || msg.contains("超出")) &&
            msg.contains("10")
        ) {
            msg = "自动天气仅支持近10天，更早请手填"
        }
        _state.value = _state.value.copy(
            weatherMsg = msg,
            errorMsg = if (force) msg else null,
        )
    } catch (e: Throwable) {
        // 其他错误：手动刷新时提示
        if (force) {
            val err = "暂时无法获取天气，可手动填写"
            _state.value = _state.value.copy(weatherMsg = err, errorMsg = err)
        }
    } finally {
        // Only the fetch whose gen still matches weatherGen, in a live coroutine, marks weather as
        // fetched and repaints, so an older fetch finishing late has no effect here.
        if (gen == weatherGen && currentCoroutineContext().isActive) {
            // 标记天气已获取并重绘
            val current = _state.value
            _state.value = current.copy(weatherFetched = if (done) true else current.weatherFetched)
            paint()
        }
    }
}
