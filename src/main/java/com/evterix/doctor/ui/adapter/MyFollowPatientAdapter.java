/*
 * Adapts followed patients to adapter_myfollowpatient rows, creating a MyFollowPatientVH for each
 * row and binding it with the stored context and the item at that position.
 */
package com.evterix.doctor.ui.adapter;

import android.content.Context;
import android.view.View;

import com.evterix.doctor.R;
import com.evterix.doctor.entity.net.MyFollowPatient;

import java.util.List;

public class MyFollowPatientAdapter extends EntityListAdapter<MyFollowPatient, MyFollowPatientVH> {
    private Context mContext;

    public MyFollowPatientAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * This constructor does not store the context, so mContext stays null. MyFollowPatientVH.init
     * never reads its context argument.
     */
    public MyFollowPatientAdapter(Context context, List<MyFollowPatient> list) {
        super(context, list);
    }

    @Override
    protected int getAdapterRes() {
        return R.layout.adapter_myfollowpatient;
    }

    @Override
    protected MyFollowPatientVH getViewHolder(View root) {
        return new MyFollowPatientVH(root);
    }

    @Override
    protected void initViewHolder(MyFollowPatientVH myFollowPatientVH, int position) {
        myFollowPatientVH.init(mContext, getItem(position));
    }
}
