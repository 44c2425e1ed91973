/*
 * Base list adapter over a List of T: subclasses supply the row layout, create a holder from a
 * fresh row and fill it per position. getView inflates a row and stores its holder as the view tag
 * only when no recycled view is given; otherwise it reuses the tagged holder. Every mutator
 * changes the list and then calls notifyDataSetChanged.
 */
package com.evterix.doctor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 实体列表适配器：行布局由 getAdapterRes 给出，ViewHolder 随行复用
 */
public abstract class EntityListAdapter<T, VH> extends BaseAdapter {

    protected Context mContext;
    private List<T> list;

    public EntityListAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public EntityListAdapter(Context context, List<T> list) {
        this.mContext = context;
        // A given list is kept by reference, not copied, and null becomes an empty list.
        this.list = list == null ? new ArrayList<T>() : list;
    }

    protected abstract int getAdapterRes();

    protected abstract VH getViewHolder(View root);

    protected abstract void initViewHolder(VH vh, int position);

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable across inserts or removals.
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VH vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(getAdapterRes(), parent, false);
            vh = getViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            // Relies on every recycled view having been created by this adapter, because the tag
            // is cast to VH unchecked.
            vh = (VH) convertView.getTag();
        }
        initViewHolder(vh, position);
        return convertView;
    }

    public void add(T item) {
        list.add(item);
        notifyDataSetChanged();
    }

    public void addAll(Collection<? extends T> items) {
        if (items != null)
            list.addAll(items);
        notifyDataSetChanged();
    }

    public void addAll(Collection<? extends T> items, int index) {
        // index must lie between 0 and the current size, or List.addAll throws
        // IndexOutOfBoundsException.
        if (items != null)
            list.addAll(index, items);
        notifyDataSetChanged();
    }

    public void remove(T item) {
        // Removes only the first element equal to item; nothing changes if none matches.
        list.remove(item);
        notifyDataSetChanged();
    }

    public void replaceAll(Collection<? extends T> items) {
        list.clear();
        // addAll does the notify, and a null collection leaves the list empty.
        addAll(items);
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * 行的 ViewHolder 基类，构造时注入控件
     */
    public static abstract class ViewHolder extends com.evterix.doctor.ui.adapter.ViewHolder {
        public ViewHolder(View root) {
            super(root);
        }
    }
}
