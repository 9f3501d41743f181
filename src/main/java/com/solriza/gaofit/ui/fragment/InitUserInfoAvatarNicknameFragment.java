/*
 * Lets the user pick an avatar image and type a nickname during profile setup. Tapping the avatar
 * opens a single-image gallery picker with square cropping and compression. The result comes back
 * through onActivityResult, which shows the image in a circular view and hands the file to the
 * profile presenter for upload. The nickname is only read when a caller asks through getNickname.
 * The presenter's callback methods here have empty bodies, so nothing on this screen reacts to
 * their outcome.
 */
package com.solriza.gaofit.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.solriza.gaofit.R;
import com.solriza.gaofit.callback.ProfileCallback;
import com.solriza.gaofit.model.User;
import com.solriza.gaofit.presenter.ProfilePresenter;
import com.solriza.gaofit.presenter.ProfilePresenterImpl;
import com.solriza.gaofit.utils.GlideImageLoader;

import java.io.File;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_init_user_info_avatar_nickname)
public class InitUserInfoAvatarNicknameFragment extends BaseFragment implements ProfileCallback {
    @ViewInject(R.id.imgvAvatar)
    ImageView imgvAvatar;
    @ViewInject(R.id.etNickname)
    EditText etNickname;
    private ProfilePresenter presenter;
    ImageOptions imageOptions;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The presenter is built once the view exists, with the host activity and this fragment as
        // its ProfileCallback, so it must be set before any avatar click can reach
        // onActivityResult.
        presenter = new ProfilePresenterImpl(getActivity(), this);
        // The chosen avatar is drawn as a circle, and if loading the file fails the initial avatar
        // image is shown instead.
        imageOptions = new ImageOptions.Builder()
                .setCircular(true)
                .setFailureDrawableId(R.mipmap.img_init_avtar)
                .build();
    }

    @Event(R.id.imgvAvatar)
    private void imgvAvatarClick(View view) {
        // The crop is forced to 1:1 and compressed at quality 30, with the compressed copy written
        // into the app cache directory; the request code ties the result to the check in
        // onActivityResult.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .compress(true)
                .compressSavePath(getContext().getCacheDir().getPath())
                .enableCrop(true)
                .withAspectRatio(1,1)
                .cropCompressQuality(30)
                .rotateEnabled(false)
                .loadImageEngine(GlideImageLoader.getInstance())
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // Only one image can be selected, so the first entry is the one picked, and its
            // compressed path is used for both display and upload.
            String path = selectList.get(0).getCompressPath();
            x.image().bind(imgvAvatar, path, imageOptions);
            presenter.updateUserAvatar(new File(path));
        }
    }

    public String getNickname() {
        // Returns the text as typed, without trimming; an empty field gives an empty string.
        return etNickname.getText().toString();
    }

    @Override
    public void updateAvatarSuccess(User user) {

    }

    @Override
    public void logoutFinish() {

    }

    @Override
    public void cancellationFinish() {

    }

    @Override
    public void updateUserInfoSuccess(User user) {

    }

    @Override
    public void addWeightSuccess() {

    }
}
