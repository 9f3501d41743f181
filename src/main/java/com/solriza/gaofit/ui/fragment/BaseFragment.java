package com.solriza.gaofit.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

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
}
