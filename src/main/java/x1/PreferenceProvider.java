/*
 * A static helper that opens the encrypted prefs "zhuj_secure_prefs" with the caller's master key.
 * Pref names are encrypted with AES256-SIV and values with AES256-GCM, and crypto failures
 * propagate as Exception.
 */
package x1;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

/**
 * Opens the encrypted token store "zhuj_secure_prefs" with the given master key.
 */
public final class PreferenceProvider {
  private PreferenceProvider() {}

  public static SharedPreferences getPreferences(Context context, MasterKey key) throws Exception {
    return EncryptedSharedPreferences.create(context, "zhuj_secure_prefs", key,
      EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
      EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
  }
}
