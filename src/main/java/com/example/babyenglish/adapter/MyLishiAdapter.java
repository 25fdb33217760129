/*
 * Shows history entries (LishiInfo) in a RecyclerView, each with a thumbnail, a shortened name, a
 * type-specific background and a collect icon. Row taps open the screen that matches the type
 * string, using the same mapping as the collection list. The collect icon flips the flag both in
 * the list item and in the database. The delete icon opens a GeneralDialog whose handler deletes
 * the record by name and drops the row. The list is shared with the caller by reference, so flag
 * updates and removals show up there as well.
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.babyenglish.R;
import com.example.babyenglish.activity.ErGeActivity;
import com.example.babyenglish.activity.PictureBookActivity;
import com.example.babyenglish.activity.TextBoxActivity;
import com.example.babyenglish.activity.VideoActivity;
import com.example.babyenglish.activity.WordActivity;
import com.example.babyenglish.dialog.GeneralDialog;
import com.example.babyenglish.entity.LishiInfo;
import com.example.babyenglish.util.DbUtil;
import com.example.babyenglish.view.RoundImageView;

import java.util.List;

public class MyLishiAdapter extends RecyclerView.Adapter<MyLishiAdapter.HolderView> {
    private Activity activity;
    /**
     * Held by reference: the handlers below change flags in its items and remove entries from it.
     */
    private List<LishiInfo> list;
    public MyLishiAdapter(Activity activity,List<LishiInfo> list){
        this.activity=activity;
        this.list=list;
    }
    @NonNull
    @Override
    public MyLishiAdapter.HolderView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With attachToRoot false, RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_my_general, parent, false);
        return new HolderView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HolderView holder, int position) {
        // Only used to pick the icon at bind time; the toggle handler reads the list item again
        // instead of using this copy.
        final String isColl=list.get(position).getIsColl();
        Glide.with(activity).load(list.get(position).getImageUrl()).into(holder.imTupian);
        String name=list.get(position).getName();
        // Long names are shortened to the first five and last two characters
        if(name.length()>=8){
            holder.tv_name.setText(name.substring(0,5)+"..."+name.substring(name.length()-2));
        }else{
            holder.tv_name.setText(name);
        }
        // Background depends on the content type
        int backgroundRes=0;
        // Types "3" and "5" share one background. An unknown type leaves 0, and
        // setBackgroundResource(0) clears the row's background.
        if(list.get(position).getType().equals("1")){
            backgroundRes=R.drawable.lishi_huiben_item;
        }else if(list.get(position).getType().equals("2")){
            backgroundRes=R.drawable.lishi_shipin_item;
        }else if(list.get(position).getType().equals("3")){
            backgroundRes=R.drawable.lishi_yinpin_item;
        }else if(list.get(position).getType().equals("4")){
            backgroundRes=R.drawable.lishi_danci_item;
        }else if(list.get(position).getType().equals("5")){
            backgroundRes=R.drawable.lishi_yinpin_item;
        }



        // Only "0" shows the uncollected icon and any other value counts as collected here, while
        // the toggle below treats only "1" as collected.
        if(isColl.equals("0")){
            holder.imColl.setImageResource(R.drawable.un_coll);
        }else {
            holder.imColl.setImageResource(R.drawable.coll);
        }
        holder.rlMyItem.setBackgroundResource(backgroundRes);
        holder.rlMyItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each type string from "1" to "5" picks a screen and the extras it receives; for
                // example, type "2" opens VideoActivity with type extra 3 and the name. Unknown
                // types start nothing.
                Intent intent=new Intent();
                if(list.get(position).getType().equals("1")){
                    intent.setClass(activity, PictureBookActivity.class);
                    intent.putExtra("type",2);
                    intent.putExtra("name",list.get(position).getName());
                    activity.startActivity(intent);
                }else if(list.get(position).getType().equals("2")){
                    intent.setClass(activity, VideoActivity.class);
                    intent.putExtra("type",3);
                    intent.putExtra("name",list.get(position).getName());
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
                // The flag is read from the list item at click time, and updated below in both
                // branches. That way repeated taps alternate without rebinding, and the next bind
                // shows the same state.
                String coll=list.get(position).getIsColl();
                // A fresh record carrying the item's name, image, url and type is written rather
                // than the list item itself. The list item's own flag is set separately in each
                // branch below.
                LishiInfo lishiInfo=new LishiInfo();
                lishiInfo.setName(list.get(position).getName());
                lishiInfo.setImageUrl(list.get(position).getImageUrl());
                lishiInfo.setUrl(list.get(position).getUrl());
                lishiInfo.setType(list.get(position).getType());
                if(coll.equals("1")){
                    holder.imColl.setImageResource(R.drawable.un_coll);
                    lishiInfo.setIsColl("0");
                    list.get(position).setIsColl("0");
                }else {
                    holder.imColl.setImageResource(R.drawable.coll);
                    lishiInfo.setIsColl("1");
                    list.get(position).setIsColl("1");
                }
                DbUtil.getInstance(activity).insertOrReplace(lishiInfo);
            }
        });
        holder.imDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GeneralDialog dialog=new GeneralDialog(activity, new GeneralDialog.OnClickListener(){

                    @Override
                    public void onClick() {

                    }

                });
                dialog.setOnNoClickListener(new GeneralDialog.OnNoClickListener(){

                    @Override
                    public void onClick() {
                        // The record is deleted by name first, while position still refers to this
                        // item; after list.remove the same index points at the next entry.
                        DbUtil.getInstance(activity).delete(list.get(position).getName());
                        list.remove(position);
                        // notifyDataSetChanged rebinds every row, so listeners that captured old
                        // positions are replaced with ones holding current positions.
                        notifyDataSetChanged();
                        Toast.makeText(activity,"删除成功",Toast.LENGTH_SHORT).show();
                    }

                });
                dialog.setTextAndImg(R.drawable.dialog_delete,R.drawable.quxiao_delete,R.drawable.queding_delete,"确定删除?",true);

                dialog.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the row's views so each bind reuses them; setRectAdius(10) is applied once per holder
     * here rather than on every bind.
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
