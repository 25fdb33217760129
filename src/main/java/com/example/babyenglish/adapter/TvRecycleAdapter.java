/*
 * Binds each entry of list to a row with its cover, loaded by Glide from getUrl, and its name from
 * getEresources. Only the cover takes taps. The whole ListDTO, which is Serializable, travels to
 * VideoActivity as the "video" extra, so the player gets the item itself rather than an index.
 */
package com.example.babyenglish.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.babyenglish.R;
import com.example.babyenglish.activity.VideoActivity;
import com.example.babyenglish.entity.EnglishList;
import com.example.babyenglish.view.RoundImageView;

import java.util.List;

/**
 * 更多动画列表的适配器：封面和名称，点击打开 VideoActivity（type 2）
 */
public class TvRecycleAdapter extends RecyclerView.Adapter<TvRecycleAdapter.HolderView> {

    private Activity activity;
    private List<EnglishList.DataDTO.ListDTO> list;

    public TvRecycleAdapter(Activity activity, List<EnglishList.DataDTO.ListDTO> list) {
        this.activity = activity;
        this.list = list;
    }

    @NonNull
    @Override
    public HolderView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_tv, parent, false);
        return new HolderView(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull HolderView holder, @SuppressLint("RecyclerView") int position) {
        // Glide ties the load to the activity's lifecycle, and a recycled row's view gets the new
        // url in place of its old request.
        Glide.with(activity).load(list.get(position).getUrl()).into(holder.imTv);
        holder.tvName.setText(list.get(position).getEresources());
        // The listener is set again on each bind, so the captured position belongs to the row now
        // shown.
        holder.imTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, VideoActivity.class);
                intent.putExtra("type", 2);
                // putExtra with a Serializable stores the item in the intent by serialising it.
                intent.putExtra("video", list.get(position));
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads list.size() on each call, so list must not be null.
        return list.size();
    }

    class HolderView extends RecyclerView.ViewHolder {
        RoundImageView imTv;//动画封面
        TextView tvName;//动画名称

        public HolderView(@NonNull View itemView) {
            super(itemView);
            imTv = itemView.findViewById(R.id.im_tv_item);
            tvName = itemView.findViewById(R.id.tv_tv_item_name);
            imTv.setRectAdius(10);
        }
    }
}
