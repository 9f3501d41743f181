// Stand-in for the Alibaba Cloud fusion sign-in SDK: it never authenticates.
package com.alicom.fusion.auth.numberauth;

import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;

import java.util.ArrayList;
import java.util.List;

public class FusionNumberAuthModel {
    private final AuthUIConfig.Builder builder = new AuthUIConfig.Builder();
    private final List<AuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();

    public AuthUIConfig.Builder getBuilder() {
        return builder;
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfigs.add(config);
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfigs.clear();
    }

    public void removeAuthRegisterViewConfig() {
    }

    /**
     * Would switch to signing in with another number; there is no sign-in page to switch from.
     */
    public void otherPhoneLogin() {
    }
}
