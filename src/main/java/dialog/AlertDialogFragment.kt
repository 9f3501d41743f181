package dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ActivityUtils

/**
 * A title, a message and a confirm and a cancel button, shown over the activity on top. A button
 * listener returns true to keep the dialog open; with false (or no listener) the dialog closes.
 */
class AlertDialogFragment : DialogFragment() {

    private var title = 0
    private var message: CharSequence? = null
    private var messageRes = 0
    private var confirmText = 0
    private var cancelText = 0
    private var onConfirm: ((AlertDialogFragment, View?) -> Boolean)? = null
    private var onCancel: ((AlertDialogFragment, View?) -> Boolean)? = null

    fun setTitle(@StringRes title: Int) = apply { this.title = title }

    fun setMessage(message: CharSequence) = apply { this.message = message }

    fun setConfirmText(@StringRes text: Int) = apply { confirmText = text }

    fun setCancelText(@StringRes text: Int) = apply { cancelText = text }

    fun setDialogCancelable(cancelable: Boolean) = apply { isCancelable = cancelable }

    fun setOnConfirmListener(listener: (AlertDialogFragment, View?) -> Boolean) = apply { onConfirm = listener }

    fun setOnCancelListener(listener: (AlertDialogFragment, View?) -> Boolean) = apply { onCancel = listener }

    /**
     * Shows this dialog over the activity on top; nothing happens when that is not a
     * FragmentActivity.
     */
    fun showDialog() = apply {
        val activity = ActivityUtils.getTopActivity() as? FragmentActivity ?: return@apply
        show(activity.supportFragmentManager, TAG)
    }

    fun dismissDialog() = dismissAllowingStateLoss()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())
        if (title != 0) builder.setTitle(title)
        builder.setMessage(message ?: if (messageRes != 0) getString(messageRes) else null)
        if (confirmText != 0) builder.setPositiveButton(confirmText, null)
        if (cancelText != 0) builder.setNegativeButton(cancelText, null)
        val dialog = builder.create()
        // The buttons get their own click listeners so that a listener returning true keeps the
        // dialog open.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setOnClickListener { onButton(onConfirm, it) }
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.setOnClickListener { onButton(onCancel, it) }
        }
        return dialog
    }

    private fun onButton(listener: ((AlertDialogFragment, View?) -> Boolean)?, view: View) {
        if (listener?.invoke(this, view) != true) dismissDialog()
    }

    companion object {
        private const val TAG = "AlertDialogFragment"

        fun newInstance() = AlertDialogFragment()

        /**
         * Builds the dialog from string resources and shows it at once.
         */
        fun create(@StringRes title: Int, @StringRes message: Int, @StringRes confirmText: Int, @StringRes cancelText: Int) =
            newInstance().setTitle(title).setConfirmText(confirmText).setCancelText(cancelText)
                .apply { messageRes = message }
                .showDialog()
    }
}
