/*
 * Runs once at process start: it initialises xUtils and creates the IWXAPI object from
 * Constants.app_id.
 */
package com.privara.scouts.activity;

import android.app.Application;

import com.privara.scouts.common.Constants;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.xutils.x;

public class BoyScoutsApplication extends Application {

    /**
     * Stays null until onCreate runs.
     */
    public static IWXAPI api; // 微信

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        api = WXAPIFactory.createWXAPI(this, Constants.app_id);
    }
}
