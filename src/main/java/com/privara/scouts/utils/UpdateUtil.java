/*
 * Polls the server in the background for newer picture data for one school. check schedules a
 * single run five minutes out on a new Timer, and that run asks HttpUtil about the locally known
 * version. A reply without a URL, or any thrown exception, calls check again, so polling repeats
 * every five minutes until a URL arrives. hasUpdate, shared with the timer thread, records that
 * result for callers.
 */
package com.privara.scouts.utils;

import android.content.Context;
import android.util.Log;

import com.privara.scouts.interfaces.CommonCallback;
import com.privara.scouts.model.JsonInfo;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang.StringUtils;

public class UpdateUtil {

    /**
     * Five minutes in milliseconds: 5 × 1000 × 60 = 300000.
     */
    private static final long INTERVAL = 5 * 1000 * 60;
    private static boolean hasUpdate = false;

    private static TimerTask checkTask = null;

    /**
     * Clears hasUpdate first, so calling check restarts polling even after an update was found.
     */
    public static void check(final Context context, final String school) {
        hasUpdate = false;
        checkTask = new TimerTask() {
            @Override
            public void run() {
                if (!hasUpdate) {
                    try {
                        Log.e("AR", "checkPicDataVersion");
                        JsonInfo jsonInfo = Util.getJsonInfoBySchool(school);
                        String version = null;
                        // With no local info for the school, the version stays null and is still
                        // sent.
                        if (jsonInfo != null) {
                            version = jsonInfo.getVersion();
                        }
                        HttpUtil.checkJsonVersion(context, null, new CommonCallback() {
                            @Override
                            public void onSuccess(String result) {
                                String url = ParseUtil.parseCheckJsonVersionResp(null, result);
                                if (StringUtils.isNotEmpty(url)) {
                                    hasUpdate = true;
                                } else {
                                    // a TimerTask can only be scheduled once, so start a fresh one
                                    check(context, school);
                                }
                            }
                        }, version, school);
                    } catch (Exception e) {
                        check(context, school);
                    }
                }
            }
        };
        new Timer().schedule(checkTask, INTERVAL);
    }


    public static boolean hasUpdate() {
        return hasUpdate;
    }


    /**
     * Only clears the flag and schedules nothing, so call check to poll again.
     */
    public static void reset() {
        hasUpdate = false;
    }
}
