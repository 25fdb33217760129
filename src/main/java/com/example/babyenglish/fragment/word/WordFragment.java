/*
 * Shows one word card. The image address given to the constructor is loaded by Glide into the card
 * layout's image each time the view is created.
 */
package com.example.babyenglish.fragment.word;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.example.babyenglish.R;

/**
 * 单词卡片的一页：显示一张单词图片
 */
public class WordFragment extends Fragment {

    private String url;
    private ImageView imWord;

    public WordFragment(String url) {
        this.url = url;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_word, container, false);
        imWord = view.findViewById(R.id.im_word);
        // Binding Glide to the fragment ends the request with the fragment's lifecycle.
        Glide.with(this).load(url).into(imWord);
        return view;
    }
}
