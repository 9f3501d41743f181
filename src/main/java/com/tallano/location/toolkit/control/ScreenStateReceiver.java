/*
 * Listens for screen-on and screen-off broadcasts and starts or stops a set of registered
 * controllers in response. register binds the receiver to the system with a profile. addController
 * records each controller with its interval and delay. On screen on, onReceive starts each
 * controller with the current profile; on screen off it stops each one, and it keeps screenOn in
 * step. Nothing happens while the profile is missing or allows locating while locked.
 */
package com.tallano.location.toolkit.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tallano.location.toolkit.e.Logger;
import com.tallano.location.toolkit.model.ControllerEntry;
import com.tallano.location.toolkit.model.LocationOption;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ScreenStateReceiver
        extends BroadcastReceiver {
    /**
     * Starts true, so the state reads as on until the first screen-off broadcast is handled;
     * volatile lets readers on other threads see the latest write.
     */
    private volatile boolean screenOn = true;
    private static ScreenStateReceiver thiz = new ScreenStateReceiver();

    /**
     * Keyed by controller class name, so at most one controller per class is kept; the concurrent
     * map tolerates additions while onReceive iterates.
     */
    private Map<String, ControllerEntry> controllerMap = new ConcurrentHashMap<>();

    private LocationOption profile;

    private ScreenStateReceiver() {
    }

    public static ScreenStateReceiver getInstance() {
        return thiz;
    }

    /**
     * 注册
     *
     * @param context  Context
     * @param locationOptions LocationOption
     */
    public void register(Context context, LocationOption locationOptions) {
        // The system registration happens only while profile is still null. Calling setProfile
        // first makes this skip it, and passing null here leaves profile null, so a later call
        // registers again.
        if (profile == null) {
            profile = locationOptions;
            try {
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_SCREEN_ON);
                filter.addAction(Intent.ACTION_SCREEN_OFF);
                if (context != null) {
                    context.registerReceiver(this, filter);
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * 反注册
     *
     * @param context Context
     */
    public void unregister(Context context) {
        // profile is left set here, so a later register call will not bind the receiver again.
        if (context != null) {
            try {
                // Errors such as unregistering a receiver that is not registered are swallowed.
                context.unregisterReceiver(this);
            } catch (Throwable ignored) {
            }
        }
    }

     /**
     * 在屏幕亮/暗时候操作
     *
     * @param controller   Controller
     * @param intervalTime int
     * @param beginTime    int
     */
    public void addController(Controller controller, int intervalTime, int beginTime) {
        try {
            ControllerEntry entry = new ControllerEntry();
            entry.isControllerNeedToContinueAfterScreenOn = false;
            entry.controller = controller;
            entry.interval = intervalTime;
            entry.delay = beginTime;
            // A second controller of the same class is ignored, and the first entry's interval and
            // delay stay in effect; a null controller throws here, and the error is swallowed.
            if (controllerMap.get(controller.getClass().getName()) == null) {
                controllerMap.put(controller.getClass().getName(), entry);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * 设置Location Option
     */
    public void setProfile(LocationOption locationOptions) {
        // Null is ignored, so this never clears an existing profile.
        if (locationOptions != null) {
            profile = locationOptions;
        }
    }

    /**
     * 获取屏幕亮暗状态
     */
    public boolean isScreenOn() {
        return screenOn;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (intent == null) {
                return;
            }
            if (intent.getAction() == null) {
                return;
            }
            // When the profile allows locating while locked, broadcasts leave both the controllers
            // and screenOn untouched.
            if (profile == null || profile.isCanLockLocation) {
                return;
            }
            if (controllerMap == null) {
                return;
            }
            if (controllerMap.size() == 0) {
                return;
            }
            // The action maps to 0 for on and 1 for off; any other action keeps -1, which matches
            // no case below.
            int action = -1;
            switch (intent.getAction()) {
                case Intent.ACTION_SCREEN_ON:
                    action = 0;
                    break;
                case Intent.ACTION_SCREEN_OFF:
                    action = 1;
                    break;
                default:
                    break;
            }
            switch (action) {
                case 0:
                    screenOn = true;
                    Logger.e("CONTROL_SERVICE", "[screen]screen on");
                    for (ControllerEntry entry : controllerMap.values()) {
                        if (entry.controller != null) {
                            // Each controller restarts with its stored interval and delay but with
                            // the receiver's current profile.
                            entry.controller.start(entry.interval, entry.delay, profile);
                        }
                    }
                    screenOn = true;
                    break;
                case 1:
                    screenOn = false;
                    Logger.e("CONTROL_SERVICE", "[screen]screen off");
                    for (ControllerEntry entry : controllerMap.values()) {
                        if (entry.controller != null) {
                            // Entries stay in the map, so the next screen-on restarts them.
                            entry.controller.stop();
                        }
                    }
            }
        } catch (Throwable e) {
            Logger.e("CONTROL_SERVICE", "[screen]screen " + e.toString());
        }
    }
}
