/*
 * Picks, once at construction, the SharedPreferences that hold the access token, then reads the
 * token from them.
 */
package obtaro

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import security.encryptedPreferences

/**
 * token 持久化管理器。
 * 优先使用加密 prefs；初始化失败时删除后重建，仍失败则降级为普通 SharedPreferences。
 */
class TokenManager(context: Context) {
  val appContext: Context = context.applicationContext

  val prefs: SharedPreferences = try {
    context.encryptedPreferences()
  } catch (e: Exception) {
    Log.e("TokenManager", "EncryptedSharedPreferences 初始化失败，删除重建: ${e.message}", e)
    try {
      // Removes the prefs file named zhuj_secure_prefs before the one retry.
      context.deleteSharedPreferences("zhuj_secure_prefs")
    } catch (deleteErr: Exception) {
      Log.w("TokenManager", "删除加密 prefs 失败: ${deleteErr.message}")
    }
    try {
      context.encryptedPreferences()
    } catch (e2: Exception) {
      Log.e("TokenManager", "重建 EncryptedSharedPreferences 仍失败，降级普通存储: ${e2.message}", e2)
      // The fallback uses a different file name, so accessToken does not see any token written to
      // the encrypted store.
      context.getSharedPreferences("zhuj_secure_prefs_fallback", Context.MODE_PRIVATE)
    }
  }

  /** 保存的访问 token；没有时为 null */
  val accessToken: String? get() = prefs.getString("access_token", null)

}
