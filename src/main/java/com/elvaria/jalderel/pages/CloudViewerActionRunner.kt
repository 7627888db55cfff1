/*
 * Carries out one pending photo-viewer action against the camera service and reports the outcome
 * through Compose state shared with the viewer. run picks the photo matching currentId, reads and
 * clears the action string, and dispatches on it: restore, purge, delete, download, WeChat share,
 * AI send, consent grant, unlock or markup save. Each branch sets a toast message. Successful
 * changes call onChanged, and onClose when the photo should leave the viewer. Once the try block
 * is entered, busy is cleared and the frame repainted in the finally block, even after the early
 * returns inside it.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.api.ApiException
import com.elvaria.jalderel.bridge.applyBrandCornerMark
import com.elvaria.jalderel.bridge.needBrandCornerMark
import com.elvaria.jalderel.bridge.readLocalFile
import com.elvaria.jalderel.bridge.writeLocalFile
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.accountProfile
import com.elvaria.jalderel.data.app
import com.elvaria.jalderel.data.camera
import com.elvaria.jalderel.data.saveMarkup
import app.model.FileListRequest
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull
import kotlin.coroutines.resume
import com.elvaria.jalderel.data.zhujCall
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.ui.paintJalderelFrame
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Holds no state of its own: every field is either a callback into the viewer or a state holder
 * the viewer also reads, so each write here is what the UI shows next.
 */
