/*
 * Holds the four text views of an Advisory row, which are found by their InjectView ids. init
 * copies getTitle, getTime and getGuName into them and toggles tvNew.
 */
package com.evterix.doctor.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.entity.net.Advisory;

class ZXHFViewHolder extends ViewHolder {

    public ZXHFViewHolder(View contentView) {
        super(contentView);
    }

    @InjectView(id = R.id.tvTitle)
    private TextView tvTitle;
    @InjectView(id = R.id.tvTime)
    private TextView tvTime;
    @InjectView(id = R.id.tvGu)
    private TextView tvGu;
    @InjectView(id = R.id.tvNew)
    private TextView tvNew;

    public void init(Advisory data) {
        tvTitle.setText(data.getTitle());
        tvTime.setText(data.getTime());
        tvGu.setText(data.getGuName());
        // Only the exact string "0" shows tvNew. Any other value, null included, hides it with
        // GONE, so it takes no space.
        if ("0".equals(data.getIsread()))
            tvNew.setVisibility(View.VISIBLE);
        else
            tvNew.setVisibility(View.GONE);
    }
}
