/*
 * Uploads watermarked photos that the host queues, with one mutex so only one drain runs at a
 * time. drainOnce returns an empty DrainNote unless the host burns watermarks and a user is logged
 * in. Otherwise it runs drainLocked under the lock. drainLocked reads the queue text and walks
 * each parsed shot, telling the host to ack or fail each path. It reports the counts and a message
 * in the DrainNote it returns.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.bridge.readLocalFile
import com.elvaria.jalderel.bridge.zhujNowMillis
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.camera
import com.elvaria.jalderel.data.zhujCall
import com.elvaria.jalderel.nav.ZhujNav
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** 水印队列排空与上传，同一时间只由一把锁串行执行。 */
object ZhujCameraQueue {

    /**
     * A second drainOnce call suspends here until the running drain finishes, so passes never
     * interleave.
     */
    private val gate = Mutex()

    private suspend fun drainLocked(nav: ZhujNav): DrainNote {
        val raw = nav.native().watermarkShotQueue()
        // A host error string comes back as the message, with all counts at zero.
        if (raw.startsWith("ERR:")) return DrainNote(message = raw)
        val lines = raw.lines().map { it.trim() }.filter { it.isNotEmpty() }
        if (lines.isEmpty()) return DrainNote()
        // When offline, nothing is parsed or uploaded, and every non-blank line counts as waiting:
        // three lines give waiting = 3.
        if (nav.native().networkOnline() == "0") {
            return DrainNote(
                waiting = lines.size,
                message = "当前没有网络，照片先保存在手机，联网后自动上传。",
            )
        }

        val nowMs = zhujNowMillis()
        val repo = ZhujJalderelServices.camera()
        var uploaded = 0
        var errors = 0
        var waiting = 0
        var firstError: String? = null
        var lastProject = ""
        var lastPhotoId = ""
        var lastWarn = ""

        for (line in lines) {
            // Lines that fail to parse are skipped without being counted.
            val shot = parseQueueLine(line) ?: continue
            // A shot whose notBefore time is still ahead is not retried yet. Its stored error
            // becomes the message only if no other message is set.
            if (shot.notBefore > nowMs) {
                waiting++
                if (firstError == null) {
                    firstError = shot.lastError.ifBlank { "上传失败，稍后会自动再试。" }
                }
                continue
            }
            if (shot.projectId.isBlank()) {
                errors++
                nav.native().failWatermarkShot(shot.path, "先选择项目")
                // Each later failure overwrites firstError, so the final message comes from the
                // last failure, not the first.
                firstError = "先选择项目"
                continue
            }
            val bytes = try {
                readLocalFile(shot.path)
            } catch (e: Throwable) {
                val msg = e.message?.takeIf { it.isNotBlank() } ?: "读不到文件"
                // 文件已不存在时直接出队，不计为错误
                if (msg.contains("读不到")) {
                    nav.native().ackWatermarkShot(shot.path)
                } else {
                    errors++
                    nav.native().failWatermarkShot(shot.path, msg)
                    firstError = msg
                }
                continue
            }
            // An empty file is acked and dropped without being uploaded.
            if (bytes.isEmpty()) {
                nav.native().ackWatermarkShot(shot.path)
                continue
            }
            val wmJson = watermarkSidecar(shot.path)
            val (res, err) = zhujCall {
                repo.uploadPhoto(
                    fileName = "photo.jpg",
                    projectId = shot.projectId,
                    watermarkJson = wmJson,
                    mimeType = "image/jpeg",
                    bytes = bytes,
                )
            }
            if (err != null || res == null) {
                errors++
                val msg = err ?: "上传失败"
                nav.native().failWatermarkShot(shot.path, msg)
                firstError = msg
                continue
            }
            val up = repo.parseMessage(res)
            nav.native().ackWatermarkShot(shot.path)
            uploaded++
            lastPhotoId = up.id ?: ""
            lastProject = shot.projectId
            // A non-blank sidecar counts as burned, and that picks the fallback note when the
            // server sends no warning.
            val burned = !wmJson.isNullOrBlank()
            lastWarn = (up.warning ?: "").ifBlank { if (burned) "已烧工程水印" else "未烧水印" }
        }

        // The host hears of completion only after a fully clean pass. With 3 uploads the detail is
        // the count text; with 1 upload it is that photo's warning.
        if (uploaded > 0 && errors == 0 && waiting == 0) {
            nav.native().finishWatermarkUpload(
                id = lastPhotoId.ifBlank { "uploaded" },
                projectId = lastProject,
                detail = if (uploaded > 1) "已上传 $uploaded 张" else lastWarn,
            )
        }
        if (errors == 0 && waiting == 0) {
            return DrainNote(uploaded = uploaded)
        }
        return DrainNote(
            uploaded = uploaded,
            failed = errors,
            waiting = waiting,
            message = firstError ?: "上传失败",
        )
    }

    /** 排空宿主队列并上传。宿主不烧水印或未登录时无操作。 */
    suspend fun drainOnce(nav: ZhujNav): DrainNote {
        if (!nav.burnsWatermarkOnHost()) return DrainNote()
        if (!ZhujJalderelServices.loggedIn()) return DrainNote()
        return gate.withLock { drainLocked(nav) }
    }
}
