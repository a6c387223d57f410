package us.zoom.sdk;

/**
 * Set by the SDK user to see each camera frame before the meeting sends it.
 */
public interface ZoomSDKPreProcessor {
    void onPreProcessRawData(ZoomSDKPreProcessRawData rawData);
}
