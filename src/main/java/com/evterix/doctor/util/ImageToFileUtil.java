/*
 * Re-encodes an image file as a PNG in the app's cache directory, for upload.
 */
package com.evterix.doctor.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evterix.doctor.base.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把待上传的图片转存为 PNG 文件（缓存目录）
 */
public class ImageToFileUtil {

    private ImageToFileUtil() {
    }

    public static File bitmapToPng(String path, String name) {
        // decodeFile returns null for an unreadable image. compress then throws
        // NullPointerException, which is caught below, and a File for the original path is
        // returned, as on a write error.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // The same name overwrites an earlier copy. PNG ignores the quality value of 100.
        File file = new File(BaseApplication.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException | NullPointerException e) {
            return new File(path);
        }
        return file;
    }
}
