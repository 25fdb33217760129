/*
 * Builds the discover tab from three sources. A banner cycles six local images, and tapping one
 * opens WordActivity with its one-based position. A network request fills the daily image and text
 * and a two-column animation grid. The "more" text opens EnGeneralActivity with age 1.
 * onViewCreated runs initView, initData, setData and setListener in that order, because each step
 * after the first uses the views that initView found. Banner autoplay follows the fragment's
 * visibility through onStart and onStop.
 */
package com.example.babyenglish.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.babyenglish.R;
import com.example.babyenglish.activity.EnGeneralActivity;
import com.example.babyenglish.activity.WordActivity;
import com.example.babyenglish.adapter.DisRecycleAdapter;
import com.example.babyenglish.entity.DisEnglish;
import com.example.babyenglish.https.RequestManager;
import com.example.babyenglish.listener.OnDisEnglishListener;
import com.example.babyenglish.view.RoundImageView;
import com.zx.taokesdk.core.other.banner.Banner;
import com.zx.taokesdk.core.other.banner.listener.OnBannerListener;
import com.zx.taokesdk.core.other.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DiscoverFragment extends Fragment implements OnBannerListener {

    private Banner mBanner;
    private DisRecycleAdapter readapter;
    private RoundImageView im_every;
    private TextView tvEvery;
    /**
     * Stored by onCreateView because initView looks up the child views through this field, not
     * through the onViewCreated parameter.
     */
    private View view;
    private RecyclerView reEnglishTv;
    private TextView tvMore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_discover, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come first, because initData, setData and setListener all dereference the view
        // fields it assigns.
        initView();
        initData();
        setData();

        setListener();
    }

    private void initData() {

        // The order of this list fixes each page's position, and so the rid that OnBannerClick
        // sends: the third image (position 2) sends "3".
        List<Integer> list = new ArrayList<>();
        list.add(R.drawable.dis_vp_shuzi);
        list.add(R.drawable.dis_vp_dongwu);
        list.add(R.drawable.dis_vp_yifu);
        list.add(R.drawable.dis_vp_shenti);
        list.add(R.drawable.dis_vp_shuiguo);
        list.add(R.drawable.dis_vp_yanse);

        mBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // The path here is one of the drawable ids above; Glide loads it into the page's
                // ImageView.
                Glide.with(getActivity()).load(path).into(imageView);
            }
        });
        mBanner.setImages(list);
        mBanner.setBannerStyle(1);
        // Each page stays 3000 ms before the banner moves on.
        mBanner.setDelayTime(3000);
        mBanner.setOnBannerListener(DiscoverFragment.this);
        mBanner.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Rounds all four corners with radius 20 over the banner's full current size;
                // setClipToOutline below is what makes drawing follow this shape.
                outline.setRoundRect(0,0, view.getWidth(), view.getHeight(),20);
            }
        });
        mBanner.setClipToOutline(true);
        // Called after every setter, so the banner starts with its loader, images and listener in
        // place.
        mBanner.start();
    }

    private void setListener() {
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EnGeneralActivity.class);
                intent.putExtra("age", 1);
                startActivity(intent);
            }
        });
    }

    private void setData() {
        RequestManager.getInstance().requestDisEnglishList(new OnDisEnglishListener() {
            @Override
            public void onEnglishSuccess(DisEnglish englishList) {
                // A fragment left before the answer came has no activity to show it in.
                if (getActivity() == null) return;
                // A null or empty daily url falls back to the bundled every_im drawable instead of
                // asking Glide to load nothing.
                if (englishList.getData().getDaily().getUrl() != null && !englishList.getData().getDaily().getUrl().equals("")) {
                    Glide.with(getActivity()).load(englishList.getData().getDaily().getUrl()).into(im_every);
                } else {
                    im_every.setImageResource(R.drawable.every_im);
                }
                tvEvery.setText(englishList.getData().getDaily().getEresources());

                // A new adapter and layout manager are built on every successful answer, replacing
                // any previous ones.
                readapter = new DisRecycleAdapter(getActivity(), englishList.getData().getAnimation());
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2) {
                    @Override
                    public boolean canScrollVertically() {
                        // Turning off vertical scrolling leaves the grid at its full height as
                        // part of the page; it never scrolls by itself.
                        return false;
                    }
                };
                reEnglishTv.setLayoutManager(gridLayoutManager);
                reEnglishTv.setAdapter(readapter);
            }

            @Override
            public void onEnglishFail(int code, String msg) {
                // The callback may run after the fragment detaches: then nothing is shown.
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "网络请求失败" + msg, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with stopAutoPlay in onStop, so the banner turns pages only while the fragment is
        // started.
        mBanner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        mBanner.stopAutoPlay();
    }

    @Override
    public void OnBannerClick(int position) {
        Intent intent = new Intent(getActivity(), WordActivity.class);
        // Positions start at 0, so the first image sends rid "1", as a String, together with type
        // 1.
        intent.putExtra("rid", ""+(position+1));
        intent.putExtra("type",1);
        startActivity(intent);
    }

    private void initView() {
        mBanner = view.findViewById(R.id.mBanner);
        tvEvery = view.findViewById(R.id.tv_every);
        tvMore = view.findViewById(R.id.tv_more);
        reEnglishTv = view.findViewById(R.id.re_english_tv);
        im_every = view.findViewById(R.id.im_every);

        im_every.setRectAdius(10);
    }
}
