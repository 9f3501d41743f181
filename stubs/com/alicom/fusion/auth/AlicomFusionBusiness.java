// Stand-in for the Alibaba Cloud fusion sign-in SDK: it never authenticates.
// A token check is never answered (the token is never accepted, and no failure logs the user out),
// and a started scene ends at once with onTemplateFinish, saying the service is not available.
package com.alicom.fusion.auth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alicom.fusion.auth.error.AlicomFusionEvent;
import com.alicom.fusion.auth.token.AlicomFusionAuthToken;

public class AlicomFusionBusiness {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AlicomFusionAuthCallBack callBack;

    public void initWithToken(Context context, String schemeCode, AlicomFusionAuthToken token) {
    }

    public void updateToken(AlicomFusionAuthToken token) {
    }

    public void setAlicomFusionAuthCallBack(AlicomFusionAuthCallBack callBack) {
        this.callBack = callBack;
    }

    public void startSceneWithTemplateId(Activity activity, String templateId, AlicomFusionAuthUICallBack uiCallBack) {
        AlicomFusionAuthCallBack cb = callBack;
        if (cb != null) {
            handler.post(() -> cb.onTemplateFinish(notAvailable()));
        }
    }

    public void continueSceneWithTemplateId(String templateId, boolean isSuccess) {
    }

    public void stopSceneWithTemplateId(String templateId) {
    }

    private static AlicomFusionEvent notAvailable() {
        return new AlicomFusionEvent("-1", "fusion sign-in service not available");
    }
}
