package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solriza.gaofit.R;

/**
 * Binding for a layout with 39 required child views that offers only bind(). The caller inflates
 * the layout and passes its root. After construction, every field is non-null.
 */
public final class SettingsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ImageView aboutIv;

  @NonNull
  public final RelativeLayout aboutRb;

  @NonNull
  public final RelativeLayout btCallRl;

  @NonNull
  public final ImageView clearCacheIv;

  @NonNull
  public final RelativeLayout clearCacheRl;

  @NonNull
  public final TextView deviceConnectTv;

  @NonNull
  public final ImageView deviceIv;

  @NonNull
  public final TextView deviceNameTv;

  @NonNull
  public final RelativeLayout deviceRl;

  @NonNull
  public final ImageView feedbackIv;

  @NonNull
  public final RelativeLayout feedbackRl;

  @NonNull
  public final ImageView forumIv;

  @NonNull
  public final RelativeLayout forumRl;

  @NonNull
  public final LinearLayout functionLl;

  @NonNull
  public final ImageView inputIv;

  @NonNull
  public final ImageView ivContact;

  @NonNull
  public final ImageView ivHeartPoTime;

  @NonNull
  public final ImageView ivHeartRateTime;

  @NonNull
  public final ImageView ivSportTarget;

  @NonNull
  public final LinearLayout llOrder;

  @NonNull
  public final ImageView messageAlertIv;

  @NonNull
  public final RelativeLayout rlInput;

  @NonNull
  public final RelativeLayout rlUnit;

  @NonNull
  public final Switch sbMeRaiseMute;

  @NonNull
  public final ImageView settingIv;

  @NonNull
  public final RelativeLayout settingRl;

  @NonNull
  public final Switch switchBrightScreen;

  @NonNull
  public final TextView tvAutoMeasuringHeartPoTime;

  @NonNull
  public final TextView tvAutoMeasuringHeartRateTime;

  @NonNull
  public final TextView tvRateMin;

  @NonNull
  public final TextView tvSportTarget;

  @NonNull
  public final TextView tvUnit;

  @NonNull
  public final ImageView unitIv;

  @NonNull
  public final RelativeLayout viewAutoMeasuringHeartBo;

  @NonNull
  public final RelativeLayout viewAutoMeasuringHeartRate;

  @NonNull
  public final RelativeLayout viewContact;

  @NonNull
  public final RelativeLayout viewMessageAlert;

  @NonNull
  public final RelativeLayout viewSportTarget;

  /**
   * Parameter order matches both the field declaration order and the argument order of the
   * constructor call in bind(). Adding or removing a view means changing all three in step.
   */
  public SettingsBinding(@NonNull LinearLayout root, @NonNull ImageView aboutIv,
      @NonNull RelativeLayout aboutRb, @NonNull RelativeLayout btCallRl,
      @NonNull ImageView clearCacheIv, @NonNull RelativeLayout clearCacheRl,
      @NonNull TextView deviceConnectTv, @NonNull ImageView deviceIv,
      @NonNull TextView deviceNameTv, @NonNull RelativeLayout deviceRl,
      @NonNull ImageView feedbackIv, @NonNull RelativeLayout feedbackRl,
      @NonNull ImageView forumIv, @NonNull RelativeLayout forumRl,
      @NonNull LinearLayout functionLl, @NonNull ImageView inputIv, @NonNull ImageView ivContact,
      @NonNull ImageView ivHeartPoTime, @NonNull ImageView ivHeartRateTime,
      @NonNull ImageView ivSportTarget, @NonNull LinearLayout llOrder,
      @NonNull ImageView messageAlertIv, @NonNull RelativeLayout rlInput,
      @NonNull RelativeLayout rlUnit, @NonNull Switch sbMeRaiseMute, @NonNull ImageView settingIv,
      @NonNull RelativeLayout settingRl, @NonNull Switch switchBrightScreen,
      @NonNull TextView tvAutoMeasuringHeartPoTime,
      @NonNull TextView tvAutoMeasuringHeartRateTime, @NonNull TextView tvRateMin,
      @NonNull TextView tvSportTarget, @NonNull TextView tvUnit, @NonNull ImageView unitIv,
      @NonNull RelativeLayout viewAutoMeasuringHeartBo,
      @NonNull RelativeLayout viewAutoMeasuringHeartRate, @NonNull RelativeLayout viewContact,
      @NonNull RelativeLayout viewMessageAlert, @NonNull RelativeLayout viewSportTarget) {
    this.root = root;
    this.aboutIv = aboutIv;
    this.aboutRb = aboutRb;
    this.btCallRl = btCallRl;
    this.clearCacheIv = clearCacheIv;
    this.clearCacheRl = clearCacheRl;
    this.deviceConnectTv = deviceConnectTv;
    this.deviceIv = deviceIv;
    this.deviceNameTv = deviceNameTv;
    this.deviceRl = deviceRl;
    this.feedbackIv = feedbackIv;
    this.feedbackRl = feedbackRl;
    this.forumIv = forumIv;
    this.forumRl = forumRl;
    this.functionLl = functionLl;
    this.inputIv = inputIv;
    this.ivContact = ivContact;
    this.ivHeartPoTime = ivHeartPoTime;
    this.ivHeartRateTime = ivHeartRateTime;
    this.ivSportTarget = ivSportTarget;
    this.llOrder = llOrder;
    this.messageAlertIv = messageAlertIv;
    this.rlInput = rlInput;
    this.rlUnit = rlUnit;
    this.sbMeRaiseMute = sbMeRaiseMute;
    this.settingIv = settingIv;
    this.settingRl = settingRl;
    this.switchBrightScreen = switchBrightScreen;
    this.tvAutoMeasuringHeartPoTime = tvAutoMeasuringHeartPoTime;
    this.tvAutoMeasuringHeartRateTime = tvAutoMeasuringHeartRateTime;
    this.tvRateMin = tvRateMin;
    this.tvSportTarget = tvSportTarget;
    this.tvUnit = tvUnit;
    this.unitIv = unitIv;
    this.viewAutoMeasuringHeartBo = viewAutoMeasuringHeartBo;
    this.viewAutoMeasuringHeartRate = viewAutoMeasuringHeartRate;
    this.viewContact = viewContact;
    this.viewMessageAlert = viewMessageAlert;
    this.viewSportTarget = viewSportTarget;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    // Lookups run in field order. When several views are absent, the error names the first one in
    // this sequence and the rest go unreported.
    missingId: {
      id = R.id.about_iv;
      // findChildViewById searches the descendants of rootView, not rootView itself. If rootView
      // is not a ViewGroup, this first lookup already fails and about_iv is reported missing.
      ImageView aboutIv = ViewBindings.findChildViewById(rootView, id);
      if (aboutIv == null) {
        break missingId;
      }

      id = R.id.about_rb;
      RelativeLayout aboutRb = ViewBindings.findChildViewById(rootView, id);
      if (aboutRb == null) {
        break missingId;
      }

      id = R.id.bt_call_rl;
      RelativeLayout btCallRl = ViewBindings.findChildViewById(rootView, id);
      if (btCallRl == null) {
        break missingId;
      }

      id = R.id.clear_cache_iv;
      ImageView clearCacheIv = ViewBindings.findChildViewById(rootView, id);
      if (clearCacheIv == null) {
        break missingId;
      }

      id = R.id.clear_cache_rl;
      RelativeLayout clearCacheRl = ViewBindings.findChildViewById(rootView, id);
      if (clearCacheRl == null) {
        break missingId;
      }

      id = R.id.device_connect_tv;
      TextView deviceConnectTv = ViewBindings.findChildViewById(rootView, id);
      if (deviceConnectTv == null) {
        break missingId;
      }

      // The field deviceIv is bound to id device_ivIv. Field and id names are independent, so
      // renaming the field leaves the layout id unchanged.
      id = R.id.device_ivIv;
      ImageView deviceIv = ViewBindings.findChildViewById(rootView, id);
      if (deviceIv == null) {
        break missingId;
      }

      id = R.id.device_name_tv;
      TextView deviceNameTv = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameTv == null) {
        break missingId;
      }

      id = R.id.device_rl;
      RelativeLayout deviceRl = ViewBindings.findChildViewById(rootView, id);
      if (deviceRl == null) {
        break missingId;
      }

      id = R.id.feedback_iv;
      ImageView feedbackIv = ViewBindings.findChildViewById(rootView, id);
      if (feedbackIv == null) {
        break missingId;
      }

      id = R.id.feedback_rl;
      RelativeLayout feedbackRl = ViewBindings.findChildViewById(rootView, id);
      if (feedbackRl == null) {
        break missingId;
      }

      id = R.id.forum_iv;
      ImageView forumIv = ViewBindings.findChildViewById(rootView, id);
      if (forumIv == null) {
        break missingId;
      }

      id = R.id.forum_rl;
      RelativeLayout forumRl = ViewBindings.findChildViewById(rootView, id);
      if (forumRl == null) {
        break missingId;
      }

      id = R.id.function_ll;
      // functionLl and llOrder are typed LinearLayout. A layout that changes either container's
      // class breaks this assignment with ClassCastException, not with the missing-view error.
      LinearLayout functionLl = ViewBindings.findChildViewById(rootView, id);
      if (functionLl == null) {
        break missingId;
      }

      id = R.id.inputIv;
      ImageView inputIv = ViewBindings.findChildViewById(rootView, id);
      if (inputIv == null) {
        break missingId;
      }

      id = R.id.ivContact;
      ImageView ivContact = ViewBindings.findChildViewById(rootView, id);
      if (ivContact == null) {
        break missingId;
      }

      id = R.id.ivHeartPoTime;
      ImageView ivHeartPoTime = ViewBindings.findChildViewById(rootView, id);
      if (ivHeartPoTime == null) {
        break missingId;
      }

      id = R.id.ivHeartRateTime;
      ImageView ivHeartRateTime = ViewBindings.findChildViewById(rootView, id);
      if (ivHeartRateTime == null) {
        break missingId;
      }

      id = R.id.ivSportTarget;
      ImageView ivSportTarget = ViewBindings.findChildViewById(rootView, id);
      if (ivSportTarget == null) {
        break missingId;
      }

      id = R.id.ll_order;
      LinearLayout llOrder = ViewBindings.findChildViewById(rootView, id);
      if (llOrder == null) {
        break missingId;
      }

      id = R.id.messageAlertIv;
      ImageView messageAlertIv = ViewBindings.findChildViewById(rootView, id);
      if (messageAlertIv == null) {
        break missingId;
      }

      id = R.id.rl_input;
      RelativeLayout rlInput = ViewBindings.findChildViewById(rootView, id);
      if (rlInput == null) {
        break missingId;
      }

      id = R.id.rl_unit;
      RelativeLayout rlUnit = ViewBindings.findChildViewById(rootView, id);
      if (rlUnit == null) {
        break missingId;
      }

      id = R.id.sb_me_raise_mute;
      // Both Switch fields use android.widget.Switch. A view under this id that does not extend it
      // throws ClassCastException at this assignment.
      Switch sbMeRaiseMute = ViewBindings.findChildViewById(rootView, id);
      if (sbMeRaiseMute == null) {
        break missingId;
      }

      id = R.id.setting_iv;
      ImageView settingIv = ViewBindings.findChildViewById(rootView, id);
      if (settingIv == null) {
        break missingId;
      }

      id = R.id.setting_rl;
      RelativeLayout settingRl = ViewBindings.findChildViewById(rootView, id);
      if (settingRl == null) {
        break missingId;
      }

      id = R.id.switchBrightScreen;
      // Same rule as sb_me_raise_mute: the view must be an android.widget.Switch or a subclass.
      Switch switchBrightScreen = ViewBindings.findChildViewById(rootView, id);
      if (switchBrightScreen == null) {
        break missingId;
      }

      id = R.id.tvAutoMeasuringHeartPoTime;
      TextView tvAutoMeasuringHeartPoTime = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoMeasuringHeartPoTime == null) {
        break missingId;
      }

      id = R.id.tvAutoMeasuringHeartRateTime;
      TextView tvAutoMeasuringHeartRateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoMeasuringHeartRateTime == null) {
        break missingId;
      }

      id = R.id.tv_rate_min;
      TextView tvRateMin = ViewBindings.findChildViewById(rootView, id);
      if (tvRateMin == null) {
        break missingId;
      }

      id = R.id.tvSportTarget;
      TextView tvSportTarget = ViewBindings.findChildViewById(rootView, id);
      if (tvSportTarget == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      TextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      id = R.id.unit_iv;
      ImageView unitIv = ViewBindings.findChildViewById(rootView, id);
      if (unitIv == null) {
        break missingId;
      }

      id = R.id.viewAutoMeasuringHeartBo;
      RelativeLayout viewAutoMeasuringHeartBo = ViewBindings.findChildViewById(rootView, id);
      if (viewAutoMeasuringHeartBo == null) {
        break missingId;
      }

      id = R.id.viewAutoMeasuringHeartRate;
      RelativeLayout viewAutoMeasuringHeartRate = ViewBindings.findChildViewById(rootView, id);
      if (viewAutoMeasuringHeartRate == null) {
        break missingId;
      }

      id = R.id.viewContact;
      RelativeLayout viewContact = ViewBindings.findChildViewById(rootView, id);
      if (viewContact == null) {
        break missingId;
      }

      id = R.id.viewMessageAlert;
      RelativeLayout viewMessageAlert = ViewBindings.findChildViewById(rootView, id);
      if (viewMessageAlert == null) {
        break missingId;
      }

      id = R.id.viewSportTarget;
      RelativeLayout viewSportTarget = ViewBindings.findChildViewById(rootView, id);
      if (viewSportTarget == null) {
        break missingId;
      }

      // rootView must be a LinearLayout. The cast runs only after all lookups succeed, so a wrong
      // root type that also lacks children reports the missing id first.
      return new SettingsBinding((LinearLayout) rootView, aboutIv, aboutRb, btCallRl, clearCacheIv,
          clearCacheRl, deviceConnectTv, deviceIv, deviceNameTv, deviceRl, feedbackIv, feedbackRl,
          forumIv, forumRl, functionLl, inputIv, ivContact, ivHeartPoTime, ivHeartRateTime,
          ivSportTarget, llOrder, messageAlertIv, rlInput, rlUnit, sbMeRaiseMute, settingIv,
          settingRl, switchBrightScreen, tvAutoMeasuringHeartPoTime, tvAutoMeasuringHeartRateTime,
          tvRateMin, tvSportTarget, tvUnit, unitIv, viewAutoMeasuringHeartBo,
          viewAutoMeasuringHeartRate, viewContact, viewMessageAlert, viewSportTarget);
    }
    // The message carries the full resource name from getResourceName. If id is not a known
    // resource, that call throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
