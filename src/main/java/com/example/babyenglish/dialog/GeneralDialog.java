/*
 * Shows a yes/no dialog whose centre image, two button images and text are taken from values
 * stored by setTextAndImg, so one of those setters must run before the first show. onCreate
 * inflates the layout, and initView then applies the stored values. The yes image calls the
 * listener passed to the constructor. The no image calls the optional onNoClickListener. Either
 * click then dismisses the dialog. The constructor casts its context to Activity, so only an
 * Activity can host it.
 */
package com.example.babyenglish.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.babyenglish.R;

public class GeneralDialog extends Dialog implements View.OnClickListener {

    private String TAG = "AddCityDialog";

    /**
     * Kept only so initView can reach its Resources.
     */
    private Activity activity;

    private ImageView imCen;
    private TextView tvCen;

    /**
     * Drawable resource ids for the centre image (rid) and the yes/no buttons (ridy, ridn); all
     * three are read only in initView.
     */
    private int rid;
    private String text;
    private boolean ad;

    private ImageView imYes;
    private ImageView imNo;

    private int ridy;
    private int ridn;

    /**
     * Set once in the constructor and may be null; a yes click then only dismisses.
     */
    private final OnClickListener listener;
    public OnNoClickListener onNoClickListener;

    private FrameLayout fl_ad;

    public interface OnClickListener {
        void onClick();
    }

    public interface OnNoClickListener{
        void onClick();
    }


    public GeneralDialog(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
        // Any non-Activity Context makes this cast throw ClassCastException.
        this.activity = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_general);

        setCanceledOnTouchOutside(true);
        // Order matters: setCanceledOnTouchOutside(true) also turns cancelable on, so
        // setCancelable(false) must come after it to keep the back key from closing the dialog.
        setCancelable(false);

        initView();
    }

    private void initView() {

        imYes = findViewById(R.id.im_yes);
        imYes.setOnClickListener(this);

        imNo = findViewById(R.id.im_no);
        imNo.setOnClickListener(this);

        imCen = findViewById(R.id.im_dialog_cen);
        tvCen = findViewById(R.id.tv_dialog_text);
        fl_ad = findViewById(R.id.fl_ad);

        // These ids come from setTextAndImg; initView runs from onCreate, so a later setTextAndImg
        // call does not change a dialog that was already created.
        imCen.setImageDrawable(activity.getResources().getDrawable(rid));
        imYes.setImageDrawable(activity.getResources().getDrawable(ridy));
        imNo.setImageDrawable(activity.getResources().getDrawable(ridn));

        tvCen.setText(text);
    }

    public void setTextAndImg(int rid, int ridy, int ridn, String text,boolean ad) {
        this.rid = rid;
        this.ridy = ridy;
        this.ridn = ridn;
        this.text = text;
        this.ad = ad;
    }

    /**
     * Same as the five-argument form, but always stores ad as true.
     */
    public void setTextAndImg(int rid, int ridy, int ridn, String text) {
        this.rid = rid;
        this.ridy = ridy;
        this.ridn = ridn;
        this.text = text;
        this.ad = true;
    }

    @Override
    public void onClick(View v) {
        // In both cases the callback runs while the dialog is still showing, and dismiss follows
        // it.
        switch (v.getId()){
            case R.id.im_no:
                if (onNoClickListener != null) {
                    onNoClickListener.onClick();
                }
                dismiss();
                break;
            case R.id.im_yes:
                if (listener != null) {
                    listener.onClick();
                }
                dismiss();
                break;
        }
    }

    public void setOnNoClickListener(OnNoClickListener onNoClickListener) {
        this.onNoClickListener = onNoClickListener;
    }
}
