/*
 * Generic listener told when a view of type T attaches or detaches.
 */
package app.view;

import android.view.View;

public interface ViewAttachListener<T extends View> {

    void onAttach(T view);

    void onDetach(T view);
}
