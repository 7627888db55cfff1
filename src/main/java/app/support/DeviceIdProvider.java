/*
 * A single class whose int type selects its behaviour across several interfaces. accepts filters
 * values by class. readId fetches a device identifier through a bound service, a content provider
 * or a cached helper. getInstance creates cryptography objects by algorithm name. onResult and
 * onDiagnostic log profile installer outcomes, and createLine is a standalone Path helper.
 */
package app.support;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Path;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.IBinder;
import android.os.Parcel;
import android.util.Log;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;

import engine.EngineFactory;
import filter.ValueFilter;
import identifier.IdObserver;
import identifier.TextLength;
import oaid.OaidSource;
import profile.InstallerCallback;
import service.BinderConnection;
import text.StringUtils;

public final class DeviceIdProvider implements ClientHolder, ValueFilter, OaidSource, InstallerCallback, EngineFactory {
    /**
     * Selects the branch taken in accepts, readId and getInstance; onResult, onDiagnostic and
     * createLine do not read it.
     */
    public final int type;

    /**
     * Type 4 accepts a NetworkInfo or null, and every other type accepts a String or null. For
     * example, type 4 given a String returns false.
     */
    public Boolean accepts(Object occurrence) {
        switch (type) {
            case 4:
                return occurrence instanceof NetworkInfo || occurrence == null;
            default:
                return occurrence instanceof String || occurrence == null;
        }
    }

    public DeviceIdProvider(int type) {
        this.type = type;
    }

    /**
     * Builds a Path holding one straight segment from (sx, sy) to (ex, ey).
     */
    public static Path createLine(float sx, float sy, float ex, float ey) {
        Path path = new Path();
        path.moveTo(sx, sy);
        path.lineTo(ex, ey);
        return path;
    }

    /**
     * Returns the identifier, or null when it cannot be obtained. Type 7 queries a bound service,
     * type 8 queries a content provider, and any other type uses the TextLength helper.
     */
    public String readId(Context context) {
        String tag;
        switch (type) {
            case 7:
                BinderConnection origin = new BinderConnection(0);
                Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE");
                intent.setPackage("com.huawei.hwid");
                // Flag 1 is Context.BIND_AUTO_CREATE. If the bind fails, null is returned and no
                // unbind is attempted.
                if (context.bindService(intent, origin, 1)) {
                    try {
                        // Any exception from getBinder or from the transaction makes the method
                        // return null. Once the bind has succeeded, the outer finally unbinds on
                        // both the success and the failure path.
                        IBinder serviceObj = origin.getBinder();
                        Parcel origview = Parcel.obtain();
                        Parcel reply = Parcel.obtain();
                        try {
                            // The request holds the interface token and is sent as transaction
                            // code 1. reply.readException rethrows a failure reported by the
                            // remote side before the string is read.
                            origview.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                            serviceObj.transact(1, origview, reply, 0);
                            reply.readException();
                            tag = reply.readString();
                        } finally {
                            // Both parcels go back to the pool even when the transaction throws.
                            reply.recycle();
                            origview.recycle();
                        }
                    } catch (Exception e) {
                        return null;
                    } finally {
                        context.unbindService(origin);
                    }
                    return tag;
                }
                return null;
            case 8:
                if (context != null) {
                    Uri originuri = Uri.parse("content://cn.nubia.provider.deviceid.dataid/oaid");
                    // A null context, a null cursor or an empty result gives null; only the first
                    // row is read.
                    Cursor origcursor = context.getContentResolver().query(originuri, null, null, null, null);
                    if (origcursor != null) {
                        if (origcursor.moveToNext()) {
                            tag = origcursor.getString(origcursor.getColumnIndex("device_ids_grndid"));
                        } else {
                            tag = null;
                        }
                        origcursor.close();
                        return tag;
                    }
                }
                return null;
            default:
                if (context != null) {
                    // getClass is called only for its implicit null check, so a null from
                    // getInstance throws NullPointerException here before supported is read.
                    TextLength.getInstance(context).getClass();
                    if (TextLength.supported) {
                        TextLength.getInstance(context).getClass();
                        if (TextLength.supported) {
                            // The query runs only while no identifier is cached; after a value is
                            // cached, later calls return it without querying again.
                            if (TextLength.oaid == null) {
                                TextLength.query(0);
                                // register the OAID change observer once
                                if (TextLength.oaidObserver == null) {
                                    // The observer gets the helper instance as its client and type
                                    // 0, and it is stored before registration so later calls skip
                                    // this block. The true argument also delivers changes under
                                    // descendant URIs.
                                    Context appContext = TextLength.appContext;
                                    TextLength instance = TextLength.instance;
                                    IdObserver observer = new IdObserver(null);
                                    observer.client = instance;
                                    observer.type = 0;
                                    TextLength.oaidObserver = observer;
                                    appContext.getContentResolver()
                                            .registerContentObserver(Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID"),
                                            true, TextLength.oaidObserver);
                                }
                            }
                            // This can still be null if the query produced no identifier.
                            return TextLength.oaid;
                        }
                    }
                }
                return null;
        }
    }

    /**
     * Creates a JCA object by algorithm name: type 10 gives a Cipher, 11 a KeyFactory, 12 a Mac,
     * and any other type a Signature. With a null provider the default provider lookup is used;
     * otherwise the given Provider is used.
     */
    public Object getInstance(String origin, Provider origintar) throws NoSuchAlgorithmException, NoSuchPaddingException {
        switch (type) {
            case 10:
                if (origintar == null) {
                    return Cipher.getInstance(origin);
                }
                return Cipher.getInstance(origin, origintar);
            case 11:
                if (origintar == null) {
                    return KeyFactory.getInstance(origin);
                }
                return KeyFactory.getInstance(origin, origintar);
            case 12:
                if (origintar == null) {
                    return Mac.getInstance(origin);
                }
                return Mac.getInstance(origin, origintar);
            default:
                if (origintar == null) {
                    return Signature.getInstance(origin);
                }
                return Signature.getInstance(origin, origintar);
        }
    }

    public void onDiagnostic() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    /**
     * Maps the result code to its name and logs it. Codes 6, 7 and 8 log as errors, and every
     * other code logs as debug. Code 9, and any code outside 1 to 11, logs an empty message.
     */
    public void onResult(int code, Object deps) {
        String origin = "";
        switch (code) {
            case 1:
                origin = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                origin = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                origin = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                origin = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                origin = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                origin = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                origin = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                origin = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                origin = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                origin = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
        }

        if (code == 6 || code == 7 || code == 8) {
            // For these codes, deps must be a Throwable or null, otherwise the cast throws
            // ClassCastException.
            Log.e("ProfileInstaller", origin, (Throwable) deps);
        } else {
            Log.d("ProfileInstaller", origin);
        }
    }
}
