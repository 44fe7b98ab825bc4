/*
 * Replaces Camera.takePicture in Robolectric runs so the JPEG callback receives a real, decodable
 * JPEG: a 40x30 all-black RGB image encoded with ImageIO and handed back with the real Camera
 * object. The shutter and raw callbacks are not called, and the call returns only after the JPEG
 * callback has run.
 */
package com.belvatra.CALOpen.main;

import android.hardware.Camera;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

/**
 * The device's camera as a run plays it (robolectric.properties): Robolectric's camera, whose
 * picture taken is a small JPEG.
 */
@Implements(Camera.class)
public class HostCamera extends ShadowCamera {
    @RealObject
    private Camera camera;

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", out);
            jpeg.onPictureTaken(out.toByteArray(), camera);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
