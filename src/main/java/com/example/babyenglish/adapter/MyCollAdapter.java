/*
 * Shows collected items in a RecyclerView, one row per LishiInfo, with a thumbnail, a shortened
 * name and a collect toggle. onBindViewHolder fills each row and attaches two click handlers.
 * Tapping the row opens the screen that matches the item's type string, with the extras that
 * screen reads. Tapping the toggle writes a new LishiInfo with the opposite flag through DbUtil
 * and then drops the row. The list is the one the caller passed in, so removals here change it
 * too, and getItemCount reads its current size.
 */
package com.example.babyenglish.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.babyenglish.R;
import com.example.babyenglish.activity.ErGeActivity;
import com.example.babyenglish.activity.PictureBookActivity;
import com.example.babyenglish.activity.TextBoxActivity;
import com.example.babyenglish.activity.VideoActivity;
import com.example.babyenglish.activity.WordActivity;
import com.example.babyenglish.entity.LishiInfo;
import com.example.babyenglish.util.DbUtil;
import com.example.babyenglish.view.RoundImageView;

import java.util.List;

public class MyCollAdapter extends RecyclerView.Adapter<MyCollAdapter.HolderView> {
    /**
     * Used as the inflater context, as the Glide owner and to start the destination screens.
     */
    private Activity activity;
    /**
     * Held by reference, not copied, so the toggle handler's removals change the caller's list.
     */
    private List<LishiInfo> list;
    public MyCollAdapter(Activity activity,List<LishiInfo> list){
        this.activity=activity;
        this.list=list;
    }
    @NonNull
    @Override
    public MyCollAdapter.HolderView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With attachToRoot false, RecyclerView adds the row itself, while parent still supplies
        // the row's layout params.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_my_coll, parent, false);
        return new HolderView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyCollAdapter.HolderView holder, int position) {
        // Read once at bind time and captured by the toggle handler below; any value other than
        // "1" shows the uncollected icon.
        String isColl=list.get(position).getIsColl();
        if(isColl.equals("1")){
            holder.imColl.setImageResource(R.drawable.coll);
        }else{
            holder.imColl.setImageResource(R.drawable.un_coll);
        }
        Glide.with(activity).load(list.get(position).getImageUrl()).into(holder.imTupian);
        String name=list.get(position).getName();
        // Long names are shortened to the first five and last two characters
        if(name.length()>=8){
            holder.tv_name.setText(name.substring(0,5)+"..."+name.substring(name.length()-2));
        }else{
            holder.tv_name.setText(name);
        }
        holder.rlMyItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Types "1" to "5" each pick a destination screen and its extras, and the "type"
                // extra differs per screen (2, 3, 1, 2, 2). Any other type string leaves the
                // intent unused, and nothing starts.
                Intent intent=new Intent();
                if(list.get(position).getType().equals("1")){
                    intent.setClass(activity, PictureBookActivity.class);
                    intent.putExtra("type",2);
                    intent.putExtra("name",list.get(position).getName());
                    activity.startActivity(intent);
                }else if(list.get(position).getType().equals("2")){
                    intent.putExtra("type",3);
                    intent.putExtra("name",list.get(position).getName());
                    intent.setClass(activity, VideoActivity.class);
                    activity.startActivity(intent);
                }else if(list.get(position).getType().equals("3")){
                    intent.setClass(activity, ErGeActivity.class);
                    intent.putExtra("url",list.get(position).getUrl());
                    intent.putExtra("type",1);
                    activity.startActivity(intent);
                }else if(list.get(position).getType().equals("4")){
                    intent.setClass(activity, WordActivity.class);
                    intent.putExtra("type",2);
                    intent.putExtra("imgUrl",list.get(position).getImageUrl());
                    intent.putExtra("name",list.get(position).getName());
                    activity.startActivity(intent);
                }else if(list.get(position).getType().equals("5")){
                    intent.setClass(activity,TextBoxActivity.class);
                    intent.putExtra("url",list.get(position).getUrl());
                    intent.putExtra("type",2);
                    activity.startActivity(intent);
                }
            }
        });
        holder.imColl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh record is built from the row's name, image, url and type rather than
                // reusing the list item, so only its flag differs from what was shown.
                LishiInfo lishiInfo=new LishiInfo();
                lishiInfo.setName(list.get(position).getName());
                lishiInfo.setImageUrl(list.get(position).getImageUrl());
                lishiInfo.setUrl(list.get(position).getUrl());
                lishiInfo.setType(list.get(position).getType());
                // Flips the flag captured at bind, so "1" becomes "0" and anything else becomes
                // "1". The icon is switched to match before the write.
                if(isColl.equals("1")){
                    holder.imColl.setImageResource(R.drawable.un_coll);
                    lishiInfo.setIsColl("0");
                }else {
                    holder.imColl.setImageResource(R.drawable.coll);
                    lishiInfo.setIsColl("1");
                }
                DbUtil.getInstance(activity).insertOrReplace(lishiInfo);
                // The row is removed whichever way the flag went. notifyDataSetChanged rebinds
                // every row, so listeners that captured old positions get current ones.
                list.remove(position);
                notifyDataSetChanged();
            }
        });
        // Rows here have no delete action, so the delete icon in the item layout is hidden on
        // every bind.
        holder.imDelete.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row's views once per holder so binding does not search the hierarchy; the ids
     * match those used by the other adapters' item layouts.
     */
    class HolderView extends RecyclerView.ViewHolder{
        private RoundImageView imTupian;
        private TextView tv_name;
        private ImageView imColl;
        private ImageView imDelete;
        private RelativeLayout rlMyItem;
        public HolderView(@NonNull View itemView) {
            super(itemView);
            imTupian=itemView.findViewById(R.id.im_item_down);
            imTupian.setRectAdius(10);
            tv_name=itemView.findViewById(R.id.tv_item_down_name);
            imColl=itemView.findViewById(R.id.im_item_down_coll);
            imDelete=itemView.findViewById(R.id.im_item_down_delete);
            rlMyItem=itemView.findViewById(R.id.rl_my_item);
        }
    }
}
