/*
 * Shows the policy prompt that a user must accept. Agreeing dismisses the dialog, stores
 * IS_FIRST_START as true through SharedPreUtils, and then asks the listener to display an ad.
 * Disagreeing ends the process. The two text links each open MyYinSiYongHu with a title and an flg
 * number, while the dialog stays open behind it. The back key cannot close the dialog.
 */
package com.example.babyenglish.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.babyenglish.R;
import com.example.babyenglish.activity.MyYinSiYongHu;
import com.example.babyenglish.util.Constants;
import com.example.babyenglish.util.SharedPreUtils;

public class UserPolicyDialog extends Dialog implements View.OnClickListener {

    private String TAG = "UserPolicyDialog";

    private final Context context;
    /**
     * May be null; only the agree branch uses it.
     */
    private OnDialogDismissListener listener;

    public interface OnDialogDismissListener {

        void displayAd();

    }

    public UserPolicyDialog(Context context, OnDialogDismissListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_user_policy);

        setCanceledOnTouchOutside(true);
        // Must follow setCanceledOnTouchOutside(true) so that the back key cannot get past the
        // prompt.
        setCancelable(false);


        initView();
    }

    private void initView() {
        findViewById(R.id.tv_dialog_disagree).setOnClickListener(this);
        findViewById(R.id.tv_dialog_agree).setOnClickListener(this);
        findViewById(R.id.tv_yonghu).setOnClickListener(this);
        findViewById(R.id.tv_yinsi).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dialog_agree:
                // The order is dismiss, then store the flag, then call displayAd; a null listener
                // skips only the last step.
                dismiss();
                SharedPreUtils.getInstance().putBoolean(Constants.IS_FIRST_START, true);
                if (listener != null) {
                    listener.displayAd();
                }
                break;
            case R.id.tv_dialog_disagree:
                // Ends the whole process at once, without dismissing the dialog or calling the
                // listener.
                System.exit(0);
                break;
            case R.id.tv_yinsi:
                Intent intentYinSi = new Intent(context, MyYinSiYongHu.class);
                intentYinSi.putExtra("yinsititle", "隐私政策");
                // MyYinSiYongHu tells the two pages apart by flg: 1 comes from this link and 2
                // from the tv_yonghu link.
                intentYinSi.putExtra("flg", 1);
                context.startActivity(intentYinSi);
                break;
            case R.id.tv_yonghu:
                Intent intentYongHu = new Intent(context, MyYinSiYongHu.class);
                intentYongHu.putExtra("yinsititle", "用户协议");
                intentYongHu.putExtra("flg", 2);
                context.startActivity(intentYongHu);
                break;
        }
    }
}
