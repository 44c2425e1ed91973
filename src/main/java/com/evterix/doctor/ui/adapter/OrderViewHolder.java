/*
 * Shows one pending consultation order and lets the doctor take it with a button. A tap posts the
 * order's ids together with the doctor's id and session id. On success the server message is
 * shown, a "takeorder" broadcast is sent and ZXXXActivity opens with the ids and the end time from
 * the response. On failure the message is shown and the same broadcast is still sent, so listeners
 * hear about every finished attempt.
 */
package com.evterix.doctor.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evterix.doctor.C;
import com.evterix.doctor.DataCache;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.entity.Order;
import com.evterix.doctor.ui.activity.ZXXXActivity;
import com.evterix.doctor.util.ToastUtil;

class OrderViewHolder extends ViewHolder {

    @InjectView(id = R.id.tvOrderTime)
    private TextView tvOrderTime;
    @InjectView(id = R.id.tvPatientName)
    private TextView tvPaintName;
    @InjectView(id = R.id.tvPatientSex)
    private TextView tvPaintSex;
    @InjectView(id = R.id.tvSymptom)
    private TextView tvSymptom;
    @InjectView(id = R.id.btnTake)
    private TextView btnTake;

    public OrderViewHolder(View root) {
        super(root);
    }

    public void initView(final Context mContext, final Order item) {
        tvOrderTime.setText(item.getWzTime());
        tvPaintName.setText(item.getGuName());
        // Sex "0" prints 男 (male), and any other value, null included, prints 女 (female). Age
        // follows after four spaces with the 岁 suffix, as in "男    35岁".
        tvPaintSex.setText(("0".equals(item.getGuSex()) ? "男" : "女") + "    " + item.getGuAge() + "岁");
        tvSymptom.setText(item.getAdDesc());

        btnTake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Params params = new Params();
                params.put("usId", item.getUsId());
                params.put("wzId", item.getWzId());
                params.put("adId", item.getAdId());
                params.put("guId", item.getGuId());
                params.put("docId", DataCache.getUser().getId());
                params.put("sessionid", DataCache.getUser().getSessionid());
                params.post(C.URL.IHDOCROBUSER, new Params.ReHandler() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(NetEntity entity) {
                        String message = entity.getMessage();
                        ToastUtil.showShortToast(mContext, message);

                        Intent intent = new Intent();
                        intent.setAction("takeorder");
                        mContext.sendBroadcast(intent);

                        // ADID, USID, GUID and ENDTIME go inside a Bundle stored under the single
                        // extra key "info" rather than as top-level extras.
                        Intent intent1 = new Intent(mContext, ZXXXActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("ADID", item.getAdId());
                        bundle.putString("USID", item.getUsId());
                        bundle.putString("GUID", item.getGuId());
                        bundle.putString("ENDTIME", entity.getEndTime());
                        intent1.putExtra("info", bundle);
                        mContext.startActivity(intent1);
                    }

                    @Override
                    public void onFailure(String message) {
                        // A failure still sends the "takeorder" broadcast but opens no screen.
                        ToastUtil.showShortToast(mContext, message);

                        Intent intent = new Intent();
                        intent.setAction("takeorder");
                        mContext.sendBroadcast(intent);
                    }
                });
            }
        });
    }
}
