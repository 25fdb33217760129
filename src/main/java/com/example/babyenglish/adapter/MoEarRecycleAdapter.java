/*
 * Shows picture-book covers and guards opening them with a one-time unlock stored in the "picture"
 * preferences, keyed by the row position as a string. Positions 0 and 1 always open directly;
 * later rows open directly only if their key is true, and otherwise ask for confirmation in a
 * GeneralDialog whose confirm callback stores the key and opens the book. Both paths start
 * PictureBookActivity with the position as "pic" and type 1, so the book is identified by its
 * index, not by the list entry.
 */
package com.example.babyenglish.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.babyenglish.R;
import com.example.babyenglish.activity.PictureBookActivity;
import com.example.babyenglish.dialog.GeneralDialog;
import com.example.babyenglish.entity.EnglishList;
import com.example.babyenglish.view.RoundImageView;

import java.util.List;

public class MoEarRecycleAdapter extends RecyclerView.Adapter<MoEarRecycleAdapter.HolderView> {
    private Activity activity;
    private List<EnglishList.DataDTO.ListDTO> list;
    /**
     * Type 1 caps the row count at six; other values show the whole list.
     */
    private int type;
    /**
     * isUnlocked is shared by all rows and re-read from preferences on each click, so it only carries
     * the last clicked item's state.
     */
    private boolean isUnlocked=false;
    /**
     * The preferences and editor are created once in the constructor and reused for every click.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    public MoEarRecycleAdapter(Activity activity, List<EnglishList.DataDTO.ListDTO> list,int type) {
        sharedPreferences = activity.getSharedPreferences("picture", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        this.activity = activity;
        this.list = list;
        this.type=type;
    }

    @NonNull
    @Override
    public HolderView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_moear_recycle, parent, false);
        return new HolderView(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull HolderView holder, @SuppressLint("RecyclerView") int position) {
        Glide.with(activity).load(list.get(position).getUrl()).into(holder.imDisTv);
        holder.tvDisName.setText(list.get(position).getEresources());

        holder.imDisTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key is the position, so the third row reads key "2"; a missing key counts as
                // locked.
                isUnlocked=sharedPreferences.getBoolean(position+"",false);
                //前两本直接打开，其余未解锁的需先确认解锁
                if (!isUnlocked&&position>=2){
                    GeneralDialog generalDialog=new GeneralDialog(activity, new GeneralDialog.OnClickListener() {
                        @Override
                        public void onClick() {
                            // apply writes to disk in the background but updates the in-memory
                            // preferences at once, so a later click on this row opens it directly.
                            editor.putBoolean(position+"",true);
                            editor.apply();
                            isUnlocked=true;
                            Intent intent=new Intent(activity,PictureBookActivity.class);
                            intent.putExtra("pic",position);
                            intent.putExtra("type",1);
                            activity.startActivity(intent);
                        }
                    });
                    // The dialog shows a book image, confirm and cancel images and the unlock
                    // prompt; only confirm unlocks.
                    generalDialog.setTextAndImg(R.drawable.dialog_huiben,R.drawable.querenjiesuo,R.drawable.quxiaojiesuo,"确定解锁绘本?");
                    generalDialog.show();
                }else {
                    Intent intent=new Intent(activity,PictureBookActivity.class);
                    intent.putExtra("pic",position);
                    intent.putExtra("type",1);
                    activity.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Type 1 always shows six rows, so the list must hold at least six entries or binding a
        // position past its end throws.
        if (type==1){
            return 6;
        }else {
            return list.size();
        }
    }


    class HolderView extends RecyclerView.ViewHolder {
        RoundImageView imDisTv;//绘本封面
        TextView tvDisName;

        public HolderView(@NonNull View itemView) {
            super(itemView);

            imDisTv = itemView.findViewById(R.id.im_moear_recycle_item);
            tvDisName = itemView.findViewById(R.id.tv_name_moear_recycle_item);
            imDisTv.setRectAdius(20);
        }
    }

}
