package app.health.ui;

import android.view.View;
import android.view.ViewGroup;

import com.kongzue.dialogx.dialogs.a_2;
import com.kongzue.dialogx.interfaces.k_2;
import com.solriza.gaofit.R;
import com.solriza.gaofit.WatchApplication;
import com.solriza.gaofit.core.data.repository.FirstGaoFitDataRepository;
import com.solriza.gaofit.utils.ToastUtil;

import app.binding.LoginOptionsBinding;

public class LoginMethodBinder extends k_2<a_2> {
    private final MineFragment fragment;

    public LoginMethodBinder(MineFragment owner, int resId) {
        super(resId);
        this.fragment = owner;
    }

    private void onGuestLoginClick(a_2 dialog, View view) {
        FirstGaoFitDataRepository.INSTANCE.getUserByTimeZone().enqueue(new GuestLoginCallback(this));
        dialog.e1();
    }

    private void onLoginSceneClick(a_2 dialog, View view) {
        if (WatchApplication.isFusionReady()) {
            WatchApplication.getFusionBusiness().startSceneWithTemplateId(fragment.getHostActivity(), "100001", fragment.authCallback);
            dialog.e1();
        } else {
            WatchApplication.scheduleTokenRefresh();
            ToastUtil.showShortResource(R.string.loading);
        }
    }

    @Override
    public void j(a_2 dialog, View rootView) {
        if (dialog.f1().e != null) {
            ((ViewGroup) dialog.f1().e.getParent()).setBackgroundResource(R.drawable.shape_green_to_withe_gradient);
            LoginOptionsBinding binding = LoginOptionsBinding.bind(rootView);
            binding.guestLoginText.setOnClickListener(v -> onGuestLoginClick(dialog, v));
            binding.phoneLoginText.setOnClickListener(v -> onLoginSceneClick(dialog, v));
        }
    }
}
