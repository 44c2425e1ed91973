/*
 * Shows one Gu passed under GU: the header fields come from the object itself, then a POST fills
 * the remark and a list of records through ZXHFAdapter2. Tapping the remark opens XGBZActivity for
 * a result, and the data reloads when it returns RESULT_OK. Tapping the card line opens
 * GTFKActivity with the same object.
 */
package com.evterix.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evterix.doctor.C;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseActivity;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.entity.net.Gu;
import com.evterix.doctor.entity.net.HZXQBean;
import com.evterix.doctor.ui.adapter.ZXHFAdapter2;
import com.evterix.doctor.util.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 患者详情：患者信息、备注（可修改）、赠送亲亲卡和与该患者的问诊记录
 */
public class HZXQActivity extends BaseActivity {
    /**
     * Extra key that callers use to pass the Gu object to this screen.
     */
    public static final String GU = "GU";
    /**
     * Request code that ties the XGBZActivity result back to a reload.
     */
    private static final int REMARK = 1;

    @InjectView(id = R.id.ivHeadImg)
    private ImageView ivHeadImg;
    @InjectView(id = R.id.tvName)
    private TextView tvName;
    @InjectView(id = R.id.tvInfo)
    private TextView tvInfo;
    @InjectView(id = R.id.tvRemark)
    private TextView tvRemark;
    @InjectView(id = R.id.tvCard)
    private TextView tvCard;
    @InjectView(id = R.id.lv)
    private ListView lv;

    private Gu gu;
    private ZXHFAdapter2 adapter;

    @Override
    protected void onAfterInit(Bundle savedInstanceState) {
        gu = (Gu) getObj(GU);
        ImageLoader.getInstance().displayImage(gu.getGuPic(), ivHeadImg, ImageUtil.getOptions_avater());
        tvName.setText(gu.getGuName());
        // A missing age or area becomes empty text, so with a null age the line reads sex, four
        // spaces, area.
        tvInfo.setText(gu.getSex() + "  " + (gu.getGuAge() == null ? "" : gu.getGuAge()) + "  "
                + (gu.getGuArea() == null ? "" : gu.getGuArea()));
        tvRemark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HZXQActivity.this, XGBZActivity.class);
                intent.putExtra(XGBZActivity.GU, gu);
                startActivityForResult(intent, REMARK);
            }
        });
        tvCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable(GTFKActivity.GU, gu);
                toActivity(GTFKActivity.class, bundle);
            }
        });
        adapter = new ZXHFAdapter2(this);
        lv.setAdapter(adapter);
        getData();
    }

    private void getData() {
        Params p = new Params();
        p.setUser();
        p.put("guId", gu.getGuId());
        // serviceType is read from this screen's extras and sent as given.
        p.put("serviceType", (String) getObj("serviceType"));
        p.post(C.URL.IHGUDOCWZLIST, new Params.ReHandler() {
            @Override
            public void onSuccess(NetEntity entity) {
                pd.cancel();
                HZXQBean bean = entity.toObj(HZXQBean.class);
                // The Gu object keeps the server's remark, so the next XGBZActivity launch
                // receives the current text.
                gu.setRemark(bean.getRemarkDesc());
                tvRemark.setText(bean.getRemarkDesc());
                // replaceAll clears the old rows first, so a reload after editing the remark shows
                // no duplicates.
                adapter.replaceAll(bean.getWzList());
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, such as a cancelled edit, leaves the shown data as it is.
        if (requestCode == REMARK && resultCode == RESULT_OK)
            getData();
    }
}
