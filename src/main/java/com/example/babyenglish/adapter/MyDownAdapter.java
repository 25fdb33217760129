/*
 * Lists downloaded MyDownBean entries for one content kind, set by the constructor's type; the
 * click handlers act on kinds 1 and 3. Each row shows an image loaded from url plus the bean's
 * image path, the full name, and a collect icon. The icon's state is looked up in DbUtil by the
 * name without its extension. Tapping the row opens the picture book or ErGe screen, and tapping
 * the icon toggles the stored collect flag. The delete icon opens a GeneralDialog whose handler
 * removes files and the row.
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
import com.example.babyenglish.dialog.GeneralDialog;
import com.example.babyenglish.entity.LishiInfo;
import com.example.babyenglish.entity.MyDownBean;
import com.example.babyenglish.util.DbUtil;
import com.example.babyenglish.util.Tool;
import com.example.babyenglish.view.RoundImageView;

import java.io.File;
import java.util.List;

public class MyDownAdapter extends RecyclerView.Adapter<MyDownAdapter.HolderView> {
    private Activity activity;
    private List<MyDownBean> list;
    /**
     * Content kind shared by every row. It chooses the destination screen and the delete targets,
     * and it is stored as the LishiInfo type string.
     */
    private int type;
    public MyDownAdapter(Activity activity,List<MyDownBean> list,int type){
        this.activity=activity;
        this.list=list;
        this.type=type;
    }
    @NonNull
    @Override
    public MyDownAdapter.HolderView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_my_general, parent, false);
        return new HolderView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HolderView holder, int position) {
        // Collection state is stored under the file name without its extension
        String[] nameParts= list.get(position).getName().split("\\.(?=[^.]*$)");
        if(DbUtil.getInstance(activity).searchIsCollByName(nameParts[0]).equals("1")){
            holder.imColl.setImageResource(R.drawable.coll);
        }else{
            holder.imColl.setImageResource(R.drawable.un_coll);
        }
        // url is used as a prefix: the image path and, on delete, the file name are appended to it
        // directly, so any separator must already be part of one side.
        final String url=list.get(position).getUrl();
        Glide.with(activity).load(url+list.get(position).getImgUrl()).into(holder.imTupian);
        holder.tv_name.setText(list.get(position).getName());
        holder.rlMyItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only kinds 1 and 3 open a screen, and a tap on any other kind does nothing. Kind
                // 1 passes the full file name, while kind 3 passes the name without its extension.
                if(type==1){
                    Intent intent = new Intent(activity, PictureBookActivity.class);
                    intent.putExtra("type", 2);
                    intent.putExtra("name", list.get(position).getName());
                    activity.startActivity(intent);
                }else if(type==3){
                    Intent intent = new Intent(activity, ErGeActivity.class);
                    intent.putExtra("type", 2);
                    intent.putExtra("name", list.get(position).getName().split("\\.(?=[^.]*$)")[0]);
                    activity.startActivity(intent);
                }
            }

        });
        holder.imColl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read again from the database on every tap rather than captured at
                // bind, so repeated taps alternate even though the row is not rebound.
                String[] nameParts= list.get(position).getName().split("\\.(?=[^.]*$)");
                String isColl=DbUtil.getInstance(activity).searchIsCollByName(nameParts[0]);
                LishiInfo lishiInfo=new LishiInfo();
                // Stored under the extension-less name, the same key the bind lookup uses, so the
                // icon matches after a rebind.
                lishiInfo.setName(nameParts[0]);
                lishiInfo.setImageUrl(url + list.get(position).getImgUrl());
                lishiInfo.setUrl(url);
                // The kind becomes the record's type string, so kind 3 is stored as "3".
                lishiInfo.setType(type+"");
                if(isColl.equals("1")){
                    holder.imColl.setImageResource(R.drawable.un_coll);
                    lishiInfo.setIsColl("0");
                }else {
                    holder.imColl.setImageResource(R.drawable.coll);
                    lishiInfo.setIsColl("1");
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
                        // Kind 1 deletes the path in url itself. Kind 3 deletes the image file and
                        // the named file under it. Other kinds delete no files but still drop the
                        // row.
                        if(type==1){
                            Tool.deleteFile(new File(url));
                        }else if(type==3){
                            Tool.deleteFile(new File(url+list.get(position).getImgUrl()));
                            Tool.deleteFile(new File(url+list.get(position).getName()));
                        }
                        // Removing by the bound position and then rebinding all rows keeps the
                        // positions captured by the other rows' listeners current.
                        list.remove(position);
                        notifyDataSetChanged();
                        Toast.makeText(activity,"删除成功",Toast.LENGTH_SHORT).show();
                    }

                });
                dialog.setTextAndImg(R.drawable.dialog_delete,R.drawable.quxiao_delete,R.drawable.queding_delete,"确定删除?");
                dialog.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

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
