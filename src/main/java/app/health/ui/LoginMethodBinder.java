/*
 * Binds the bottom login-method sheet: it paints the sheet's container with a gradient and wires
 * two choices. Guest login fires an asynchronous time-zone user request, handled by
 * GuestLoginCallback, and closes the sheet at once. Phone login starts the number-auth scene with
 * a fixed template id and the fragment's authCallback, which customises the auth pages. If that
 * service isn't ready yet, it schedules a token refresh instead.
 */
package app.health.ui;

import android.view.View;
import android.view.ViewGroup;

import com.kongzue.dialogx.dialogs.BottomDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.solriza.gaofit.R;
import com.solriza.gaofit.WatchApplication;
import com.solriza.gaofit.core.data.repository.FirstGaoFitDataRepository;
import com.solriza.gaofit.utils.ToastUtil;

import app.binding.LoginOptionsBinding;

public class LoginMethodBinder extends OnBindView<BottomDialog> {
    private final MineFragment fragment;

    public LoginMethodBinder(MineFragment owner, int resId) {
        super(resId);
        this.fragment = owner;
    }

    private void onGuestLoginClick(BottomDialog dialog, View view) {
        FirstGaoFitDataRepository.INSTANCE.getUserByTimeZone().enqueue(new GuestLoginCallback(this));
        dialog.dismiss();
    }

    /**
     * When the service is not ready the sheet stays open and a loading toast is shown, so the user
     * can tap the choice again.
     */
    private void onLoginSceneClick(BottomDialog dialog, View view) {
        if (WatchApplication.isFusionReady()) {
            WatchApplication.getFusionBusiness().startSceneWithTemplateId(fragment.getHostActivity(), "100001", fragment.authCallback);
            dialog.dismiss();
        } else {
            WatchApplication.scheduleTokenRefresh();
            ToastUtil.showShortResource(R.string.loading);
        }
    }

    @Override
    public void onBind(BottomDialog dialog, View rootView) {
        // Without the custom box, no styling or click wiring happens and neither choice responds.
        if (dialog.getDialogImpl().boxCustom != null) {
            ((ViewGroup) dialog.getDialogImpl().boxCustom.getParent()).setBackgroundResource(R.drawable.shape_green_to_withe_gradient);
            LoginOptionsBinding binding = LoginOptionsBinding.bind(rootView);
            binding.guestLoginText.setOnClickListener(v -> onGuestLoginClick(dialog, v));
            binding.phoneLoginText.setOnClickListener(v -> onLoginSceneClick(dialog, v));
        }
    }
}
