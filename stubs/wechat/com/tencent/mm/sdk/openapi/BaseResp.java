/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi), which no package registry serves.
 * Only what the app calls; see README.md, "Stand-ins".
 */
package com.tencent.mm.sdk.openapi;

public class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
}
