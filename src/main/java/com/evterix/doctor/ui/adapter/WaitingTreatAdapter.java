/*
 * Adapter for the consultation list. Each row uses the adapter_order layout and is filled from the
 * AdvisoryItem at its position, together with this adapter's type, which decides whether the
 * accept button shows and works.
 */
package com.evterix.doctor.ui.adapter;

import android.content.Context;
import android.view.View;

import com.evterix.doctor.R;
import com.evterix.doctor.entity.net.AdvisoryItem;

import java.util.List;

public class WaitingTreatAdapter extends EntityListAdapter<AdvisoryItem,WaitingTreatViewHolder> {

    private Context mContext;
    private int type;

    /**
     * Seeds the list from the given items. The class's own mContext and type fields stay unset,
     * and type 0 matches no case in the row's button switch.
     */
    public WaitingTreatAdapter(Context context,List<AdvisoryItem> list) {
        super(context, list);
    }
    /**
     * Type 1 shows a working accept button; types 2 and 3 hide it.
     */
    public WaitingTreatAdapter(Context context,int type) {
        super(context);
        mContext = context;
        this.type=type;
    }

    @Override
    protected int getAdapterRes() {
        return R.layout.adapter_order;
    }

    @Override
    protected WaitingTreatViewHolder getViewHolder(View root) {
        return new WaitingTreatViewHolder(root);
    }

    @Override
    protected void initViewHolder(WaitingTreatViewHolder waitingTreatViewHolder, int position) {
        waitingTreatViewHolder.init(mContext,getItem(position),type);
    }
}
