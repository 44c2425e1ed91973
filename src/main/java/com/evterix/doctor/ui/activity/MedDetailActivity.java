/*
 * Shows the Card passed as "Card_Detail" at once, then reloads it by cid and ceId and redraws with
 * the server's copy. The details view opens MedDialog with whatever card the field holds at tap
 * time, so a tap after the reload sees the fresh card.
 */
package com.evterix.doctor.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evterix.doctor.C;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseActivity;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.entity.net.Card;
import com.evterix.doctor.ui.dialog.MedDialog;

/**
 * 亲亲卡详情：药品、企业、有效期、面值；药品信息在 MedDialog 中
 */
public class MedDetailActivity extends BaseActivity {
    @InjectView(id = R.id.tvMed)
    private TextView tvMed;
    @InjectView(id = R.id.tvEnt)
    private TextView tvEnt;
    @InjectView(id = R.id.tvValidity)
    private TextView tvValidity;
    @InjectView(id = R.id.tvFees)
    private TextView tvFees;
    @InjectView(id = R.id.tvDetail)
    private View tvDetail;

    private Card card;

    @Override
    protected void onAfterInit(Bundle savedInstanceState) {
        card = (Card) getObj("Card_Detail");
        // Drawn from the passed card first, so the fields are filled while the request runs.
        show();
        tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MedDialog(MedDetailActivity.this, card).show();
            }
        });
        Params p = new Params();
        p.setUser();
        p.put("cid", card.getCID());
        p.put("ceId", card.getCeID());
        p.post(C.URL.GETCARDDTVERSION, new Params.ReHandler() {
            @Override
            public void onSuccess(NetEntity entity) {
                pd.cancel();
                // Replaces the field rather than copying values, so show and the MedDialog click
                // both use the new object.
                card = entity.toObj(Card.class);
                show();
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

    private void show() {
        tvMed.setText(card.getMedName());
        tvEnt.setText(card.getEntName());
        tvValidity.setText("有效日期：" + card.getValidityStr());
        // Card type "2" shows points, and anything else, including null, shows yuan: fees 50 gives
        // "50积分" for type "2" and "￥50元" otherwise.
        tvFees.setText("2".equals(card.getCardType()) ? card.getFees() + "积分" : "￥" + card.getFees() + "元");
    }
}
