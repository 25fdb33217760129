package com.example.babyenglish.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.babyenglish.R;
import com.example.babyenglish.activity.EnGeneralActivity;
import com.example.babyenglish.adapter.MoEarErGeRecycleAdapter;
import com.example.babyenglish.adapter.MoEarRecycleAdapter;
import com.example.babyenglish.entity.EnglishList;
import com.example.babyenglish.entity.ErgeEnglishList;
import com.example.babyenglish.https.RequestManager;
import com.example.babyenglish.listener.OnEnglishListener;
import com.example.babyenglish.listener.OnErGeEnglishListener;

public class MoEarFragment extends Fragment {

    private RecyclerView reEnHuiBen;
    private RecyclerView reEnErGe;
    private MoEarRecycleAdapter adapter;
    private MoEarErGeRecycleAdapter ergeadapter;
    private TextView tvMore;

    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_moear,container,false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        setData();
        setListener();
    }

    private void setListener() {
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EnGeneralActivity.class);
                // Passes age 2; the discover tab passes age 1 to the same activity.
                intent.putExtra("age",2);
                startActivity(intent);
            }
        });
    }

    private void setData() {
        // Sends two separate requests. Each success fills only its own RecyclerView, so it does
        // not matter which answer arrives first. Each success also builds a new adapter and layout
        // manager.
        new RequestManager().requestEnglishList(1, 4, new OnEnglishListener() {
            @Override
            public void onEnglishSuccess(EnglishList englishList) {
                // Type 1: the adapter shows the first six books.
                adapter = new MoEarRecycleAdapter(getActivity(), englishList.getData().getList(),1);
                // Shows the books in three columns.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
                reEnHuiBen.setLayoutManager(gridLayoutManager);
                reEnHuiBen.setAdapter(adapter);
            }

            @Override
            public void onEnglishFail(int code, String msg) {
                // A fragment left before the answer came has no context to show it in.
                if (getContext() == null) return;
                Toast.makeText(getContext(), "MoEar网络连接失败" + msg, Toast.LENGTH_SHORT).show();
            }
        });
        // Asks for the song list with arguments 1, 1002 and 1; the answer's data goes straight
        // into the song adapter.
        new RequestManager().requestErGeList(1, 1002, 1, new OnErGeEnglishListener() {
            @Override
            public void onEnglishSuccess(ErgeEnglishList ergeEnglishList) {
                ergeadapter = new MoEarErGeRecycleAdapter(getActivity(), ergeEnglishList.getData());

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext()) {
                    @Override
                    public boolean canScrollVertically() {
                        // The song list takes no vertical scroll of its own and is laid out at
                        // full height within the page.
                        return false;
                    }
                };
                reEnErGe.setLayoutManager(linearLayoutManager);
                reEnErGe.setAdapter(ergeadapter);
            }
            @Override
            public void onEnglishFail(int code, String msg) {
                if (getContext() == null) return;
                // Each failure toast names the list that failed (MoEar or erge), so the two
                // requests can be told apart.
                Toast.makeText(getContext(), "erge网络连接失败" + msg, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Run from onViewCreated before setData, because both callbacks and setListener use these
     * fields.
     */
    private void initView() {
        reEnErGe = view.findViewById(R.id.re_moear_erge);
        reEnHuiBen = view.findViewById(R.id.re_moear_huiben);
        tvMore = view.findViewById(R.id.tv_moear_more);
    }
}
