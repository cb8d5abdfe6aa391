/*
 * Shows the logged-in user's badges in a grid. It reads the stored user, asks
 * HttpUtil.getStudentMedal for that uid's badges and fills the grid through MedalsAdapter. It
 * shows a placeholder image when nothing comes back. Back dismisses the HUD and cancels the
 * request if it is still running.
 */
package com.privara.scouts.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.privara.scouts.R;
import com.privara.scouts.adapter.MedalsAdapter;
import com.privara.scouts.interfaces.CommonCallback;
import com.privara.scouts.model.Medal;
import com.privara.scouts.model.User;
import com.privara.scouts.utils.HttpUtil;
import com.privara.scouts.utils.ParseUtil;
import com.privara.scouts.utils.Util;
import com.privara.scouts.widget.SVProgressHUD.SVProgressHUD;

import java.util.List;

import org.xutils.common.Callback;

public class MedalsActivity extends Activity {

    private TextView title;
    private GridView gvMedals;
    private ImageView noData;

    private SVProgressHUD svProgressHUD;
    private User user;

    private Callback.Cancelable cancelable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medals);

        // Must come before getStudentMedal, which sends this user's uid.
        user = Util.getUserFromSP(this);

        initWidget();
        // Runs after initWidget, because the callback uses noData and gvMedals.
        getStudentMedal();
    }

    private void initWidget() {
        svProgressHUD = new SVProgressHUD(this);
        title = (TextView) findViewById(R.id.title);
        gvMedals = (GridView) findViewById(R.id.gv_medals);
        noData = (ImageView) findViewById(R.id.no_data);

        title.setText("徽章墙");

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void getStudentMedal() {
        cancelable = HttpUtil.getStudentMedal(this, svProgressHUD, new CommonCallback() {
            @Override
            public void onSuccess(String result) {
                List<Medal> medals = ParseUtil.parseGetStudentMedalResp(svProgressHUD, result);
                // A null or empty list shows the placeholder and leaves the grid without an
                // adapter.
                if (medals != null && medals.size() > 0) {
                    noData.setVisibility(View.GONE);
                    MedalsAdapter adapter = new MedalsAdapter(MedalsActivity.this, medals);
                    gvMedals.setAdapter(adapter);
                } else {
                    noData.setVisibility(View.VISIBLE);
                }
            }
        }, user.getUid());
    }

    @Override
    public void onBackPressed() {
        // super finishes the screen first; the HUD is then dismissed and the request cancelled
        // only if it has not been cancelled already.
        super.onBackPressed();

        if (svProgressHUD.isShowing()) {
            svProgressHUD.dismiss();
        }

        if (cancelable != null && !cancelable.isCancelled()) {
            cancelable.cancel();
        }
    }
}
