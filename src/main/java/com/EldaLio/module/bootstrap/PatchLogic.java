/*
 * Manages the local code patch. loadPatch mounts a stored patch file when its recorded SDK and dex
 * versions allow it, and downloadPatch fetches the patch that the init reply describes. Loading
 * runs at start-up before the init request; downloading runs after the reply names a patch.
 */
package com.EldaLio.module.bootstrap;

import android.content.Context;

import com.EldaLio.api.dao.PatchDao;
import com.EldaLio.net.client.ApiClient;
import com.EldaLio.reflect.PatchLoader;
import com.EldaLio.util.Logger;
import com.EldaLio.util.PatchManager;
import com.EldaLio.util.UserStore;

/**
 * 补丁加载和信息上传逻辑
 */
public class PatchLogic {

    private Context context;

    public PatchLogic(Context context){

        this.context = context;
    }

    /**
     * 判断补丁是否存在，然后挂载
     */
    public void loadPatch(){

        if(PatchManager.patchFileExists(context)){

            // A missing version preference reads as "0", which never matches "3.0", so a patch
            // file without a recorded version is deleted.
            String version = UserStore.getStringPref(context,"PATCH_SDK_VERSION","0");

            try {
                if (!"3.0".equals(version)) {
                    // 补丁与主工程内的版本不同，可能发生错误
                    PatchManager.deletePatchFile(context);
                } else {
                    // Only a dex version above the default of 1 is loaded; at 1 the file is kept
                    // but not loaded.
                    int dexVersion = UserStore.getIntPref(context,"PATCH_DEX_VERSION",1);
                    if (dexVersion > 1) {
                        // 加载补丁
                        PatchLoader.load(PatchManager.getPatchFilePath(context));
                    }
                }

            } catch (Exception e) {

                // Any failure while deleting or loading is logged, and start-up carries on.
                Logger.log("PatchLogic类中加载本地补丁文件的方法报错   ---->  " + e.getMessage());
            }
        }
    }

    public void downloadPatch(PatchDao patch){

       ApiClient.getInstance().downloadPatch(context,patch.getUrl(),"data",patch.getVersion());
    }
}