internal class CloudViewerActionRunner(
    private val nav: ZhujNav,
    private val onChanged: () -> Unit,
    private val onClose: () -> Unit,
    private val onViewerSync: (List<CloudLibraryPhoto>, String) -> Unit,
    private val projectName: String,
    private val rows: MutableState<List<CloudLibraryPhoto>>,
    private val currentId: MutableState<String>,
    private val ticket: MutableIntState,
    private val action: MutableState<String>,
    private val toast: MutableState<String>,
    private val showInfo: MutableState<Boolean>,
    private val askConsent: MutableState<Boolean>,
    private val markupPath: MutableState<String>,
    private val markupRetryPath: MutableState<String>,
    private val markupRetryMessage: MutableState<String>,
    private val busy: MutableState<String>,
) {
    suspend fun run() {
        val vs = rows.value
        val ci = vs.indexOfFirst { it.id == currentId.value }
        // An id not found in rows gives ci = -1, so the first row is used; an empty list gives
        // null.
        val photo = vs.getOrNull(if (ci < 0) 0 else ci)
        // Nothing requested yet or no photo to act on: leave the busy state untouched.
        if (ticket.intValue == 0 || photo == null) return
        val api = ZhujJalderelServices.camera()
        val act = action.value
        // Cleared before the work starts, so a later run with no new action falls through to the
        // else branch and does nothing.
        action.value = ""
        try {
            when (act) {
                "restore" -> {
                    val (res, e) = zhujCall {
                        api.restorePhotos(listOf(photo.id))
                    }
                    // A missing or non-integer count reads as 0, which shows the failure toast
                    // even when the call itself raised no error.
                    val n = ((res as? JsonObject)?.get("count") as? JsonPrimitive)?.intOrNull ?: 0
                    toast.value = if (e == null && n != 0) "已还原" else "还原失败，请稍后重试"
                    if (e == null && n > 0) {
                        onChanged(); onClose()
                    }
                }
                "purge" -> {
                    val (_, e) = zhujCall {
                        api.permanentlyDeletePhotos(
                            FileListRequest(
                                listOf(photo.id)
                            )
                        )
                    }
                    if (e == null) {
                        toast.value = "已永久删除"; onChanged(); onClose()
                    } else toast.value = "删除失败，请稍后重试"
                }

                "delete" -> {
                    val id = photo.id
                    // The index is captured before removal so the neighbour takes the same slot:
                    // deleting b from [a, b, c] gives i = 1 and shows c, and deleting c gives i =
                    // 2, coerced to 1, and shows b.
                    val i = rows.value.indexOfFirst { it.id == id }.let { if (it < 0) 0 else it }
                    val (_, e) = zhujCall { api.deleteCameraPhoto(id) }
                    if (e == null) {
                        toast.value = "已移入回收站"
                        val rest = rows.value.filter { it.id != id }
                        if (rest.isEmpty()) {
                            rows.value = rest; onChanged(); onClose()
                        } else {
                            // rest is non-empty here, so lastIndex is at least 0 and coerceIn
                            // cannot throw.
                            val nid = rest[i.coerceIn(0, rest.lastIndex)].id
                            rows.value = rest; currentId.value = nid; showInfo.value = false
                            onViewerSync(rest, nid)
                            onChanged()
                        }
                    } else toast.value = "删除失败，请稍后重试"
                    paintJalderelFrame()
                }

                "download" -> {
                    toast.value = "下载中…"
                    paintJalderelFrame()
                    val (profile, _) = zhujCall { ZhujJalderelServices.camera().accountProfile() }
                    val mark = needBrandCornerMark(profile?.plan)
                    // A timeout turns the result into (null, "timeout"), which the toast below
                    // tells apart from other errors.
                    val (bytes, err) = withTimeoutOrNull(30000L) {
                        zhujCall { api.getPhotoContent(photo.id).bytes }
                    } ?: (null to "timeout")
                    // Stays "ERR" unless the album save reports back within its own 30-second
                    // limit.
                    var result = "ERR"
                    if (err == null && bytes != null && bytes.isNotEmpty()) {
                        val saved = withTimeoutOrNull(30000L) {
                            val path = writeLocalFile(
                                "cloud_${photo.id}.jpg",
                                if (mark) runCatching { applyBrandCornerMark(bytes) }.getOrDefault(bytes) else bytes,
                            )
                            // Turns the native callback into a suspension; the isActive check
                            // keeps a callback arriving after the timeout has cancelled the
                            // coroutine from resuming it.
                            suspendCancellableCoroutine { cont -> nav.native_().saveImageToAlbum(path) { if (cont.isActive) cont.resume(it) } }
                        }
                        if (saved != null) result = saved
                    }
                    toast.value = if (result == "ok") "已保存到相册"
                    else if (err == "timeout") "下载超时，请稍后重试"
                    else "下载失败，请稍后重试"
                    paintJalderelFrame()
                }

                "wechat" -> {
                    // A failed profile fetch is ignored and its null plan is passed on.
                    val (profile, _) = zhujCall { ZhujJalderelServices.camera().accountProfile() }
                    val mark = needBrandCornerMark(profile?.plan)
                    val (m, e) = zhujCall { api.getPhotoContent(photo.id).bytes }
                    if (e == null && m != null && m.isNotEmpty()) {
                        var bytes: ByteArray = m
                        if (mark) {
                            bytes = runCatching { applyBrandCornerMark(bytes) }.getOrDefault(bytes)
                        }
                        // A write failure becomes an empty path, caught by the blank check below.
                        val path = runCatching { writeLocalFile("cloud_wx_" + photo.id + ".jpg", bytes) }.getOrNull() ?: ""
                        // Falls back from the photo's project name to the viewer's project name,
                        // then to a fixed label.
                        val name = photo.projectName.ifBlank { projectName }.ifBlank { "水印照片" }
                        if (path.isBlank()) {
                            toast.value = "文件没有写到本机"
                            return
                        }
                        nav.native_().shareWechat(path, "$name 水印照片 " + photo.timestamp.noticeWhen(), "image") { r ->
                            toast.value = if (r == "ok") {
                                "已拉起微信"
                            } else {
                                // The toast is set in the native callback, so it can arrive after
                                // busy has already been cleared; an "ERR:" prefix is stripped, and
                                // an empty reason gets a default text.
                                r.removePrefix("ERR:").ifBlank { "转发微信失败" }
                            }
                        }
                    } else {
                        toast.value = "图片获取失败，请稍后重试"
                    }
                }

                "ai" -> {
                    val (consent, _) = zhujCall { ZhujJalderelServices.app().getAiConsent() }
                    if (!consentGranted(consent)) {
                        // Raises the consent prompt and stops; the photo is sent only on a later
                        // "grant" action.
                        askConsent.value = true
                        paintJalderelFrame()
                        return
                    }
                    sendViewerToAi(nav, api, photo, projectName, onClose) { toast.value = it }
                }

                "grant" -> {
                    // Stores consent as 1 and then sends straight away; an error text from the
                    // call is shown as the toast.
                    val (_, e) = zhujCall { ZhujJalderelServices.app().putAiConsent(1) }
                    if (e != null) {
                        toast.value = e; return
                    }
                    sendViewerToAi(nav, api, photo, projectName, onClose) { toast.value = it }
                }

                "unlock" -> try {
                    // Called directly instead of through zhujCall so the ApiException and its
                    // httpCode reach the catch blocks below.
                    val r = api.getUnlocksLeft(photo.id)
                    toast.value =
                        if (r.unlocksLeft != null) "解锁成功，本月剩余免费解锁 ${r.unlocksLeft} 张" else "解锁成功"
                    onChanged(); onClose()
                } catch (e: ApiException) {
                    // HTTP 402 means the free unlock quota is used up, so the upgrade page is
                    // opened.
                    if (e.httpCode == 402) {
                        toast.value = "免费解锁额度已用完，升级会员永久清晰"
                        nav.open("zhuj_upgrade")
                    } else {
                        toast.value = "解锁失败，请稍后重试"
                    }
                } catch (e: Throwable) {
                    toast.value = "解锁失败，请稍后重试"
                }

                "markup" -> {
                    // A fresh markup path wins; otherwise the path kept from a failed attempt is
                    // retried.
                    val raw = markupPath.value.ifBlank { markupRetryPath.value }
                    val bytes = runCatching { readLocalFile(raw) }.getOrNull()
                    if (raw.isBlank() || bytes == null || bytes.isEmpty()) {
                        markupPath.value = ""
                        // Keeps the path so the user can retry, and clears the fresh path so it is
                        // not read again.
                        if (raw.isNotBlank()) markupRetryPath.value = raw
                        markupRetryMessage.value = "没有保存标注"
                        toast.value = "没有保存标注"; return
                    }
                    // Only when markupReady is set does the saved copy record which photo it came
                    // from and when it was annotated.
                    val updated = photo.markupReady
                    val meta = linkedMapOf<String, Any?>().apply {
                        put("timestamp", photo.timestamp)
                        put("projectId", photo.projectId)
                        put("location", photo.location)
                        put("lat", photo.lat)
                        put("lng", photo.lng)
                        put("weather", photo.weather)
                        put("temperature", photo.temperature)
                        put("windForce", photo.wind)
                        put("contractorUnit", photo.contractor)
                        put("constructionArea", photo.area)
                        put("constructionContent", photo.content)
                        put("antiCounterfeitCode", photo.antiCode)
                        if (updated) {
                            put("annotatedFromPhotoId", photo.id)
                            put("annotatedAt", cloudUtcStamp())
                        }
                    }
                    val (_, e) = zhujCall {
                        api.saveMarkup(photo.id, bytes, meta)
                    }
                    // Cleared on both outcomes; on failure the path moves to markupRetryPath
                    // together with the error text.
                    markupPath.value = ""
                    if (e == null) {
                        markupRetryMessage.value = ""
                        markupRetryPath.value = ""
                        toast.value = "已另存为新照片，原图保留"
                        onChanged()
                    } else {
                        markupRetryPath.value = raw
                        markupRetryMessage.value = e
                    }
                }

                else -> Unit
            }
        } finally {
            // Runs for every action, including the early returns inside the try, so the viewer
            // always leaves the busy state after an action has been taken.
            busy.value = ""
            paintJalderelFrame()
        }
    }
}
