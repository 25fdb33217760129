/*
 * Feedback screen. The user types text and may pick a gallery picture, which then replaces the add
 * button's image. Submitting is refused when the text is empty. Otherwise
 * `RequestManager.requestFeedback` sends a fixed app name and the text: success hides the input
 * area and submit button and shows the done view, while failure only shows a toast. Opening the
 * gallery needs every permission in PERMISSIONS. If any is missing they are requested, and
 * `onRequestPermissionsResult` opens the gallery once all are granted. Only the text is sent; the
 * picked picture is just displayed.
 */
package com.example.babyenglish.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.example.babyenglish.R;
import com.example.babyenglish.base.BaseActivity;
import com.example.babyenglish.entity.Fankui;
import com.example.babyenglish.https.RequestManager;
import com.example.babyenglish.listener.OnFankui;

import pub.devrel.easypermissions.EasyPermissions;

public class MyWentiActivity extends BaseActivity {


    private ImageView imBreak;
    private EditText edWenti;
    private ImageView imTianjia;
    private ImageView imTijiao;
    /**
     * Request code for the gallery pick. It is the only code `onActivityResult` acts on, so the
     * settings page started with 1000 is ignored there.
     */
    private int RESULT_LOAD_IMAGE = 1;
    private final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE};
    private RelativeLayout rlCen;
    private RelativeLayout rlTijiao;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        initView();
        setListener();
    }

    private void setListener() {
        imBreak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        imTijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts characters in the box, so text made only of spaces still passes this
                // check.
                if (edWenti.length() == 0) {
                    Toast.makeText(MyWentiActivity.this, "请输入要反馈的意见", Toast.LENGTH_SHORT).show();
                    return;
                }
                RequestManager requestManager = new RequestManager();
                // The first argument is a fixed Chinese app name, and the second is the typed
                // text. The picked picture is not part of the request.
                requestManager.requestFeedback("宝宝英语巴士", edWenti.getText().toString(), new OnFankui() {
                    @Override
                    public void onEnglishSuccess(Fankui fankui) {
                        rlCen.setVisibility(View.GONE);
                        imTijiao.setVisibility(View.GONE);
                        rlTijiao.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onEnglishFail(int code, String message) {
                        Toast.makeText(MyWentiActivity.this, "反馈失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        imTianjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EasyPermissions.hasPermissions(MyWentiActivity.this, PERMISSIONS)) {
                    tiaoTu();
                } else {
                    // 1212 must be positive, because `checkPermissionsAndPick` skips the request
                    // when the code is 0 or less.
                    checkPermissionsAndPick(1212);
                }
            }
        });
    }

    public void checkPermissionsAndPick(int requestCode) {

        // Below Android 6.0 this method does nothing, since runtime permission requests only exist
        // from that version on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (EasyPermissions.hasPermissions(this, PERMISSIONS)) {
                tiaoTu();
            } else {
                if (requestCode > 0) {
                    requestPermissions(PERMISSIONS, requestCode);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only the first result is checked for denial. Results follow the order of PERMISSIONS, so
        // this is READ_EXTERNAL_STORAGE.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            // 权限被拒绝且勾选了"不再提醒"时，引导用户去设置页手动开启
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                Toast.makeText(this, "请手动开启权限", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                // Nothing reacts to this request code when the user returns from settings, so the
                // user must tap the add button again.
                startActivityForResult(intent, 1000);
            }
        } else if (grantResults.length > 0 && EasyPermissions.hasPermissions(this, PERMISSIONS)) {
            // Granted: the gallery opens as it would have on the tap.
            tiaoTu();
        }
        // The result is also passed on to `EasyPermissions`, with this activity as the receiver.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void tiaoTu() {
        Intent i = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, RESULT_LOAD_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing result intent leaves the current picture unchanged.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && data != null) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            // The file path is read from MediaStore's DATA column. A provider that gives no cursor,
            // no row or no such column leaves the picture as it was.
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            if (cursor == null) return;
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            // Both conditions are needed: an empty cursor or a missing DATA column (index -1)
            // would make `getString` fail.
            if (cursor.moveToFirst() && columnIndex >= 0) {
                String picturePath = cursor.getString(columnIndex);
                Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
                imTianjia.setImageBitmap(bitmap);
            }
            // Reached on every path after the null check, so the cursor is always closed once
            // opened.
            cursor.close();
        }
    }

    private void initView() {
        imBreak = findViewById(R.id.im_wenti_break);
        edWenti = findViewById(R.id.ed_wenti);
        imTianjia = findViewById(R.id.im_tianjia);
        rlCen=findViewById(R.id.rl_wenti_cen);
        rlTijiao=findViewById(R.id.rl_wenti_tijiao);
        imTijiao=findViewById(R.id.im_tijiao);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Gives the input box a hardware layer; the guard limits this to API 11 and later,
            // where `setLayerType` exists.
            edWenti.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_my_wenti;
    }
}
