/*
 * Shows MedicineListBean.Med entries in the adapter_medicine layout. MedicineViewHolder binds each
 * entry by position, and the EntityListAdapter base holds the list, which can optionally be passed
 * at construction.
 */
package com.evterix.doctor.ui.adapter;

import android.content.Context;
import android.view.View;

import com.evterix.doctor.R;
import com.evterix.doctor.entity.MedicineListBean;

import java.util.List;

public class MedicineAdapter extends EntityListAdapter<MedicineListBean.Med, MedicineViewHolder> {

    public MedicineAdapter(Context context, List<MedicineListBean.Med> list) {
        super(context, list);
    }

    public MedicineAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getAdapterRes() {
        return R.layout.adapter_medicine;
    }

    @Override
    protected MedicineViewHolder getViewHolder(View root) {
        return new MedicineViewHolder(root);
    }

    @Override
    protected void initViewHolder(MedicineViewHolder vh, int position) {
        vh.init(getItem(position));
    }
}
