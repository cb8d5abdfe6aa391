/*
 * Checks whether the picture data stored for the logged-in user's school is current and, when
 * needed, downloads it with a progress display before moving on to ARActivity. onCreate wires the
 * views and two timer tasks, then checkPicDataVersion reads the stored version and path and
 * schedules update one second later on the Timer thread. update either offers the full package
 * straight away or asks the server for a newer file, posting messages to handler, which reveals
 * the update panel in full mode (type 1) or per-file mode (type 2). The update button then fetches
 * and unzips a whole package, or fetches a new JSON file and diffs it against the old one. cancel
 * stops all of this when the user leaves.
 */
package com.privara.scouts.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.privara.scouts.ARActivity;
import com.privara.scouts.R;
import com.privara.scouts.interfaces.CommonCallback;
import com.privara.scouts.interfaces.ProgressCallback;
import com.privara.scouts.model.ImageInfo;
import com.privara.scouts.model.JsonInfo;
import com.privara.scouts.utils.HttpUtil;
import com.privara.scouts.utils.ParseUtil;
import com.privara.scouts.utils.Util;
import com.privara.scouts.widget.SVProgressHUD.SVCircleProgressBar;
import com.privara.scouts.widget.SVProgressHUD.SVProgressHUD;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.Cancelable;
import org.xutils.common.util.LogUtil;

public class CheckJsonVersionActivity extends Activity implements View.OnClickListener {
	private View updateLayout, layout1, layout2;
	private SVCircleProgressBar svcpro;
	private TimerTask timerTask, timerTask2;
	private Timer timer;
	private Context ctx;
	private int type;
	private SVProgressHUD svProgressHUD;
	private Cancelable cancelable;
	private TextView tvPercentage, tvText;
	private String path, fileName, zipFile, folderPath, url;
	private String school, version;
	/**
	 * Created on the main thread, so messages posted from the Timer thread and from network
	 * callbacks make their view changes there. Message 1 hides the progress HUD, 2 and 3 reveal
	 * the update panel and record which download mode onClick should use, and 4 shows the
	 * unzip-finished notice.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				svProgressHUD.dismiss();
				break;
			case 2:
				type = 1;
				updateLayout.setVisibility(View.VISIBLE);
				break;
			case 3:
				type = 2;
				updateLayout.setVisibility(View.VISIBLE);
				break;
			case 4:
				svProgressHUD.showSuccessWithStatus("解压完成");
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_json_version);
		ctx = this;
		svProgressHUD = new SVProgressHUD(this);
		updateLayout = findViewById(R.id.updateLayout);
		layout1 = findViewById(R.id.layout1);
		layout2 = findViewById(R.id.layout2);
		svcpro = (SVCircleProgressBar) findViewById(R.id.svcpro);
		tvPercentage = (TextView) findViewById(R.id.tv_current_percentage);
		tvText = (TextView) findViewById(R.id.tv_text);
		findViewById(R.id.btn_update).setOnClickListener(this);
		findViewById(R.id.btn_center).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getString(R.string.update));
		timer = new Timer();
		// Opens ARActivity and closes this screen. It is scheduled one second after the check
		// finds no newer data, after an unzip succeeds, or after a per-file update finishes.
		timerTask = new TimerTask() {

			@Override
			public void run() {
				Util.startActivity(CheckJsonVersionActivity.this, ARActivity.class);
				finish();
			}
		};

		// Runs update off the main thread, reading the version and school fields that
		// checkPicDataVersion sets before scheduling it.
		timerTask2 = new TimerTask() {

			@Override
			public void run() {
				update(version, school);
			}
		};

		checkPicDataVersion();
	}

	/**
	 * 检查数据版本
	 */
	private void checkPicDataVersion() {
		LogUtil.i("checkPicDataVersion");
		svProgressHUD.showWithStatus(getString(R.string.check_version));
		// If no JsonInfo is stored for the school, version and path stay null, which update treats
		// as a request for the full package.
		school = Util.getUserFromSP(this).getSchool();
		JsonInfo jsonInfo = Util.getJsonInfoBySchool(school);
		if (jsonInfo != null) {
			version = jsonInfo.getVersion();
			path = jsonInfo.getPath();
		}
		timer.schedule(timerTask2, 1000);
	}

