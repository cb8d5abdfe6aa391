/*
 * Collects a nickname and an optional avatar from a user who has none yet, and submits them
 * together with the stored user's id, type and name. The avatar comes from SelectDialog via the
 * camera or the gallery and passes through cropping. The path of the saved crop is kept in
 * iconPath for the submit call, and it stays null when no avatar is chosen. A successful submit
 * saves the nickname into the stored user, clears the activity task and moves on to
 * CheckJsonVersionActivity.
 */
package com.privara.scouts.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privara.scouts.R;
import com.privara.scouts.common.Constants;
import com.privara.scouts.interfaces.CommonCallback;
import com.privara.scouts.model.User;
import com.privara.scouts.utils.HttpUtil;
import com.privara.scouts.utils.ParseUtil;
import com.privara.scouts.utils.Util;
import com.privara.scouts.widget.CircleImageView;
import com.privara.scouts.widget.SVProgressHUD.SVProgressHUD;
import com.privara.scouts.widget.SelectDialog;

import java.io.File;

import org.apache.commons.lang.StringUtils;
import org.xutils.common.Callback;

public class InformationActivity extends Activity implements View.OnClickListener {
	private CircleImageView icon;
	private SelectDialog dialog, selectDialog;
	private SVProgressHUD svProgressHUD;
	private EditText etNickname;
	private Context ctx;
	private String iconPath;
	private User user;
	private TextView title;
	private Callback.Cancelable cancelable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information);
		initWidget();
	}

	private void initWidget() {
		ctx = this;
		user = Util.getUserFromSP(this);
		svProgressHUD = new SVProgressHUD(this);
		icon = (CircleImageView) findViewById(R.id.set_icon);
		etNickname = (EditText) findViewById(R.id.et_nickname);
		title = (TextView) findViewById(R.id.title);
		title.setText(getString(R.string.title_information));
		icon.setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_icon:
			if (selectDialog == null) {
				selectDialog = new SelectDialog(InformationActivity.this, 1);
			}
			selectDialog.show();
			break;
		case R.id.btn_ok:
			// A true result from Util.checkEditText on the nickname field stops the submit and
			// shows a not-blank prompt.
			if (Util.checkEditText(etNickname)) {
				svProgressHUD.showInfoWithStatus(Util.format(this, R.string.not_blank, R.string.nickname));
				return;
			}
			final String nickname = etNickname.getText().toString();
			// The nickname is written to the stored user only after the server response parses as
			// success, so a failed request leaves the stored user unchanged.
			cancelable = HttpUtil.completeInfo(this, svProgressHUD, new CommonCallback() {

				@Override
				public void onSuccess(String result) {
					if (ParseUtil.parseCompleteInfoResp(svProgressHUD, result)) {
						user.setNickName(nickname);
						Util.saveUserToSP(ctx, user);
						Util.clearActivityTask(InformationActivity.this);
						Util.startActivity(ctx, CheckJsonVersionActivity.class);
						finish();
					}
				}
			}, user.getUid(), user.getUserType(), nickname, user.getName(), iconPath);
			break;
		case R.id.back:
			// The HUD and the pending request are passed to Util.cancel before leaving, as
			// onBackPressed also does.
			Util.cancel(svProgressHUD, cancelable);
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, which keeps any previously chosen iconPath.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// The camera result is read from the fixed icon path rather than from data, and is
			// then sent to cropping.
			case Constants.REQUEST_CODE_CAPTURE:// 拍照
				String path = Util.getSDPath() + "/StickMen/Data//icon/icon.jpg";
				Uri u = Uri.fromFile(new File(path)); 
				if (u != null) {
					Util.cropRawPhoto(InformationActivity.this, u);
				}
				break;
			case Constants.REQUEST_CODE_FILE:// 相册
				Uri uri = data.getData();
				if (uri != null) {
					Util.cropRawPhoto(InformationActivity.this, uri);
				}
				break;
			case Constants.REQUEST_CODE_CROP:// 裁剪
				// The crop returns its bitmap in the data extra. It is saved to a file whose path
				// becomes iconPath, and the preview is reloaded from that file.
				Bitmap bitmap = data.getExtras().getParcelable("data");
				if (bitmap != null) {
					iconPath = Util.savePhoto(bitmap);
					if (StringUtils.isNotEmpty(iconPath)) {
						Bitmap b = Util.getLoacalBitmap(iconPath);
						if (b != null) {
							icon.setImageBitmap(b);
						}
					}
				}
				break;
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Util.cancel(svProgressHUD, cancelable);
	}
}
