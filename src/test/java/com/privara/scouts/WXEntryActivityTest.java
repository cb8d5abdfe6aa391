/*
 * Starts WXEntryActivity under Robolectric with an intent that carries each of three WeChat error
 * codes, and checks that it shows the toast paired with that code and then finishes itself.
 */
package com.privara.scouts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.privara.scouts.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void shareResultIsShownThenClosed() {
        // Each code is paired by index with the toast text expected for it.
        int[] codes = {BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED};
        String[] messages = {"分享成功", "分享取消", "分享失败"};
        for (int i = 0; i < codes.length; i++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                    .putExtra(IWXAPI.EXTRA_RESP_ERRCODE, codes[i]);
            // Only onCreate runs here, so the toast and the call to finish must both come from
            // creating the activity.
            WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
            assertTrue(entry.isFinishing());
        }
    }
}
