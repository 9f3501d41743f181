/*
 * Handles the confirm dialog for wiping stored history. On commit it closes the dialog, shows a
 * wait spinner and clears the database through DBHelper.clearAll on the calling thread. Two
 * seconds later, on the UI thread, it broadcasts CLEAR_HIS_DATA, hides the spinner and toasts
 * completion. Cancel only closes the dialog.
 */
package app.health.ui;

import app.callback.InputCallback;
import app.dialog.ConfirmDialog;

import android.content.Intent;

import com.blankj.utilcode.util.ThreadUtils;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.solriza.gaofit.R;
import com.solriza.gaofit.db.DBHelper;
import com.solriza.gaofit.utils.ToastUtil;

public class ConfirmClearCallback implements InputCallback {
    private final ConfirmDialog dialog;
    private final MineFragment fragment;

    public ConfirmClearCallback(MineFragment mineFragment, ConfirmDialog dialog) {
        this.fragment = mineFragment;
        this.dialog = dialog;
    }

    private void clearHistoryAndNotify() {
        fragment.activity.sendBroadcast(new Intent("com.solriza.gaofit.CLEAR_HIS_DATA"));
        WaitDialog.dismiss();
        ToastUtil.showShortResource(R.string.clear_complete);
    }

    @Override
    public void cancel() {
        dialog.dismiss();
    }

    @Override
    public void commit() {
        dialog.dismiss();
        WaitDialog.show(R.string.clear);
        DBHelper.clearAll();
        ThreadUtils.runOnUiThreadDelayed(this::clearHistoryAndNotify, 2000);
    }
}
