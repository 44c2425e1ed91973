/*
 * Lists treatment time slots as cells, each bound by MeetingTimeViewHolder against a selection
 * list that marks chosen slots. The adapter only supplies the layout, creates holders and passes
 * the item, context and selection through on each bind.
 */
package com.evterix.doctor.ui.adapter;

import android.content.Context;
import android.view.View;

import com.evterix.doctor.R;
import com.evterix.doctor.entity.net.TreatTime;

import java.util.ArrayList;
import java.util.List;

public class MeetingTimeAdapter  extends EntityListAdapter<TreatTime.TreatTimeBean, MeetingTimeViewHolder> {
    /**
     * Without the three-argument constructor this stays an empty private list, so no cell shows as
     * selected. With it, the caller's list object is held rather than copied, so the caller's
     * edits show up when rows are next bound.
     */
    private List<TreatTime.TreatTimeBean> mSelectList = new ArrayList<>();

    public MeetingTimeAdapter(Context mContext) {
        super(mContext);
    }

    public MeetingTimeAdapter(Context mContext, List<TreatTime.TreatTimeBean> mList) {
        super(mContext, mList);
    }

    /**
     * Only this constructor takes a selection list; the other two start with an empty one.
     */
    public MeetingTimeAdapter(Context mContext, List<TreatTime.TreatTimeBean> mList, List<TreatTime.TreatTimeBean> selectList) {
        super(mContext, mList);
        mSelectList = selectList;
    }

    @Override
    protected int getAdapterRes() {
        return R.layout.layout_hotcity;
    }

    @Override
    protected MeetingTimeViewHolder getViewHolder(View rootView) {
        return new MeetingTimeViewHolder(rootView);
    }

    @Override
    protected void initViewHolder(MeetingTimeViewHolder vh, int position) {
        TreatTime.TreatTimeBean meetingTime = getItem(position);
        vh.init(meetingTime, mContext,mSelectList);
    }
}
