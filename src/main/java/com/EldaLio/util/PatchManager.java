/*
 * Keeps one downloaded patch file at a fixed name in the app's internal files directory. The path,
 * existence check and delete all come from that one name, so they always refer to the same file.
 * After a complete write it records the SDK and patch versions in prefs through UserStore. It also
 * holds a screen capture that draws the window into a bitmap and saves it as a PNG in the shared
 * pictures directory.
 */
package com.EldaLio.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * 补丁文件管理: the downloaded patch lives in the app's files dir; its SDK and dex versions are
 * kept in the prefs PatchLogic reads.
 */
public class PatchManager {

    private static final String PATCH_FILE_NAME = "lgame_patch.dex";

    public static String getPatchFilePath(Context context) {
        return new File(context.getFilesDir(), PATCH_FILE_NAME).getAbsolutePath();
    }

    public static boolean patchFileExists(Context context) {
        return new File(getPatchFilePath(context)).exists();
    }

    public static void deletePatchFile(Context context) {
        new File(getPatchFilePath(context)).delete();
    }

    /**
     * The version prefs are written only after the body has been copied in full; if the copy fails
     * the method returns false and the prefs stay as they were. The SDK version written is always
     * the fixed text "3.0", whatever patchCode is.
     */
    public static boolean savePatchFile(Context context, ResponseBody body, int patchCode) {
        if (!writeFile(body.byteStream(), new File(getPatchFilePath(context)))) {
            return false;
        }
        UserStore.putStringPref(context, "PATCH_SDK_VERSION", "3.0");
        UserStore.putIntPref(context, "PATCH_DEX_VERSION", patchCode);
        return true;
    }

    /**
     * 截屏保存到相册目录 (注册成功后保存账号密码页面)
     */
    public static void captureScreen(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // A window that has not been laid out has zero size, and Bitmap.createBitmap rejects zero
        // dimensions, so the capture is skipped.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // The millisecond timestamp in the name keeps repeated captures from overwriting each
        // other; a failed write is only logged.
        try (OutputStream out = new FileOutputStream(new File(dir, "account_" + System.currentTimeMillis() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            Logger.log("截屏保存失败 " + e.getMessage());
        }
    }

    private static boolean writeFile(InputStream in, File file) {
        // try-with-resources closes both streams, including the response body's stream passed in.
        // The 4096-byte buffer is copied until read returns -1.
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[4096];
            int len;
            while ((len = input.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return true;
        } catch (Exception e) {
            Logger.log("保存补丁文件失败 " + e.getMessage());
            return false;
        }
    }
}
