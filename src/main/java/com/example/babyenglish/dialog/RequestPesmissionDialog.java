/*
 * Shows a two-button permission prompt. Each click reports agree or disagree to the listener given
 * at construction and then dismisses the dialog. A null listener is allowed, and a click then only
 * closes the dialog. The back key does not close it, so one of the two buttons has to be used.
 */
package com.example.babyenglish.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.example.babyenglish.R;

public class RequestPesmissionDialog extends Dialog implements View.OnClickListener {

    private final Context context;
    /**
     * May be null; both click branches check it before calling it.
     */
    private OnDialogDismissListener listener;

    public interface OnDialogDismissListener {

        void disagree();

        void agree();
    }

    public RequestPesmissionDialog(Context context, OnDialogDismissListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_permission);

        setCanceledOnTouchOutside(true);
        // Comes after setCanceledOnTouchOutside(true) so that the dialog stays non-cancelable.
        setCancelable(false);


        initView();
    }

    private void initView() {
        findViewById(R.id.tv_dialog_disagree).setOnClickListener(this);
        findViewById(R.id.tv_dialog_agree).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The callback runs before dismiss, so the listener sees the dialog still showing.
        switch (v.getId()){
            case R.id.tv_dialog_agree:
                if (listener != null) {
                    listener.agree();
                }
                dismiss();
                break;
            case R.id.tv_dialog_disagree:
                if (listener != null) {
                    listener.disagree();
                }
                dismiss();
                break;
        }
    }
}
