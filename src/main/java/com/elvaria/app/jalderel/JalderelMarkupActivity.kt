package com.elvaria.app.jalderel

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import java.io.File
import androidx.compose.material3.MaterialTheme
import app.drawing.PhotoMarkupDialog

/**
 * 宿主 Activity，用来挂 PhotoMarkupDialog（Compose）。
 *
 * 本 Activity 在 [android.app.Activity.onCreate] 收到 "url"（照片路径）后启动 Compose 编辑，
 * 完成后用 static callback 把结果/取消回传给 jalderel 侧，然后 finish。
 */
class JalderelMarkupActivity : ComponentActivity() {

    private var delivered = false

    private fun deliver(result: Map<String, String>) {
        // Save and dismiss can both fire, so the guard keeps the callback to a single delivery.
        if (delivered) return
        delivered = true
        callback?.invoke(result)
        // The static callback is cleared so a finished activity is never called again and no later
        // launch reuses it.
        callback = null
        finish()
    }

    /** PhotoMarkupDialog 保存完成回调：回传新文件的路径、文件名和类型。 */
    private fun onFileChosen(file: File) {
        deliver(mapOf("path" to file.absolutePath, "name" to file.name, "mime" to "image/jpeg"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        window.setBackgroundDrawable(ColorDrawable(0xFF000000.toInt()))
        super.onCreate(savedInstanceState)
        // A recreated instance reports a cancel and finishes, so the callback is invoked once and
        // cleared here.
        if (savedInstanceState != null) {
            // 被系统重建时不再重新打开编辑页，直接结束
            deliver(mapOf("error" to "已取消"))
            return
        }
        // A missing extra becomes empty, so null and blank paths both report an error.
        val url = intent.getStringExtra(EXTRA_URL).orEmpty()
        // 没有照片路径：回报错误
        if (url.isBlank()) {
            deliver(mapOf("error" to "没有照片"))
            return
        }

        val content: @Composable () -> Unit =  {
            MaterialTheme {
                PhotoMarkupDialog(
                    photoUrl = url,
                    onSave = ::onFileChosen,
                    onDismiss = { deliver(mapOf("error" to "已取消")) },
                )
            }
        }
        setContent(content = content)
    }

    companion object {
        const val EXTRA_URL = "url"

        /** 结果：{path,name,mime} 或 {error}。交付一次后置空。 */
        @Volatile
        var callback: ((Map<String, String>) -> Unit)? = null
    }
}
