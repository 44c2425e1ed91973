/*
 * Shows one prescription, fetched by the id passed in the intent extra "prescribeId". onAfterInit
 * checks the id and calls getInfo. getInfo shows the progress dialog and posts the id together
 * with the user parameters. On success it fills the header, patient, diagnosis and signer views
 * from the PrecribeBean, builds a numbered medicine text, and loads the seal image through
 * Universal Image Loader. A failure dismisses the dialog and shows the message.
 */
package com.evterix.doctor.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseActivity;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.entity.net.PrecribeBean;
import com.evterix.doctor.util.ImageUtil;

import java.util.List;

public class CFActivity extends BaseActivity {
    private String prescribeId;
    private String docId;

    @InjectView(id = R.id.ivStatus)
    private ImageView ivStatus;

    @InjectView(id = R.id.tvNumber)
    private TextView tvNumber;

    @InjectView(id = R.id.tvName)
    private TextView tvName;

    @InjectView(id = R.id.tvSex)
    private TextView tvSex;

    @InjectView(id = R.id.tvDepart)
    private TextView tvDepart;

    @InjectView(id = R.id.tvDate)
    private TextView tvDate;

    @InjectView(id = R.id.tvDisease)
    private TextView tvDisease;

    @InjectView(id = R.id.tvMedicine)
    private TextView tvMedicine;

    @InjectView(id = R.id.tvNote)
    private TextView tvNote;

    @InjectView(id = R.id.tvDoctor)
    private TextView tvDoctor;

    @InjectView(id = R.id.tvDepaly)
    private TextView tvDepaly;
    @InjectView(id = R.id.tvDispensing)
    private TextView tvDispensing;

    @InjectView(id = R.id.ivChapter)
    private ImageView ivChapter;

    private void getInfo() {
        pd.show();
        Params params=new Params();
        params.setUser();
        params.put("epId",prescribeId);
        params.post("http://203.0.113.10/app/ihEpInfo.do", new Params.ReHandler() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(NetEntity entity) {
                pd.dismiss();
                PrecribeBean precribeBean= entity.toObj(PrecribeBean.class);
                // Only status "1" replaces the status image. Status "0", and any other value,
                // keeps whatever image the layout defines.
                if ("0".equals(precribeBean.getEpStatus())){
                    //不进行操作
                }else if("1".equals(precribeBean.getEpStatus())){
                    ivStatus.setImageResource(R.mipmap.chufangzhang);
                }
                tvNumber.setText(precribeBean.getEpCode());
                tvName.setText(precribeBean.getGuName());
                // A sex value of "0" maps to the first label; any other value, including null,
                // maps to the second. Age and area are appended, separated by two spaces.
                tvSex.setText(("0".equals(precribeBean.getGuSex()) ? "男" : "女")+"  "+ precribeBean.getGuAge()+"岁"+"  "+precribeBean.getGuArea());
                tvDepart.setText("科室:"+ precribeBean.getDepart());
                tvDate.setText("处方日期:"+ precribeBean.getEpDate());
                tvDisease.setText(precribeBean.getDiagnosis());
                List<PrecribeBean.Medicine> medList = precribeBean.getMedList();
                StringBuilder sb=new StringBuilder();
                // Each medicine becomes a block numbered from 1: name and format, then an indented
                // quantity-with-unit line, then the dosage line, plus a supplementary line only
                // when its own description is non-empty. Every block ends with a newline. Two
                // medicines therefore give blocks starting "1." and "2.".
                for (int i = 0; i < medList.size(); i++) {
                    PrecribeBean.Medicine medicine = medList.get(i);
                    sb.append((i + 1) + ".  " + medicine.getMedName() + " " + medicine.getMedFormat() + "\n"
                            + "     数量: " + medicine.getNum() + medicine.getUnit() + "\n"
                            + "     " + medicine.getMedDosage() );
                    if (!TextUtils.isEmpty(medicine.getMedDesc())) {
                        sb.append("\n"
                                + "     补充说明: " + medicine.getMedDesc());
                    }
                    sb.append("\n");
                }
                tvMedicine.setText(sb.toString());
                tvNote.setText(precribeBean.getMedDesc());
                tvDoctor.setText(precribeBean.getDocName());
                tvDepaly.setText(precribeBean.getPharmacistName());
                tvDispensing.setText(precribeBean.getSendDocName());
                // The seal image is loaded asynchronously into ivChapter, using the display
                // options from ImageUtil.getOptions2.
                ImageLoader.getInstance().displayImage(precribeBean.getElecSeal(), ivChapter, ImageUtil.getOptions2());
            }

            @Override
            public void onFailure(String message) {
                pd.dismiss();
                showToast(message);
            }
        });

    }

    @Override
    protected void onAfterInit(Bundle savedInstanceState) {
        prescribeId=getIntent().getStringExtra("prescribeId");
        docId=getIntent().getStringExtra("docId");
        // The return is needed because finish() does not stop this method; without it getInfo
        // would still run and post a null id.
        if (prescribeId==null){
            showToast("数据异常");
            finish();
            return;
        }
        getInfo();
    }

}
