/*
 * Shows one numbered cell per WordList entry and highlights the cell whose one-based index equals
 * the "select" value in App's shared preferences, read again on each bind. Taps go to the
 * VideoListener set through setVideoListener, with the entry and its zero-based position. The
 * adapter neither saves a new selection nor rebinds, so the highlight moves only after "select" is
 * written and the rows are bound again.
 */
package com.example.babyenglish.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.babyenglish.R;
import com.example.babyenglish.application.App;
import com.example.babyenglish.entity.WordList;

/**
 * 选集的适配器：显示集数，正在播放的一集（App 配置里的 "select"，从 1 开始）标出来
 */
public class VideoSelectAdapter extends RecyclerView.Adapter<VideoSelectAdapter.HolderView> {

    private WordList wordList;
    private Activity activity;
    private VideoListener videoListener;

    public VideoSelectAdapter(WordList wordList, Activity activity) {
        this.wordList = wordList;
        this.activity = activity;
    }

    @NonNull
    @Override
    public HolderView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_video_select, parent, false);
        return new HolderView(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull HolderView holder, @SuppressLint("RecyclerView") int position) {
        WordList.DataDTO item = wordList.getData().get(position);
        // The label is the entry's sequence field, not position+1, so gaps or a different start in
        // sequence show as they are.
        holder.tvNum.setText(String.valueOf(item.getSequence()));
        // The default 1 highlights the first cell when nothing has been saved.
        int select = App.getSharedPreferences().getInt("select", 1);
        // select counts from 1 and position from 0: select 3 highlights position 2.
        if (select == position + 1) {
            // Both branches set text and background, so a recycled cell never keeps the colours of
            // its previous row.
            holder.tvNum.setTextColor(activity.getResources().getColor(R.color.video_select_text_on));
            holder.tvNum.setBackgroundColor(activity.getResources().getColor(R.color.video_select_bg_on));
        } else {
            holder.tvNum.setTextColor(activity.getResources().getColor(R.color.video_select_text));
            holder.tvNum.setBackgroundColor(activity.getResources().getColor(R.color.video_select_bg));
        }
        holder.tvNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, taps are ignored.
                if (videoListener != null) {
                    videoListener.OnVideo(item, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // wordList.getData() must be non-null whenever the RecyclerView asks for the count.
        return wordList.getData().size();
    }

    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    /**
     * 点了某一集
     */
    public interface VideoListener {
        void OnVideo(WordList.DataDTO item, int position);
    }

    class HolderView extends RecyclerView.ViewHolder {
        TextView tvNum;//集数

        public HolderView(@NonNull View itemView) {
            super(itemView);
            tvNum = itemView.findViewById(R.id.tv_video_select_num);
        }
    }
}
