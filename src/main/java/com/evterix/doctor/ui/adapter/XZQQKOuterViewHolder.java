/*
 * Binds one XZQQK record to a row: tvEnt shows getEntName() and the nested ListView lists the
 * record's getList() entries through an SQQQKInnerAdapter kept by this holder.
 */
package com.evterix.doctor.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.entity.net.XZQQK;

class XZQQKOuterViewHolder extends ViewHolder {

    public XZQQKOuterViewHolder(View contentView) {
        super(contentView);
    }

    @InjectView(id = R.id.tvEnt)
    private TextView tvEnt;
    @InjectView(id = R.id.elv)
    private ListView elv;

    private SQQQKInnerAdapter adapter;

    public void init(XZQQK data, Context context, int type) {
        tvEnt.setText(data.getEntName());
        // The inner adapter is built only once per holder. A recycled row therefore keeps the type
        // it was first given, and later calls just refill its rows.
        if (adapter == null) {
            adapter = new SQQQKInnerAdapter(context, type);
            elv.setAdapter(adapter);
        }
        adapter.clear();
        if (data.getList().size() > 0)
            adapter.addAll(data.getList());
    }
}
