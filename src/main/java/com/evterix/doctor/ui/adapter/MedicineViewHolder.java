/*
 * Fills one medicine row. init copies the entry's manufacturer, medicine name and format into
 * three TextViews, which the @InjectView fields name and which must be set from the root view
 * before init runs.
 */
package com.evterix.doctor.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.entity.MedicineListBean;

class MedicineViewHolder extends ViewHolder {

    @InjectView(id = R.id.tvMeFactory)
    private TextView tvMeFactory;

    @InjectView(id = R.id.tvMeName)
    private TextView tvName;

    @InjectView(id = R.id.tvMeSize)
    private TextView tvMeSize;

    public MedicineViewHolder(View rootView) {
        super(rootView);
    }

    public void init(MedicineListBean.Med medicine) {
        tvMeFactory.setText(medicine.getEntName());
        tvName.setText(medicine.getMedName());
        tvMeSize.setText(medicine.getMedFormat());
    }
}
