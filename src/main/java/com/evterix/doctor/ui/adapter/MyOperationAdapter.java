/*
 * Adapts Operation entities to adapter_myoperation rows, giving each row a new OperationViewHolder
 * filled from the item at its position.
 */
package com.evterix.doctor.ui.adapter;

import android.content.Context;
import android.view.View;

import com.evterix.doctor.R;
import com.evterix.doctor.entity.Operation;

import java.util.List;

public class MyOperationAdapter extends EntityListAdapter<Operation, OperationViewHolder> {

    public MyOperationAdapter(Context context) {
        super(context);
    }

    public MyOperationAdapter(Context context, List<Operation> list) {
        super(context, list);
    }

    @Override
    protected int getAdapterRes() {
        return R.layout.adapter_myoperation;
    }

    @Override
    protected OperationViewHolder getViewHolder(View root) {
        return new OperationViewHolder(root);
    }

    @Override
    protected void initViewHolder(OperationViewHolder operationViewHolder, int position) {
        operationViewHolder.init(getItem(position));
    }
}
