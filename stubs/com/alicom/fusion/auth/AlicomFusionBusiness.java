// Stand-in for the Alibaba Cloud fusion sign-in SDK: it never authenticates.
// A token check answers onSDKTokenAuthFailure (once the callback is set), and a started scene ends
// at once with onTemplateFinish; both say the service is not available.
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
    private AlicomFusionAuthToken tokenToCheck;

    public void initWithToken(Context context, String schemeCode, AlicomFusionAuthToken token) {
        checkToken(token);
    }

    public void updateToken(AlicomFusionAuthToken token) {
        checkToken(token);
    }

    public synchronized void setAlicomFusionAuthCallBack(AlicomFusionAuthCallBack callBack) {
        this.callBack = callBack;
        answerTokenCheck();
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

    private synchronized void checkToken(AlicomFusionAuthToken token) {
        tokenToCheck = token;
        answerTokenCheck();
    }

    private void answerTokenCheck() {
        if (callBack == null || tokenToCheck == null) {
            return;
        }
        AlicomFusionAuthCallBack cb = callBack;
        AlicomFusionAuthToken token = tokenToCheck;
        tokenToCheck = null;
        handler.post(() -> cb.onSDKTokenAuthFailure(token, notAvailable()));
    }

    private static AlicomFusionEvent notAvailable() {
        return new AlicomFusionEvent("-1", "fusion sign-in service not available");
    }
}
