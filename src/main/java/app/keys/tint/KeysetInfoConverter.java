/*
 * Turns a keyset held in a PlatformHelper into a read-only list of key info entries. The helper's
 * resource is read as a ConcurrentMap whose values are lists of key entries, and its auxiliary is
 * read as the primary key. Each key's status is mapped and its type URL shortened. The primary
 * key's id is then checked against the entries that were built.
 */
package app.keys.tint;

import app.support.DeviceIdProvider;
import keyinfo.KeyInfoAnnotations;
import keyinfo.KeyInfoEntry;
import keyset.KeyEntry;
import keyset.KeyStatus;
import net.syvovel.PlatformHelper;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentMap;

public abstract class KeysetInfoConverter {

    public static final DeviceIdProvider deviceIdProvider = new DeviceIdProvider(1);

    /**
     * Builds one entry for each key across all lists in the map and returns them, unmodifiable. If
     * a primary key is set, it must be among those entries. Entry order follows the map's iteration
     * order.
     */
    public static List<KeyInfoEntry> toKeysetInfo(PlatformHelper platformHelper) {
        KeyInfoEntry entry;
        KeyStatus status;
        ArrayList arrayList = new ArrayList();
        KeyInfoAnnotations annotations = KeyInfoAnnotations.DEFAULT;
        // resource and auxiliary are cast without checks, so a helper holding other types fails
        // with ClassCastException.
        for (Object list : ((ConcurrentMap) platformHelper.resource).values()) {
            for (KeyEntry key : (List<KeyEntry>) list) {
                // Ordinals 1, 2 and 3 map to enabled, disabled and destroyed. Ordinal 0 or any
                // other ordinal throws, so one unrecognized key aborts the whole conversion.
                switch (key.status.ordinal()) {
                    case 1:
                        status = KeyStatus.ENABLED;
                        break;
                    case 2:
                        status = KeyStatus.DISABLED;
                        break;
                    case 3:
                        status = KeyStatus.DESTROYED;
                        break;
                    default:
                        throw new IllegalStateException("Unknown key status");
                }
                int i = key.keyId;
                String str = key.typeUrl;
                String prefix = key.outputPrefix.name();
                // The prefix is 34 characters long, so substring(34) keeps only what follows it:
                // "type.googleapis.com/google.crypto.x.Key" becomes "x.Key". A URL without this
                // prefix is kept whole.
                if (str.startsWith("type.googleapis.com/google.crypto.")) {
                    str = str.substring(34);
                }
                entry = new KeyInfoEntry(status, i, str, prefix);
                arrayList.add(entry);
            }
        }
        // A null auxiliary means there is no primary key, and the list is returned without the
        // membership check.
        KeyEntry primaryKey = (KeyEntry) platformHelper.auxiliary;
        Integer primaryKeyId = primaryKey != null ? primaryKey.keyId : null;
        try {
            if (primaryKeyId == null) {
                return Collections.unmodifiableList(arrayList);
            }
            int keyId = primaryKeyId.intValue();
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                entry = (KeyInfoEntry) it.next();
                if (entry.keyId == keyId) {
                    return Collections.unmodifiableList(arrayList);
                }
            }
            // This checked exception is caught at once below and rethrown as an
            // IllegalStateException, so callers only ever see an unchecked exception.
            throw new GeneralSecurityException("primary key ID is not present in entries");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
