/*
 * Reads a class name from the camera view's styled attributes and builds the auto-focus marker
 * through its no-argument constructor. A missing attribute, an unloadable class, or a class that
 * is not an AutoFocusListener leaves the marker null.
 */
package app.camera;

import android.content.res.TypedArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.CameraViewAttrs;

public class AutoFocusConfig {

    public AutoFocusListener autoFocusMarker = null;


    public AutoFocusConfig(@NonNull TypedArray a) {
        String value;
        value = a.getString(CameraViewAttrs.CameraView_cameraAutoFocusMarker);
        if (value != null) {
            try {
                Class<?> type = Class.forName(value);
                autoFocusMarker = (AutoFocusListener) type.newInstance();
            } catch (Exception e) {
                autoFocusMarker = null;
            }
        }
    }

    @Nullable
    public AutoFocusListener getAutoFocusMarker() {
        return autoFocusMarker;
    }
}
