/*
 * Builds a marker view for a container; if it returns null, MarkerLayout.setMarker adds nothing.
 */
package app.camera;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface MarkerViewFactory {

    @Nullable
    View createMarkerView(@NonNull Context context,
                          @NonNull ViewGroup container);
}
