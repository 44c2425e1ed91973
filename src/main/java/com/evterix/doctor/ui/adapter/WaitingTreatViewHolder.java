/*
 * Fills one consultation row from an AdvisoryItem and, for type 1, wires up an accept button.
 * Tapping it posts the accept request with the item's usId and guId plus the cached doctor's id
 * and session. On success it broadcasts REFRESH and then opens ZXXXActivity with a Bundle carrying
 * the returned adId and end time and the item's ids.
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
import com.evterix.doctor.entity.net.AdvisoryItem;
import com.evterix.doctor.ui.activity.ZXXXActivity;

class WaitingTreatViewHolder extends ViewHolder{

    @InjectView(id = R.id.tvOrderTime)
    private TextView tvOrderTime;

    @InjectView(id = R.id.tvPatientName)
    private TextView tvPatientName;

    @InjectView(id = R.id.tvPatientSex)
    private TextView tvPatientSex;

    @InjectView(id = R.id.tvSymptom)
    private TextView tvSymptom ;

    @InjectView(id = R.id.btnTake)
    private TextView btnTake;

    public WaitingTreatViewHolder(View root) {
        super(root);
    }

    public void init(final Context context, final AdvisoryItem item, int type){
        tvOrderTime.setText(item.getCreateTime());
        tvPatientName.setText(item.getGuName());
        // Sex "0" shows as male and any other value as female; age and area follow, separated by
        // spaces.
        tvPatientSex.setText(("0".equals(item.getGuSex())?"男":"女") +"     "+item.getGuAge()+"     "+item.getGuAreaName());
        // Only content types "0", "1" and "3" set the symptom text: image and voice get fixed
        // tags, and type 3 shows the last message text. Any other value sets nothing.
        switch (item.getAdraType()){
            case "0":
                tvSymptom.setText("[ 图片 ]");
                break;
            case "1":
                tvSymptom.setText("[ 语音 ]");
                break;
            case "3":
                tvSymptom.setText(item.getLastContent());
                break;
        }
        // The click listener is attached only for type 1; other type values neither attach it nor
        // change the button's visibility, except 2 and 3, which hide it.
        switch (type) {
            case 1:
                btnTake.setVisibility(View.VISIBLE);
                btnTake.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //接诊
                        Params params = new Params();
                        params.put("usId", item.getUsId());
                        params.put("guId", item.getGuId());
                        params.put("docId", DataCache.getUser().getId());
                        params.put("sessionid", DataCache.getUser().getSessionid());
                        params.post(C.URL.IHWZDOCRECEIVEUSER, new Params.ReHandler() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(NetEntity entity) {

                                // Receivers registered for REFRESH are told before the detail
                                // screen is started from the same callback.
                                Intent intent1 = new Intent();
                                intent1.setAction("REFRESH");
                                context.sendBroadcast(intent1);

                                //跳转详情
                                Bundle info = new Bundle();
                                info.putString("ADID",entity.getAdId());
                                // usId and guId come from the row item, and adId and end time from
                                // the response entity. All four are wrapped in one Bundle under
                                // the extra key info.
                                info.putSerializable("USID", item.getUsId());
                                info.putSerializable("GUID",item.getGuId());
                                info.putString("ENDTIME", entity.getEndTime());
                                Intent intent = new Intent(context, ZXXXActivity.class);
                                intent.putExtra("info",info);
                                context.startActivity(intent);
                            }

                            // A failed request shows nothing and opens nothing.
                            @Override
                            public void onFailure(String msg) {

                            }
                        });
                    }
                });
                break;
            case 2:
                btnTake.setVisibility(View.GONE);
                break;
            case 3:
                btnTake.setVisibility(View.GONE);
                break;
        }
    }
}
