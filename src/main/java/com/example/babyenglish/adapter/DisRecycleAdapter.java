/*
 * Binds a list of animation entries to rows that each show a cover image loaded with Glide and two
 * text labels, and opens VideoActivity with the tapped entry when its cover is clicked. The list
 * reference passed to the constructor is kept, so rows show whatever that list holds when
 * RecyclerView binds them.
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
import com.example.babyenglish.entity.DisEnglish;
import com.example.babyenglish.view.RoundImageView;

import java.util.List;

/**
 * 动画列表的适配器
 */
public class DisRecycleAdapter extends RecyclerView.Adapter<DisRecycleAdapter.HolderView> {
    private Activity activity;
    private List<DisEnglish.DataDTO.AnimationDTO> list;

    public DisRecycleAdapter(Activity activity, List<DisEnglish.DataDTO.AnimationDTO> list) {
        this.activity = activity;
        this.list = list;
    }

    @NonNull
    @Override
    public HolderView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_dis_recycle, parent, false);
        return new HolderView(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull HolderView holder, @SuppressLint("RecyclerView") int position) {
        // The image and both labels come from the same entry: Eresources text goes to the name
        // line and Resources text to the second label.
        Glide.with(activity).load(list.get(position).getUrl()).into(holder.imDisTv);
        holder.tvDisName.setText(list.get(position).getEresources());
        holder.tvDisCname.setText(list.get(position).getResources());
        // A new listener replaces the old one on every bind, so a recycled row opens the entry it
        // was last bound to.
        holder.imDisTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, VideoActivity.class);
                DisEnglish.DataDTO.AnimationDTO bean = list.get(position);
                // The whole entry goes in as the "video" extra, which putExtra accepts because the
                // entry type is Serializable or Parcelable.
                intent.putExtra("type",1);
                intent.putExtra("video",bean);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is taken from the list each time; a null list throws here.
        return list.size();
    }


    /**
     * Caches the three views; the corner radius of 10 is set once per holder, not on every bind.
     */
    class HolderView extends RecyclerView.ViewHolder {
        RoundImageView imDisTv;//动画内容
        TextView tvDisName,tvDisCname;//动画名称

        public HolderView(@NonNull View itemView) {
            super(itemView);

            imDisTv = itemView.findViewById(R.id.im_dis_recycle_item);
            tvDisName = itemView.findViewById(R.id.tv_name_dis_recycle_item);
            tvDisCname = itemView.findViewById(R.id.tv_cname_dis_recycle_item);
            imDisTv.setRectAdius(10);
        }
    }

}
