package security

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

/** The encrypted token store "zhuj_secure_prefs"; throws when the keystore cannot be used. */
fun Context.encryptedPreferences(): SharedPreferences =
    EncryptedSharedPreferences.create(
        this,
        "zhuj_secure_prefs",
        MasterKey.Builder(this).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build(),
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
    )
