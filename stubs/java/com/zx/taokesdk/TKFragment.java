// Stand-in for the shopping SDK (com.zx.taokesdk), which cannot be had here:
// only the members the app and the ad helper call, plain, no network.
package com.zx.taokesdk;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * The plain shopping page of TaoKeUtil.getTKFragment.
 */
public class TKFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView textView = new TextView(getContext());
        textView.setText("购物");
        textView.setGravity(Gravity.CENTER);
        return textView;
    }
}
