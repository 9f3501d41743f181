package com.solriza.gaofit.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.solriza.gaofit.pojo.BleDevice;

import org.xutils.x;

/**
 * Binds the xUtils layout and annotated views for every subclass, whether the view came from
 * onCreateView here or from a subclass override.
 */
public class BaseFragment extends Fragment {
    private boolean injected = false;
    /**
     * The host activity, set on attach.
     */
    public FragmentActivity activity;
    /**
     * The bound device as a subclass last loaded it; null until then.
     */
    public BleDevice bleDevice;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = requireActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Set before binding so that onViewCreated skips a second injection.
        injected = true;
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only reached when a subclass replaced onCreateView without calling this one; then the
        // views are bound to the view it returned.
        if(!injected) {
            x.view().inject(this, this.getView());
        }
    }

    public FragmentActivity getHostActivity() {
        return activity;
    }

    /**
     * Called when a device has just been bound. Subclasses reload the device and refresh.
     */
    public void onDeviceBound() {
    }
}
