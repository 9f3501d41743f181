// Stand-in for the Alibaba Cloud number-authentication (gateway auth) SDK: it never authenticates.
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {
    public abstract void onViewCreated(View view);
}
