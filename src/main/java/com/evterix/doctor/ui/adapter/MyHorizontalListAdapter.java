/*
 * Adapter for Day items that reuses the layout_hotcity row, shows each date and gives the row at
 * selection a distinct background.
 */
package com.evterix.doctor.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.entity.net.Day;

import java.util.List;

/**
 * 横排的日期，选中的一项高亮
 */
public class MyHorizontalListAdapter extends EntityListAdapter<Day, MyHorizontalListAdapter.DayViewHolder> {
    /**
     * Starts at 0, so the first item is highlighted until setSelection is called.
     */
    private int selection;

    public MyHorizontalListAdapter(Context context, List<Day> list) {
        super(context, list);
    }

    public void setSelection(int position) {
        selection = position;
        notifyDataSetChanged();
    }

    @Override
    protected int getAdapterRes() {
        return R.layout.layout_hotcity;
    }

    @Override
    protected DayViewHolder getViewHolder(View root) {
        return new DayViewHolder(root);
    }

    @Override
    protected void initViewHolder(DayViewHolder vh, int position) {
        vh.tv_hotcity.setText(getItem(position).getDate());
        // Every row is reset on each bind, so a recycled row that was highlighted loses it; after
        // setSelection(2) only row 2 gets bg_shape_textview_blue.
        vh.tv_hotcity.setBackgroundResource(position == selection ? R.drawable.bg_shape_textview_blue : R.drawable.button_bg_g2);
    }

    static class DayViewHolder extends EntityListAdapter.ViewHolder {
        @InjectView(id = R.id.tv_hotcity)
        private TextView tv_hotcity;

        DayViewHolder(View root) {
            super(root);
        }
    }
}
