/*
 * Lists hospitals for the area in the PlaceItemInfo passed as "placeItemInfo", fetched by one POST
 * when the screen starts. The chosen Hospital goes back to the caller under "hositem" with
 * RESULT_OK. After a successful fetch the list always ends with the Hospital.CUSTOM entry; picking
 * it opens a dialog, and a typed name becomes a new Hospital returned the same way.
 */
package com.evterix.doctor.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseActivity;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.entity.net.Hospital;
import com.evterix.doctor.entity.net.PlaceItemInfo;

import java.util.List;

/**
 * 选择医院：所选城市的医院，最后一项为自定义医院；结果放在 "hositem"
 */
public class HChooseActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @InjectView(id = R.id.lv)
    private ListView lv;

    private ArrayAdapter<Hospital> adapter;

    @Override
    protected void onAfterInit(Bundle savedInstanceState) {
        adapter = new ArrayAdapter<>(this, R.layout.adapter_hospital);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        // The extra must be present; its mPlaceId is sent as areaId.
        PlaceItemInfo info = (PlaceItemInfo) getObj("placeItemInfo");
        Params p = new Params();
        p.put("areaId", info.mPlaceId);
        p.post("http://203.0.113.10/app/hospitalVersion.do", new Params.ReHandler() {
            @Override
            public void onSuccess(NetEntity entity) {
                pd.cancel();
                List<Hospital> list = entity.toList(Hospital.class);
                // A null or empty list only shows a toast, so the screen still offers the custom
                // entry added below.
                if (list == null || list.isEmpty())
                    showToast("该地区暂未录入医院");
                else
                    adapter.addAll(list);
                // Added after the fetched rows, so the custom entry is always last.
                adapter.add(Hospital.CUSTOM);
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Hospital item = adapter.getItem(position);
        // Compared by reference: only the shared CUSTOM instance opens the name dialog, and every
        // fetched row is returned as it is.
        if (item != Hospital.CUSTOM) {
            back(item);
            return;
        }
        View v = getLayoutInflater().inflate(R.layout.layout_custom_hospital, null, false);
        final EditText et = (EditText) v.findViewById(R.id.et);
        new AlertDialog.Builder(this).setView(v).setTitle("请输入自定义医院名称")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // A name that is blank after trimming is not returned, and the screen
                        // stays open.
                        if (et.getText().toString().trim().length() == 0) {
                            showToast("请输入医院名称");
                            return;
                        }
                        Hospital custom = new Hospital();
                        custom.setName(et.getText().toString().trim());
                        back(custom);
                    }
                }).setNegativeButton("取消", null).show();
    }

    /**
     * Packs the hospital into the result Intent and finishes, which ends the pick for both fetched
     * and custom choices.
     */
    private void back(Hospital hospital) {
        Intent data = new Intent();
        data.putExtra("hositem", hospital);
        setResult(RESULT_OK, data);
        finish();
    }
}
