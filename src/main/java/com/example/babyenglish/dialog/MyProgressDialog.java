/*
 * Shows a transparent, undimmed dialog whose only content is an image spun by the rotate_prodialog
 * animation. onCreate sets up the window and then calls initView. Because it is not cancelable,
 * the back key leaves it open until code calls dismiss.
 */
package com.example.babyenglish.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.example.babyenglish.R;

public class MyProgressDialog extends Dialog {

    private Context context;

    /**
     * Each constructor stores the context, which initView passes to loadAnimation.
     */
    public MyProgressDialog(Context context) {
        super(context);
        this.context = context;
    }

    public MyProgressDialog(Context context, int themeResId) {
        super(context,themeResId);
        this.context = context;
    }

    protected MyProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_progress);

        setCanceledOnTouchOutside(true);
        // Placed after setCanceledOnTouchOutside(true), which would otherwise switch cancelable
        // back on.
        setCancelable(false);

        // The clear background and zero dim leave only the spinning image visible over an
        // unchanged screen.
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.getWindow().setDimAmount(0);

        initView();
    }

    private void initView() {
        // Uses the context stored by the constructor. The animation is attached to the image only
        // after setContentView, so findViewById can find the image.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.rotate_prodialog);
        ImageView imgV = findViewById(R.id.im_prodialog);
        imgV.setAnimation(animation);
    }

}
