/*
 * Loads a text with one POST when the screen opens (user fields set through setUser, endpoint
 * C.URL.IHHOWGETCREDIT) and shows entity.getServiceText() in tvDesc; a failure only shows the
 * error as a toast.
 */
package com.evterix.doctor.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.evterix.doctor.C;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseActivity;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.NetEntity;

/**
 * 如何获取积分：说明文字来自 ihHowGetCredit
 */
public class HQJFActivity extends BaseActivity {
    @InjectView(id = R.id.tvDesc)
    private TextView tvDesc;

    @Override
    protected void onAfterInit(Bundle savedInstanceState) {
        Params p = new Params();
        p.setUser();
        // onStart shows pd and both outcomes cancel it, so each request pairs one show with one
        // cancel.
        p.post(C.URL.IHHOWGETCREDIT, new Params.ReHandler() {
            @Override
            public void onSuccess(NetEntity entity) {
                pd.cancel();
                tvDesc.setText(entity.getServiceText());
            }

            @Override
            public void onStart() {
                pd.show();
            }

            @Override
            public void onFailure(String error) {
                pd.cancel();
                showToast(error);
            }
        });
    }
}
