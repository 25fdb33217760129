/*
 * Renders a selection list in which each row shows a name and a play marker, and highlights the
 * row whose name equals the one last stored. A tap calls the registered listener with the
 * position, saves that row's name as "nowName" and rebinds every row, so the highlight moves to
 * the tapped entry. The listener must be set through setOnMusicClickListener before any tap. The
 * row count and the row contents use different tests: the count depends on whether list is null,
 * the contents on type.
 */
package com.example.babyenglish.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.babyenglish.R;
import com.example.babyenglish.entity.ErgeEnglishList;
import com.example.babyenglish.entity.WordList;

/**
 * One selector for both songs (type 1, from list) and words (other types, from wordList). The playing
 * row is marked by matching its name against "nowName" in the "music" preferences.
 */
public class MusicSelectAdapter extends RecyclerView.Adapter<MusicSelectAdapter.HolderView> {
    private Context context;
    private ErgeEnglishList.DataDTO list;
    /**
     * Set through setOnMusicClickListener; it is null until then.
     */
    public onMusicClickListener onMusicClickListener;
    private WordList wordList;
    private int type;//1是儿歌，其他是单词
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    public MusicSelectAdapter(Context context, ErgeEnglishList.DataDTO list, WordList wordList, int type) {
        this.context = context;
        this.list = list;
        this.wordList = wordList;
        this.type = type;
        sharedPreferences = context.getSharedPreferences("music", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    @NonNull
    @Override
    public HolderView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_music_select, parent, false);
        return new HolderView(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull HolderView holder, @SuppressLint("RecyclerView") int position) {
        // Read on every bind; before any tap the default "trick or treat" is compared, so a row
        // with exactly that name starts highlighted.
        String name = sharedPreferences.getString("nowName", "trick or treat");
        // type picks the data source here while getItemCount tests list for null, so a type 1
        // adapter needs list, and any other type needs wordList with a null list.
        if (type == 1) {
            if (name.equals(list.getList().get(position).getName())) {
                holder.imPlay.setImageResource(R.drawable.music_boseek);
                holder.tvName.setTextColor(context.getResources().getColor(R.color.color_music_play));
            } else {
                holder.imPlay.setImageResource(R.drawable.music_unboseek);
                holder.tvName.setTextColor(context.getResources().getColor(R.color.color_white));
            }
            holder.tvName.setText(list.getList().get(position).getName());
            holder.rlSelectItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback runs before nowName is saved, so the listener still sees the
                    // previous name in the preferences.
                    onMusicClickListener.onMusic(position);
                    editor.putString("nowName", list.getList().get(position).getName());
                    editor.apply();
                    // A full refresh is needed because both the old and the new highlighted rows
                    // change.
                    notifyDataSetChanged();
                }
            });
        } else {
            if (name.equals(wordList.getData().get(position).getEresources())) {
                holder.imPlay.setImageResource(R.drawable.music_boseek);
                holder.tvName.setTextColor(context.getResources().getColor(R.color.color_music_play));
            } else {
                holder.imPlay.setImageResource(R.drawable.music_unboseek);
                holder.tvName.setTextColor(context.getResources().getColor(R.color.color_white));
            }
            holder.tvName.setText(wordList.getData().get(position).getEresources());
            holder.rlSelectItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Word rows follow the same order: callback, save the Eresources value as
                    // nowName, refresh.
                    onMusicClickListener.onMusic(position);
                    editor.putString("nowName", wordList.getData().get(position).getEresources());
                    editor.apply();
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // If list is null, wordList must not be null or this throws.
        if (list == null) {
            return wordList.getData().size();
        } else {
            // Song mode counts the inner list of the song data.
            return list.getList().size();
        }
    }

    /**
     * Holds the row layout that takes taps, the name label and the play marker image.
     */
    class HolderView extends RecyclerView.ViewHolder {
        RelativeLayout rlSelectItem;
        TextView tvName;
        ImageView imPlay;

        public HolderView(@NonNull View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tv_music_select_name);
            imPlay = itemView.findViewById(R.id.im_music_select_isplay);
            rlSelectItem = itemView.findViewById(R.id.rl_music_select_item);
        }
    }

    public void setOnMusicClickListener(onMusicClickListener onMusicClickListener) {
        this.onMusicClickListener = onMusicClickListener;
    }

    /**
     * Receives the tapped row's position, an index into whichever list the adapter shows.
     */
    public interface onMusicClickListener {
        void onMusic(int position);
    }

}
