/*
 * Adapts Gu entities to adapter_mypatient rows, handing each GuViewHolder its item together with
 * the type given to the first constructor.
 */
package com.evterix.doctor.ui.adapter;

import android.content.Context;
import android.view.View;

import com.evterix.doctor.R;
import com.evterix.doctor.entity.net.Gu;

import java.util.List;

public class MyPatientAdapter extends EntityListAdapter<Gu, GuViewHolder> {
    private int mType;

    public MyPatientAdapter(Context context, int type) {
        super(context);
        this.mType = type;
    }

    /**
     * The list constructor leaves mType at its default of 0, and that 0 is what every holder
     * receives.
     */
    public MyPatientAdapter(Context context, List<Gu> list) {
        super(context, list);
    }

    @Override
    protected int getAdapterRes() {
        return R.layout.adapter_mypatient;
    }

    @Override
    protected GuViewHolder getViewHolder(View root) {
        return new GuViewHolder(root);
    }

    @Override
    protected void initViewHolder(GuViewHolder guViewHolder, int position) {
        guViewHolder.init(getItem(position), mType);
    }
}