	private void update(String version, String school) {
		// An empty or null version means there is no local data, so the full-package mode (message
		// 2) is offered without asking the server.
		if (StringUtils.isEmpty(version)) {
			handler.sendEmptyMessage(1);
			handler.sendEmptyMessage(2);
		} else {
			HttpUtil.checkJsonVersion(CheckJsonVersionActivity.this, svProgressHUD, new CommonCallback() {

				@Override
				public void onSuccess(String result) {
					// A non-empty URL from the parser means a newer JSON file exists. Anything
					// else ends in the no-new-version notice and the jump to ARActivity.
					url = ParseUtil.parseCheckJsonVersionResp(svProgressHUD, result);
					if (StringUtils.isNotEmpty(url)) {
						handler.sendEmptyMessage(1);
						handler.sendEmptyMessage(3);
					} else {
						svProgressHUD.showInfoWithStatus(getString(R.string.nonewver));
						timer.schedule(timerTask, 1000);
					}
				}
			}, version, school);
		}
	}

	/**
	 * Extracts the downloaded archive into the school folder. On success it shows the notice after
	 * one second and schedules the move to ARActivity; a false result or an IOException just
	 * closes the screen.
	 */
	private void unZip(String zipFile, String folderPath) {
		try {
			if (Util.upZipFile(new File(zipFile), folderPath)) {
				handler.sendEmptyMessageDelayed(4, 1000);
				timer.schedule(timerTask, 1000);
				return;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		finish();
	}

	/**
	 * 更新json文件
	 * 
	 * @param oldPath
	 * @param newPath
	 */
	private void updatePicData(String oldPath, String newPath) {
		// Compares the stored JSON (oldPath) with the freshly downloaded one (newPath) by qid.
		// Images whose qid disappeared are deleted from the school folder, images with a new qid
		// are requested from the server, and the old file is removed. For example, old qids {1, 2}
		// and new qids {2, 3} delete the image of entry 1 and fetch entry 3, leaving entry 2
		// untouched.
		LogUtil.i("updatePicData");
		LogUtil.i("oldPath:" + oldPath);
		LogUtil.i("newPath:" + newPath);
		String newContent = Util.readTxtFile(newPath);
		String oldContent = Util.readTxtFile(oldPath);
		// If either file is missing or empty, the update stops here, before any image or the old
		// file is touched.
		if (!StringUtils.isNotEmpty(newContent) || !StringUtils.isNotEmpty(oldContent)) {
			return;
		}

		try {
			JSONObject oldJsonObject = new JSONObject(oldContent);
			JSONObject newJsonObject = new JSONObject(newContent);
			JSONArray oldArray = oldJsonObject.getJSONArray("images");
			JSONArray newArray = newJsonObject.getJSONArray("images");

			List<ImageInfo> oldImageInfoList = new ArrayList<ImageInfo>();
			List<ImageInfo> newImageInfoList = new ArrayList<ImageInfo>();
			// When qids are duplicated, the maps keep the last entry for each qid while the lists
			// keep every entry.
			Map<String, ImageInfo> oldMap = new HashMap<String, ImageInfo>();
			Map<String, ImageInfo> newMap = new HashMap<String, ImageInfo>();
			// getString throws JSONException when an entry lacks any of the five keys, which
			// aborts the whole update before anything is deleted or downloaded.
			for (int i = 0; i < oldArray.length(); i++) {
				ImageInfo info = new ImageInfo();
				JSONObject obj = (JSONObject) oldArray.get(i);
				info.setQid(obj.getString("qid"));
				info.setName(obj.getString("name"));
				info.setSchool_id(obj.getString("school_id"));
				info.setImage(obj.getString("image"));
				info.setTeacher(obj.getString("teacher"));
				oldImageInfoList.add(info);
				oldMap.put(info.getQid(), info);
			}
			for (int i = 0; i < newArray.length(); i++) {
				ImageInfo info = new ImageInfo();
				JSONObject obj = (JSONObject) newArray.get(i);
				info.setQid(obj.getString("qid"));
				info.setName(obj.getString("name"));
				info.setSchool_id(obj.getString("school_id"));
				info.setImage(obj.getString("image"));
				info.setTeacher(obj.getString("teacher"));
				newImageInfoList.add(info);
				newMap.put(info.getQid(), info);
			}
			List<ImageInfo> addImageInfos = new ArrayList<ImageInfo>();
			List<ImageInfo> delImageInfos = new ArrayList<ImageInfo>();
			// Each side is checked against the other side's map, so every membership test is a
			// hash lookup rather than a list scan.
			for (ImageInfo info : newImageInfoList) {
				if (oldMap.get(info.getQid()) == null) {
					addImageInfos.add(info);
				}
			}
			for (ImageInfo info : oldImageInfoList) {
				if (newMap.get(info.getQid()) == null) {
					delImageInfos.add(info);
				}
			}
			// 删除老数据
			for (int i = 0; i < delImageInfos.size(); i++) {
				String imgName = delImageInfos.get(i).getImage();
				if (StringUtils.isNotEmpty(imgName)) {
					String folder = Util.getSDPath() + "/StickMen/Data/" + school;
					String imgPath = folder + "/" + imgName;
					// Only paths that resolve inside the school folder are deleted, so image names
					// that climb out with .. components are skipped.
					if (isInsideFolder(folder, imgPath)) {
						Util.deleteFile(new File(imgPath));
					}
				}
			}
			// 获取新图片
			for (int i = 0; i < addImageInfos.size(); i++) {
				ImageInfo info = addImageInfos.get(i);
				if (info != null) {
					String folder = Util.getSDPath() + "/StickMen/Data/" + school;
					String savePath = folder + "/" + info.getImage();
					if (isInsideFolder(folder, savePath)) {
						// Each new image is fetched by its qid into its own file name under the
						// school folder, subject to the same containment check.
						HttpUtil.getImage(ctx, info.getQid(), savePath, "f");
					}
				}
			}
			// The old JSON is deleted only when every parse above succeeded, since a JSONException
			// skips this line.
			Util.deleteFile(new File(oldPath));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resolves both paths canonically, following .. and symbolic links, and accepts the target
	 * only if it lies strictly below the base. For example, folder /sd/StickMen/Data/A with image
	 * ../B/x.png resolves to /sd/StickMen/Data/B/x.png and returns false. The folder itself also
	 * fails because a separator is appended to the base. An IOException during resolution returns
	 * false.
	 */
	private boolean isInsideFolder(String folder, String path) {
		try {
			String base = new File(folder).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_update:
			updateLayout.setVisibility(View.GONE);
			layout1.setVisibility(View.GONE);
			// type 1 was set by message 2 (no stored version) and downloads the whole package. Any
			// other value takes the per-file branch, which needs the url set in update.
			if (type == 1) {// 更新全部图片和json
				String savePath = Util.getSDPath() + "/StickMen/Data/" + school;
				File file = new File(savePath);
				// A plain file occupying the school folder's path is replaced by a directory so
				// the package can be written there.
				if (file.exists() && !file.isDirectory()) {
					file.delete();
					file.mkdirs();
				}
				cancelable = HttpUtil.getFirstPackage(ctx, svProgressHUD, new ProgressCallback() {
					@Override
					public void onSuccess(File file) {
						tvText.setText(getString(R.string.update_finished));
						tvPercentage.setText("100%");
						updateLayout.setVisibility(View.GONE);
						// The package is expected as pic_data.zip in the school folder. If it is
						// not there, the screen closes without unzipping.
						zipFile = Util.getSDPath() + "/StickMen/Data/" + school + "/pic_data.zip";
						folderPath = Util.getSDPath() + "/StickMen/Data/" + school;
						if (new File(zipFile).exists()) {
							svProgressHUD.showWithStatus("正在解压文件");
							unZip(zipFile, folderPath);
						} else {
							LogUtil.e("zipFile is null");
							finish();
						}
					}

					@Override
					public void onSuccess(String result) {
						if (updateLayout.getVisibility() == View.GONE) {
							updateLayout.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onLoading(long total, long current, boolean isDownloading) {
						if (updateLayout.getVisibility() == View.GONE) {
							updateLayout.setVisibility(View.VISIBLE);
						}
						if (layout2.getVisibility() == View.GONE) {
							layout2.setVisibility(View.VISIBLE);
						}
						// The byte counts are narrowed to int for the progress bar. The percentage
						// is rounded half-up to two places: 512 of 2048 bytes gives 25.0%, and 1
						// of 3 gives 33.33%.
						int progress = new Long(current).intValue();// 当前值
						int max = new Long(total).intValue();// 最大值
						svcpro.setMax(max);
						svcpro.setProgress(progress);
						tvText.setText(getString(R.string.update_started));
						BigDecimal b = new BigDecimal((float) progress / max * 100);
						tvPercentage.setText(String.valueOf((b.setScale(2, BigDecimal.ROUND_HALF_UP)).floatValue()) + "%");
					}

					@Override
					public void Error() {
						if (updateLayout.getVisibility() == View.GONE) {
							updateLayout.setVisibility(View.VISIBLE);
						}
						layout2.setVisibility(View.VISIBLE);
						tvText.setText("请求失败");
					}
				}, school);
			} else {// 更新图片
				// The file name is the last path segment of the URL, so .../data/images.json gives
				// images.json. The download is saved under that name in the school folder and then
				// diffed against the stored path.
				String[] arr = url.split("\\/");
				fileName = arr[arr.length - 1];
				cancelable = HttpUtil.getImageJsonFile(ctx, svProgressHUD, new ProgressCallback() {
					@Override
					public void onSuccess(String result) {

					}

					@Override
					public void onSuccess(File file) {
						tvText.setText(getString(R.string.update_finished));
						tvPercentage.setText("100%");
						updateLayout.setVisibility(View.GONE);
						String filePath = Util.getSDPath() + "/StickMen/Data/" + school + "/" + fileName;
						updatePicData(path, filePath);
						timer.schedule(timerTask, 1000);
					}

					@Override
					public void onLoading(long total, long current, boolean isDownloading) {
						if (updateLayout.getVisibility() == View.GONE) {
							updateLayout.setVisibility(View.VISIBLE);
						}
						if (layout2.getVisibility() == View.GONE) {
							layout2.setVisibility(View.VISIBLE);
						}
						int progress = new Long(current).intValue();// 当前值
						int max = new Long(total).intValue();// 最大值
						svcpro.setMax(max);
						svcpro.setProgress(progress);
						tvText.setText(getString(R.string.update_started));
						BigDecimal b = new BigDecimal((float) progress / max * 100);
						tvPercentage.setText(String.valueOf((b.setScale(2, BigDecimal.ROUND_HALF_UP)).floatValue()) + "%");
					}

					@Override
					public void Error() {
						if (updateLayout.getVisibility() == View.GONE) {
							updateLayout.setVisibility(View.VISIBLE);
						}
						layout2.setVisibility(View.VISIBLE);
						tvText.setText("请求失败");
					}
				}, school, fileName, url);
			}
			break;
		case R.id.btn_center:
			cancel();
			Util.startActivity(CheckJsonVersionActivity.this, PersonalCenterActivity.class);
			break;
		case R.id.back:
			cancel();
			finish();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		cancel();
		finish();
	}

	/**
	 * Clears pending handler messages, cancels both tasks and the timer, and cancels an unfinished
	 * download, so no delayed jump or progress update reaches this screen after the user leaves. A
	 * cancelled Timer accepts no further schedules.
	 */
	private void cancel() {
		handler.removeCallbacksAndMessages(null);
		timerTask.cancel();
		timerTask2.cancel();
		timer.cancel();
		if (cancelable != null && !cancelable.isCancelled()) {
			cancelable.cancel();
		}
	}
}
