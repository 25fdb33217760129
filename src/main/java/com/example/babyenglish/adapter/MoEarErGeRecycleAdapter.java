/*
 * Lists songs from one DataDTO, whose inner list supplies the cover, title and audio URL for each
 * row. Tapping a row opens ErGeActivity with that song's audio URL and type 1.
 */
package com.example.babyenglish.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.babyenglish.R;
import com.example.babyenglish.activity.ErGeActivity;
import com.example.babyenglish.entity.ErgeEnglishList;
import com.example.babyenglish.view.RoundImageView;

/**
 * 儿歌列表的适配器
 */
public class MoEarErGeRecycleAdapter extends RecyclerView.Adapter<MoEarErGeRecycleAdapter.HolderView> {
    private Activity activity;
    private ErgeEnglishList.DataDTO list;

    public MoEarErGeRecycleAdapter(Activity activity, ErgeEnglishList.DataDTO list) {
        this.activity = activity;
        this.list = list;
    }

    @NonNull
    @Override
    public HolderView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_moear_erge_rectcler, parent, false);
        return new HolderView(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull HolderView holder, @SuppressLint("RecyclerView") int position) {
        // getList() is read again for each field, so the row reflects the inner list as it is at
        // bind time.
        Glide.with(activity).load(list.getList().get(position).getImg()).into(holder.imDisTv);
        holder.tvDisName.setText(list.getList().get(position).getName());

        //Item点击事件
        holder.rlErgeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ErGeActivity.class);
                // Only the audio URL is passed on, not the whole entry.
                intent.putExtra("url", list.getList().get(position).getAudio());
                intent.putExtra("type", 1);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is the inner list's size, so both the DataDTO and its list must be
        // non-null.
        return list.getList().size();
    }


    class HolderView extends RecyclerView.ViewHolder {
        RoundImageView imDisTv;//儿歌封面
        TextView tvDisName;
        RelativeLayout rlErgeItem;

        public HolderView(@NonNull View itemView) {
            super(itemView);

            imDisTv = itemView.findViewById(R.id.im_erge_recycle_item);
            tvDisName = itemView.findViewById(R.id.tv_erge_recycle_item);
            rlErgeItem = itemView.findViewById(R.id.rl_erge_item);
            // Covers here use a corner radius of 20.
            imDisTv.setRectAdius(20);
        }
    }

}
