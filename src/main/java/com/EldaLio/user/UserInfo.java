/*
 * Stores the logged-in user as a Base64 text file, named by the name field, on external storage.
 * UserStore.useAppDir picks the folder: either one named after the app's package or the shared
 * Lgame folder. The constructor makes sure the chosen folder exists. When the package folder is
 * chosen but has no file, isFile and readUserInfo fall back to the Lgame file, while saveUserInfo
 * always writes to the chosen folder. A later save therefore moves the data into the package
 * folder. isFile also deletes a file whose decoded content is empty.
 */
package com.EldaLio.user;

import android.os.Environment;

import com.EldaLio.common.LApplication;
import com.EldaLio.util.Base64;
import com.EldaLio.util.Logger;
import com.EldaLio.util.UserStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 用户信息
 */
public class UserInfo {
    /**
     * File name used in both folders; every method appends it to the folder path.
     */
    private String name = "User";
    /**
     * Static and built at class load, so LApplication's app context must be available before
     * UserInfo is first used.
     */
    private static String path = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/" + LApplication.getAppContext().getPackageName() + "/";
    private String orignalPath = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/Lgame/";

    public UserInfo() {
        File file = null;
        if (UserStore.useAppDir) {
            file = new File(path);
        } else {
            file = new File(orignalPath);
        }
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Overwrites the file rather than appending, and closes the stream even when the write fails.
     */
    private void writeFileSdcardFile(String fileName, String write_str) throws IOException {
        FileOutputStream fout = new FileOutputStream(fileName);
        byte[] bytes = write_str.getBytes();

        try {
            fout.write(bytes);
        } finally {
            fout.close();
        }
    }

    /**
     * 判断是否有此文件且内容不为空，内容为空时删除文件
     */
    public boolean isFile() {
        File file = null;
        String userinfo = null;
        if (UserStore.useAppDir) {
            file = new File(path + name);
            if (file.exists()) {
                userinfo = readUserInfo();
                // Empty also covers a failed read, since readUserInfo returns an empty string when
                // it catches an IOException.
                if (userinfo == null || "".equals(userinfo)) {
                    if (file.exists()) {
                        file.delete();
                    }
                    return false;
                }
                return true;
            } else {
                // The package folder has no file, so the Lgame file is checked; readUserInfo takes
                // the same fallback and so reads this file.
                file = new File(orignalPath + name);
                if (file.exists()) {
                    userinfo = readUserInfo();
                }
                if (userinfo == null || "".equals(userinfo)) {
                    if (file.exists()) {
                        file.delete();
                    }
                    return false;
                }
                return true;
            }

        } else {
            file = new File(orignalPath + name);
            if (file.exists()) {
                userinfo = readUserInfo();
            }
            if (userinfo == null || "".equals(userinfo)) {
                if (file.exists()) {
                    file.delete();
                }
                return false;
            }
            return true;
        }

    }

    /**
     * 读取用户信息
     */
    public String readUserInfo() {
        String result = "";
        BufferedReader reader = null;
        try {
            if (UserStore.useAppDir) {
                File file = new File(path + name);
                if (file.exists()) {
                    reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                } else {
                    file = new File(orignalPath + name);
                    if (file.exists()) {
                        reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                    }
                }
            } else {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(new File(orignalPath + name))));
            }
            StringBuffer buffer = new StringBuffer();
            String line = "";
            // Lines are joined without separators, so the Base64 text is read as one string even
            // if it was wrapped.
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
            String userinfo = buffer.toString();
            String info = Base64.decode(userinfo);
            result = info;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * 保存用户信息
     */
    public void saveUserInfo(User user) {
        if (user != null) {
            // The content is whatever User.toString gives; UserManager.readUser later splits it on
            // colons.
            StringBuilder builder = new StringBuilder(user.toString());
            String strBase64 = Base64.encode(builder.toString().getBytes());
            String wname = "";
            if (UserStore.useAppDir) {
                wname = path + name;
            } else {
                wname = orignalPath + name;
            }
            try {
                writeFileSdcardFile(wname, strBase64);
            } catch (IOException e) {
                // A write failure is only logged; the caller is not told.
                Logger.error("UserInfo.saveUserInfo 异常 --> " + e.getMessage());
            }
        }
    }
}
