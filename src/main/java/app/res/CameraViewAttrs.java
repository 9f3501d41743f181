package app.res;

import com.solriza.gaofit.R;

/** The camera view's attribute index, handed over from R.styleable (res/values/attrs.xml). */
public final class CameraViewAttrs {
    public static final int CameraView_cameraAutoFocusMarker = R.styleable.CameraView_cameraAutoFocusMarker;
}
