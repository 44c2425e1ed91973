/*
 * Event carrying the path of the removed image, which is fixed at construction.
 */
package com.evterix.doctor.entity.event;

/**
 * 大图预览中删除了一张待发布的图片
 */
public class ImageInfoEvent {
    public final String path;

    public ImageInfoEvent(String path) {
        this.path = path;
    }
}
