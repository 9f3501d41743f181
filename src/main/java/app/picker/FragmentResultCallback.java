/*
 * Delivers a fragment's result together with an integer code.
 */
package app.picker;

import androidx.fragment.app.Fragment;

public interface FragmentResultCallback {
    void onFragmentResult(Fragment fragment, int rc);
}
