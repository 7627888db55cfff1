/*
 * Routes named calls from the render layer to Android services. call() maps each method string to
 * a helper, and the helper either returns a string (a value, "ok", or "ERR:" plus a message) or
 * answers later through the callback map. Voice recording runs on one daemon executor, guarded by
 * voiceLock and the voiceGen counter, while audio focus is handled on the main-looper
 * voiceHandler. Exports, drafts, recorders, theme and reminder state are kept in SharedPreferences
 * and the store helpers. WeChat login and pay results come back through a single broadcast
 * receiver held in wechatReceiver.
 */
package com.elvaria.app.jalderel.adapter

import android.Manifest
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.location.Location
import android.location.LocationManager
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.media.MediaScannerConnection
import android.media.ToneGenerator
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.provider.Settings
import android.view.OrientationEventListener
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.core.view.WindowInsetsControllerCompat

import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXFileObject
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.elvaria.app.AttendancePreviewActivity
import com.elvaria.app.jalderel.JalderelHtmlActivity
import com.elvaria.app.jalderel.JalderelMarkupActivity
import com.elvaria.app.jalderel.JalderelPickActivity
import com.elvaria.app.jalderel.ZhujActivityStack

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import draft.DraftJson
import draft.LogDrafts

import java.io.ByteArrayOutputStream
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

import org.json.JSONObject

import obtaro.ExactAlarmGate
import obtaro.ExportedFileRecord
import obtaro.ObtaRo
import obtaro.ReminderEnableTask

import com.tencent.kuikly.core.render.android.export.KuiklyRenderBaseModule

import share.ShareResult

import store.ExportStore
import store.RecorderStore

val zhujNativeModuleName: String = "ZhujNativeModule"

/**
 * Each instance owns its own recorder, player, orientation listener and WeChat receiver. Only
 * statusBarContentOverride is shared across instances, because it lives in the companion.
 */
