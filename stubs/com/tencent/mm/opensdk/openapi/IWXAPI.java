// Stand-in for the WeChat open SDK: it never pays.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

public interface IWXAPI {
    /**
     * Hands the request to WeChat; false when it was not sent.
     */
    boolean sendReq(PayReq req);
}
