/*
 * Application entry point. It keeps a static reference to itself for getApplication and
 * getVersion, sets up the image loader with an unlimited disk cache in the app's own cache
 * directory, and initialises the Zoom video meeting SDK.
 */
package com.evterix.doctor.base;

import android.app.Application;
import android.content.pm.PackageManager;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import us.zoom.sdk.ZoomSDK;

/**
 * 应用入口：保存应用实例，启动图片加载器和视频会议 SDK
 */
public class BaseApplication extends Application {

    private static BaseApplication application;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else. Until this runs, getApplication returns null and
        // getVersion fails.
        application = this;
        // The disk cache lies where XTSZActivity measures and clears it.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).diskCache(new UnlimitedDiskCache(
                StorageUtils.getOwnCacheDirectory(this, "imageloader_yjqysb/Cache"))).build());
        ZoomSDK.getInstance().initialize(this);
    }

    public static BaseApplication getApplication() {
        return application;
    }

    /**
     * 当前版本名
     */
    public static String getVersion() {
        try {
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name yields an empty string instead of an exception.
            return "";
        }
    }
}
