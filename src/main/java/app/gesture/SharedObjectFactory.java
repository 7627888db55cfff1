/*
 * Function0 whose kind, fixed at construction, chooses what each invoke returns. Kinds 0 to 8
 * build a new collection, HTTP client, snapshot observer or graphics object on every call. Kind 9
 * and above, and any value outside 0 to 28, return the result of a JalderelCoreEntry method.
 * Nothing is cached, so callers must keep the result themselves if they want it to be shared.
 */
package app.gesture;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import androidx.compose.runtime.snapshots.SnapshotStateObserver;

import com.tencent.kuikly.core.android.JalderelCoreEntry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import kotlin.jvm.functions.Function0;

import okhttp3.OkHttpClient;

public final class SharedObjectFactory implements Function0 {

    public final int kind;

    public SharedObjectFactory(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return new HashSet();
            case 1:
                // Each OkHttpClient has its own connection pool and dispatcher, so calling this
                // repeatedly creates separate pools.
                return new OkHttpClient();
            case 2:
                // IndexedLambda(17) is the executor SnapshotStateObserver uses to run change
                // callbacks, and start is called before returning so the observer already receives
                // applied snapshot changes; the caller owns stopping it.
                SnapshotStateObserver snapshotStateObserver = new SnapshotStateObserver(new IndexedLambda(17));
                snapshotStateObserver.start();
                return snapshotStateObserver;
            case 3:
                return new Path();
            case 4:
                return new RectF();
            case 5:
                // Builds an anti-aliased paint that fills shapes rather than stroking them.
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.FILL);
                return paint;
            case 6:
                // reads the shared set so its owner class is initialised first
                Set sharedSet = f9.e_2.a_4;
                // The LayerDrawable starts with no layers.
                return new LayerDrawable(new Drawable[0]);
            case 7:
                // Kinds 7 and 8 both produce a new empty ArrayList.
                return new ArrayList();
            case 8:
                return new ArrayList();
            case 9:
                // Kinds 9 to 28 and the default all delegate straight to JalderelCoreEntry.
                return JalderelCoreEntry.L();
            case 10:
                return JalderelCoreEntry.t();
            case 11:
                return JalderelCoreEntry.w();
            case 12:
                return JalderelCoreEntry.b0();
            case 13:
                return JalderelCoreEntry.c0();
            case 14:
                return JalderelCoreEntry.q();
            case 15:
                return JalderelCoreEntry.j();
            case 16:
                return JalderelCoreEntry.V();
            case 17:
                return JalderelCoreEntry.S();
            case 18:
                return JalderelCoreEntry.n();
            case 19:
                return JalderelCoreEntry.x();
            case 20:
                return JalderelCoreEntry.B();
            case 21:
                return JalderelCoreEntry.k();
            case 22:
                return JalderelCoreEntry.X();
            case 23:
                return JalderelCoreEntry.d0();
            case 24:
                return JalderelCoreEntry.d();
            case 25:
                return JalderelCoreEntry.Q();
            case 26:
                return JalderelCoreEntry.z();
            case 27:
                return JalderelCoreEntry.U();
            case 28:
                return JalderelCoreEntry.O();
            default:
                // Covers kind values above 28 and any negative kind.
                return JalderelCoreEntry.l();
        }
    }
}
