/*
 * Static helpers: read a policy text from assets as UTF-8, get the installed version name, and
 * delete a file or a whole folder tree.
 */
package com.example.babyenglish.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 工具类：协议文字、版本号、删除文件
 */
public class Tool {

    /**
     * 0 隐私政策，1 用户协议；文字放在 assets 里
     */
    public static String getPolice(int type, Context context) {
        // Any type other than 0 selects the user agreement, so both 1 and 2 read
        // "user_agreement.txt".
        String fileName = type == 0 ? "privacy_policy.txt" : "user_agreement.txt";
        try (InputStream inputStream = context.getAssets().open(fileName)) {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // Bytes are collected in 1 KB chunks and decoded once at the end, so a multi-byte
            // character split across two chunks still decodes correctly.
            byte[] bytes = new byte[1024];
            int len;
            while ((len = inputStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, len);
            }
            return new String(outputStream.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            // A missing asset or a read error gives "" instead of throwing.
            return "";
        }
    }

    /**
     * 版本名称，如 1.5
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 删除文件，文件夹连同里面的内容一起删除
     */
    public static void deleteFile(File file) {
        // Children are deleted first because File.delete fails on a folder that is not empty.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // A null listing, which File.listFiles gives on an I/O error, is skipped.
            if (files != null) {
                for (File f : files) {
                    deleteFile(f);
                }
            }
        }
        // The result of delete is ignored, so a file that could not be removed gives no sign.
        file.delete();
    }
}
