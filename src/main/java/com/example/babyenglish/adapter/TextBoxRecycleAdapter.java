/*
 * Keeps two parallel sources: list holds one TextBoxList per row with the two cover urls, while
 * data holds the flat book list the click handlers take rids from. Row i of list must match
 * entries 2i and 2i+1 of data.getList(), so both have to be built from the same order. A tap on
 * either cover opens TextBoxActivity with that book's rid.
 */
package com.example.babyenglish.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.babyenglish.R;
import com.example.babyenglish.activity.TextBoxActivity;
import com.example.babyenglish.entity.EnglishList;
import com.example.babyenglish.entity.TextBoxList;
import com.example.babyenglish.view.RoundImageView;

import java.util.List;

/**
 * 课本列表的适配器：一行两本，第 i 行是排好序的第 2i 和 2i+1 本
 */
public class TextBoxRecycleAdapter extends RecyclerView.Adapter<TextBoxRecycleAdapter.HolderView> {

    private Activity activity;
    private EnglishList.DataDTO data;
    private List<TextBoxList> list;

    public TextBoxRecycleAdapter(Activity activity, EnglishList.DataDTO data, List<TextBoxList> list) {
        this.activity = activity;
        this.data = data;
        this.list = list;
    }

    @NonNull
    @Override
    public HolderView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_textbox, parent, false);
        return new HolderView(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull HolderView holder, @SuppressLint("RecyclerView") int position) {
        // Covers come from list and rids from data; at position 3 the left cover opens entry 6 and
        // the right cover entry 7.
        Glide.with(activity).load(list.get(position).getUrl1()).into(holder.imLeft);
        Glide.with(activity).load(list.get(position).getUrl2()).into(holder.imRight);
        holder.imLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured per bind, and the listener is replaced on each rebind, so
                // it matches the row now shown.
                openTextBox(data.getList().get(position * 2).getRid());
            }
        });
        holder.imRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // data must hold an entry at 2*position+1 for each row that is shown.
                openTextBox(data.getList().get(position * 2 + 1).getRid());
            }
        });
    }

    /**
     * 按 rid 打开课本
     */
    private void openTextBox(String rid) {
        Intent intent = new Intent(activity, TextBoxActivity.class);
        // TextBoxActivity receives type 1 and the book's rid as extras.
        intent.putExtra("type", 1);
        intent.putExtra("rid", rid);
        activity.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // One item per row, so the count is the number of rows, not of books.
        return list.size();
    }

    class HolderView extends RecyclerView.ViewHolder {
        RoundImageView imLeft, imRight;//左右两本的封面

        public HolderView(@NonNull View itemView) {
            super(itemView);
            imLeft = itemView.findViewById(R.id.im_textbox_left);
            imRight = itemView.findViewById(R.id.im_textbox_right);
            imLeft.setRectAdius(10);
            imRight.setRectAdius(10);
        }
    }
}
