/*
 * Clips drawing to a rounded rectangle the size of the view before the image is drawn. The default
 * radius of 0 draws the image unchanged. setRectAdius stores the radius and invalidates the view,
 * so the new radius shows at the next draw.
 */
package com.example.babyenglish.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆角图片：onDraw 按 setRectAdius 设置的半径（px）裁剪成圆角矩形。
 */
public class RoundImageView extends AppCompatImageView {

    private float rectAdius = 0;
    private final Path path = new Path();
    private final RectF rectF = new RectF();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置圆角半径，单位 px
     */
    public void setRectAdius(int rectAdius) {
        this.rectAdius = rectAdius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (rectAdius > 0) {
            // path and rectF are reused fields, so nothing is allocated while drawing; reset
            // clears the previous shape.
            path.reset();
            // The shape is rebuilt on every draw, so it follows changes in the view's size.
            rectF.set(0, 0, getWidth(), getHeight());
            path.addRoundRect(rectF, rectAdius, rectAdius, Path.Direction.CW);
            // The clip must be in place before super.onDraw so that the image itself is cut to the
            // rounded shape.
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}
