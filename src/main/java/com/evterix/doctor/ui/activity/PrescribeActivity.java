/*
 * Lets the user write a prescription for one patient and save it to the server. On start it reads
 * usId and adId from the "info" bundle extra and requests the patient and doctor details that fill
 * the header TextViews. Each medicine is picked in ChooseMediActivity and comes back as a JSON
 * string. That JSON is appended to jsonArray and shown as a row in llMedicine, and the row's
 * delete button removes both the row and its entry. The title-bar save button runs check() and
 * then posts the diagnosis, the note and the medicine list, closing with RESULT_OK on success.
 */
package com.evterix.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterix.doctor.C;
import com.evterix.doctor.DataCache;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseActivity;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.entity.PatientInfo;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.simple.JSONArray;

/**
 * 开药方
 */
public class PrescribeActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(id = R.id.tvPatientName)
    private TextView tvPatientName;
    @InjectView(id = R.id.tvPatientInfo)
    private TextView tvPatientInfo;
    @InjectView(id = R.id.tvDepart)
    private TextView tvDepart;
    @InjectView(id = R.id.tvDocInfo)
    private TextView tvDocInfo;
    @InjectView(id = R.id.tvDocPlace)
    private TextView tvDocPlace;
    @InjectView(id = R.id.etTreatInfo)
    private EditText etTreatInfo;
    @InjectView(id = R.id.btnAddMedi)
    private Button btnAddMedi;
    @InjectView(id = R.id.llMedicine)
    private LinearLayout llMedicine;
    @InjectView(id = R.id.etNote)
    private EditText etNote;

    /**
     * Set only in the success callback of getPatientInfo, so it stays null until that request
     * succeeds; check() refuses to save while it is null, and its docId and guId are sent with the
     * save.
     */
    private PatientInfo patientInfo;

    /**
     * Medicines sent as medList. It holds the very JSONObject instances stored as the row views'
     * tags, which is how a row's delete button finds the entry to remove.
     */
    private JSONArray jsonArray;


    private String usId;
    private String adId;


    @Override
    protected void onAfterInit(Bundle savedInstanceState) {
        btnAddMedi.setOnClickListener(this);
        Bundle bundle = getIntent().getBundleExtra("info");
        usId = bundle.getString("usId");
        adId = bundle.getString("adId");
        // Only a missing usId ends the screen; adId is not checked and is sent as read.
        if(usId == null){
            showToast("数据异常");
            finish();
        }

        getPatientInfo();
        jsonArray = new JSONArray();

        showRight(true);
        setRightText("保存");
    }

    @Override
    protected void doRight() {
        // No request is sent unless check() passes, so patientInfo is non-null below.
        if (check()) {
            Params p = new Params();
            p.put("docId", patientInfo.getDocId());
            p.put("guId", patientInfo.getGuId());
            p.put("usId", usId);
            p.put("adId", adId);
            // The diagnosis is sent as typed, while the note is trimmed.
            p.put("guReport", etTreatInfo.getText().toString());
            p.put("epDesc", etNote.getText().toString().trim());
            p.put("sessionid", DataCache.getUser().getSessionid());
            // The array goes as one JSON text, e.g. two picked medicines give "[{...},{...}]".
            p.put("medList",jsonArray.toJSONString());

            p.post(C.URL.IHDOCPRESCRIBESAVE, new Params.ReHandler() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(NetEntity entity) {
                    // RESULT_OK lets the screen that opened this one know the prescription was
                    // saved.
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onFailure(String message) {
                    // The screen stays open with its input, so the user can save again.
                    showToast(message);
                }
            });
        }
    }

    /**
     * The checks run in order and only the first failing one shows its toast.
     */
    private boolean check() {
        if (patientInfo == null) {
            showToast("数据异常");
            return false;
        }
        if (TextUtils.isEmpty(etTreatInfo.getText().toString())) {
            showToast("请输入疾病诊断");
            return false;
        }
        if(jsonArray.size() <= 0){
            showToast("请添加药品");
            return false;
        }

        return true;
    }

    /**
     * Sends the logged-in user's id, type and session with usId; the reply becomes patientInfo and
     * fills the header.
     */
    private void getPatientInfo() {
        Params p = new Params();
        p.put("userId", DataCache.getUser().getId());
        p.put("userType", DataCache.getUser().getUsertype());
        p.put("usId", usId);
        p.put("sessionid", DataCache.getUser().getSessionid());

        p.post(C.URL.IHDOCPRESCRIBEPRE, new Params.ReHandler() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(NetEntity entity) {
                patientInfo = entity.toObj(PatientInfo.class);
                tvPatientName.setText(patientInfo.getGuName() + "");
                // A guSex of "0" shows 男 and any other value, null included, shows 女, since
                // "0".equals(null) is false.
                tvPatientInfo.setText(("0".equals(patientInfo.getGuSex()) ? "男" : "女") + "  " +
                        patientInfo.getGuAge() + "岁" + "  " + patientInfo.getGuArea());
                tvDepart.setText("科室: " + patientInfo.getDepart());
                tvDocInfo.setText("医师: " + patientInfo.getDocName() + "   " + patientInfo.getTitle()
                        + "     " + patientInfo.getHospital());
                tvDocPlace.setText("当前执业地点: " + patientInfo.getPracticePlace() + "        医嘱日期:" + patientInfo.getPrescribeDate());
            }

            @Override
            public void onFailure(String message) {
                showToast(message);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAddMedi:
                Intent intent = new Intent(this, ChooseMediActivity.class);
                // The same REQUEST_CODE is matched in onActivityResult to accept the picked
                // medicine.
                startActivityForResult(intent, REQUEST_CODE);
                break;
        }

    }

    public static final int REQUEST_CODE = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            String med = data.getStringExtra("med");
            // If "med" is not a valid JSON object the exception is caught before anything is
            // added, so the list and the rows stay in step.
            try {
                final JSONObject json = new JSONObject(med);
                jsonArray.add(json);

                String stringName = data.getStringExtra("medName");
                String stringNumber = data.getStringExtra("medNumber");
                String stringMethod = data.getStringExtra("medMethod");

                // Inflated without a parent because it is attached to llMedicine only after its
                // texts are set.
                final View view = LayoutInflater.from(PrescribeActivity.this).inflate(R.layout.layout_prescribe,null);
                TextView medName = (TextView) view.findViewById(R.id.medName);
                TextView medNumber = (TextView) view.findViewById(R.id.medNumber);
                TextView medMethod = (TextView) view.findViewById(R.id.medMethod);
                Button button = (Button) view.findViewById(R.id.btnDelete);
                // The tag ties this row to its own entry in jsonArray.
                view.setTag(json);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removing both the view and the tagged entry keeps what is saved equal to
                        // what is shown.
                        llMedicine.removeView(view);
                        JSONObject jsonObject = (JSONObject) view.getTag();
                        jsonArray.remove(jsonObject);
                    }
                });
                medName.setText(stringName);
                medNumber.setText("数量 : " + stringNumber);
                medMethod.setText("用法用量 : " + stringMethod);
                llMedicine.addView(view);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
