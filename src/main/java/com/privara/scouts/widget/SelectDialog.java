/*
 * Lets the user take a photo or pick one from the gallery for the avatar. Each choice is started
 * through the owning activity with a request code from Constants, so the result comes to that
 * activity's onActivityResult. Every click closes the dialog.
 */
package com.privara.scouts.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.privara.scouts.R;
import com.privara.scouts.common.Constants;
import com.privara.scouts.utils.Util;

import java.io.File;

/**
 * 选择头像：拍照或从相册选择，结果交给activity的onActivityResult
 */
public class SelectDialog extends Dialog implements View.OnClickListener {

    private final Activity activity;

    /** @param type 1:图片 */
    public SelectDialog(Activity activity, int type) {
        super(activity, R.style.dialog);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select);
        findViewById(R.id.btn_take_photo).setOnClickListener(this);
        findViewById(R.id.btn_pick_photo).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_take_photo:
                // The camera writes to this fixed file under the SD root. File normalises the
                // double slash to one.
                File file = new File(Util.getSDPath() + "/StickMen/Data//icon/icon.jpg");
                // Parent folders are made so the camera can write the file.
                file.getParentFile().mkdirs();
                Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                capture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                activity.startActivityForResult(capture, Constants.REQUEST_CODE_CAPTURE);
                break;
            case R.id.btn_pick_photo:
                // The chosen image's Uri comes back as the result intent's data under
                // REQUEST_CODE_FILE.
                Intent pick = new Intent(Intent.ACTION_PICK);
                pick.setType("image/*");
                activity.startActivityForResult(pick, Constants.REQUEST_CODE_FILE);
                break;
        }
        // Runs for every button. Cancel matches no case, so it only dismisses.
        dismiss();
    }
}
