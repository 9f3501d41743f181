/*
 * Answers a ringing call by pressing a virtual headset button on the telephony service's media
 * session, which it finds in the active-session list that the nested listener service gives access
 * to.
 */
package com.solriza.gaofit.call;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.service.notification.NotificationListenerService;
import android.view.KeyEvent;

import java.util.List;

public class CallSchemeAcceptAPI26 implements ICallSchemeAccept {
    @Override
    public void acceptCall(Context context) {

        MediaSessionManager mediaSessionManager = (MediaSessionManager) context.getApplicationContext()
                .getSystemService(Context.MEDIA_SESSION_SERVICE);
        // The nested listener is passed as the component; the system returns sessions only when
        // that component is an enabled notification listener, and otherwise this call throws.
        List<MediaController> mControllers = mediaSessionManager.getActiveSessions(new ComponentName(context.getApplicationContext(), CallNotiReceiverService.class));

        // 向系统通话会话发送耳机按键以接听来电
        for (MediaController mediaController : mControllers) {
            if ("com.android.server.telecom".equals(mediaController.getPackageName())) {
                mediaController.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
                mediaController.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
                // Only the first telecom session gets the down and up pair; if none is active the
                // loop ends and the method returns without effect.
                break;
            }
        }

    }


    @SuppressLint("OverrideAbstract")
    public static class CallNotiReceiverService extends NotificationListenerService {
    }
}
