/*
 * Lists SystemMsg notices in rows inflated from adapter_systemmsg. The adapter keeps the context
 * given to its constructor in its own field and hands it, with the row's message, to each
 * SystemMsgViewHolder.
 */
package com.evterix.doctor.ui.adapter;

import android.content.Context;
import android.view.View;

import com.evterix.doctor.R;
import com.evterix.doctor.entity.net.SystemMsg;

/**
 * 通知公告
 */
public class SystemMsgAdapter extends EntityListAdapter<SystemMsg,SystemMsgViewHolder> {
    private Context mContext;
    public SystemMsgAdapter(Context context) {
        super(context);
        mContext=context;
    }

    @Override
    protected int getAdapterRes() {
        return R.layout.adapter_systemmsg;
    }

    @Override
    protected SystemMsgViewHolder getViewHolder(View view) {
        return new SystemMsgViewHolder(view);
    }

    @Override
    protected void initViewHolder(SystemMsgViewHolder systemMsgViewHolder, int position) {
        systemMsgViewHolder.init(mContext,getItem(position));
    }
}
