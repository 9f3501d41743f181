/*
 * Fires on the view's next global layout pass, then unregisters itself so it runs once.
 */
package app.dialog

import android.view.View
import android.view.ViewTreeObserver

class GlobalLayoutRemover(private val view: View) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        view.viewTreeObserver
            .removeOnGlobalLayoutListener(this)
    }
}
