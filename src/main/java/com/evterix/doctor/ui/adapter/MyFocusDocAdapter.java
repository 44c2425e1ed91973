/*
 * Adapts a list of followed doctors to layout_focuseddoc rows. It creates a MyFocusDocVH for each
 * row and passes it the context, the item and the type number that decides how the follow button
 * is drawn.
 */
package com.evterix.doctor.ui.adapter;

import android.content.Context;
import android.view.View;

import com.evterix.doctor.R;
import com.evterix.doctor.entity.net.MyFocusDoc;

import java.util.List;

/**
 * 关注的医生列表
 */
public class MyFocusDocAdapter extends EntityListAdapter<MyFocusDoc, MyFocusDocVH> {
    private Context mContext;
    private int mType;

    public MyFocusDocAdapter(Context context, int type) {
        super(context);
        this.mContext = context;
        this.mType = type;
    }

    /**
     * This constructor leaves mType at 0, which matches neither type branch in MyFocusDocVH.
     */
    public MyFocusDocAdapter(Context context, List<MyFocusDoc> list) {
        super(context, list);
        this.mContext = context;
    }

    @Override
    protected int getAdapterRes() {
        return R.layout.layout_focuseddoc;
    }

    @Override
    protected MyFocusDocVH getViewHolder(View root) {
        return new MyFocusDocVH(root);
    }

    @Override
    protected void initViewHolder(MyFocusDocVH myFocusDocVH, int position) {
        myFocusDocVH.init(mContext, getItem(position), mType);
    }
}
