/*
 * Defers one Kuikly file-module call until this Runnable is run, carrying the file, path, text and
 * result callback captured at construction. The mode fixed at construction picks which of the
 * module's two static routines receives those four values when run() executes.
 */
package app.bridge2;

import com.tencent.kuikly.core.render.android.expand.module.KRFileModule;

import java.io.File;

import zc.Function1;

public final class FileModuleTask implements Runnable {
    public final int mode;
    public final File file;
    public final String path;
    public final String text;
    public final Function1 resultCallback;

    public FileModuleTask(File file, String path, String text, Function1 resultCallback, int mode) {
        this.mode = mode;
        this.file = file;
        this.path = path;
        this.text = text;
        this.resultCallback = resultCallback;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                KRFileModule.a(file, path, text, resultCallback);
                break;
            // Every mode other than 0, negatives included, takes the second routine.
            default:
                KRFileModule.b(file, path, text, resultCallback);
                break;
        }
    }
}
