/*
 * Builds a vertical black header holding a top spacer, a rounded white search field with a gray
 * search icon, and a bottom spacer, all sized from the shared DeviceScreenData singleton. Clicks
 * are routed only to the search field. The reported height is a fixed formula worked out once in
 * init rather than a measured layout height.
 */
package com.zx.taokesdk.core.util.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.by.zhangying.adhelper.R;
import com.zx.taokesdk.core.util.DeviceScreenData;

public class HomeSearchBarView extends LinearLayout {
    private TextView searchBar;
    View holderView;
    View bottomView;
    private OnClickListener listener;
    private int allHeight;

    public HomeSearchBarView(Context context) {
        super(context);
        init();
    }

    public HomeSearchBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeSearchBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.BLACK);
        DeviceScreenData data = DeviceScreenData.getInstance();
        // Used only in the allHeight sum below.
        int statusWidth = (int) (data.icsize * 0.6);
        holderView = new View(getContext());
        addView(holderView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT
                , data.statusbar / 3));
        searchBar = new TextView(getContext());
        searchBar.setText(R.string.tk_search_text);
        searchBar.setGravity(Gravity.CENTER_VERTICAL);
        addView(searchBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (data.statusbar * 1.2)));
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadius(data.icsize);
        drawable.setStroke(1, Color.GRAY);
        searchBar.setBackground(drawable);
        Drawable startDrawable = getResources().getDrawable(R.drawable.tk_search_gray);
        startDrawable.setBounds(0, 0, data.icsize / 3, data.icsize / 3);
        searchBar.setCompoundDrawables(startDrawable, null, null, null);
        searchBar.setCompoundDrawablePadding(15);
        // These params replace the ones passed to addView above, narrowing the field to 92% of the
        // screen width, centered, with a top margin.
        LinearLayout.LayoutParams lp = new LayoutParams((int) (data.width * 0.92)
                , (int) (data.statusbar * 1.2));
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        lp.setMargins(0, data.icsize / 8, 0, 0);
        searchBar.setLayoutParams(lp);
        searchBar.setPadding(data.icsize / 4, 0, 0, 0);
        searchBar.setTag(2);
        // With statusbar 60 and icsize 100 this gives 60 + 60 + 12 + 72 = 204.
        allHeight = data.statusbar + statusWidth + 12 + (int) (data.statusbar * 1.2);
        bottomView = new View(getContext());
        addView(bottomView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT
                , data.statusbar / 3));
    }

    /**
     * The listener is not passed to super, so taps on the spacers or black background do nothing.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        this.listener = l;
        searchBar.setOnClickListener(listener);
    }

    public int getSearchBarHeight() {
        return allHeight;
    }
}
