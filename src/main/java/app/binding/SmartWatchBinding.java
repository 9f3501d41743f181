/*
 * Gives typed access to the views of the activity_smart_watch layout, among them a Switch, two
 * RelativeLayout rows and an included title bar. inflate builds the layout from resources and
 * passes its root to bind. bind searches for each required child by ID in a fixed order and throws
 * naming the first one it cannot find; otherwise it hands them all to the constructor. The
 * included title section is wrapped in its own TitleBarBinding2 rather than exposed as a plain
 * view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solriza.gaofit.R;

public final class SmartWatchBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView deviceImage;

  @NonNull
  public final ImageView disconnectImage;

  @NonNull
  public final RelativeLayout disconnectLayout;

  @NonNull
  public final Switch findDeviceSwitch;

  @NonNull
  public final TextView findDeviceTv;

  @NonNull
  public final ImageView firmwareImage;

  @NonNull
  public final RelativeLayout firmwareUpdateRl;

  @NonNull
  public final TitleBarBinding2 titleLayout;

  @NonNull
  public final TextView macText;

  @NonNull
  public final TextView modelText;

  public SmartWatchBinding(@NonNull LinearLayout rootView, @NonNull ImageView deviceIv,
      @NonNull ImageView disconnectIv, @NonNull RelativeLayout disconnectRl,
      @NonNull Switch findDeviceTb, @NonNull TextView findDeviceTv, @NonNull ImageView firmwareIv,
      @NonNull RelativeLayout firmwareUpdateRl, @NonNull TitleBarBinding2 includeTitle,
      @NonNull TextView macTv, @NonNull TextView modelTv) {
    this.rootView = rootView;
    this.deviceImage = deviceIv;
    this.disconnectImage = disconnectIv;
    this.disconnectLayout = disconnectRl;
    this.findDeviceSwitch = findDeviceTb;
    this.findDeviceTv = findDeviceTv;
    this.firmwareImage = firmwareIv;
    this.firmwareUpdateRl = firmwareUpdateRl;
    this.titleLayout = includeTitle;
    this.macText = macTv;
    this.modelText = modelTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartWatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmartWatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root, not the parent,
    // and that root is what bind needs. parent is still passed so the root's layout attributes are
    // resolved against it.
    View root = inflater.inflate(R.layout.activity_smart_watch, parent, false);
    // Attaching is done by hand after inflation. With attachToParent true the parent must be
    // non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmartWatchBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.device_iv;
      ImageView deviceIv = ViewBindings.findChildViewById(rootView, id);
      if (deviceIv == null) {
        break missingId;
      }

      id = R.id.disconnect_iv;
      ImageView disconnectIv = ViewBindings.findChildViewById(rootView, id);
      if (disconnectIv == null) {
        break missingId;
      }

      id = R.id.disconnect_rl;
      RelativeLayout disconnectRl = ViewBindings.findChildViewById(rootView, id);
      if (disconnectRl == null) {
        break missingId;
      }

      id = R.id.find_device_tb;
      Switch findDeviceTb = ViewBindings.findChildViewById(rootView, id);
      if (findDeviceTb == null) {
        break missingId;
      }

      id = R.id.find_device_tv;
      TextView findDeviceTv = ViewBindings.findChildViewById(rootView, id);
      if (findDeviceTv == null) {
        break missingId;
      }

      id = R.id.firmware_iv;
      ImageView firmwareIv = ViewBindings.findChildViewById(rootView, id);
      if (firmwareIv == null) {
        break missingId;
      }

      id = R.id.firmware_update_rl;
      RelativeLayout firmwareUpdateRl = ViewBindings.findChildViewById(rootView, id);
      if (firmwareUpdateRl == null) {
        break missingId;
      }

      id = R.id.include_title;
      // The include is fetched as a plain View and handed to TitleBarBinding2.bind. Any exception
      // that call throws escapes bind before mac_tv and model_tv are searched.
      View includeTitle = ViewBindings.findChildViewById(rootView, id);
      if (includeTitle == null) {
        break missingId;
      }
      TitleBarBinding2 binding_includeTitle = TitleBarBinding2.bind(includeTitle);

      id = R.id.mac_tv;
      TextView macTv = ViewBindings.findChildViewById(rootView, id);
      if (macTv == null) {
        break missingId;
      }

      id = R.id.model_tv;
      TextView modelTv = ViewBindings.findChildViewById(rootView, id);
      if (modelTv == null) {
        break missingId;
      }

      // Every lookup has succeeded by here. The root must be a LinearLayout, or this cast throws
      // ClassCastException.
      return new SmartWatchBinding((LinearLayout) rootView, deviceIv, disconnectIv, disconnectRl,
          findDeviceTb, findDeviceTv, firmwareIv, firmwareUpdateRl, binding_includeTitle, macTv,
          modelTv);
    }
    // id still holds the last ID assigned, which is the one whose lookup failed. For example, if
    // both images are found but disconnect_rl is not, the message names disconnect_rl.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
