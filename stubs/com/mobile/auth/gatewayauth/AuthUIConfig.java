// Stand-in for the Alibaba Cloud number-authentication (gateway auth) SDK: it never authenticates.
// The sign-in page is never shown, so the look set here is not kept.
package com.mobile.auth.gatewayauth;

import android.graphics.drawable.Drawable;

public class AuthUIConfig {

    /**
     * Each setter drops its argument and returns the builder, whereas the SDK's builder keeps
     * every value to draw its sign-in page.
     */
    public static class Builder {
        public Builder setNavHidden(boolean hidden) { return this; }

        public Builder setNavReturnHidden(boolean hidden) { return this; }

        public Builder setNavText(String text) { return this; }

        public Builder setNavReturnImgDrawable(Drawable drawable) { return this; }

        public Builder setLogoHidden(boolean hidden) { return this; }

        public Builder setLogoWidth(int width) { return this; }

        public Builder setLogoHeight(int height) { return this; }

        public Builder setLogoImgPath(String path) { return this; }

        public Builder setLogoOffsetY(int offsetY) { return this; }

        public Builder setNumFieldOffsetY(int offsetY) { return this; }

        public Builder setNumberFieldOffsetX(int offsetX) { return this; }

        public Builder setNumberLayoutGravity(int gravity) { return this; }

        public Builder setPrivacyOffsetY(int offsetY) { return this; }

        public Builder setSloganOffsetY(int offsetY) { return this; }

        public Builder setLogBtnOffsetY(int offsetY) { return this; }

        public Builder setLogBtnText(String text) { return this; }

        public Builder setVendorPrivacyPrefix(String prefix) { return this; }

        public Builder setVendorPrivacySuffix(String suffix) { return this; }

        public Builder setAppPrivacyOne(String name, String url) { return this; }

        public Builder setAppPrivacyTwo(String name, String url) { return this; }

        public Builder setAppPrivacyColor(int baseColor, int protocolColor) { return this; }
    }
}
