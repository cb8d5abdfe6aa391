/*
 * Shows the camera screen that recognises a school's images and opens a question or activity for
 * each one. It loads the school's local picture-data JSON twice: as targets for the ImageTracker,
 * and as a map from each image name to its qid. When the tracker reports a target, onTargetFound
 * fetches that qid's question and shows it in a QuestionDialog. The handler passed to the dialog
 * keeps the answer carried by message 0, and that answer is handed to the next dialog for the same
 * qid. Tracking runs only between onResume and onPause.
 */
package com.privara.scouts;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.privara.scouts.activity.CheckJsonVersionActivity;
import com.privara.scouts.activity.PersonalCenterActivity;
import com.privara.scouts.common.Constants;
import com.privara.scouts.interfaces.CommonCallback;
import com.privara.scouts.model.JsonInfo;
import com.privara.scouts.model.Question;
import com.privara.scouts.model.User;
import com.privara.scouts.utils.HttpUtil;
import com.privara.scouts.utils.ParseUtil;
import com.privara.scouts.utils.UpdateUtil;
import com.privara.scouts.utils.Util;
import com.privara.scouts.widget.QuestionDialog;
import com.privara.scouts.widget.SVProgressHUD.SVProgressHUD;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

import cn.easyar.ImageTracker;

/**
 * AR界面：摄像头识别到学校的图片后，显示该图片的题目或活动
 */
public class ARActivity extends Activity implements ImageTracker.Listener {

    private User user;
    private ImageTracker tracker;
    private SVProgressHUD svProgressHUD;
    private QuestionDialog dialog;
    /**
     * Filled only by loadPicData. A target name missing here is ignored by onTargetFound.
     */
    private final Map<String, String> qids = new HashMap<String, String>(); // 图片name -> qid
    /**
     * qid is the last id fetched. answer survives only while the same qid keeps being found.
     */
    private String qid, answer;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages with any other what value are ignored.
            if (msg.what == 0) {
                answer = msg.getData().getString("answer"); // 当前选择的答案
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets Util.clearActivityTask finish this screen. onDestroy removes it
        // again.
        Constants.ACTIVITIES.add(this);
        setContentView(R.layout.activity_ar);

        user = Util.getUserFromSP(this);
        svProgressHUD = new SVProgressHUD(this);
        tracker = new ImageTracker(this);
        // The tracker must be created first, because loadPicData loads targets into it.
        loadPicData();

        findViewById(R.id.btn_center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.startActivity(ARActivity.this, PersonalCenterActivity.class);
            }
        });

        UpdateUtil.check(this, user.getSchool());
    }

    /**
     * 加载学校的图片数据
     */
    private void loadPicData() {
        JsonInfo jsonInfo = Util.getJsonInfoBySchool(user.getSchool());
        // If the school has no local JSON, the tracker gets no targets and qids stays empty, so no
        // dialog can open.
        if (jsonInfo == null) {
            return;
        }
        // Any failure from loading or parsing is only logged. Entries put into qids before the
        // failure stay.
        try {
            tracker.loadTargets(jsonInfo.getPath());
            // The same file feeds the tracker and holds an "images" array; each entry needs "name"
            // and "qid". For example, {"name":"gate","qid":"12"} maps gate to 12.
            JSONArray images = new JSONObject(Util.readTxtFile(jsonInfo.getPath())).getJSONArray("images");
            for (int i = 0; i < images.length(); i++) {
                qids.put(images.getJSONObject(i).getString("name"), images.getJSONObject(i).getString("qid"));
            }
        } catch (Exception e) {
            LogUtil.e("loadPicData", e);
        }
    }

    @Override
    public void onTargetFound(String name) {
        final String found = qids.get(name);
        // Unknown targets are dropped, and so is any target seen while a dialog is showing. This
        // keeps a target that stays in view from stacking dialogs.
        if (found == null || (dialog != null && dialog.isShowing())) {
            return;
        }
        // Finding a different qid drops the stored answer. Finding the same qid keeps it, so the
        // dialog reopens with the earlier choice.
        if (!found.equals(qid)) {
            answer = null;
        }
        qid = found;
        // The callback captures found rather than reading the field. A later target that changes
        // qid before the response arrives does not change which id this dialog gets. A null parse
        // result shows nothing.
        HttpUtil.getQuestOrActivity(this, svProgressHUD, new CommonCallback() {
            @Override
            public void onSuccess(String result) {
                Question question = ParseUtil.parseGetQuestOrActivityResp(result);
                if (question != null) {
                    dialog = new QuestionDialog(ARActivity.this, handler, question, answer, found, user.getUid());
                    dialog.show();
                }
            }
        }, qid);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When an update is flagged, the flag is reset and this screen is finished. The return
        // keeps tracker.start from running.
        if (UpdateUtil.hasUpdate()) {
            UpdateUtil.reset();
            Util.startActivity(this, CheckJsonVersionActivity.class);
            finish();
            return;
        }
        tracker.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops tracking while the screen is hidden. This pairs with start in onResume.
        tracker.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Constants.ACTIVITIES.remove(this);
    }
}
