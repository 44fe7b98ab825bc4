/*
 * Selects which captured data SignSdk.signAndEncrypt signs, and along which path.
 */
package app.sign.model;

public enum SignSourceType {
    SignImage, SignTrackXML, SignVideo, CameraVideo, CameraImage
}
