/*
 * Builds Universal Image Loader display options for the app's kinds of image, plus a scroll
 * listener for lists.
 */
package com.evterix.doctor.util;

import com.evterix.doctor.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 * 图片加载的显示选项
 */
public class ImageUtil {

    private ImageUtil() {
    }

    private static DisplayImageOptions.Builder builder(int res) {
        // One drawable serves as the loading, empty-URI and failure image. Results are cached both
        // in memory and on disk.
        return new DisplayImageOptions.Builder().showImageOnLoading(res).showImageForEmptyUri(res)
                .showImageOnFail(res).cacheInMemory(true).cacheOnDisk(true);
    }

    /**
     * 一般图片
     */
    public static DisplayImageOptions getOptions() {
        return builder(R.drawable.frame).build();
    }

    /**
     * 不缓存到磁盘的图片
     */
    public static DisplayImageOptions getOptions2() {
        // The later cacheOnDisk(false) overrides the builder's true, so only the memory cache is
        // used.
        return builder(R.drawable.frame).cacheOnDisk(false).build();
    }

    /**
     * 本地资源图片
     */
    public static DisplayImageOptions getOptions3() {
        // No placeholder images at all, and memory caching only.
        return new DisplayImageOptions.Builder().cacheInMemory(true).build();
    }

    /**
     * 头像
     */
    public static DisplayImageOptions getOptions_avater() {
        return builder(R.drawable.default_head_image).build();
    }

    /**
     * 滑动时暂停加载
     */
    public static PauseOnScrollListener getPauseScrollListener() {
        // The two true flags pause loading both while the list scrolls and while it flings.
        return new PauseOnScrollListener(ImageLoader.getInstance(), true, true);
    }
}
