/*
 * Decides which screen follows the launch screen and opens it after a one-second delay, finishing
 * itself. Without a login it goes to LoginActivity, and a logged-in user with no nickname goes to
 * InformationActivity. Otherwise the stored picture-data version is checked with the server: a
 * newer file, or no stored data at all, leads to CheckJsonVersionActivity, while current data or a
 * missing network leads to ARActivity. The activity stays in Constants.ACTIVITIES from onCreate
 * until onDestroy.
 */
package com.privara.scouts.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.privara.scouts.ARActivity;
import com.privara.scouts.R;
import com.privara.scouts.common.Constants;
import com.privara.scouts.interfaces.CommonCallback;
import com.privara.scouts.model.JsonInfo;
import com.privara.scouts.model.User;
import com.privara.scouts.utils.HttpUtil;
import com.privara.scouts.utils.ParseUtil;
import com.privara.scouts.utils.Util;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang.StringUtils;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

public class GuideActivity extends Activity {
	private Timer timer;
	private TimerTask timerTask, timerTask2, timerTask3, timerTask4;
	private User user;
	private Callback.Cancelable cancelable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Constants.ACTIVITIES.add(this);
		setContentView(R.layout.activity_guide);
	}

	/**
	 * Relies on user having been loaded by onStart before this call, and passes no progress HUD
	 * because this screen shows none.
	 */
	private void checkVersion(String version) {
		LogUtil.i("checkVersion");
		if (Util.isNetworkConnected(this)) {
			cancelable = HttpUtil.checkJsonVersion(this, null, new CommonCallback() {

				@Override
				public void onSuccess(String result) {
					String url = ParseUtil.parseCheckJsonVersionResp(null, result);
					if (StringUtils.isNotEmpty(url)) {
						timer.schedule(timerTask2, 1000);
					} else {
						timer.schedule(timerTask3, 1000);
					}
				}
			}, version, user.getSchool());
		} else {
			Toast.makeText(this, getString(R.string.networt_err), Toast.LENGTH_SHORT).show();
			timer.schedule(timerTask3, 1000);
		}
	}

	private void startActivity(@SuppressWarnings("rawtypes") Class clzz) {
		Util.startActivity(this, clzz);
		finish();
	}

	@Override
	public void onStart() {
		super.onStart();
		// The tasks and the timer are rebuilt on every onStart, because a cancelled TimerTask or
		// Timer cannot be scheduled again.
		timerTask = new TimerTask() {
			@Override
			public void run() {
				startActivity(LoginActivity.class);
			}
		};
		timerTask2 = new TimerTask() {
			@Override
			public void run() {
				startActivity(CheckJsonVersionActivity.class);
			}
		};
		timerTask3 = new TimerTask() {
			@Override
			public void run() {
				startActivity(ARActivity.class);
			}
		};
		timerTask4 = new TimerTask() {
			@Override
			public void run() {
				startActivity(InformationActivity.class);
			}
		};
		timer = new Timer();
		if (!Util.getLoginStatus(this)) {
			timer.schedule(timerTask, 1000);// 1秒
		} else {
			user = Util.getUserFromSP(this);
			if (StringUtils.isNotEmpty(user.getNickName())) {
				JsonInfo jsonInfo = Util.getJsonInfoBySchool(user.getSchool());
				if (jsonInfo != null) {
					checkVersion(jsonInfo.getVersion());// 检查图片数据版本
				} else {
					timer.schedule(timerTask2, 1000);
				}
			} else {
				timer.schedule(timerTask4, 1000);// 进入完善信息界面
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Stops whichever delayed jump is pending, along with any running version request, so no
		// next screen opens after the user backs out.
		timer.cancel();
		timerTask.cancel();
		timerTask2.cancel();
		timerTask3.cancel();
		timerTask4.cancel();
		if (cancelable != null && !cancelable.isCancelled()) {
			cancelable.cancel();
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Constants.ACTIVITIES.remove(this);
	}
}
