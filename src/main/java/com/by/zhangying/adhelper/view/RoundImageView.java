/*
 * Clips this image view's drawing to a rectangle with rounded corners of radius 15 pixels, then
 * lets the normal image drawing run inside that clip. onLayout stores the view size, and onDraw
 * builds the clip path from it, so the corners only appear once layout has run.
 */
package com.by.zhangying.adhelper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundImageView extends AppCompatImageView {
    public RoundImageView(Context context) {
        this(context, null);
        init(context,null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context,attrs);
    }


    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Below API 18, clipPath does not work on hardware-accelerated canvases, so the view draws
        // in software there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }
    float width,height;
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Small views skip the clip and draw as a plain image.
        if(width<15||height<=15){
            super.onDraw(canvas);
            return;
        }
        int radius = 15;
        Path path = new Path();
        // Each edge stops 15 px short of a corner, and a quadratic curve with the corner as its
        // control point joins it to the next edge: on a 100x60 view the top edge runs from (15,0)
        // to (85,0).
        path.moveTo(radius, 0);
        path.lineTo(width - radius, 0);
        path.quadTo(width, 0, width, radius);
        path.lineTo(width, height - radius);
        path.quadTo(width, height, width - radius, height);
        path.lineTo(radius, height);
        path.quadTo(0, height, 0, height - radius);
        path.lineTo(0, radius);
        path.quadTo(0, 0, radius, 0);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
