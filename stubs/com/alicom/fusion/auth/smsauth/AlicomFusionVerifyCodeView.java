// Stand-in for the Alibaba Cloud fusion sign-in SDK: it never authenticates.
package com.alicom.fusion.auth.smsauth;

import android.content.Context;
import android.widget.TextView;

public class AlicomFusionVerifyCodeView {
    private final InputView inputView;

    public AlicomFusionVerifyCodeView(Context context) {
        inputView = new InputView(context);
    }

    public InputView getInputView() {
        return inputView;
    }

    public static class InputView {
        private final TextView privacyTV;

        InputView(Context context) {
            privacyTV = new TextView(context);
        }

        public TextView getPrivacyTV() {
            return privacyTV;
        }
    }
}
