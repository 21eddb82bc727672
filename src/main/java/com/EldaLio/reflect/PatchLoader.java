/*
 * Loads a dex file at runtime and makes its classes take precedence over the app's own. load
 * builds a DexClassLoader for the patch, reads the pathList of both that loader and the app's
 * class loader through reflection, and writes the app's dexElements back with the patch's elements
 * first. Any failure is logged and returned as false instead of being thrown.
 */
package com.EldaLio.reflect;

import android.content.Context;

import com.EldaLio.common.LApplication;
import com.EldaLio.util.Logger;

import java.io.File;

import dalvik.system.DexClassLoader;

/**
 * 挂载补丁: the patch dex's elements are put in front of the app class loader's dexElements.
 */
public class PatchLoader {

    public static boolean load(String patchPath) {
        try {
            Context context = LApplication.getAppContext();
            ClassLoader appLoader = context.getClassLoader();
            // The optimized dex output goes to the app-private patch_opt directory.
            File optDir = context.getDir("patch_opt", Context.MODE_PRIVATE);
            DexClassLoader patchLoader = new DexClassLoader(patchPath, optDir.getAbsolutePath(), null, appLoader);
            Class<?> baseDexLoader = Class.forName("dalvik.system.BaseDexClassLoader");
            Object appPathList = ReflectUtils.getField(baseDexLoader, "pathList", appLoader);
            Object patchPathList = ReflectUtils.getField(baseDexLoader, "pathList", patchLoader);
            // Order matters: lookup walks dexElements from the front, so a patch class shadows an
            // app class of the same name. Classes that are already loaded are not replaced.
            Object elements = ReflectUtils.concatArrays(
                    ReflectUtils.getField(patchPathList.getClass(), "dexElements", patchPathList),
                    ReflectUtils.getField(appPathList.getClass(), "dexElements", appPathList));
            ReflectUtils.setField(appPathList.getClass(), "dexElements", appPathList, elements);
            return true;
        } catch (Throwable e) {
            Logger.log("补丁挂载失败 ---> " + e);
            return false;
        }
    }
}
