/*
 * Fills the text-box tab from one request. The answer is sorted by numeric rid, consecutive book
 * urls are grouped into TextBoxList pairs, and the full data and the pairs go to a vertical list's
 * adapter. initView must run first so that reTextBox is set when the callback uses it.
 */
package com.example.babyenglish.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.babyenglish.R;
import com.example.babyenglish.adapter.TextBoxRecycleAdapter;
import com.example.babyenglish.entity.EnglishList;
import com.example.babyenglish.entity.TextBoxList;
import com.example.babyenglish.https.RequestManager;
import com.example.babyenglish.listener.OnEnglishListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TextBoxFragment extends Fragment {

    private RecyclerView reTextBox;
    private TextBoxRecycleAdapter adapter;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_textbox,container,false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        setData();
    }

    private void setData() {

        // Created once per setData call and filled only inside the success callback.
        List<TextBoxList> lists = new ArrayList<>();

        RequestManager.getInstance().requestEnglishList(1, 3, new OnEnglishListener() {
            @Override
            public void onEnglishSuccess(EnglishList englishList) {
                List<EnglishList.DataDTO.ListDTO> books = englishList.getData().getList();
                Collections.sort(books, new Comparator<EnglishList.DataDTO.ListDTO>() {
                    @Override
                    public int compare(EnglishList.DataDTO.ListDTO o1, EnglishList.DataDTO.ListDTO o2) {
                        // Compares rid numerically, so "2" sorts before "10" even though a string
                        // comparison would put "10" first; a rid that is not a number makes
                        // parseInt throw NumberFormatException.
                        return Integer.parseInt(o1.getRid()) - Integer.parseInt(o2.getRid());
                    }
                });

                // pair consecutive items; a trailing unpaired item is skipped
                for (int i = 0; i < englishList.getData().getList().size(); i++) {
                    // For example, with five books, i = 0 pairs books 0 and 1, i = 2 pairs books 2
                    // and 3, and i = 4 has no partner, so two rows are added.
                    if (i%2==0 && i + 1 < englishList.getData().getList().size()){
                        TextBoxList textBox = new TextBoxList(englishList.getData().getList().get(i).getUrl(),
                                englishList.getData().getList().get(i + 1).getUrl());
                        lists.add(textBox);
                    }
                }
                // The adapter receives the whole data object as well as the url pairs.
                adapter = new TextBoxRecycleAdapter(getActivity(),englishList.getData(),lists);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                reTextBox.setLayoutManager(linearLayoutManager);
                reTextBox.setAdapter(adapter);
            }

            @Override
            public void onEnglishFail(int code, String msg) {
                // Skips the toast when the fragment has no context any more.
                if (getContext() == null) return;
                Toast.makeText(getContext(), "TextBox网络连接失败" + msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initView() {
        reTextBox = view.findViewById(R.id.re_textbox);

    }
}
