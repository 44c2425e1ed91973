/*
 * Plain stand-in for the video-meeting SDK's conference UI library (not rebuilt): a UI element that queued
 * conference events run on.
 */
package us.zoom.androidlib.util;

public interface IUIElement {
}
