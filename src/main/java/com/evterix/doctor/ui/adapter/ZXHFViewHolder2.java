/*
 * Binds an AdvisoryItem to a row: tvTitle gets getLastContent(), tvTime gets getCreateTime(), and
 * tvNew is only ever hidden, so a plain View type is enough.
 */
package com.evterix.doctor.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.entity.net.AdvisoryItem;

class ZXHFViewHolder2 extends ViewHolder {

    public ZXHFViewHolder2(View contentView) {
        super(contentView);
    }

    @InjectView(id = R.id.tvTitle)
    private TextView tvTitle;
    @InjectView(id = R.id.tvTime)
    private TextView tvTime;
    @InjectView(id = R.id.tvNew)
    private View tvNew;

    public void init(AdvisoryItem data) {
        tvTitle.setText(data.getLastContent());
        tvTime.setText(data.getCreateTime());
        // INVISIBLE keeps the view's space in the layout, unlike GONE.
        tvNew.setVisibility(View.INVISIBLE);
    }
}
