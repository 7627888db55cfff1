/*
 * Coroutine body that exports the bitmap with its labels through PhotoMarkupKt.exportMarkedPhoto,
 * after passing the labels through withoutEmptyLabels, and returns the export result.
 * invokeSuspend has no suspension point and runs straight through in one pass. create copies the
 * captured context, bitmap and labels into a fresh instance and stores the receiver scope, which
 * is how the coroutine machinery starts each run.
 */
package app.drawing;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import app.watermark2.ResultUtils;

import ld.CoroutineScope;
import lc.Failure;
import lc.Unit;
import pc.Continuation;
import qc.CoroutineSingletons;
import rc.SuspendLambda;
import zc.Function2;

public final class ProcessBitmapCoroutine extends SuspendLambda implements Function2 {
    public Object scope;
    public final Context context;
    public final Bitmap bitmap;
    public final SnapshotStateList labels;

    public ProcessBitmapCoroutine(Context context, Bitmap bitmap, SnapshotStateList labels, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.bitmap = bitmap;
        this.labels = labels;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ProcessBitmapCoroutine task = new ProcessBitmapCoroutine(this.context, this.bitmap, this.labels, continuation);
        task.scope = obj;
        return task;
    }

    /**
     * Every invoke builds a new instance through create, so no state carries over from one run to
     * the next.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ProcessBitmapCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object result;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the resumed value is a failure, it is rethrown before any export work starts.
        ResultUtils.throwOnFailure(obj);
        CoroutineScope scope = (CoroutineScope) this.scope;
        Context context = this.context;
        Bitmap bitmap = this.bitmap;
        SnapshotStateList list = this.labels;
        // Any Throwable from the export, runtime errors included, is turned into a failure value
        // here instead of propagating out of the coroutine.
        try {
            Object autoCloseSource = PhotoMarkupKt.exportMarkedPhoto(context, bitmap, PhotoMarkupKt.withoutEmptyLabels(list));
            result = autoCloseSource;
        } catch (Throwable throwable) {
            result = ResultUtils.createFailure(throwable);
        }
        // A failed export yields null
        if (result instanceof Failure) {
            result = null;
        }
        return result;
    }
}
