// Stand-in for the CameraView library (camera device): a plain view that never takes a picture.
package com.otaliastudios.cameraview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import com.otaliastudios.cameraview.controls.Facing;

import java.util.ArrayList;
import java.util.List;

import camera.OnPictureTakenListener;

public class CameraView extends FrameLayout {
    private final List<OnPictureTakenListener> listeners = new ArrayList<>();
    private LifecycleOwner lifecycleOwner;
    private Facing facing = Facing.BACK;

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLifecycleOwner(LifecycleOwner owner) {
        lifecycleOwner = owner;
    }

    public void setFacing(Facing facing) {
        this.facing = facing;
    }

    /** Adds a listener for taken pictures. */
    public void j(OnPictureTakenListener listener) {
        listeners.add(listener);
    }

    /** Takes a picture: there is no camera, so none is ever taken. */
    public void A() {
    }

    public void open() {
    }

    public void close() {
    }

    public void destroy() {
        listeners.clear();
    }
}
