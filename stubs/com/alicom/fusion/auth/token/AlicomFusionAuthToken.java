// Stand-in for the Alibaba Cloud fusion sign-in SDK: it never authenticates.
package com.alicom.fusion.auth.token;

public class AlicomFusionAuthToken {
    private String authToken;

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }
}
