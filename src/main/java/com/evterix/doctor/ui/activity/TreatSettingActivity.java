/*
 * Loads a doctor's consultation settings from the server, shows four switchable service panels
 * (text, video, home doctor, ops) with prices and agreement checkboxes, and saves them back.
 * onAfterInit wires click listeners on the four switch icons, the four agreement links and the
 * four checkboxes, then calls getInfo. getInfo's success handler sets each panel's open flag,
 * expands or collapses the panel and finds the price fields, and only then enables the done
 * button. onClick flips panels and open flags, and commitInfo checks those flags, the agreements
 * and the prices before posting and broadcasting the result.
 */
package com.evterix.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterix.doctor.C;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseActivity;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.entity.TreatSettingBean;
import com.evterix.doctor.ui.widget.ExpandView;

import java.util.List;

/**
 * 诊疗设置
 */
public class TreatSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * ivPic and ev are the text consultation switch and panel; tvPrice and the text agreement
     * checkbox are both taken from ev.
     */
    @InjectView(id = R.id.ivPic)
    private ImageView ivPic;
    @InjectView(id = R.id.ev)
    private ExpandView ev;
    /**
     * ivPic2 and ev2 are the video pair; tvPrice2 and the video checkbox come from ev2.
     */
    @InjectView(id = R.id.ivPic2)
    private ImageView ivPic2;
    @InjectView(id = R.id.ev2)
    private ExpandView ev2;

    /**
     * ivPic3 and ev3 are the home doctor pair; the ev3 panel holds the four service fee fields
     * tv1Value to tv4Value.
     */
    @InjectView(id = R.id.ivPic3)
    private ImageView ivPic3;
    @InjectView(id = R.id.ev3)
    private ExpandView ev3;
    /**
     * ivPic4 and ev4 are the ops pair; the ev4 panel has an agreement checkbox but no price field.
     */
    @InjectView(id = R.id.ivPic4)
    private ImageView ivPic4;
    @InjectView(id = R.id.ev4)
    private ExpandView ev4;
    @InjectView(id = R.id.btnDoneSetting)
    private Button btnDoneSetting;
    /**
     * These stay null until getInfo succeeds, which is why the done button is kept disabled until
     * then.
     */
    private EditText tvPrice, tvPrice2, tv1Value, tv2Value, tv3Value, tv4Value;
    /**
     * Open flags follow the panels' expanded state; commitInfo sends each one as "0" when true and
     * "1" when false, the same encoding getInfo reads.
     */
    private boolean isHomeDocOpen = false;
    private boolean isTextOpen = false;
    private boolean isVideoOpen = false;
    private boolean isOpsOpen = false;

    /**
     * Agreement flags start true, and each flips when its panel's checkbox is tapped; commitInfo
     * refuses to save an open service whose flag is false.
     */
    private boolean isHomeDocAgreeMentCheck = true;
    private boolean isOpsAgreeMentCheck = true;
    private boolean isTextAgreeMentCheck = true;
    private boolean isVideoAgreeMentCheck = true;
    private TextView tvAgree1, tvAgree2, tvAgree3, tvAgree4;
    /**
     * Each serviceIdN is set to "N" only when getInfo receives a family service with that id;
     * otherwise it stays null, and commitInfo passes it on as it is.
     */
    private String serviceId1;
    private String serviceId2;
    private String serviceId3;
    private String serviceId4;


    @Override
    protected void onAfterInit(Bundle savedInstanceState) {
        ivPic.setOnClickListener(this);
        ivPic2.setOnClickListener(this);
        ivPic3.setOnClickListener(this);
        ivPic4.setOnClickListener(this);
        btnDoneSetting.setOnClickListener(this);

        // Every panel inflates views with the same ids, so each lookup is scoped to its own
        // ExpandView rather than to the activity.
        final ImageView ivCheckBox = (ImageView) ev3.findViewById(R.id.ivCheckBox);


        tvAgree1 = (TextView) ev.findViewById(R.id.tvAgreement);

        tvAgree2 = (TextView) ev2.findViewById(R.id.tvAgreement);

        tvAgree3 = (TextView) ev3.findViewById(R.id.tvAgreement);

        tvAgree4 = (TextView) ev4.findViewById(R.id.tvAgreement);

        // Each agreement link opens AgreementActivity with a type string that names its panel: ev
        // sends "1", ev2 "2", ev3 "3" and ev4 "4".
        tvAgree1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "1");
                toActivity(AgreementActivity.class, bundle);
            }
        });
        tvAgree2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "2");
                toActivity(AgreementActivity.class, bundle);

            }
        });
        tvAgree3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "3");
                toActivity(AgreementActivity.class, bundle);

            }
        });
        tvAgree4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "4");
                toActivity(AgreementActivity.class, bundle);
            }
        });

        // The checkbox inside ev3 drives the home doctor agreement flag; each tap swaps the
        // choose/unchoose icon and inverts the flag in the same step.
        ivCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isHomeDocAgreeMentCheck) {
                    ivCheckBox.setBackgroundDrawable(ContextCompat.getDrawable(TreatSettingActivity.this, R.mipmap.unchoose));
                    isHomeDocAgreeMentCheck = false;
                } else {
                    ivCheckBox.setBackgroundDrawable(ContextCompat.getDrawable(TreatSettingActivity.this, R.mipmap.choose));
                    isHomeDocAgreeMentCheck = true;
                }
            }
        });
        // Same toggle, for the ops checkbox inside ev4.
        final ImageView ivCheckBoxOps = (ImageView) ev4.findViewById(R.id.ivCheckBox);
        ivCheckBoxOps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOpsAgreeMentCheck) {
                    ivCheckBoxOps.setBackgroundDrawable(ContextCompat.getDrawable(TreatSettingActivity.this, R.mipmap.unchoose));
                    isOpsAgreeMentCheck = false;
                } else {
                    ivCheckBoxOps.setBackgroundDrawable(ContextCompat.getDrawable(TreatSettingActivity.this, R.mipmap.choose));
                    isOpsAgreeMentCheck = true;
                }
            }
        });
        // Same toggle, for the video checkbox inside ev2.
        final ImageView ivCheckBoxVideo = (ImageView) ev2.findViewById(R.id.ivCheckBox);
        ivCheckBoxVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isVideoAgreeMentCheck) {
                    ivCheckBoxVideo.setBackgroundDrawable(ContextCompat.getDrawable(TreatSettingActivity.this, R.mipmap.unchoose));
                    isVideoAgreeMentCheck = false;
                } else {
                    ivCheckBoxVideo.setBackgroundDrawable(ContextCompat.getDrawable(TreatSettingActivity.this, R.mipmap.choose));
                    isVideoAgreeMentCheck = true;
                }
            }
        });
        // Same toggle, for the text checkbox inside ev.
        final ImageView ivCheckBoxText = (ImageView) ev.findViewById(R.id.ivCheckBox);

        ivCheckBoxText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isTextAgreeMentCheck) {
                    ivCheckBoxText.setBackgroundDrawable(ContextCompat.getDrawable(TreatSettingActivity.this, R.mipmap.unchoose));
                    isTextAgreeMentCheck = false;
                } else {
                    ivCheckBoxText.setBackgroundDrawable(ContextCompat.getDrawable(TreatSettingActivity.this, R.mipmap.choose));
                    isTextAgreeMentCheck = true;
                }
            }
        });
        // The saved settings are fetched last, after every listener is in place.
        getInfo();

    }

    /**
     * Posts the user's parameters to the settings query and fills the form from the reply; the
     * progress dialog shown here is dismissed on both success and failure.
     */
    private void getInfo() {
        // The form's fields are found when the settings arrive; until then nothing is saved.
        btnDoneSetting.setEnabled(false);
        pd.show();
        Params params = new Params();
        params.setUser();

        params.post(C.URL.IHDOCSETTINGWZPRE, new Params.ReHandler() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(NetEntity netEntity) {
                // If familyService is empty, the loop below does nothing, so the four fee fields
                // are left untouched and every serviceIdN stays null.
                TreatSettingBean treatSettingBean = netEntity.toObj(TreatSettingBean.class);
                List<TreatSettingBean.ServiceBean> familyService = treatSettingBean.getFamilyService();

                View view = ev3.getView();
                // The server sends "0" for an open service; any other value, including null,
                // counts as closed, because the literal is the receiver of equals.
                if ("0".equals(treatSettingBean.getIsHomeDoc())) {
                    ivPic3.setBackgroundDrawable(ContextCompat.getDrawable(TreatSettingActivity.this, R.mipmap.kaiguan));
                    ev3.expand();
                    isHomeDocOpen = true;

                } else {
                    ivPic3.setBackgroundDrawable(ContextCompat.getDrawable(TreatSettingActivity.this, R.mipmap.kaiguanhiu));
                    ev3.collapse();
                    isHomeDocOpen = false;
                }
                if ("0".equals(treatSettingBean.getIsText())) {
                    isTextOpen = true;
                    ivPic.setBackgroundDrawable(ContextCompat.getDrawable(TreatSettingActivity.this, R.mipmap.kaiguan));
                    ev.expand();
                } else {
                    isTextOpen = false;
                    ivPic.setBackgroundDrawable(ContextCompat.getDrawable(TreatSettingActivity.this, R.mipmap.kaiguanhiu));
                    ev.collapse();
                }

                if ("0".equals(treatSettingBean.getIsVideo())) {
                    isVideoOpen = true;
                    ivPic2.setBackgroundDrawable(ContextCompat.getDrawable(TreatSettingActivity.this, R.mipmap.kaiguan));
                    ev2.expand();
                } else {
                    isVideoOpen = false;
                    ivPic2.setBackgroundDrawable(ContextCompat.getDrawable(TreatSettingActivity.this, R.mipmap.kaiguanhiu));
                    ev2.collapse();
                }

                if ("0".equals(treatSettingBean.getIsOps())) {
                    isOpsOpen = true;
                    ivPic4.setBackgroundDrawable(ContextCompat.getDrawable(TreatSettingActivity.this, R.mipmap.kaiguan));
                    ev4.expand();
                } else {
                    isOpsOpen = false;
                    ivPic4.setBackgroundDrawable(ContextCompat.getDrawable(TreatSettingActivity.this, R.mipmap.kaiguanhiu));
                    ev4.collapse();
                }


                // The label and fee views for all four home doctor services are looked up in ev3's
                // view, captured above.
                TextView tv1 = (TextView) view.findViewById(R.id.tv1);
                tv1Value = (EditText) view.findViewById(R.id.tv1Value);

                TextView tv2 = (TextView) view.findViewById(R.id.tv2);
                tv2Value = (EditText) view.findViewById(R.id.tv2Value);

                TextView tv3 = (TextView) view.findViewById(R.id.tv3);
                tv3Value = (EditText) view.findViewById(R.id.tv3Value);

                TextView tv4 = (TextView) view.findViewById(R.id.tv4);
                tv4Value = (EditText) view.findViewById(R.id.tv4Value);


                // Routes each family service to its row by id, and ids other than "1" to "4" fall
                // through the switch and are ignored. For example, a service with id "2", viewInfo
                // V and fee 30 labels row 2 as 价格( V ) and puts 30 in tv2Value.
                for (int x = 0; x < familyService.size(); x++) {
                    TreatSettingBean.ServiceBean serviceBean = familyService.get(x);
                    switch (serviceBean.getServiceId()) {
                        case "1":
                            tv1.setText("价格(  " + serviceBean.getViewInfo() + " )");
                            tv1Value.setText(serviceBean.getServiceFee());
                            serviceId1 = "1";
                            break;
                        case "2":
                            tv2.setText("价格( " + serviceBean.getViewInfo() + " )");
                            tv2Value.setText(serviceBean.getServiceFee());
                            serviceId2 = "2";
                            break;
                        case "3":
                            tv3.setText("价格( " + serviceBean.getViewInfo() + " )");
                            tv3Value.setText(serviceBean.getServiceFee());
                            serviceId3 = "3";
                            break;
                        case "4":
                            tv4.setText("价格( " + serviceBean.getViewInfo() + " )");
                            tv4Value.setText(serviceBean.getServiceFee());
                            serviceId4 = "4";
                            break;
                    }
                }

                // The text and video panels reuse the id tvPrice, so each field is found inside
                // its own panel's view.
                View view1 = ev.getView();
                tvPrice = (EditText) view1.findViewById(R.id.tvPrice);
                tvPrice.setText(treatSettingBean.getIsTextPrice());


                View view2 = ev2.getView();
                tvPrice2 = (EditText) view2.findViewById(R.id.tvPrice);
                tvPrice2.setText(treatSettingBean.getIsVideoPrice());

                // The button is enabled only here; on failure it stays disabled, so commitInfo
                // never reads fields that were not found.
                btnDoneSetting.setEnabled(true);
                pd.dismiss();

            }

            @Override
            public void onFailure(String msgError) {
                pd.dismiss();
                showToast(msgError);
            }
        });
    }

    /**
     * Here the panel's getIsShow decides, not the open flag; after each flip the flag is rewritten
     * to match the panel, and toogle then picks the icon.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivPic:
                if (ev.getIsShow()) {
                    ev.collapse();
                    isTextOpen = false;
                } else {
                    ev.expand();
                    isTextOpen = true;
                }
                toogle(R.id.ivPic);
                break;

            case R.id.ivPic2:
                if (ev2.getIsShow()) {
                    ev2.collapse();
                    isVideoOpen = false;
                } else {
                    ev2.expand();
                    isVideoOpen = true;
                }
                toogle(R.id.ivPic2);
                break;

            case R.id.ivPic3:
                if (ev3.getIsShow()) {
                    ev3.collapse();
                    isHomeDocOpen = false;

                } else {
                    ev3.expand();
                    isHomeDocOpen = true;

                }
                toogle(R.id.ivPic3);
                break;

            case R.id.ivPic4:
                if (ev4.getIsShow()) {
                    ev4.collapse();
                    isOpsOpen = false;
                } else {
                    ev4.expand();
                    isOpsOpen = true;
                }
                toogle(R.id.ivPic4);
                break;

            // Saving is reachable only once getInfo has succeeded, because the button is disabled
            // until then.
            case R.id.btnDoneSetting:
                commitInfo();
                break;
        }
    }

    /**
     * Builds the save request in a fixed order: text, video, ops, then home doctor. The first
     * failed check shows a toast and returns, so nothing is posted and the screen stays open.
     * Prices are trimmed and sent only for open services.
     */
    private void commitInfo() {
        Params params = new Params();
        params.setUser();

        params.put("isText", isTextOpen ? "0" : "1"); //是否开通图文问诊（0开通，1关闭）

        // For example, with text open, the agreement checked and a price field holding only
        // spaces, trim yields an empty string, so the price toast is shown and no request is made.
        if (isTextOpen) {

            if (!isTextAgreeMentCheck) {
                showToast("您尚未同意协议");
                return;
            }
            String tvPriceText = tvPrice.getText().toString().trim();
            if (TextUtils.isEmpty(tvPriceText)) {
                showToast("请输入图文问诊价格");
                return;
            }
            params.put("isTextPrice", tvPriceText);
        }

        params.put("isVideo", isVideoOpen ? "0" : "1"); // 是否开通视频问诊（0开通，1关闭）

        if (isVideoOpen) {
            if (!isVideoAgreeMentCheck) {
                showToast("您尚未同意协议");
                return;
            }
            String tvPrice2Text = tvPrice2.getText().toString().trim();
            if (TextUtils.isEmpty(tvPrice2Text)) {
                showToast("请输入视频问诊的价格");
                return;
            }
            params.put("isVideoPrice", tvPrice2Text);
        }

        // Ops has no price, so when it is open it only needs its agreement.
        if (isOpsOpen) {
            if (!isOpsAgreeMentCheck) {
                showToast("您尚未同意协议");
                return;
            }
            params.put("isOps", "0");
        } else {
            params.put("isOps", "1");
        }
        // Home doctor needs its agreement and all four fees; a single empty fee blocks the whole
        // save, including the services already checked above.
        if (isHomeDocOpen) {
            if (!isHomeDocAgreeMentCheck) {
                showToast("您尚未同意协议");
                return;
            }
            params.put("isHomeDoc", "0");
            params.put("serviceId1", serviceId1);
            params.put("serviceId2", serviceId2);
            params.put("serviceId3", serviceId3);
            params.put("serviceId4", serviceId4);

            String tv1 = tv1Value.getText().toString().trim();
            String tv2 = tv2Value.getText().toString().trim();
            String tv3 = tv3Value.getText().toString().trim();
            String tv4 = tv4Value.getText().toString().trim();
            if (TextUtils.isEmpty(tv1) || TextUtils.isEmpty(tv2) || TextUtils.isEmpty(tv3) || TextUtils.isEmpty(tv4)) {
                showToast("请输入家庭医生服务价格");
                return;
            }
            params.put("serviceFee1", tv1);
            params.put("serviceFee2", tv2);
            params.put("serviceFee3", tv3);
            params.put("serviceFee4", tv4);

        } else {
            params.put("isHomeDoc", "1");
        }

        // On success the server's message is shown, the four open flags are broadcast under the
        // action "SETTING" for any registered receiver, and the screen closes. On failure the
        // screen stays open with the form as it is.
        params.post(C.URL.IHSAVEDOCSETTINGWZ, new Params.ReHandler() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(NetEntity netEntity) {
                showToast(netEntity.getMessage());
                Intent intent = new Intent();
                intent.putExtra("isHomeDoc", isHomeDocOpen);
                intent.putExtra("isVideo", isVideoOpen);
                intent.putExtra("isOperation", isOpsOpen);
                intent.putExtra("isText", isTextOpen);
                intent.setAction("SETTING");
                sendBroadcast(intent);
                finish();

            }

            @Override
            public void onFailure(String msgError) {
                showToast(msgError);

            }
        });
    }

    /**
     * Sets a switch icon from its panel's shown state, read after the flip: kaiguan when shown and
     * kaiguanhiu when hidden, matching what getInfo sets for "0" and for any other value.
     */
    private void toogle(int id) {
        switch (id) {
            case R.id.ivPic:
                if (ev.getIsShow()) {
                    ivPic.setBackgroundDrawable(ContextCompat.getDrawable(TreatSettingActivity.this, R.mipmap.kaiguan));
                } else {
                    ivPic.setBackgroundDrawable(ContextCompat.getDrawable(TreatSettingActivity.this, R.mipmap.kaiguanhiu));
                }
                break;
            case R.id.ivPic2:
                if (ev2.getIsShow()) {
                    ivPic2.setBackgroundDrawable(ContextCompat.getDrawable(TreatSettingActivity.this, R.mipmap.kaiguan));
                } else {
                    ivPic2.setBackgroundDrawable(ContextCompat.getDrawable(TreatSettingActivity.this, R.mipmap.kaiguanhiu));
                }
                break;
            case R.id.ivPic3:
                if (ev3.getIsShow()) {
                    ivPic3.setBackgroundDrawable(ContextCompat.getDrawable(TreatSettingActivity.this, R.mipmap.kaiguan));
                } else {
                    ivPic3.setBackgroundDrawable(ContextCompat.getDrawable(TreatSettingActivity.this, R.mipmap.kaiguanhiu));
                }
                break;
            case R.id.ivPic4:
                if (ev4.getIsShow()) {
                    ivPic4.setBackgroundDrawable(ContextCompat.getDrawable(TreatSettingActivity.this, R.mipmap.kaiguan));
                } else {
                    ivPic4.setBackgroundDrawable(ContextCompat.getDrawable(TreatSettingActivity.this, R.mipmap.kaiguanhiu));
                }
                break;
        }
    }
}
