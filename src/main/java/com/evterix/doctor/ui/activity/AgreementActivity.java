/*
 * Shows one service agreement. The "type" passed in selects both the title and the agreement code
 * sent to the server. After the title is set, getInfo() posts that code with the user's
 * credentials and puts the returned service text into the description view. The start and failure
 * callbacks do nothing, so on failure the description simply stays blank.
 */
package com.evterix.doctor.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseActivity;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.NetEntity;

/**
 * 协议
 */
public class AgreementActivity extends BaseActivity {

    @InjectView(id = R.id.tvTitle)
    private TextView tvTitle;
    @InjectView(id = R.id.tvDesc)
    private TextView tvDesc;

    private String info;
    @Override
    protected void onAfterInit(Bundle savedInstanceState) {

        String type = (String) getObj("type");
        // Types 2 and 3 map to codes "3" and "2", while 1 and 4 keep their own numbers. Any other
        // type leaves info null and the title unchanged.
        switch (type){
            case "1":
                info="1";
                tvTitle.setText("图文问诊协议");
                break;
            case "2":
                info="3";
                tvTitle.setText("视频问诊协议");
                break;
            case "3":
                info="2";
                tvTitle.setText("家庭医生协议");
                break;
            case "4":
                info="4";
                tvTitle.setText("手术服务协议");
                break;
        }
        // Called after the switch, because the request reads info.
        getInfo();
    }


    /**
     * Sends the agreement code and user details. It puts the service text from the response into
     * tvDesc.
     */
    private  void getInfo(){
        Params params =new Params();
        params.put("agreementType",info);
        params.setUser();
        params.post("http://203.0.113.10/app/ihAgreementPre.do", new Params.ReHandler() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(NetEntity result) {
                String serviceText = result.getServiceText();
                tvDesc.setText(serviceText);
            }


            @Override
            public void onFailure(String err) {

            }
        });
    }
}