class ZhujNativeBridgeModule : KuiklyRenderBaseModule() {
    @Volatile
    private var lastDeviceOrientation: String = "0"
    private var orientationListener: OrientationEventListener? = null
    private var recorder: MediaRecorder? = null
    private var voiceFile: File? = null
    private var voiceStartedElapsed: Long = 0L
    private var voicePlayer: MediaPlayer? = null
    private var voicePlayingId: String? = null
    private val voiceHandler = Handler(Looper.getMainLooper())
    private var voiceAudio: AudioManager? = null
    private var voiceFocusListener: AudioManager.OnAudioFocusChangeListener? = null
    private var voiceFocusRequest: AudioFocusRequest? = null
    private val voiceLock = Any()
    /**
     * Incremented once for each recording that starts. Focus-loss and recorder-limit callbacks
     * capture the value current when they were set up. sealVoiceInterruptedOnVoiceThread ignores
     * any callback whose value is older. Example: a limit callback captured from recording 3
     * arrives after recording 4 has started; it carries 3 while voiceGen is 4, so it does nothing.
     */
    private var voiceGen = 0
    /**
     * The recorder's info listener sets this when the size cap is reached. endVoiceOnVoiceThread
     * reads and clears it, then throws the clip away even if the file looks non-empty.
     */
    private var voiceSizeLimitHit = false
    private var wechatReceiver: BroadcastReceiver? = null
    /**
     * A single thread runs every MediaRecorder start, stop and seal in submission order, so a seal
     * queued by a callback can never overlap a begin or end.
     */
    private val voiceExecutor = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "zhuj-voice").apply { isDaemon = true }
    }

    /**
     * Every caller posts this to voiceHandler, so it runs on the main looper. It clears the stored
     * request and listener, which makes a second call do nothing.
     */
    private fun abandonVoiceFocus() {
        val audio = voiceAudio ?: return
        // From API 26 focus is released through the AudioFocusRequest object. Older releases use
        // the listener, matching how requestVoiceFocus acquired it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            voiceFocusRequest?.let { request ->
                runCatching { audio.abandonAudioFocusRequest(request) }
            }
            voiceFocusRequest = null
        } else {
            voiceFocusListener?.let { listener ->
                runCatching {
                    @Suppress("DEPRECATION")
                    audio.abandonAudioFocus(listener)
                }
            }
        }
        voiceFocusListener = null
    }

    /**
     * Returns four pipe-separated fields: the version text, a fixed number, "android", and "store"
     * or "direct".
     */
    private fun appVersion(context: Context): String {
        val version = "4.153".trim()
        if (version.isEmpty()) return "ERR:读不到版本号"
        // The mode is "store" only when storeInstaller finds the installing package in
        // STORE_INSTALLERS.
        val installMode = if (storeInstaller(context) != null) "store" else "direct"
        return "$version|611112040|android|$installMode"
    }

    /**
     * A flag counts as on only when it equals 1. hour defaults to 19 and minute to 0. The callback
     * receives {result} with whatever string the task reports.
     */
    private fun applyReminder(context: Context, value: JSONObject, callback: Function1<Any?, Unit>?) {
        val enabled = value.optInt("enabled") == 1
        val hour = value.optInt("hour", 19)
        val minute = value.optInt("minute", 0)
        val lapseNotice = value.optInt("interactive") == 1
        val callbackTask: (String) -> Unit = { result -> callback?.invoke(mapOf("result" to result)) }
        val task = ReminderEnableTask(context, enabled, hour, minute, lapseNotice, callbackTask)
        // ReminderEnableTask must run on the main thread. It runs inline when the caller is
        // already there and is posted otherwise.
        if (Looper.myLooper() == Looper.getMainLooper()) task.run() else Handler(Looper.getMainLooper()).post(task)
    }

    /**
     * lightIcons=true means light-coloured icons. The "appearance light" flags are therefore set
     * to false, because a light appearance draws dark icons.
     */
    private fun applyStatusBarIcons(lightIcons: Boolean) {
        // The lambda reads activity again when it executes. With no activity or window it does
        // nothing.
        val applyTask = {
            val window = activity?.window
            if (window != null) {
                val controller = WindowInsetsControllerCompat(window, window.decorView)
                controller.isAppearanceLightStatusBars = !lightIcons
                controller.isAppearanceLightNavigationBars = !lightIcons
            }
        }
        val activity = this.activity
        // The update is hopped to the UI thread only when an activity exists and the caller is off
        // the main thread. Otherwise it runs inline.
        if (activity != null && Looper.myLooper() != Looper.getMainLooper()) {
            activity.runOnUiThread { applyTask() }
        } else {
            applyTask()
        }
    }

    /**
     * Returns "ok" once recording has started, or an "ERR:" text. The path of the recorded file
     * comes later from endVoice.
     */
    private fun beginVoice(context: Context): String {
        // Without RECORD_AUDIO it raises the runtime request with code 4101 and fails at once. The
        // caller is expected to call again after the user grants it.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            activity?.requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), 4101)
            return "ERR:需要录音权限，允许后重试"
        }
        val appContext = context.applicationContext
        // Playback is stopped on the main thread first, so the player and the recorder never hold
        // audio together. Failures here are ignored.
        runCatching { onMain { stopVoicePlayback(); "ok" } }
        val result = AtomicReference("ERR:无法开始录音")
        val latch = CountDownLatch(1)
        // The recorder work runs on the voice executor while this thread waits on the latch for at
        // most 8 seconds. If the wait runs out, the timeout text is returned.
        voiceExecutor.execute {
            try {
                result.set(beginVoiceOnVoiceThread(appContext))
            } catch (t: Exception) {
                // An unexpected exception still tears down any recorder already published, so the
                // next begin starts clean.
                endVoiceQuietOnVoiceThread()
                result.set("ERR:${t.message ?: "无法开始录音"}")
            } finally {
                latch.countDown()
            }
        }
        if (!latch.await(8, TimeUnit.SECONDS)) return "ERR:开始录音超时"
        val contract = result.get()
        // Audio focus is requested only after a successful start. The gen read here ties any later
        // focus loss to this recording and no other.
        if (contract == "ok") {
            val gen = synchronized(voiceLock) { voiceGen }
            voiceHandler.post { requestVoiceFocus(appContext, gen) }
        }
        return contract
    }

    /**
     * Must run on the voice executor. It first seals any running recording, then takes a new
     * generation, so callbacks from the old recorder become stale.
     */
    private fun beginVoiceOnVoiceThread(context: Context): String {
        endVoiceQuietOnVoiceThread()
        val gen = synchronized(voiceLock) { ++voiceGen }
        // Each clip gets a new file under cacheDir/jalderel-voice, named with the current time in
        // milliseconds.
        val target = File(context.cacheDir, "jalderel-voice/${System.currentTimeMillis()}.m4a")
        target.parentFile?.mkdirs()

        @Suppress("DEPRECATION")
        val mediaRecorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) MediaRecorder(context) else MediaRecorder()
        return try {
            // MediaRecorder requires this order: audio source before output format, and format
            // before encoder and encoder settings. All of it must happen before prepare().
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            // 16 kHz mono AAC at 32 kbit/s produces about 32000 × 60 / 8 = 240,000 bytes per
            // minute. That is far below the 2,097,152-byte (2 MiB) cap, and the duration cap of
            // 60,500 ms normally ends the clip first.
            mediaRecorder.setAudioSamplingRate(16000)
            mediaRecorder.setAudioEncodingBitRate(32000)
            mediaRecorder.setAudioChannels(1)
            mediaRecorder.setOutputFile(target.absolutePath)
            mediaRecorder.setMaxFileSize(2097152L)
            mediaRecorder.setMaxDuration(60_500)
            // Cleared before the listeners are attached, so a flag left over from an earlier
            // recording cannot reject this one.
            synchronized(voiceLock) { voiceSizeLimitHit = false }
            // Reaching either limit stops the recorder. The size case also marks the clip so
            // endVoiceOnVoiceThread will refuse it.
            mediaRecorder.setOnInfoListener { current, what, _ ->
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
                    synchronized(voiceLock) { voiceSizeLimitHit = true }
                }
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED ||
                    what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED
                ) {
                    postSeal(gen, current)
                }
            }
            // A recorder error seals the recording through the same path as the limit callbacks.
            mediaRecorder.setOnErrorListener { current, _, _ ->
                postSeal(gen, current)
            }
            mediaRecorder.prepare()
            mediaRecorder.start()
            // State is published only after start() succeeds, so a failed start leaves recorder
            // null and endVoice reports no recording.
            synchronized(voiceLock) {
                recorder = mediaRecorder
                voiceFile = target
                voiceStartedElapsed = SystemClock.elapsedRealtime()
            }
            "ok"
        } catch (e: Exception) {
            // On failure the half-built recorder is released and the empty target file is removed.
            runCatching { mediaRecorder.release() }
            target.delete()
            "ERR:${e.message ?: "无法开始录音"}"
        }
    }

    private fun cameraPermission(context: Context): String =
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) "granted" else "denied"

    /**
     * The clip label is fixed to "zhuj". A toast appears only when the trimmed toast text is not
     * empty.
     */
    private fun copy(context: Context, text: String, toast: String = "") {
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        manager.setPrimaryClip(ClipData.newPlainText("zhuj", text))
        val tip = toast.trim()
        if (tip.isNotEmpty()) Toast.makeText(context, tip, Toast.LENGTH_SHORT).show()
    }

    /**
     * Only a regular file directly inside cacheDir/jalderel-export may be deleted. Both paths are
     * canonicalized, so "jalderel-export/../x" and symlinks out of the folder are refused.
     */
    private fun deleteExport(context: Context, value: String): String {
        val path = value.trim()
        val target = path.takeUnless { it.isBlank() }?.let { runCatching { File(it).canonicalFile }.getOrNull() } ?: return "ERR:删除失败"
        val exportDir = runCatching { File(context.cacheDir, "jalderel-export").canonicalFile }.getOrNull() ?: return "ERR:删除失败"
        if (target.parentFile?.canonicalFile != exportDir || target.isDirectory) return "ERR:只能删除本机导出文件"
        // A file that is already gone is not an error yet, because its record may still be listed.
        val existed = target.exists()
        if (existed && !target.delete()) return "ERR:删除失败"
        val targetPath = target.absolutePath
        // The canonical form of the target is compared against each stored record's canonical
        // path. This catches records saved through a differently spelled path.
        val targetCanon = targetPath.takeUnless { it.isBlank() }?.let { runCatching { File(it).canonicalPath }.getOrNull() }
        if (targetCanon != null) {
            val all = ExportStore.loadExports(context, null)
            // A record is dropped when its local path equals the target, when its canonical path
            // matches, or when its raw path string equals the target path. Example: a stored
            // "file:/…/jalderel-export/a.pdf" becomes "/…/jalderel-export/a.pdf" through localPath
            // and matches.
            val kept = all.filter { item ->
                val local = item.path.localPath()
                if (local == targetPath) return@filter false
                val canon = local.takeUnless { it.isBlank() }?.let { runCatching { File(it).canonicalPath }.getOrNull() }
                canon != targetCanon && item.path != targetPath
            }
            // "ok" is returned whenever at least one record was removed, even if the file had
            // already been deleted.
            if (kept.size != all.size) {
                ExportStore.saveExports(context, kept)
                return "ok"
            }
        }
        // "ERR" is returned only when neither the file nor any matching record existed.
        if (!existed) return "ERR:这份导出不在列表里"
        return "ok"
    }

    /**
     * Missing keys reach LogDrafts as empty strings through optString. The result is "ok" whatever
     * LogDrafts does.
     */
    private fun deleteLogDraft(context: Context, value: JSONObject): String {
        LogDrafts.deleteDraft(
            context,
            value.optString("projectId"),
            value.optString("logDate"),
            value.optString("logType"),
        )
        return "ok"
    }

    /**
     * Blocks up to 8 seconds for the voice executor. It returns the absolute path of the finished
     * .m4a file or an "ERR:" text.
     */
    private fun endVoice(): String {
        val result = AtomicReference("ERR:没有录音")
        val latch = CountDownLatch(1)
        voiceExecutor.execute {
            try {
                result.set(endVoiceOnVoiceThread())
            } catch (e: Exception) {
                result.set("ERR:${e.message ?: "结束录音失败"}")
            } finally {
                latch.countDown()
            }
        }
        if (!latch.await(8, TimeUnit.SECONDS)) return "ERR:结束录音超时"
        return result.get()
    }

    /**
     * Must run on the voice executor. The recorder fields are taken and cleared under voiceLock,
     * so a seal queued afterwards finds no recorder and does nothing.
     */
    private fun endVoiceOnVoiceThread(): String {
        val file: File?
        val limited: Boolean
        val mediaRecorder: MediaRecorder?
        val started: Long
        synchronized(voiceLock) {
            file = voiceFile
            limited = voiceSizeLimitHit
            mediaRecorder = recorder
            recorder = null
            voiceSizeLimitHit = false
            started = voiceStartedElapsed
            voiceStartedElapsed = 0L
        }
        // Focus is released on the main looper, matching where requestVoiceFocus acquired it.
        voiceHandler.post { abandonVoiceFocus() }
        var stopped: Exception? = null
        if (mediaRecorder != null) {
            // 录音不足 200ms 直接丢弃，不调用 stop()
            if (SystemClock.elapsedRealtime() - started < 200L) {
                runCatching { mediaRecorder.reset() }
                runCatching { mediaRecorder.release() }
                file?.delete()
                return "ERR:没有录音"
            }
            // stop() can throw, for example when no audio data was captured. The exception is kept
            // so it can shape the error text after the file check.
            try {
                mediaRecorder.stop()
            } catch (e: Exception) {
                stopped = e
            }
            runCatching { mediaRecorder.release() }
        }
        // A missing file counts as length 0, which sends the flow to the failure branch.
        val goodLen = if (file != null && file.exists()) file.length() else 0L
        return if (file != null && goodLen > 0) {
            // A clip is rejected when the size flag was set or when its length exceeds 2,097,152
            // bytes. The file is deleted and voiceFile is cleared.
            if (limited || goodLen > 2097152L) {
                file.delete()
                if (voiceFile == file) voiceFile = null
                return "ERR:录音文件太大，请重录"
            }
            file.absolutePath
        } else {
            file?.delete()
            if (voiceFile == file) voiceFile = null
            // The stop() message is reported only when stop() failed and there was a target file.
            // In every other case the generic "no recording" text is returned.
            if (stopped != null && file != null) "ERR:${stopped.message ?: "结束录音失败"}" else "ERR:没有录音"
        }
    }

    @Suppress("unused")
    private fun endVoiceQuiet() = sealVoiceInterrupted()

    /**
     * Passes no gen or recorder, so the seal always tears down whatever recording is current.
     */
    private fun endVoiceQuietOnVoiceThread() = sealVoiceInterruptedOnVoiceThread()

    /**
     * Started lazily on the first "deviceOrientation" call and disabled when the module is destroyed. The value stays "0"
     * until the first event and is "-1" when the device lies flat. If orientation cannot be
     * detected, nothing is kept and each call tries again.
     */
    private fun ensureOrientationListening(context: Context) {
        if (orientationListener == null) {
            val appContext = context.applicationContext
            val listener = object : OrientationEventListener(appContext) {
                override fun onOrientationChanged(orientation: Int) {
                    lastDeviceOrientation = if (orientation < 0) "-1" else orientation.toString()
                }
            }
            // A listener is kept only when the device can detect orientation. If it cannot, the
            // field stays null and the next call builds a new listener.
            if (listener.canDetectOrientation()) { listener.enable(); orientationListener = listener }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        orientationListener?.disable()
        orientationListener = null
    }

    /**
     * Maps an extension, ignoring case, to a format tag. Examples: "Report.XLS" gives "xlsx",
     * "a.jpeg" gives "image", "A.CSV" gives "CSV" with its case kept, and a name with no dot gives
     * "bin".
     */
    private fun exportFormat(name: String): String =
        when (name.substringAfterLast('.', "").lowercase()) {
            "pdf" -> "pdf"
            "docx" -> "docx"
            "xlsx", "xls" -> "xlsx"
            "png", "jpg", "jpeg", "webp" -> "image"
            else -> name.substringAfterLast('.', "bin")
        }

    // 按项目存在本机的额外记录人列表；op 为 add/remove 时先改写再返回最新列表，其余只读。
    private fun extraRecorders(context: Context, value: JSONObject, op: String): String {
        val projectId = value.optString("projectId")
        val name = value.optString("name")
        val result = when (op) {
            "add" -> {
                val trimmed = name.trim()
                // With a blank projectId or a blank name, nothing is written and the current list
                // is returned.
                if (projectId.isBlank() || trimmed.isEmpty()) RecorderStore.extraRecorders(context, projectId)
                else {
                    // The new name is appended at the end, and distinct() keeps an existing name
                    // from appearing twice.
                    val next = (RecorderStore.extraRecorders(context, projectId) + trimmed).distinct()
                    val prefs = context.getSharedPreferences("zhuj_extra_recorders", Context.MODE_PRIVATE)
                    // The list is stored newline-joined under "extra_<projectId>". apply() writes
                    // asynchronously, and the returned list is the in-memory result.
                    prefs.edit().putString("extra_$projectId", next.joinToString("\n")).apply()
                    next
                }
            }
            "remove" -> {
                // Removal compares each entry against the trimmed name, so "  Li " removes "Li".
                val next = RecorderStore.extraRecorders(context, projectId).filter { it != name.trim() }
                val prefs = context.getSharedPreferences("zhuj_extra_recorders", Context.MODE_PRIVATE)
                prefs.edit().putString("extra_$projectId", next.joinToString("\n")).apply()
                next
            }
            else -> RecorderStore.extraRecorders(context, projectId)
        }
        return result.joinToString("\n")
    }

    /**
     * The callback receives {value} holding "lat,lon" or an "ERR:" text. It is invoked exactly
     * once on every path.
     */
    private fun freshLocation(context: Context, callback: Function1<Any?, Unit>?) {
        fun finish(value: String) {
            callback?.invoke(mapOf("value" to value))
        }
        val fine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        val coarse = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        // With neither permission granted, the request (code 4102) is raised on the main thread
        // and the callback gets an error right away. It does not wait for the user's answer.
        if (!fine && !coarse) {
            activity?.let { current ->
                val perms = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                val request = Runnable { ActivityCompat.requestPermissions(current, perms, 4102) }
                if (Looper.myLooper() == Looper.getMainLooper()) request.run() else Handler(Looper.getMainLooper()).post(request)
            }
            finish("ERR:未获得定位权限，天气信息可手动填写")
            return
        }
        val cached = lastLocation(context)
        // Any last-known fix containing a comma is returned without starting new location updates.
        if (cached.contains(",")) { finish(cached); return }
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val main = Handler(Looper.getMainLooper())
        // The one-element array is a flag shared by the listener and the timeout. Both run on the
        // main looper, so whichever fires first sets it and the other returns.
        val done = BooleanArray(1)
        val listener =
            object : android.location.LocationListener {
                override fun onLocationChanged(location: Location) {
                    if (done[0]) return
                    done[0] = true
                    runCatching { manager.removeUpdates(this) }
                    finish("${location.latitude},${location.longitude}")
                }
            }
        main.post {
            // The network provider is asked only when coarse is granted, and GPS only when fine is
            // granted. When both are asked, the first fix wins and removeUpdates stops the other.
            if (coarse) runCatching { manager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, listener, Looper.getMainLooper()) }
            if (fine) runCatching { manager.requestSingleUpdate(LocationManager.GPS_PROVIDER, listener, Looper.getMainLooper()) }
        }
        // After 12 seconds with no fix, updates are removed and the callback gets an error.
        main.postDelayed({
            if (done[0]) return@postDelayed
            done[0] = true
            runCatching { manager.removeUpdates(listener) }
            finish("ERR:暂时无法获取天气，可手动填写")
        }, 12_000)
    }

    /**
     * The path is resolved through localPath, so both "file:" URIs and plain paths are accepted.
     * The file must exist on disk before it is recorded.
     */
    private fun indexExport(context: Context, value: JSONObject): String {
        val path = value.optString("path").localPath()
        val file = File(path)
        if (!file.exists()) return "ERR:文件不在本机"
        // Any directory part is stripped from the name. Example: "out/Report.pdf" becomes
        // "Report.pdf", and a blank name falls back to the file's own name.
        val name = value.optString("name").substringAfterLast('/', value.optString("name")).ifBlank { file.name }
        return rememberExport(context, file, name, value)
    }

    private fun installAppUpdate(context: Context, url: String, callback: Function1<Any?, Unit>?) {
        // When an activity exists, the result is delivered on its UI thread. Otherwise the
        // callback runs on whatever thread finishes.
        fun finish(result: String) {
            val payload = mapOf("result" to result)
            val current = activity
            if (current != null) current.runOnUiThread { callback?.invoke(payload) } else callback?.invoke(payload)
        }
        val downloadUrl = url.trim()
        if (!downloadUrl.startsWith("https://") && !downloadUrl.startsWith("http://")) {
            finish("ERR:没有下载地址，无法更新")
            return
        }
        // From API 26, installing needs the "unknown sources" permission. The settings screen for
        // this package is opened, a failure to open it is ignored, and the user must tap upgrade
        // again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !context.packageManager.canRequestPackageInstalls()) {
            try {
                context.startActivity(Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).setData(Uri.parse("package:${context.packageName}")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            } catch (e: Exception) {
            }
            finish("ERR:请允许安装未知应用后再点升级")
            return
        }
        // The download runs on a new background thread because HttpURLConnection blocks.
        Thread {
            var connection: HttpURLConnection? = null
            try {
                val link = URL(downloadUrl)
                connection = link.openConnection() as HttpURLConnection
                connection.connectTimeout = 30_000
                connection.readTimeout = 60_000
                connection.instanceFollowRedirects = true
                connection.connect()
                val status = connection.responseCode
                // Any status outside 200–299 is reported with the status code, and nothing is
                // written.
                if (status !in 200..299) {
                    finish("ERR:服务器返回 $status")
                    return@Thread
                }
                val updateDir = File(context.cacheDir, "apk_update")
                if (!updateDir.exists() && !updateDir.mkdirs()) {
                    finish("ERR:无法保存安装包")
                    return@Thread
                }
                // The same cache file is overwritten on each update attempt.
                val apk = File(updateDir, "update.apk")
                connection.inputStream.use { input -> apk.outputStream().use { output -> input.copyTo(output) } }
                // The downloaded package is installed only if matchesInstalledSigner accepts it.
                // Otherwise it is deleted.
                if (!matchesInstalledSigner(context, apk)) {
                    apk.delete()
                    finish("ERR:安装包校验失败")
                    return@Thread
                }
                // The install intent carries a FileProvider content URI plus a read grant, so the
                // system installer can read a file in the app's private cache.
                val apkUri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", apk)
                val installIntent =
                    Intent(Intent.ACTION_VIEW).apply {
                        setDataAndType(apkUri, "application/vnd.android.package-archive")
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }
                context.startActivity(installIntent)
                // "ok" means only that the installer screen was launched, not that installation
                // finished.
                finish("ok")
            } catch (e: Exception) {
                finish("ERR:${e.message?.takeUnless { it.isBlank() } ?: "下载失败"}")
            } finally {
                connection?.disconnect()
            }
        }.start()
    }

    // 安装包须与本机已装版本同包名、同签名（允许签名轮换后的新证书）。
    private fun matchesInstalledSigner(context: Context, apk: File): Boolean {
        val pm = context.packageManager
        val packageName = context.packageName
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val archive = pm.getPackageArchiveInfo(apk.absolutePath, PackageManager.GET_SIGNING_CERTIFICATES) ?: return false
                if (archive.packageName != packageName) return false
                val archiveInfo = archive.signingInfo ?: return false
                val archiveCerts =
                    (if (archiveInfo.hasMultipleSigners()) archiveInfo.apkContentsSigners else archiveInfo.signingCertificateHistory)
                        ?.toSet().orEmpty()
                val installedInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES).signingInfo ?: return false
                val installedCerts = installedInfo.apkContentsSigners?.toSet().orEmpty()
                // Every certificate of the installed app must appear in the archive's set.
                // Example: installed {B} and archive history {A, B} gives true; installed {A} and
                // archive {C} gives false.
                installedCerts.isNotEmpty() && archiveCerts.containsAll(installedCerts)
            } else {
                @Suppress("DEPRECATION")
                val archive = pm.getPackageArchiveInfo(apk.absolutePath, PackageManager.GET_SIGNATURES) ?: return false
                if (archive.packageName != packageName) return false
                @Suppress("DEPRECATION")
                val archiveCerts = archive.signatures?.toSet().orEmpty()
                @Suppress("DEPRECATION")
                val installedCerts = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures?.toSet().orEmpty()
                // Before API 28 the two signature sets must be exactly equal and non-empty.
                installedCerts.isNotEmpty() && archiveCerts == installedCerts
            }
        } catch (_: Exception) {
            false
        }
    }

    /**
     * Returns "lat,lon" from the network provider's last fix, falling back to GPS. It returns ""
     * without permission or when neither provider has a fix.
     */
    private fun lastLocation(context: Context): String {
        val fine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        val coarse = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        if (!fine && !coarse) return ""
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val location =
            try { manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) } catch (t: Throwable) { null }
                ?: try { manager.getLastKnownLocation(LocationManager.GPS_PROVIDER) } catch (t: Throwable) { null }
                ?: return ""
        return "${location.latitude},${location.longitude}"
    }

    /**
     * Reads the last watermark outcome from prefs as "status|id|projectId|at|openedAt|detail", or
     * "" when nothing is recorded.
     */
    private fun lastWatermarkResult(context: Context): String {
        val prefs = context.getSharedPreferences("watermark_prefs", Context.MODE_PRIVATE)
        val openedAt = prefs.getLong("jalderel_opened_at", 0L)
        val id = prefs.getString("jalderel_last_id", "") ?: ""
        // Without a stored status, the status is "ok" if an id exists, "none" if the screen was
        // opened, and "" otherwise. Example: no status, blank id and opened-at 5 gives
        // "none|||0|5|".
        val status = prefs.getString("jalderel_last_status", null) ?: if (id.isNotBlank()) "ok" else if (openedAt > 0) "none" else return ""
        // A stored "none" with no opened time and no id is treated the same as never recorded.
        if (status == "none" && openedAt == 0L && id.isBlank()) return ""
        val projectId = prefs.getString("jalderel_last_project", "") ?: ""
        val at = prefs.getLong("jalderel_last_at", 0L)
        // detail is the saved error when the status is "fail", and the saved warning for every
        // other status.
        val detail = (if (status == "fail") prefs.getString("jalderel_last_error", "") else prefs.getString("jalderel_last_warning", "")).orEmpty()
        return "$status|$id|$projectId|$at|$openedAt|$detail"
    }

    /**
     * One line per export: "name|month|format|localPath|mime", with "|yyyy-MM-dd HH:mm" added when
     * createdAt is positive. A blank projectId lists every project's exports.
     */
    private fun listExports(context: Context, projectId: String): String {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        return ExportStore.loadExports(context, projectId.takeIf { it.isNotBlank() })
            .joinToString("\n") { item ->
                val time = if (item.createdAt > 0) format.format(Date(item.createdAt)) else ""
                val head = "${item.name}|${item.month.orEmpty()}|${item.format}|${item.path.localPath()}|${item.mime}"
                if (time.isBlank()) head else "$head|$time"
            }
    }

    // 本机按项目存的日志草稿，每行「日期\t类型」；只列有内容的。
    private fun listLogDrafts(context: Context, projectId: String): String {
        val project = projectId.trim()
        val drafts = if (project.isBlank()) emptyList() else {
            // Keys have the form "draft_<project>|<10-char date>|<type>". Only keys carrying this
            // project's prefix are considered.
            val prefix = "draft_" + project + "|"
            val prefs = context.applicationContext.getSharedPreferences("zhuj_log_local_drafts", Context.MODE_PRIVATE)
            prefs.all.keys
                .mapNotNull { key ->
                    if (!key.startsWith(prefix)) return@mapNotNull null
                    val tail = key.removePrefix(prefix)
                    // Here sep holds the date part, which must be exactly 10 characters. date
                    // holds the type part, which must be non-empty and contain no further '|'.
                    val sep = tail.substringBefore('|')
                    val date = tail.substringAfter('|', "")
                    if (sep.length != 10 || date.isBlank() || '|' in date) return@mapNotNull null
                    val raw = prefs.getString(key, null) ?: return@mapNotNull null
                    val stored = DraftJson.decode(raw) ?: return@mapNotNull null
                    // A stored draft naming a different project is skipped. A blank stored
                    // projectId is accepted.
                    if (stored.projectId.isNotBlank() && stored.projectId != project) return@mapNotNull null
                    val cooked = LogDrafts.toLogDraft(stored)
                    // Drafts whose entity reports no content are left out of the list.
                    if (!cooked.toEntity().hasContent) return@mapNotNull null
                    cooked
                }
                .sortedBy { it.logDate }
        }
        // Each line is the first 10 characters of logDate, a tab, then the trimmed type in upper
        // case, sorted by logDate.
        return drafts.joinToString("\n") { draft ->
            val date = draft.logDate.take(10)
            val type = draft.logType.trim().uppercase()
            "$date\t$type"
        }
    }

    /**
     * Returns the encoded draft entity, or "" when any key part is blank, the key is absent,
     * decoding fails, or the draft has no content.
     */
    private fun loadLogDraft(context: Context, value: JSONObject): String {
        val projectId = value.optString("projectId")
        val logDate = value.optString("logDate")
        val logType = value.optString("logType")
        val draft =
            if (projectId.isBlank() || logDate.isBlank() || logType.isBlank()) null else {
                val prefs = context.applicationContext.getSharedPreferences("zhuj_log_local_drafts", Context.MODE_PRIVATE)
                // The key is built from the trimmed project, the first 10 characters of logDate
                // and the trimmed type.
                val key = "draft_" + projectId.trim() + "|" + logDate.take(10) + "|" + logType.trim()
                prefs.getString(key, null)?.let { raw ->
                    DraftJson.decode(raw)?.let { s ->
                        LogDrafts.toLogDraft(s).takeIf { it.toEntity().hasContent }
                    }
                }
            }
        return draft?.let { DraftJson.encode(it.toEntity()) } ?: ""
    }

    private fun String.localPath(): String {
        if (startsWith("file:")) {
            val path = Uri.parse(this).path ?: ""
            if (path.isNotBlank()) return path
        }
        return this
    }

    private fun locationPermission(context: Context): String {
        val fine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        val coarse = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        return if (fine || coarse) "granted" else "denied"
    }

    private fun markupPhoto(context: Context, url: String, callback: Function1<Any?, Unit>?) {
        // The callback is held in a static field on the markup screen, so a second call before a
        // result arrives replaces the first callback.
        JalderelMarkupActivity.callback = callback
        val current = activity
        (current ?: context).startActivity(
            Intent(current ?: context, JalderelMarkupActivity::class.java)
                .putExtra("url", url)
                .apply { if (current == null) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) },
        )
    }

    private fun micPermission(context: Context): String =
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) "granted" else "denied"

    /**
     * Runs action inline when already on the main thread or when there is no activity. Otherwise
     * it posts to the UI thread and waits up to 12 seconds, returning a fixed timeout text if the
     * wait runs out.
     */
    private fun onMain(action: () -> String): String {
        val current = activity
        if (current == null || Looper.myLooper() == Looper.getMainLooper()) return action()
        val result = AtomicReference("")
        val latch = CountDownLatch(1)
        current.runOnUiThread {
            result.set(action())
            latch.countDown()
        }
        return if (latch.await(12, TimeUnit.SECONDS)) result.get() else "ERR:播放超时"
    }

    /**
     * Works only for installs made by a package in STORE_INSTALLERS. It first opens the market
     * link inside that installer's own app.
     */
    private fun openAppUpdate(context: Context): String {
        val installer = storeInstaller(context) ?: return "ERR:这个安装包不是从应用商店安装的"
        val packageName = context.packageName
        val uri = Uri.parse("market://details?id=$packageName")
        return try {
            context.startActivity(
                Intent(Intent.ACTION_VIEW, uri)
                    .setPackage(installer)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
            )
            "ok"
        } catch (_: android.content.ActivityNotFoundException) {
            // If the installer app cannot take the intent, the same link is sent without a target
            // package. Either error type triggers this retry once.
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                "ok"
            } catch (_: android.content.ActivityNotFoundException) {
                "ERR:没有找到应用商店"
            } catch (_: SecurityException) {
                "ERR:没有找到应用商店"
            }
        } catch (_: SecurityException) {
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                "ok"
            } catch (_: android.content.ActivityNotFoundException) {
                "ERR:没有找到应用商店"
            } catch (_: SecurityException) {
                "ERR:没有找到应用商店"
            }
        }
    }

    private fun openExternal(context: Context, url: String): String {
        val target = url.trim()
        if (!target.startsWith("https://") && !target.startsWith("http://")) return "ERR:地址无效"
        return try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(target)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            "ok"
        } catch (e: Exception) {
            "ERR:无法打开浏览器，请手动访问 app.example"
        }
    }

    private fun openLocal(context: Context, value: JSONObject): String {
        val path = value.optString("path")
        val mime = value.optString("mime")
        return sendFile(context, path, mime.ifBlank { "*/*" }, openOnly = true)
    }

    /**
     * A blank URL does nothing. Otherwise the URL goes to the HTML screen as its "url" extra.
     */
    private fun openPreview(context: Context, url: String) {
        if (url.isBlank()) return
        startHtml(context, Intent().putExtra("url", url))
    }

    private fun openSettings(context: Context) {
        val target =
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.parse("package:${context.packageName}"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(target)
    }

    /**
     * The callback is kept statically on the picker screen. kind defaults to "file", and a limit
     * below 1 is raised to 1 (0 becomes 1).
     */
    private fun pickLocalFile(context: Context, kind: String, limit: Int, callback: Function1<Any?, Unit>?) {
        JalderelPickActivity.callback = callback
        val current = activity
        (current ?: context).startActivity(
            Intent(current ?: context, JalderelPickActivity::class.java)
                .putExtra("kind", kind.ifBlank { "file" })
                .putExtra("limit", if (limit < 1) 1 else limit)
                .apply { if (current == null) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) },
        )
    }

    private fun playMessageTone(): String {
        // 两次提示音至少间隔 800ms。
        val now = System.currentTimeMillis()
        // When a call arrives within 800 ms of the last tone, nothing is played, yet "ok" is still
        // returned.
        val canPlay = now - lastToneAt >= 800L
        if (canPlay) {
            lastToneAt = now
            try {
                // The beep sounds on the notification stream at volume 80 of 100 and lasts 180 ms.
                // The generator is released 300 ms later so the tone can finish first. Errors are
                // swallowed.
                val tone = ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80)
                tone.startTone(ToneGenerator.TONE_PROP_BEEP2, 180)
                Handler(Looper.getMainLooper()).postDelayed(
                    {
                        runCatching { tone.release() }
                    },
                    300L,
                )
            } catch (e: Exception) {
            }
        }
        return "ok"
    }

    private var lastToneAt = 0L

    /**
     * The seal is queued on the voice executor instead of running inside the recorder callback. It
     * carries gen and the recorder instance, so a callback from a replaced recorder is ignored.
     */
    private fun postSeal(gen: Int, current: MediaRecorder) {
        voiceHandler.post { voiceExecutor.execute { sealVoiceInterruptedOnVoiceThread(gen, current) } }
    }

    /**
     * Stores the file as a "file:" URI record at the front of the export list. It returns the
     * file's absolute path.
     */
    private fun rememberExport(context: Context, file: File, name: String, value: JSONObject): String {
        val month = value.optString("month")
        val entry =
            ExportedFileRecord(
                id = System.currentTimeMillis().toString(),
                path = file.toURI().toString(),
                name = name,
                mime = value.optString("mime"),
                format = exportFormat(name),
                projectId = value.optString("projectId"),
                projectName = value.optString("projectName"),
                month = month.takeUnless { it.isBlank() },
                createdAt = System.currentTimeMillis(),
            )
        val existing = ExportStore.loadExports(context, null).toMutableList()
        // A record with the same URI is removed first, so indexing the same file again moves it to
        // the top instead of duplicating it.
        existing.removeAll { it.path == entry.path }
        existing.add(0, entry)
        // 最多保留 80 条导出记录
        while (existing.size > 80) existing.removeAt(existing.lastIndex)
        ExportStore.saveExports(context, existing)
        return file.absolutePath
    }

    /**
     * Returns "enabled|hour|minute|deny_reason|clock_outcome|exact". Hour is clamped to 0–23 and
     * minute to 0–59. Example: enabled with defaults and exact-alarm access gives "1|19|0|||1".
     */
    private fun reminderState(context: Context): String {
        val prefs = context.applicationContext.getSharedPreferences("zhuj_log_reminder", Context.MODE_PRIVATE)
        val scheduled = if (ExactAlarmGate.hasExactAlarmAccess(context)) "1" else "0"
        return "${if (prefs.getBoolean("enabled", false)) 1 else 0}|" +
            "${prefs.getInt("hour", 19).coerceIn(0, 23)}|" +
            "${prefs.getInt("minute", 0).coerceIn(0, 59)}|" +
            "${prefs.getString("deny_reason", "").orEmpty()}|" +
            "${prefs.getString("clock_outcome", "").orEmpty()}|$scheduled"
    }

    private fun renderWatermark(context: Context, value: JSONObject, callback: Function1<Any?, Unit>?) {
        val appContext = context.applicationContext
        // Rendering runs on a new background thread. A blank result becomes an error, and the
        // callback is invoked on the main looper.
        Thread {
            val result = try {
                WatermarkRenderer.renderWatermark(appContext, value).ifBlank { "ERR:没有烧录结果" }
            } catch (e: Exception) {
                "ERR:${e.message ?: "烧录失败"}"
            }
            Handler(Looper.getMainLooper()).post { callback?.invoke(mapOf("result" to result)) }
        }.start()
    }

    /**
     * Returns "ok" only when permission is already held. Otherwise it opens app settings (no
     * activity) or raises the runtime request (code 4102) and returns the error, so the caller
     * must check again later.
     */
    private fun requestLocation(context: Context): String {
        if (locationPermission(context) == "granted") return "ok"
        val current = activity
        if (current == null) {
            openSettings(context)
            return "ERR:需要定位权限，允许后重试"
        }
        val perms = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val request = Runnable { ActivityCompat.requestPermissions(current, perms, 4102) }
        if (Looper.myLooper() == Looper.getMainLooper()) request.run() else Handler(Looper.getMainLooper()).post(request)
        return "ERR:需要定位权限，允许后重试"
    }

    /**
     * Runs on voiceHandler. It asks for exclusive transient focus, so other audio pauses while
     * recording.
     */
    private fun requestVoiceFocus(context: Context, gen: Int) {
        val audio = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        voiceAudio = audio
        val listener = AudioManager.OnAudioFocusChangeListener { change ->
            if (change == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT || change == AudioManager.AUDIOFOCUS_LOSS) {
                // The seal is posted instead of run inline because sealVoiceInterrupted blocks on
                // a latch for up to 3 seconds.
                voiceHandler.post { sealVoiceInterrupted(gen) }
            }
        }
        voiceFocusListener = listener
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val request =
                AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE)
                    .setAudioAttributes(
                        AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                            .build(),
                    )
                    .setOnAudioFocusChangeListener(listener)
                    .build()
            voiceFocusRequest = request
            audio.requestAudioFocus(request)
        } else {
            @Suppress("DEPRECATION")
            audio.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE)
        }
    }

    // 标注图存进系统相册，返回 ok 或 ERR:…
    private fun saveImageToAlbum(context: Context, path: String): String {
        val file = File(path)
        // A missing, non-regular or empty file fails before anything is written to the gallery.
        if (!file.isFile || file.length() <= 0) return "ERR:没有标注图"
        val fail = "ERR:存到相册失败，标注图仍保留，请重试上传"
        return try {
            val name = "zhuj_markup_${System.currentTimeMillis()}.jpg"
            // From API 29 the image is inserted through MediaStore under Pictures/示例应用. Earlier
            // releases copy into the public Pictures folder and ask the media scanner to index the
            // copy.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val values = ContentValues().apply {
                    put(MediaStore.Images.Media.DISPLAY_NAME, name)
                    put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                    put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/示例应用")
                }
                val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                    ?: return fail
                val out = context.contentResolver.openOutputStream(uri) ?: return fail
                out.use { output -> file.inputStream().use { it.copyTo(output) } }
                "ok"
            } else {
                @Suppress("DEPRECATION")
                val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "示例应用").apply { mkdirs() }
                val dest = File(dir, name)
                // overwrite=false makes a name collision throw, which ends in the shared failure
                // message. The millisecond suffix keeps collisions unlikely.
                file.copyTo(dest, overwrite = false)
                MediaScannerConnection.scanFile(context, arrayOf(dest.absolutePath), arrayOf("image/jpeg"), null)
                "ok"
            }
        } catch (e: Exception) {
            fail
        }
    }

    private fun saveLogDraft(context: Context, value: JSONObject): String {
        // Input that DraftJson cannot decode is the only case that returns an error. Drafts
        // missing project, date or type are ignored and still return "ok".
        val stored = DraftJson.decode(value.optString("json")) ?: return "ERR:草稿无法保存"
        val d = LogDrafts.toLogDraft(stored)
        val projectId = d.projectId
        val logDate = d.logDate
        val logType = d.logType
        if (!projectId.isBlank() && !logDate.isBlank() && !logType.isBlank()) {
            // 没有内容的草稿直接删掉，否则写进本机草稿
            if (!d.toEntity().hasContent) {
                LogDrafts.deleteDraft(context, projectId, logDate, logType)
            } else {
                // commit() writes synchronously, so an immediate loadLogDraft or listLogDrafts
                // sees the new draft. The key comes from LogDrafts.draftKey.
                context.applicationContext.getSharedPreferences("zhuj_log_local_drafts", Context.MODE_PRIVATE)
                    .edit().putString(LogDrafts.draftKey(projectId, logDate, logType), DraftJson.encode(d.toEntity())).commit()
            }
        }
        return "ok"
    }

    /**
     * Waits at most 3 seconds for the seal. If the wait times out, the seal still runs later on
     * the executor.
     */
    private fun sealVoiceInterrupted(gen: Int? = null, expected: MediaRecorder? = null) {
        val done = CountDownLatch(1)
        voiceExecutor.execute {
            try {
                sealVoiceInterruptedOnVoiceThread(gen, expected)
            } finally {
                done.countDown()
            }
        }
        done.await(3, TimeUnit.SECONDS)
    }

    // gen / expected 不为空时，只在仍是同一次录音时才收尾
    private fun sealVoiceInterruptedOnVoiceThread(gen: Int? = null, expected: MediaRecorder? = null) {
        val current: MediaRecorder?
        val started: Long
        synchronized(voiceLock) {
            // These returns leave the whole function, because synchronized is inline. A stale
            // generation or a replaced recorder therefore touches nothing.
            if (gen != null && gen != voiceGen) return@sealVoiceInterruptedOnVoiceThread
            if (expected != null && recorder !== expected) return@sealVoiceInterruptedOnVoiceThread
            current = recorder
            recorder = null
            started = voiceStartedElapsed
            voiceStartedElapsed = 0L
        }
        // Clips under 200 ms are reset rather than stopped, since stop() throws when no data was
        // captured. Unlike endVoice, the file and voiceFile are left in place.
        if (current != null) {
            if (SystemClock.elapsedRealtime() - started < 200L) {
                runCatching { current.reset() }
                runCatching { current.release() }
            } else {
                runCatching { current.stop() }
                runCatching { current.release() }
            }
        }
        voiceHandler.post { abandonVoiceFocus() }
    }

    // openOnly=true 用 ACTION_VIEW 让用户选应用打开，否则用 ACTION_SEND 发送；file: 前缀会先去掉。
    private fun sendFile(context: Context, path: String, mime: String, openOnly: Boolean): String {
        val target = File(path.localPath())
        if (!target.exists()) return "ERR:文件不在本机"
        val uri =
            try {
                // FileProvider throws when the file lies outside its configured roots. The
                // exception message is returned as the error.
                FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", target)
            } catch (e: Exception) {
                return "ERR:${e.message ?: "无法授权文件"}"
            }
        val intent: Intent =
            if (openOnly) {
                Intent(Intent.ACTION_VIEW).apply {
                    setDataAndType(uri, mime)
                    // clipData is set as well as the data or stream extra, so the read grant
                    // carries through the chooser to the chosen app.
                    clipData = ClipData.newRawUri("", uri)
                }
            } else {
                Intent(Intent.ACTION_SEND).apply {
                    type = mime
                    putExtra(Intent.EXTRA_STREAM, uri)
                    clipData = ClipData.newRawUri("", uri)
                }
            }.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // The chooser needs NEW_TASK when it is started from a non-activity context. It also
        // repeats the read grant.
        val chooser = Intent.createChooser(intent, if (openOnly) "用其他应用打开" else "发送到").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return try {
            val host = activity
            (host ?: context).startActivity(chooser)
            "ok"
        } catch (e: Exception) {
            "ERR:${e.message ?: "无法打开分享"}"
        }
    }

    /**
     * Skips paths that do not exist or cannot be granted. It fails only when no file at all could
     * be shared.
     */
    private fun sendFiles(context: Context, paths: List<String>, mime: String): String {
        val uris = ArrayList<Uri>()
        var clip: ClipData? = null
        paths.forEach { path ->
            val target = File(path.localPath())
            if (!target.exists()) return@forEach
            val uri =
                try {
                    FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", target)
                } catch (_: Exception) {
                    return@forEach
                }
            // The first URI creates the ClipData and later ones are added as items, so every
            // stream is covered by the read grant.
            if (clip == null) clip = ClipData.newRawUri("", uri) else clip!!.addItem(ClipData.Item(uri))
            uris.add(uri)
        }
        if (uris.isEmpty()) return "ERR:文件不在本机"
        val intent =
            Intent(Intent.ACTION_SEND_MULTIPLE).apply {
                type = mime
                putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                clipData = clip
            }.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val chooser = Intent.createChooser(intent, "发送到").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return try {
            val host = activity
            (host ?: context).startActivity(chooser)
            "ok"
        } catch (e: Exception) {
            "ERR:${e.message ?: "无法打开分享"}"
        }
    }

    /**
     * "light" and "dark" pin the icon colour in the shared override. "auto" clears the pin and
     * derives the colour from the saved theme.
     */
    private fun setStatusBarContent(style: String): String {
        val style = style.trim().lowercase()
        when (style) {
            "light" -> { statusBarContentOverride = "light"; applyStatusBarIcons(true); return "ok" }
            "dark" -> { statusBarContentOverride = "dark"; applyStatusBarIcons(false); return "ok" }
            "auto" -> {
                statusBarContentOverride = null
                // With no context the override is still cleared, but the bars are left as they
                // are.
                val context = this.context ?: return "ok"
                val prefs = context.getSharedPreferences("zhuj_theme_prefs", Context.MODE_PRIVATE)
                val saved = prefs.getString("theme_mode_v2", null)
                // The theme is resolved in this order: the v2 string if it is valid, then "dark"
                // if the legacy boolean is true, else "system". A dark result asks for light
                // icons.
                val mode = if (saved == "system" || saved == "dark" || saved == "light") {
                    saved
                } else if (prefs.contains("theme_mode") && prefs.getBoolean("theme_mode", false)) {
                    "dark"
                } else {
                    "system"
                }
                val dark = when (mode) {
                    "dark" -> true
                    "light" -> false
                    else -> systemDark(context)
                }
                applyStatusBarIcons(dark)
                return "ok"
            }
            else -> return "ERR:状态栏样式无效"
        }
    }

    /**
     * Writes both the v2 string and the legacy boolean, which is true only for "dark". The bars
     * are recoloured only when no light/dark override is pinned.
     */
    private fun setThemeMode(context: Context, mode: String): String {
        val mode = mode.takeIf { it == "system" || it == "dark" || it == "light" } ?: return "ERR:主题无效"
        context.getSharedPreferences("zhuj_theme_prefs", Context.MODE_PRIVATE)
            .edit()
            .putString("theme_mode_v2", mode)
            .putBoolean("theme_mode", mode == "dark")
            .apply()
        if (statusBarContentOverride == null) {
            val dark = when (mode) {
                "dark" -> true
                "light" -> false
                else -> systemDark(context)
            }
            applyStatusBarIcons(dark)
        }
        return "ok"
    }

    private fun shareSystem(context: Context, value: JSONObject): String {
        val mime = value.optString("mime").ifBlank { "*/*" }
        // "paths" is split on line breaks, trimmed, and blank lines are dropped.
        val array = value.optString("paths").lineSequence().map { it.trim() }.filter { it.isNotBlank() }.toList()
        // Only when "paths" yields two or more entries are they used. Otherwise the single "path"
        // field is shared, and a blank one ends in the missing-file error.
        val paths = if (array.size > 1) array else listOf(value.optString("path")).filter { it.isNotBlank() }
        return if (paths.size > 1) sendFiles(context, paths, mime) else sendFile(context, paths.firstOrNull() ?: "", mime, openOnly = false)
    }

    // 分享到微信：图片走 WXImageObject，其他文件走 WXFileObject。
    private fun shareWechat(context: Context, value: JSONObject): String {
        val path = value.optString("path")
        val target = File(path.localPath())
        if (!target.exists()) return "ERR:文件不在本机"
        // The whole file is read into memory, and both share routes work from these bytes.
        val bytes = runCatching { target.readBytes() }.getOrNull() ?: return "ERR:读文件失败"
        val title = value.optString("title").ifBlank { target.name }
        val res =
            if (value.optString("kind") == "image" || value.optString("mime").startsWith("image/")) {
                shareWechatImage(context, bytes, title)
            } else {
                shareWechatFile(context, target, bytes, title)
            }
        return if (res.ok) "ok" else "ERR:" + res.message.ifBlank { "转发微信失败" }
    }

    // 微信文件分享（≤10MB）：先复制到 wx_share 缓存目录，再经 FileProvider 交给微信。
    private fun shareWechatFile(context: Context, target: File, bytes: ByteArray, title: String): ShareResult {
        val name = target.name
        val installed = try { WXAPIFactory.createWXAPI(context, WX_APP_ID, false).isWXAppInstalled } catch (t: Throwable) { false }
        if (!installed) return ShareResult(false, "未安装微信，无法分享")
        if (bytes.isEmpty()) return ShareResult(false, "文件数据为空，请重试")
        if (bytes.size > 10 * 1024 * 1024) return ShareResult(false, "文件超过 10MB，无法通过微信分享")
        // Characters that are reserved in file names are replaced with "_", so the copy can be
        // written under that name.
        val safeName = name.replace(Regex("[\\\\/:*?\"<>|]"), "_")
        val tmp = File(context.cacheDir, "wx_share")
        tmp.mkdirs()
        // 清掉 wx_share 里超过一天的旧文件。
        tmp.listFiles()?.forEach { f -> if (System.currentTimeMillis() - f.lastModified() > 24L * 3600 * 1000) f.delete() }
        val tmpFile = File(tmp, safeName)
        try {
            tmpFile.writeBytes(bytes)
        } catch (t: Throwable) {
            return ShareResult(false, "分享文件准备失败，请重试")
        }
        val uri =
            try {
                FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", tmpFile)
            } catch (t: Throwable) {
                return ShareResult(false, "分享文件授权失败，请重试")
            }
        // An explicit read grant to the WeChat package lets it open the content URI. A failure
        // here is ignored.
        runCatching { context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION) }

        val file = WXFileObject().apply { filePath = uri.toString() }
        val msg = WXMediaMessage().apply { mediaObject = file }
        val ext = safeName.substringAfterLast('.', "").trim()

        // Reserved characters are removed from the title, which falls back to the file name. The
        // extension is then appended if missing: title "Report" with file "r.pdf" becomes
        // "Report.pdf".
        msg.title = (title.takeUnless { it.isBlank() } ?: safeName).replace(Regex("[\\\\/:*?\"<>|]"), "").trim().ifEmpty { safeName }
        if (ext.isNotEmpty() && !msg.title.endsWith(".$ext", ignoreCase = true)) msg.title = "${msg.title}.$ext"
        msg.description = msg.title
        // The request targets a chat session. The transaction id carries the current millisecond.
        val req = SendMessageToWX.Req().apply { transaction = "zhuj_file_" + System.currentTimeMillis(); message = msg; scene = SendMessageToWX.Req.WXSceneSession }
        return try {
            if (WXAPIFactory.createWXAPI(context, WX_APP_ID, false).sendReq(req)) ShareResult() else ShareResult(false, "调起微信失败，请检查微信是否为最新版本后重试")
        } catch (t: Throwable) {
            ShareResult(false, "调起微信失败，请检查微信是否为最新版本后重试")
        }
    }

    // 微信图片分享（≤10MB），缩略图压到 32KB 以内。
    private fun shareWechatImage(context: Context, bytes: ByteArray, title: String): ShareResult {
        val installed = try { WXAPIFactory.createWXAPI(context, WX_APP_ID, false).isWXAppInstalled } catch (t: Throwable) { false }
        if (!installed) return ShareResult(false, "未安装微信，无法分享")
        if (bytes.isEmpty()) return ShareResult(false, "图片数据为空，请重试")
        if (bytes.size > 10 * 1024 * 1024) return ShareResult(false, "图片超过 10MB，无法通过微信分享")

        val image = WXImageObject().apply { imageData = bytes }
        val msg = WXMediaMessage().apply { mediaObject = image }
        msg.title = title.takeUnless { it.isBlank() } ?: "示例应用照片"
        msg.description = msg.title

        // 缩略图：内存内压，不落盘；目标长边 ~200px，JPEG 从 q=70 向下逐档直到 ≤32KB（达不到就不带缩略图）。
        val thumb: ByteArray? =
            runCatching {
                val src = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return@runCatching null
                val longEdge = maxOf(src.width, src.height)
                val target = 200
                val scaled = if (longEdge > target) {
                    // Only the long edge is scaled to 200 px. Example: a 4000×3000 image gives f =
                    // 0.05 and a 200×150 thumbnail.
                    val f = target.toFloat() / longEdge
                    val w = (src.width * f).toInt().coerceAtLeast(1)
                    val h = (src.height * f).toInt().coerceAtLeast(1)
                    Bitmap.createScaledBitmap(src, w, h, true).also { if (it !== src) src.recycle() }
                } else src
                var q = 70
                var out = ByteArrayOutputStream()
                scaled.compress(Bitmap.CompressFormat.JPEG, q, out)
                // Quality steps through 70, 55, 40, 25 and 10. The loop stops once the JPEG is at
                // most 32,768 bytes or the quality falls to 20 or below.
                while (out.size() > 32 * 1024 && q > 20) {
                    q -= 15
                    out = ByteArrayOutputStream()
                    scaled.compress(Bitmap.CompressFormat.JPEG, q, out)
                }
                scaled.recycle()
                // If even the lowest quality is too large, no thumbnail is attached and the share
                // still goes ahead.
                if (out.size() <= 32 * 1024) out.toByteArray() else null
            }.getOrNull()
        if (thumb != null) msg.thumbData = thumb

        val req = SendMessageToWX.Req().apply { transaction = "zhuj_img_" + System.currentTimeMillis(); message = msg; scene = SendMessageToWX.Req.WXSceneSession }
        return try {
            if (WXAPIFactory.createWXAPI(context, WX_APP_ID, false).sendReq(req)) ShareResult() else ShareResult(false, "调起微信失败，请检查微信是否为最新版本后重试")
        } catch (t: Throwable) {
            ShareResult(false, "调起微信失败，请检查微信是否为最新版本后重试")
        }
    }

    // 把 HTML 写进缓存文件，交给 JalderelHtmlActivity 预览。
    private fun showHtml(context: Context, value: JSONObject): String {
        return try {
            val html = value.optString("html")
            if (html.isBlank()) return "ERR:没有 HTML"
            // Content longer than 1,500,000 characters is refused before anything is written.
            if (html.length > 1_500_000) return "ERR:预览内容过大"
            // The same preview file is overwritten on every call, so only the latest HTML is kept.
            val file = File(context.cacheDir, "jalderel-preview/preview.html")
            file.parentFile?.mkdirs()
            file.writeText(html, Charsets.UTF_8)
            val intent =
                Intent()
                    .putExtra("htmlPath", file.absolutePath)
                    .putExtra("baseUrl", value.optString("baseUrl"))
                    .putExtra("title", value.optString("title"))
            startHtml(context, intent)
            "ok"
        } catch (e: Exception) {
            "ERR:${e.message ?: "无法打开预览"}"
        }
    }

    // 支付宝：在后台线程调 PayTask.payV2，结果切回主线程回传 {resultStatus, memo}。
    private fun startAlipay(orderString: String, callback: Function1<Any?, Unit>?) {
        val current = activity
        if (current == null || orderString.isBlank()) {
            callback?.invoke(
                mapOf("resultStatus" to "", "memo" to "没有支付参数"),
            )
            return
        }
        Thread {
            val result = try {
                // payV2 blocks until the payment flow returns, which is why it runs off the main
                // thread.
                PayTask(current).payV2(orderString, true)
            } catch (t: Throwable) {
                // When payV2 throws, the map holds only memo, so resultStatus is passed on as "".
                mapOf("memo" to (t.message ?: "支付失败"))
            }
            current.runOnUiThread {
                callback?.invoke(
                    mapOf(
                        "resultStatus" to (result["resultStatus"] ?: ""),
                        "memo" to (result["memo"] ?: ""),
                    ),
                )
            }
        }.start()
    }

    // 有 Activity 时从它启动 JalderelHtmlActivity，否则用 context 并加 NEW_TASK。
    private fun startHtml(context: Context, intent: Intent) {
        val current = activity
        (current ?: context).startActivity(
            Intent(current ?: context, JalderelHtmlActivity::class.java)
                .putExtras(intent)
                .apply { if (current == null) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) },
        )
    }

    // 微信登录：拉起微信授权，结果经广播回传 {code, errCode, message}。
    private fun startWechatLogin(context: Context, value: JSONObject, callback: Function1<Any?, Unit>?) {
        // wechatReceiver is shared with startWechatPay. Any earlier receiver is unregistered, so
        // only the newest login or pay callback receives a result.
        wechatReceiver?.let { runCatching { context.applicationContext.unregisterReceiver(it) } }
        val appContext = context.applicationContext
        val receiver =
            object : BroadcastReceiver() {
                // The receiver removes itself on the first broadcast. It clears the field only if
                // the field still points to it.
                override fun onReceive(ctx: Context, intent: Intent) {
                    runCatching { appContext.unregisterReceiver(this) }
                    if (wechatReceiver === this) wechatReceiver = null
                    callback?.invoke(
                        mapOf(
                            "code" to (intent.getStringExtra("code") ?: ""),
                            "errCode" to intent.getIntExtra("errCode", -1),
                            "message" to (intent.getStringExtra("errStr") ?: ""),
                        ),
                    )
                }
            }
        wechatReceiver = receiver
        // Registered as not exported, so only broadcasts sent from this app are delivered.
        ContextCompat.registerReceiver(appContext, receiver, IntentFilter("com.elvaria.app.WX_LOGIN_RESULT"), ContextCompat.RECEIVER_NOT_EXPORTED)

        val wxapi = WXAPIFactory.createWXAPI(appContext, WX_APP_ID, false).also { it.registerApp(WX_APP_ID) }
        if (!wxapi.isWXAppInstalled) {
            runCatching { appContext.unregisterReceiver(receiver) }
            wechatReceiver = null
            callback?.invoke(
                mapOf(
                    "code" to "",
                    "errCode" to -1,
                    "message" to "ERR:未安装微信，请先安装后再登录",
                ),
            )
            return
        }

        val req =
            SendAuth.Req().apply {
                scope = "snsapi_userinfo"
                // A blank state defaults to "zhuj_login" before it is sent with the auth request.
                state = value.optString("state").ifBlank { "zhuj_login" }
            }
        // sendReq 返回 false 时立即按失败回调。
        if (!wxapi.sendReq(req)) {
            runCatching { appContext.unregisterReceiver(receiver) }
            wechatReceiver = null
            callback?.invoke(
                mapOf(
                    "code" to "",
                    "errCode" to -1,
                    "message" to "没有拉起微信，请确认已安装微信",
                ),
            )
        }
    }

    // 微信支付：把预下单参数交给微信 SDK 拉起支付，结果经广播回传 {result}。
    private fun startWechatPay(
        context: Context,
        value: JSONObject,
        callback: Function1<Any?, Unit>?,
    ) {
        wechatReceiver?.let { runCatching { context.applicationContext.unregisterReceiver(it) } }
        val current =
            activity
                ?: run {
                    callback?.invoke(mapOf("result" to "ERR:没有 Activity"))
                    return
                }
        val appContext = context.applicationContext
        // The appId from the request wins. Otherwise the module's default id is used.
        val appId = value.optString("appId").ifBlank { WX_APP_ID }
        val receiver =
            object : BroadcastReceiver() {
                override fun onReceive(ctx: Context, intent: Intent) {
                    runCatching { appContext.unregisterReceiver(this) }
                    if (wechatReceiver === this) wechatReceiver = null
                    val code = intent.getIntExtra("errCode", -1)
                    val message = intent.getStringExtra("errStr") ?: ""
                    // errCode -2 maps to "cancelled" and 0 to "ok". Any other code uses errStr, or
                    // the code itself when errStr is empty. Example: -1 with no errStr gives
                    // "ERR:微信支付失败（-1）".
                    val text =
                        when {
                            code == -2 -> "ERR:用户取消了微信支付"
                            code == 0 -> "ok"
                            message.isNotBlank() -> "ERR:$message"
                            else -> "ERR:微信支付失败（$code）"
                        }
                    callback?.invoke(mapOf("result" to text))
                }
            }
        wechatReceiver = receiver
        ContextCompat.registerReceiver(appContext, receiver, IntentFilter("com.elvaria.app.WX_PAY_RESULT"), ContextCompat.RECEIVER_NOT_EXPORTED)

        try {
            val wxapi = WXAPIFactory.createWXAPI(current, appId, false)
            wxapi.registerApp(appId)
            // 反射改写 SDK 内部的 wxappPayEntryClassname，失败则忽略。
            runCatching {
                val cls = Class.forName("com.tencent.mm.opensdk.openapi.BaseWXApiImplV10")
                cls.getDeclaredField("wxappPayEntryClassname").let {
                    it.isAccessible = true
                    it.set(null, "com.tencent.mm.plugin.base.stub.WXPayEntryActivity")
                }
            }
            if (!wxapi.isWXAppInstalled) {
                runCatching { appContext.unregisterReceiver(receiver) }
                wechatReceiver = null
                callback?.invoke(mapOf("result" to "ERR:未安装微信，请先安装后再支付"))
                return
            }
            val req =
                PayReq().apply {
                    this.appId = appId
                    partnerId = value.optString("partnerId")
                    prepayId = value.optString("prepayId")
                    packageValue = value.optString("packageValue")
                    nonceStr = value.optString("nonceStr")
                    timeStamp = value.optString("timeStamp")
                    sign = value.optString("sign")
                }
            val sent = wxapi.sendReq(req)
            if (!sent) {
                runCatching { appContext.unregisterReceiver(receiver) }
                wechatReceiver = null
                callback?.invoke(mapOf("result" to "ERR:没有拉起微信支付"))
            }
        } catch (e: Exception) {
            // Any exception while building or sending the request unregisters the receiver and
            // reports the message.
            runCatching { appContext.unregisterReceiver(receiver) }
            wechatReceiver = null
            callback?.invoke(mapOf("result" to "ERR:${e.message ?: "拉起微信支付失败"}"))
        }
    }

    /**
     * Must run on the main thread. Every caller reaches it through onMain or the player's own
     * completion and error listeners.
     */
    private fun stopVoicePlayback() {
        runCatching { voicePlayer?.stop() }
        runCatching { voicePlayer?.release() }
        voicePlayer = null
        voicePlayingId = null
    }

    /**
     * From API 30 the initiating installer is read. Earlier releases use the legacy installer
     * name. A package outside STORE_INSTALLERS, or a lookup failure, gives null.
     */
    private fun storeInstaller(context: Context): String? {
        val installer =
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    context.packageManager.getInstallSourceInfo(context.packageName).initiatingPackageName
                } else {
                    @Suppress("DEPRECATION")
                    context.packageManager.getInstallerPackageName(context.packageName)
                }
            } catch (_: Exception) {
                null
            }
        return installer?.trim().orEmpty().takeIf { it in STORE_INSTALLERS }
    }

    private fun systemDark(context: Context): Boolean =
        (context.resources.configuration.uiMode and android.content.res.Configuration.UI_MODE_NIGHT_MASK) ==
            android.content.res.Configuration.UI_MODE_NIGHT_YES

    /**
     * Playback state is only touched on the main thread, so the toggle runs there through onMain.
     */
    private fun toggleVoice(value: JSONObject): String = onMain { toggleVoiceOnMain(value) }

    private fun toggleVoiceOnMain(value: JSONObject): String {
        val id = value.optString("id")
        val url = value.optString("url")
        // A blank URL, or a second call with the id that is already playing, stops playback and
        // returns "stopped".
        if (url.isBlank() || (voicePlayingId == id && voicePlayer != null)) {
            stopVoicePlayback()
            return "stopped"
        }
        stopVoicePlayback()
        return try {
            val player = MediaPlayer()
            val source =
                if (!url.startsWith("http://") && !url.startsWith("https://") && url.startsWith("file:")) {
                    Uri.parse(url).path ?: url.removePrefix("file:")
                } else {
                    url
                }
            player.setDataSource(source)
            player.setOnCompletionListener { stopVoicePlayback() }
            player.setOnErrorListener { _, _, _ ->
                stopVoicePlayback()
                true
            }
            // For a local file prepare() is synchronous, so this returns "playing" only after the
            // source is ready. A remote source is prepared asynchronously and starts once ready.
            // Completion and error both release the player through stopVoicePlayback.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                player.setOnPreparedListener { it.start() }
                player.prepareAsync()
            } else {
                player.prepare()
                player.start()
            }
            voicePlayer = player
            // A blank id falls back to the URL, so a later toggle with the same URL is matched as
            // the same clip.
            voicePlayingId = id.ifBlank { url }
            "playing"
        } catch (e: Exception) {
            stopVoicePlayback()
            "ERR:${e.message ?: "播放失败"}"
        }
    }

    /**
     * A malformed params string makes the JSONObject constructor throw, and the exception
     * propagates out of call. Unknown methods fall through to the base module.
     */
    override fun call(method: String, params: String?, callback: Function1<Any?, Unit>?): Any? {
        val context = this.context ?: return "ERR:无 Context"
        // The lambda parses params only in branches that need them, and a null params string is
        // read as "{}".
        val paramsJson = { JSONObject(params ?: "{}") }
        return when (method) {
            "loadAppleProducts" -> {
                callback?.invoke(mapOf("weekly" to "", "monthly" to "", "yearly" to "", "error" to "ERR:仅 iOS 支持 Apple 内购"))
                null
            }
            "flushReminderClock" -> {
                val prefs = context.applicationContext.getSharedPreferences("zhuj_log_reminder", Context.MODE_PRIVATE)
                // When reminders are off, the alarm is removed only if the last fingerprint shows
                // one was set ("1|…") and the outcome is not already "removed". Otherwise the
                // stored outcome is returned.
                if (!prefs.getBoolean("enabled", false)) {
                    val fingerprint = prefs.getString("clock_fp", "") ?: ""
                    if (fingerprint.startsWith("1|") && (prefs.getString("clock_outcome", "") ?: "") != "removed") {
                        return ObtaRo.removeSameLabelAlarm(context, false)
                    }
                    return prefs.getString("clock_outcome", "") ?: ""
                }
                val hour = prefs.getInt("hour", 19).coerceIn(0, 23)
                val minute = prefs.getInt("minute", 0).coerceIn(0, 59)
                // The fingerprint records the enabled state and the clamped time. With the
                // defaults it is "1|19|0".
                val fingerprint = "1|$hour|$minute"
                val outcome = prefs.getString("clock_outcome", "") ?: ""
                val sent = outcome == "sent" || outcome == "sent_stale"
                // 闹钟已按同样的时间设过就不再重设
                if ((prefs.getString("clock_fp", "") ?: "") == fingerprint && sent) {
                    return prefs.getString("clock_outcome", "") ?: ""
                }
                ObtaRo.upsertAlarm(context, hour, minute, false, false)
            }
            "renderWatermark" -> { renderWatermark(context, paramsJson(), callback); null }
            "resetToLoginShell" -> { ZhujActivityStack.resetToLoginShell(); null }
            "freshLocation" -> { freshLocation(context, callback); null }
            "micPermission" -> micPermission(context)
            "restoreApplePurchases", "purchaseApple", "currentAppleEntitlement" -> {
                callback?.invoke(mapOf("transactionId" to "", "jwsTransaction" to "", "error" to "ERR:仅 iOS 支持 Apple 内购"))
                null
            }
            "finishAppleTransaction" -> "ERR:仅 iOS 支持 Apple 内购"
            "startWechatLogin" -> { startWechatLogin(context, paramsJson(), callback); null }
            "deleteExport" -> deleteExport(context, paramsJson().optString("path"))
            "cameraPermission" -> cameraPermission(context)
            "networkOnline" -> {
                // Reports "1" when the active network claims internet capability. The connection
                // is not checked for validation, and any failure reads as offline.
                val online = runCatching {
                    val manager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val capabilities = manager.activeNetwork?.let { manager.getNetworkCapabilities(it) }
                    capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
                }.getOrDefault(false)
                if (online) "1" else "0"
            }
            "loadLogDraft" -> loadLogDraft(context, paramsJson())
            "listExports" -> listExports(context, paramsJson().optString("projectId"))
            "reminderState" -> reminderState(context)
            "listExtraRecorders" -> extraRecorders(context, paramsJson(), "list")
            "playMessageTone" -> playMessageTone()
            "toggleVoice" -> toggleVoice(paramsJson())
            "openPreview" -> { openPreview(context, paramsJson().optString("url")); null }
            "openAttendancePreview" -> {
                val value = paramsJson()
                val current = activity
                (current ?: context).startActivity(
                    Intent(current ?: context, AttendancePreviewActivity::class.java)
                        .putExtra("projectId", value.optString("projectId"))
                        .putExtra("type", value.optString("type"))
                        .putExtra("month", value.optString("month"))
                        .apply { if (current == null) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) },
                )
                null
            }
            "copyText" -> {
                val value = paramsJson()
                copy(context, value.optString("text"), value.optString("toast"))
                null
            }
            "deviceOrientation" -> { ensureOrientationListening(context); lastDeviceOrientation }
            "startHuaweiLogin" -> {
                callback?.invoke(
                    mapOf("code" to "", "authorizationCode" to "", "errCode" to -1, "message" to "ERR:仅鸿蒙支持华为登录"),
                )
                null
            }
            "resyncReminderClock" -> {
                val prefs = context.applicationContext.getSharedPreferences("zhuj_log_reminder", Context.MODE_PRIVATE)
                if (!prefs.getBoolean("enabled", false)) {
                    ObtaRo.removeSameLabelAlarm(context, true)
                } else {
                    ObtaRo.upsertAlarm(
                        context,
                        prefs.getInt("hour", 19).coerceIn(0, 23),
                        prefs.getInt("minute", 0).coerceIn(0, 59),
                        true,
                        true,
                    )
                }
            }
            "applyReminder" -> { applyReminder(context, paramsJson(), callback); null }
            "markWatermarkResult" -> {
                val value = paramsJson()
                WatermarkRenderer.markWatermarkResult(
                    context,
                    value.optString("status"),
                    value.optString("projectId"),
                    value.optString("id"),
                    value.optString("detail"),
                )
                "ok"
            }
            "watermarkShotQueue" -> WatermarkRenderer.shotQueue(context)
            "ackWatermarkShot" -> { WatermarkRenderer.ackShot(context, paramsJson().optString("path")); "ok" }
            "failWatermarkShot" -> {
                val value = paramsJson()
                WatermarkRenderer.failShot(context, value.optString("path"), value.optString("message"))
                "ok"
            }
            "showHtml" -> showHtml(context, paramsJson())
            "addExtraRecorder" -> extraRecorders(context, paramsJson(), "add")
            "removeExtraRecorder" -> extraRecorders(context, paramsJson(), "remove")
            "deleteLogDraft" -> deleteLogDraft(context, paramsJson())
            "startWechatPay" -> { startWechatPay(context, paramsJson(), callback); null }
            "consumePendingWechatCode" -> ""
            "themeMode" -> {
                val prefs = context.getSharedPreferences("zhuj_theme_prefs", Context.MODE_PRIVATE)
                val saved = prefs.getString("theme_mode_v2", null)
                // Uses the same resolution as setStatusBarContent: the valid v2 value, then the
                // legacy boolean for "dark", else "system".
                if (saved == "system" || saved == "dark" || saved == "light") {
                    saved
                } else if (prefs.contains("theme_mode") && prefs.getBoolean("theme_mode", false)) {
                    "dark"
                } else {
                    "system"
                }
            }
            "isWechatInstalled" -> {
                try {
                    if (WXAPIFactory.createWXAPI(context.applicationContext, WX_APP_ID, false).isWXAppInstalled) "1" else "0"
                } catch (t: Throwable) {
                    "0"
                }
            }
            "locationPermission" -> locationPermission(context)
            "shareSystem" -> shareSystem(context, paramsJson())
            "today" -> SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
            "shareWechat" -> {
                val res = shareWechat(context, paramsJson())
                callback?.invoke(mapOf("result" to res))
                null
            }
            "lastLocation" -> lastLocation(context)
            "requestLocation" -> requestLocation(context)
            "isAlipayInstalled" -> {
                val packageManager = context.packageManager
                val candidates = listOf("com.eg.android.AlipayGphone", "com.eg.android.AlipayGphoneRC")
                // Installed means a package lookup succeeds for any one of the two listed package
                // names.
                if (candidates.any { runCatching { packageManager.getPackageInfo(it, 0) }.isSuccess }) "1" else "0"
            }
            "openAppSettings" -> { openSettings(context); null }
            "openReminderClock" -> if (ObtaRo.openAlarmList(context)) "ok" else "ERR:打不开系统时钟"
            "systemDark" -> if (systemDark(context)) "1" else "0"
            "openExternal" -> openExternal(context, paramsJson().optString("url"))
            "listLogDrafts" -> listLogDrafts(context, paramsJson().optString("projectId"))
            "indexExport" -> indexExport(context, paramsJson())
            "beginVoice" -> beginVoice(context)
            "installAppUpdate" -> { installAppUpdate(context, paramsJson().optString("url"), callback); null }
            "openAppUpdate" -> {
                // openAppUpdate runs synchronously, and its result is delivered only through the
                // callback.
                if (callback != null) callback(mapOf("result" to openAppUpdate(context)))
                null
            }
            "startAppleLogin" -> {
                callback?.invoke(
                    mapOf(
                        "identityToken" to "",
                        "fullName" to "",
                        "authorizationCode" to "",
                        "errCode" to -1,
                        "message" to "ERR:仅 iOS 支持通过 Apple 登录",
                    ),
                )
                null
            }
            "markupPhoto" -> { markupPhoto(context, paramsJson().optString("url"), callback); null }
            "appVersion" -> appVersion(context)
            "openLocal" -> openLocal(context, paramsJson())
            "lastWatermarkResult" -> lastWatermarkResult(context)
            "setThemeMode" -> setThemeMode(context, paramsJson().optString("mode"))
            "pickLocalFile" -> {
                val value = paramsJson()
                pickLocalFile(context, value.optString("kind"), value.optInt("limit", 1), callback)
                null
            }
            "endVoice" -> endVoice()
            "setStatusBarContent" -> setStatusBarContent(paramsJson().optString("style"))
            "startAlipay" -> { startAlipay(paramsJson().optString("orderString"), callback); null }
            "saveLogDraft" -> saveLogDraft(context, paramsJson())
            "pendingTeamApplePurchases" -> {
                callback?.invoke(mapOf("purchasesJson" to "[]", "error" to "ERR:仅 iOS 支持 Apple 内购"))
                null
            }
            "saveImageToAlbum" -> {
                val res = saveImageToAlbum(context, paramsJson().optString("path"))
                callback?.invoke(mapOf("result" to res))
                null
            }
            else -> super.call(method, params, callback)
        }
    }

    private companion object {
        @Deprecated("")
        const val WX_APP_ID = "YOUR_WECHAT_APP_ID"

        @Volatile
        var statusBarContentOverride: String? = null

        /**
         * Installer package names treated as app stores by storeInstaller, which drives both
         * appVersion's mode field and openAppUpdate.
         */
        val STORE_INSTALLERS = setOf(
            "com.bbk.appstore", "com.huawei.appmarket", "com.xiaomi.market",
            "com.xiaomi.mipicks", "com.heytap.market", "com.oppo.market", "com.hihonor.appmarket",
            "com.tencent.android.qqdownloader", "com.meizu.mstore", "com.sec.android.app.samsungapps",
            "com.qihoo.appstore", "com.baidu.appsearch", "com.lenovo.leos.appstore", "com.android.vending",
        )
    }
}
