package m;

import android.content.Context;

import androidx.security.crypto.MasterKey;

/**
 * Holds the master key of the encrypted token store for the web-view activities.
 */
public final class SessionManager {
  private final Context context;
  private MasterKey key;

  public SessionManager(Context context) {
    this.context = context.getApplicationContext();
  }

  public void initialize() throws Exception {
    key = new MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build();
  }

  public MasterKey getKey() {
    return key;
  }
}
