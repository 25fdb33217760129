/*
 * Shows one page of a picture book. The constructor keeps only the image address. When the view is
 * built, the page layout is inflated and Glide loads that address into its image.
 */
package com.example.babyenglish.fragment.picture;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.example.babyenglish.R;

/**
 * 绘本的一页：显示一张图片（第二个参数没有用到）
 */
public class PictureFragment extends Fragment {

    private String url;
    private ImageView imPicture;

    public PictureFragment(String url, String text) {
        this.url = url;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_picture, container, false);
        imPicture = view.findViewById(R.id.im_picture);
        // Glide.with(this) binds the load to this fragment's lifecycle, so the request stops when
        // the fragment does.
        Glide.with(this).load(url).into(imPicture);
        return view;
    }
}
