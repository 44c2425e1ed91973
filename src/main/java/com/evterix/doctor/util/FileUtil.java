/*
 * Keeps app files under one folder on external storage, split into photo, audio, video, apk and
 * temp subfolders that are created when the class loads. The create*Path and createPhotoFile
 * methods build new file locations from a timestamp name and a fixed extension without creating
 * the files. getTempFileFromUrl names a download by hashing its URL. install opens an APK file
 * through a view intent, using a FileProvider content URI on Android 7.0 and later.
 */
package com.evterix.doctor.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 文件工具（所有文件都存放在外部存储：根目录+evterix_d+不同类型文件目录/）
 */
public class FileUtil {

    public static final String PHOTO_EXTENSION = ".jpg";
    public static final String VIDEO_EXTENSION = ".mp4";
    public static final String AUDIO_EXTENSION = ".wav";
    public static final String AUDIO_RAW_EXTENSION = ".raw";
    private static final String APK_EXTENSION = ".apk";
    /**
     * Root folder under the external storage directory, resolved once at class load; each
     * directory getter appends a subfolder and a trailing separator to it.
     */
    private static final String BASE = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "evterix_d";
    private static final String PHOTO_DIRECTORY = "photo";
    private static final String AUDIO_DIRECTORY = "audio";
    private static final String VIDEO_DIRECTORY = "video";
    private static final String APK_DIRECTORY = "apk";
    private static final String TEMP_DIRECTORY = "temp";
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyMMddhhmmss", Locale.CHINA);

    static {
        // Runs on first use of the class, so all five folders exist before any path is handed out;
        // folders that already exist are left alone.
        String[] dirs = new String[]{getPhotoDir(), getAudioDir(), getVideoDir(), getAPKDir(), getTempDir()};
        FileUtil.checkDir(dirs);
    }

    /**
     * create all need dirs in sdcard
     */
    private static void checkDir(String[] dirs) {
        for (String dir : dirs) {
            File file = new File(dir);
            if (!file.exists()) {
                // mkdirs also creates any missing parents, BASE included.
                file.mkdirs();
            }
        }
    }

    /**
     * clear all dirs
     */
    public static void clearDir() {
        // Empties the five folders. deleteFile removes files but keeps directories, so the folder
        // tree stays in place.
        final String[] dirs = new String[]{getPhotoDir(), getAudioDir(), getVideoDir(), getAPKDir(), getTempDir()};
        for (String dir : dirs) {
            File file = new File(dir);
            deleteFile(file);
        }
    }

    /**
     * delete file if exist
     */
    public static void deleteFile(File oldPath) {
        // Directories are walked, not deleted; only plain files are removed, at any depth.
        if (oldPath.isDirectory()) {
            File[] files = oldPath.listFiles();
            for (File file : files) {
                deleteFile(file);
            }
        } else {
            oldPath.delete();
        }
    }

    /**
     * create unique file name
     */
    private static String createName() {
        try {
            // Sleeping 5 ms before reading the clock keeps back-to-back calls from one thread from
            // reading the same millisecond, so their names differ.
            Thread.sleep(5);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return System.currentTimeMillis() + "";
    }

    private static String getPhotoDir() {
        return BASE + File.separator + PHOTO_DIRECTORY + File.separator;
    }

    private static String getAudioDir() {
        return BASE + File.separator + AUDIO_DIRECTORY + File.separator;
    }

    private static String getVideoDir() {
        return BASE + File.separator + VIDEO_DIRECTORY + File.separator;
    }

    private static String getAPKDir() {
        return BASE + File.separator + APK_DIRECTORY + File.separator;
    }

    public static String getTempDir() {
        return BASE + File.separator + TEMP_DIRECTORY + File.separator;
    }

    public static Uri createPhotoPath() {
        // Example: a clock reading of 1234 gives BASE/photo/1234.jpg.
        return Uri.fromFile(new File(FileUtil.getPhotoDir() + FileUtil.createName() + PHOTO_EXTENSION));
    }

    public static Uri createAudioPath() {
        return Uri.fromFile(new File(FileUtil.getAudioDir() + FileUtil.createName() + AUDIO_EXTENSION));
    }

    public static Uri createAudioRawPath() {
        // Raw audio goes to the temp folder, not the audio folder.
        return Uri.fromFile(new File(FileUtil.getTempDir() + FileUtil.createName() + AUDIO_RAW_EXTENSION));
    }

    public static Uri createVideoPath() {
        return Uri.fromFile(new File(FileUtil.getVideoDir() + FileUtil.createName() + VIDEO_EXTENSION));
    }

    public static Uri createApkPath() {
        return Uri.fromFile(new File(FileUtil.getAPKDir() + FileUtil.createName() + APK_EXTENSION));
    }

    public static File createPhotoFile() {
        return new File(FileUtil.getPhotoDir() + FileUtil.createName() + PHOTO_EXTENSION);
    }

    /**
     * 获取的url文件保存在temp下
     * @param url 下载地址
     * @return 文件名称
     */
    public static String getFileNameFromUrl(String url) {
        // The suffix is the extension of the last path segment, without any query; none when it
        // has no dot.
        String name = String.valueOf(Uri.parse(url).getLastPathSegment());
        String suffix = name.contains(".") ? name.substring(name.lastIndexOf(".")) : "";
        // Example: a last segment of b.png yields the hash of the whole url followed by .png. A
        // URL with no path gives a null segment, which String.valueOf turns into "null", so there
        // is no suffix.
        return StrUtil.md5(url) + suffix;
    }

    /**
     * 获取的url文件保存在temp下
     * @param url 下载地址
     * @return 文件路径
     */
    public static String getTempFileFromUrl(String url) {
        String temp = getTempDir();
        String fileName = FileUtil.getFileNameFromUrl(url);
        return temp + fileName;
    }

    /**
     * Android 7.0 适配安装apk文件
     * @param context 上下文
     * @param filePath apk文件路径
     */
    public static boolean install(Context context, String filePath) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            File file = new File(filePath);
            if (file != null && file.length() > 0 && file.exists() && file.isFile()) {
                i.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            } else {
                return false;
            }
            return true;
        } else {
            File file = new File(filePath);
            if (file.exists()) {
                openFile(file, context);
            } else {
                return false;
            }
        }
        return true;
    }

    private static void openFile(File file, Context context) {
        Intent intent = new Intent();
        // 执行动作
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        String type = getMIMEType(file);
        // 判读版本是否在7.0以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 在AndroidManifest中的android:authorities值
            Uri apkUri = FileProvider.getUriForFile(context, "com.evterix.doctor.fileprovider", file);
            intent.setDataAndType(apkUri, type);
            // 添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setDataAndType(Uri.fromFile(file), type);
        }
        try {
            // A missing handler or any other launch failure is caught here and reported with a
            // short toast.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
           ToastUtil.showShortToast(context, "没有找到打开此类文件的程序");
        }
    }

    /**
     * Takes the text after the last dot, lowercased, and looks it up in MimeTypeMap: app.APK gives
     * apk. A name with no dot is looked up whole, and an unknown extension gives null.
     */
    private static String getMIMEType(File file) {
        String fileName = file.getName();
        // 取得扩展名
        String end = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase();
        // 获取文件file的MIME类型
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(end);
    }
}
