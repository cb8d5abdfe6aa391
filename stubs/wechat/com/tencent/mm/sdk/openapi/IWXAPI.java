/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi), which no package registry serves.
 * Only what the app calls; see README.md, "Stand-ins".
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {

    /** Extras that the WeChat app puts in the intent it sends back. */
    String EXTRA_REQ_TRANSACTION = "_wxapi_req_transaction";
    String EXTRA_RESP_ERRCODE = "_wxapi_resp_errcode";

    /** Reads the request or response in the intent and hands it to the handler; false when there is none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
