/*
 * Marker that creates its own view through MarkerViewFactory and is told when auto focus starts
 * and ends, with the trigger, the point and the success flag.
 */
package app.camera;

import android.graphics.PointF;

import androidx.annotation.NonNull;

import com.otaliastudios.cameraview.markers.AutoFocusTrigger;

public interface AutoFocusListener extends MarkerViewFactory {

    void onAutoFocusStart(@NonNull AutoFocusTrigger trigger,
                          @NonNull PointF point);

    void onAutoFocusEnd(@NonNull AutoFocusTrigger trigger,
                        boolean successful,
                        @NonNull PointF point);
}
