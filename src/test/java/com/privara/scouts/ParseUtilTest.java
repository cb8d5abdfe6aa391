/*
 * Feeds ParseUtil's reply parsers refusals and malformed text, and checks what each returns on
 * failure. Depending on the parser, that is null, false, an empty list or -1. Parsers that report
 * to the user get a progress box built on a plain activity, and one of them is given null instead.
 */
package com.privara.scouts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.privara.scouts.utils.ParseUtil;
import com.privara.scouts.widget.SVProgressHUD.SVProgressHUD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParseUtilTest {

    /**
     * A reply of type 2 with code 400. Every parser after the login loop gets it, except the join
     * parser, which gets text that is not JSON.
     */
    private static final String REFUSED = "{\"type\":2,\"code\":\"400\",\"msg\":\"refused\"}";

    @Test
    public void refusedOrBrokenRepliesYieldNothing() {
        SVProgressHUD hud = new SVProgressHUD(Robolectric.buildActivity(Activity.class).setup().get());
        // Empty text, non-JSON text and a type-12 reply must all give null from the login parser.
        for (String reply : new String[]{"", "not json", "{\"type\":12,\"msg\":\"用户不存在\"}"}) {
            assertNull(reply, ParseUtil.parseLoginResp(hud, reply));
        }
        assertFalse(ParseUtil.parseCompleteInfoResp(hud, REFUSED));
        assertNull(ParseUtil.parseCheckJsonVersionResp(null, REFUSED));
        assertNull(ParseUtil.parseGetQuestOrActivityResp(REFUSED));
        assertTrue(ParseUtil.parseSubmitAnswerResp(REFUSED).isEmpty());
        assertEquals(-1, ParseUtil.parseJoinActivityResp(hud, "not json"));
        assertTrue(ParseUtil.parseGetStudentMedalResp(hud, REFUSED).isEmpty());
    }

    @Test
    public void questionWithoutMedalHasNone() {
        // A well-formed question reply whose medals array is empty; getMedal must then return null
        // rather than fail.
        String reply = "{\"type\":0,\"code\":\"200\",\"msg\":\"ok\",\"data\":{\"type\":0,\"name\":\"n\",\"content\":\"c\","
                + "\"answer\":\"1\",\"option1\":\"a\",\"option2\":\"b\",\"option3\":\"c\",\"option4\":\"d\",\"medals\":[]}}";
        assertNull(ParseUtil.parseGetQuestOrActivityResp(reply).getMedal());
    }
}
