/*
 * Picks the app's first screen at start-up. It reads a stored flag. If the flag is unset, the user
 * must accept the policy dialog before anything else happens. It then makes two ad on/off requests
 * in a fixed order: the second is sent only from the first one's success or failure callback. Each
 * result is stored in static `Constants` fields. When the second callback arrives, a launch with
 * the flag unset stores the flag and opens `PageActivity`. Later launches set up `ADHelper` with
 * both switches and open `MainActivity` from the splash-ad callback.
 */
package com.example.babyenglish.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.by.zhangying.adhelper.ADHelper;
import com.by.zhangying.adhelper.https.ADRequestManager;
import com.by.zhangying.adhelper.https.listener.OnOFFListener;
import com.by.zhangying.adhelper.https.listener.OnTencentOFFListener;
import com.example.babyenglish.MainActivity;
import com.example.babyenglish.R;
import com.example.babyenglish.dialog.UserPolicyDialog;
import com.example.babyenglish.util.Constants;
import com.example.babyenglish.util.Logger;
import com.example.babyenglish.util.SharedPreUtils;

public class LauncherActivity extends AppCompatActivity implements OnOFFListener, OnTencentOFFListener {

    private String TAG = "LaunchActivity";
    /**
     * Holds the stored IS_FIRST_START value, where true means an earlier launch already stored it.
     * The initial true is overwritten in `initData` before any callback reads it.
     */
    private boolean isFirst = true;
    private final int PERMISSION_CODE = 200;
    private final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_launcher);

        initData();
    }

    private void initData() {
        // Defaults to false when nothing is stored, so a fresh install takes the dialog branch.
        isFirst = SharedPreUtils.getInstance().getBoolean(Constants.IS_FIRST_START, false);
        if (isFirst) {
            ADRequestManager.getInstance().requestOFF(LauncherActivity.this, "AGENT_CODE_PLACEHOLDER");
        } else {
            // The user policy has to be accepted before the ad switches are requested
            UserPolicyDialog userPolicyDialog = new UserPolicyDialog(LauncherActivity.this, () -> {
                ADRequestManager.getInstance().requestOFF(LauncherActivity.this, "AGENT_CODE_PLACEHOLDER");
            });
            userPolicyDialog.show();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onOffSuccess(int code) {

        Logger.outPut(TAG, "code = " + code);
        // Only code 1 turns the first switch on; any other code turns it off.
        if (code == 1) {
            Constants.AD_JRTT_OFF = true;
        } else {
            Constants.AD_JRTT_OFF = false;
        }

        // The second request is chained here, not sent from `initData`, so both switch values are
        // known by the time `skipToGuidePagerActivity` runs.
        ADRequestManager.getInstance().requestTencentOFF(LauncherActivity.this, "AGENT_CODE_PLACEHOLDER");
    }

    @Override
    public void onOffFail(int code, String msg) {
        Logger.outPut(TAG, "onOffFail = " + msg);
        // On failure the first switch keeps whatever value `Constants` already held, and the chain
        // still continues to the second request.
        ADRequestManager.getInstance().requestTencentOFF(LauncherActivity.this, "AGENT_CODE_PLACEHOLDER");
    }

    private void skipToGuidePagerActivity() {
        // First launch: store the flag, open PageActivity and close this one.
        if (!isFirst) {
            // Storing true sends the next launch through the ad branch instead of the policy
            // dialog.
            SharedPreUtils.getInstance().putBoolean(Constants.IS_FIRST_START, true);
            startActivity(new Intent(this, PageActivity.class));
            finish();
        } else {

            // `ADHelper` receives both switches just set by the callbacks, together with the show
            // order and ID taken from `Constants`.
            ADHelper.init(LauncherActivity.this, Constants.AD_JRTT_OFF, Constants.AD_Tencent_OFF, Constants.AD_SHOW_ORDER, Constants.getID());
            // `MainActivity` starts only inside the callback given to `showCoopenAD`, so
            // navigation waits until the library's splash flow calls back.
            ADHelper.createPageFactory(LauncherActivity.this).showCoopenAD(LauncherActivity.this, () -> {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            });
        }
    }

    @Override
    public void onTencentOffSuccess(int code) {

        Logger.outPut(TAG, "Tencetcode = " + code);
        if (code == 1) {
            Constants.AD_Tencent_OFF = true;
        } else {
            Constants.AD_Tencent_OFF = false;
        }
        skipToGuidePagerActivity();
    }

    @Override
    public void onTencentOffFail(int code, String msg) {
        // A failed second request still moves on; the second switch keeps its earlier value in
        // `Constants`.
        skipToGuidePagerActivity();
        Logger.outPut(TAG, "onTencentOffFail = " + msg);
    }
}
