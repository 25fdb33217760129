/*
 * Abstract RecyclerView holder whose subclasses build their view from a layout id and fill it per
 * item in bindVH.
 */
package com.zx.taokesdk.core.util.widget.group;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class GroupHolder<T> extends RecyclerView.ViewHolder{

    public GroupHolder(@NonNull View itemView) {
        super(itemView);
    }
    public GroupHolder(int id, ViewGroup parentView){
        // Inflates with the parent's layout params but leaves attaching to RecyclerView.
        this(LayoutInflater.from(parentView.getContext()).inflate(id,parentView,false));
    }
    public abstract void bindVH(T t);
}
