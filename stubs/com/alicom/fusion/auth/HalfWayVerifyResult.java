// Stand-in for the Alibaba Cloud fusion sign-in SDK: it never authenticates.
package com.alicom.fusion.auth;

public class HalfWayVerifyResult {
}
