/*
 * Singleton crash handler. init installs it as the default uncaught-exception handler and
 * remembers the one it replaced. On a crash, it writes the stack trace to a fixed file on external
 * storage and then passes the crash on to that earlier handler. crashLogFile chooses the path from
 * UserStore.useAppDir.
 */
package com.EldaLio.crash;

import android.content.Context;
import android.os.Environment;

import com.EldaLio.util.UserStore;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Writes an uncaught exception's stack trace to the crash log that the next init uploads
 * (SdkInitializer.uploadCrashLog), then hands the exception on to the previous handler.
 */
public class LCrashHandler implements Thread.UncaughtExceptionHandler {
    private static final LCrashHandler INSTANCE = new LCrashHandler();
    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private LCrashHandler() {
    }

    public static LCrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context;
        // The identity check stops a second init from saving this handler as its own predecessor,
        // which would make the chain call itself forever.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    /**
     * 崩溃日志文件: written here, uploaded and deleted by the next init (SdkInitializer).
     */
    public static File crashLogFile(Context context) {
        // With useAppDir true, the log sits in a folder named after the package; otherwise it sits
        // in a shared Lgame folder. Both paths are under external storage.
        return new File(UserStore.useAppDir?
                Environment.getExternalStorageDirectory()
                        .getAbsolutePath()
                + "/" + context.getPackageName() + "/"
                + "crash_log_file_name.log":Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/Lgame/"
                + "crash_log_file_name.log");
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            File crashFile = crashLogFile(mContext);
            // Creates any missing folders. The result is ignored, so a failure shows up only as
            // the FileWriter's IOException.
            crashFile.getParentFile().mkdirs();
            // FileWriter without append overwrites the file, so only the latest crash is kept.
            PrintWriter writer = new PrintWriter(new FileWriter(crashFile));
            ex.printStackTrace(writer);
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Forwarding runs even if writing failed; without it, the earlier handler would never see
        // the crash.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
