/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi), which no package registry serves.
 * Only what the app calls; see README.md, "Stand-ins".
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

public class WXAPIFactory {

    /**
     * This stub ignores context and appId, unlike the WeChat SDK, which keeps the app id for its
     * calls.
     */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent.hasExtra(EXTRA_RESP_ERRCODE)) {
                    BaseResp resp = new BaseResp();
                    resp.errCode = intent.getIntExtra(EXTRA_RESP_ERRCODE, 0);
                    handler.onResp(resp);
                    return true;
                }
                if (intent.hasExtra(EXTRA_REQ_TRANSACTION)) {
                    BaseReq req = new BaseReq();
                    req.transaction = intent.getStringExtra(EXTRA_REQ_TRANSACTION);
                    handler.onReq(req);
                    return true;
                }
                return false;
            }
        };
    }
}
