/*
 * Binds a settings screen made of rows, arrow icons, value texts and two switches, so code can
 * reach each one as a typed final field. The caller inflates the layout and passes its root to
 * bind. bind searches for every required id in a fixed order and throws naming the first absent
 * one; otherwise it hands all found views to the constructor in one positional call. Many fields
 * carry names unlike their layout ids, and the constructor is where each id-named parameter is
 * stored under its field name.
 */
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
 * Binding for a layout with 42 required child views that offers only bind(). The caller inflates
 * the layout and passes its root. After construction, every field is non-null.
 */
public final class SettingsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  /**
   * Holds the view found under id about_iv; the next field, aboutRow, comes from about_rb.
   */
  @NonNull
  public final ImageView arrowAbout;

  @NonNull
  public final RelativeLayout aboutRow;

  /**
   * Holds the view found under id bt_call_rl; its icon, arrowCall, comes from bt_call_iv, which is
   * looked up near the end.
   */
  @NonNull
  public final RelativeLayout callRow;

  @NonNull
  public final ImageView clearCacheIv;

  /**
   * Holds the view found under id clear_cache_rl, while clearCacheIv above keeps the name of its
   * id clear_cache_iv.
   */
  @NonNull
  public final RelativeLayout clearHistoryRow;

  /**
   * Holds the view found under id device_connect_tv.
   */
  @NonNull
  public final TextView connectStatusText;

  /**
   * Holds the view found under id device_ivIv.
   */
  @NonNull
  public final ImageView arrowDevice;

  @NonNull
  public final TextView deviceNameText;

  @NonNull
  public final RelativeLayout deviceRl;

  @NonNull
  public final ImageView arrowFeedback;

  @NonNull
  public final RelativeLayout feedbackRow;

  @NonNull
  public final ImageView arrowForum;

  @NonNull
  public final RelativeLayout forumRow;

  /**
   * Holds the view found under id function_ll.
   */
  @NonNull
  public final LinearLayout deviceInfoLayout;

  @NonNull
  public final ImageView arrowInput;

  @NonNull
  public final ImageView arrowContact;

  /**
   * Holds the view found under id ivHeartPoTime; arrowRate below comes from ivHeartRateTime.
   */
  @NonNull
  public final ImageView arrowBo;

  @NonNull
  public final ImageView arrowRate;

  @NonNull
  public final ImageView arrowSport;

  @NonNull
  public final LinearLayout llOrder;

  @NonNull
  public final ImageView arrowMessage;

  @NonNull
  public final RelativeLayout inputRow;

  @NonNull
  public final RelativeLayout unitRow;

  /**
   * Holds the Switch found under id sb_me_raise_mute.
   */
  @NonNull
  public final Switch remindSwitch;

  /**
   * Holds the view found under id setting_iv; permissionRow below comes from setting_rl.
   */
  @NonNull
  public final ImageView arrowPermission;

  @NonNull
  public final RelativeLayout permissionRow;

  @NonNull
  public final Switch brightScreenSwitch;

  /**
   * Holds the view found under id tvAutoMeasuringHeartPoTime; autoMeasuringHeartRateText comes
   * from tvAutoMeasuringHeartRateTime.
   */
  @NonNull
  public final TextView autoMeasuringHeartBoText;

  @NonNull
  public final TextView autoMeasuringHeartRateText;

  /**
   * Holds the view found under id tv_rate_min.
   */
  @NonNull
  public final TextView inputValueText;

  @NonNull
  public final TextView sportTargetText;

  @NonNull
  public final TextView unitText;

  @NonNull
  public final ImageView arrowUnit;

  /**
   * Holds the view found under id viewAutoMeasuringHeartBo; heartRateRow comes from
   * viewAutoMeasuringHeartRate, and contactRow and messageRow from viewContact and
   * viewMessageAlert.
   */
  @NonNull
  public final RelativeLayout boRow;

  @NonNull
  public final RelativeLayout heartRateRow;

  @NonNull
  public final RelativeLayout contactRow;

  @NonNull
  public final RelativeLayout messageRow;

  @NonNull
  public final RelativeLayout viewSportTarget;

  @NonNull
  public final ImageView arrowCall;

  @NonNull
  public final RelativeLayout measureRow;

  @NonNull
  public final RelativeLayout bloodPressureRow;

  /**
   * Takes views in the exact order bind passes them and stores each under its field name. Most
   * types repeat (RelativeLayout, ImageView, TextView), so a reordered parameter still compiles
   * and puts one view in another's field. The last three parameters come from ids that bind looks
   * up after viewSportTarget.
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
      @NonNull RelativeLayout viewMessageAlert, @NonNull RelativeLayout viewSportTarget, @NonNull ImageView arrowCall, @NonNull RelativeLayout measureRow, @NonNull RelativeLayout bloodPressureRow) {
    // No argument is checked here; the non-null fields rely on bind having found every view before
    // calling this constructor.
    this.root = root;
    this.arrowAbout = aboutIv;
    this.aboutRow = aboutRb;
    this.callRow = btCallRl;
    this.clearCacheIv = clearCacheIv;
    this.clearHistoryRow = clearCacheRl;
    this.connectStatusText = deviceConnectTv;
    this.arrowDevice = deviceIv;
    this.deviceNameText = deviceNameTv;
    this.deviceRl = deviceRl;
    this.arrowFeedback = feedbackIv;
    this.feedbackRow = feedbackRl;
    this.arrowForum = forumIv;
    this.forumRow = forumRl;
    this.deviceInfoLayout = functionLl;
    this.arrowInput = inputIv;
    this.arrowContact = ivContact;
    this.arrowBo = ivHeartPoTime;
    this.arrowRate = ivHeartRateTime;
    this.arrowSport = ivSportTarget;
    this.llOrder = llOrder;
    this.arrowMessage = messageAlertIv;
    this.inputRow = rlInput;
    this.unitRow = rlUnit;
    this.remindSwitch = sbMeRaiseMute;
    this.arrowPermission = settingIv;
    this.permissionRow = settingRl;
    this.brightScreenSwitch = switchBrightScreen;
    this.autoMeasuringHeartBoText = tvAutoMeasuringHeartPoTime;
    this.autoMeasuringHeartRateText = tvAutoMeasuringHeartRateTime;
    this.inputValueText = tvRateMin;
    this.sportTargetText = tvSportTarget;
    this.unitText = tvUnit;
    this.arrowUnit = unitIv;
    this.boRow = viewAutoMeasuringHeartBo;
    this.heartRateRow = viewAutoMeasuringHeartRate;
    this.contactRow = viewContact;
    this.messageRow = viewMessageAlert;
    this.viewSportTarget = viewSportTarget;
    this.arrowCall = arrowCall;
    this.measureRow = measureRow;
    this.bloodPressureRow = bloodPressureRow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Expects rootView to be the inflated settings root, a LinearLayout. The search covers views
   * under that root, and the first id not found ends it.
   */
  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    // Each step sets id before its lookup, so after a break id still names the view that was
    // missing. For example, if unit_iv is absent, every earlier lookup succeeded and the message
    // names unit_iv.
    missingId: {
      id = R.id.about_iv;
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

      // The id is device_ivIv while the local is deviceIv and the field arrowDevice; renaming the
      // id in the layout means changing it here too.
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

      // Typed as android.widget.Switch; if the layout holds another kind of view under this id,
      // the generic lookup throws ClassCastException here rather than breaking to the missing-view
      // error.
      id = R.id.sb_me_raise_mute;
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

      // The second switch, found under switchBrightScreen and stored as brightScreenSwitch; it is
      // subject to the same type rule as sb_me_raise_mute.
      id = R.id.switchBrightScreen;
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

      // The Bo and Rate rows are separate lookups; the first is stored as boRow and the second as
      // heartRateRow.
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

      // bt_call_iv, measure_rl and blood_pressure_rl are checked after all other ids, so one of
      // them is reported missing only when every earlier view exists.
      id = R.id.bt_call_iv;
      ImageView arrowCall = ViewBindings.findChildViewById(rootView, id);
      if (arrowCall == null) {
        break missingId;
      }

      id = R.id.measure_rl;
      RelativeLayout measureRow = ViewBindings.findChildViewById(rootView, id);
      if (measureRow == null) {
        break missingId;
      }

      id = R.id.blood_pressure_rl;
      RelativeLayout bloodPressureRow = ViewBindings.findChildViewById(rootView, id);
      if (bloodPressureRow == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout. The argument order
      // must match the constructor's parameter list one for one.
      return new SettingsBinding((LinearLayout) rootView, aboutIv, aboutRb, btCallRl, clearCacheIv,
          clearCacheRl, deviceConnectTv, deviceIv, deviceNameTv, deviceRl, feedbackIv, feedbackRl,
          forumIv, forumRl, functionLl, inputIv, ivContact, ivHeartPoTime, ivHeartRateTime,
          ivSportTarget, llOrder, messageAlertIv, rlInput, rlUnit, sbMeRaiseMute, settingIv,
          settingRl, switchBrightScreen, tvAutoMeasuringHeartPoTime, tvAutoMeasuringHeartRateTime,
          tvRateMin, tvSportTarget, tvUnit, unitIv, viewAutoMeasuringHeartBo,
          viewAutoMeasuringHeartRate, viewContact, viewMessageAlert, viewSportTarget, arrowCall, measureRow, bloodPressureRow);
    }
    // Reached only through break missingId; getResourceName turns the int back into a
    // package:type/entry name, so the message shows the layout id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
