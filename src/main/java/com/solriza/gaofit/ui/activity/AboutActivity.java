/*
 * Shows the app name and version and checks whether a newer app version exists. onCreate fills the
 * header, creates an AboutPresenter and asks it to check the version. The presenter answers
 * through showAppVersion, which stores a newer AppVersionModel in appVersion and reveals updateTv.
 * Tapping updateTv opens an UpdateVersionDialog built from that stored model, and its confirm
 * action starts an intent on the model's file path. A privacy-policy link is offered only for
 * Chinese-language locales and opens in WebViewActivity.
 */
package com.solriza.gaofit.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solriza.gaofit.R;
import com.solriza.gaofit.WatchApplication;
import com.solriza.gaofit.model.AppVersionModel;

import dialog.UpdateVersionDialog;

import java.util.Locale;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import presenter.AboutPresenter;

import view.AboutView;

@ContentView(R.layout.activity_about)
public class AboutActivity extends BaseActivity implements AboutView {

    @ViewInject(R.id.tvName)
    public TextView nameTv;
    @ViewInject(R.id.privacy_policy_tv)
    public TextView privacyPolicyTv;
    @ViewInject(R.id.version_tv)
    public TextView versionTv;
    @ViewInject(R.id.update_tv)
    public TextView updateTv;

    public AboutPresenter presenter;
    public UpdateVersionDialog updateDialog;
    public AppVersionModel appVersion;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        setTitleText(getString(R.string.title_about));

        nameTv.setText(getString(R.string.app_name) + " " + com.blankj.utilcode.util.AppUtils.getAppVersionName());
        presenter = new AboutPresenter(this, this);
        // This is a substring test on the trimmed default-locale language, so any language
        // containing "zh" matches; every other language hides the privacy view entirely with GONE.
        boolean isZN = Locale.getDefault().getLanguage().trim().contains("zh");
        privacyPolicyTv.setVisibility(isZN ? View.VISIBLE : View.GONE);
        presenter.checkAppVersion();
    }

    @Event(value = R.id.ibBack)
    private void ibBackClick(View view) {
        finish();
    }

    @Event(value = R.id.privacy_policy_tv)
    private void privacyPolicyTvClick(View view) {
        openWebView("http://files.vendor.example/privacy/app_privacy.html", "隐私权政策");
    }


    @Event(value = R.id.update_tv)
    private void updateClick(View view) {
        androidx.fragment.app.DialogFragment dialog = updateDialog;
        // A new dialog is built only when there is none, its window is gone, or it is not showing,
        // so repeated taps do not stack dialogs. It reads appVersion, which showAppVersion sets at
        // the same time as it makes updateTv visible.
        if ((dialog == null || dialog.getDialog() == null || !updateDialog.getDialog().isShowing())) {
            updateDialog = UpdateVersionDialog
                    .newInstance(appVersion.getRemark(), WatchApplication.context.getString(R.string.upgrade_now));
            updateDialog.setOnConfirmListener(new UpdateVersionDialog.OnConfirmListener() {
                @Override
                public void onUpdateConfirmed() {
                    Intent intent = new Intent();
                    // The stored model's file path becomes the intent's data URI, read through
                    // getVersionModel when the user confirms.
                    intent.setData(Uri.parse(getVersionModel(AboutActivity.this).getFilePath()));
                    startActivity(intent);
                }
            });
            updateDialog.show(getSupportFragmentManager(), "updateVersion");

        }
    }

    public static AppVersionModel getVersionModel(AboutActivity aboutActivity){
      return   aboutActivity.appVersion;
    }


    public final void openWebView(String url, String title) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @Override
    public void showAppVersion(AppVersionModel appVersion) {

        // A null model means no newer version: only the text changes, updateTv's visibility is
        // left as it was, and appVersion is not stored.
        if (appVersion == null) {

            versionTv.setText(R.string.firmware_already_new_version);
            return;
        }
        String version = getString(R.string.firmware_has_new_version) + appVersion.getVersionName();
        versionTv.setText(version);
        updateTv.setVisibility(View.VISIBLE);

        this.appVersion = appVersion;
    }

    @Override
    public void onCheckFailed() {

    }


}
