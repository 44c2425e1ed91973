/*
 * Form for entering one medicine and returning it to the calling screen as an activity result.
 * onAfterInit reads a MedicineListBean of option lists from the "info" bundle. It presets each
 * picker text view with its list's first option, keeping the option text as the view's text and
 * the option id in its tag. showWindow lets the user replace that pair from a dropdown. The save
 * action calls doRight; it runs check(), which copies every input and tag into fields, then packs
 * them as JSON into the result intent and finishes.
 */
package com.evterix.doctor.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseActivity;
import com.evterix.doctor.entity.MedicineListBean;
import com.evterix.doctor.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddMedicineActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(id = R.id.etMedName)
    private EditText etMedName;
    @InjectView(id = R.id.etMedSpec)
    private EditText etMedSpec;
    @InjectView(id = R.id.etMedNumber)
    private EditText etMedNumber;
    @InjectView(id = R.id.etMedDose)
    private EditText etMedDose;
    @InjectView(id = R.id.etMedNote)
    private EditText etMedNote;
    @InjectView(id = R.id.ivBox)
    private ImageView ivBox;
    @InjectView(id = R.id.llBox)
    private LinearLayout llBox;
    @InjectView(id = R.id.llDose)
    private LinearLayout llDose;
    @InjectView(id = R.id.llMethod)
    private LinearLayout llMethod;
    @InjectView(id = R.id.llTime)
    private LinearLayout llTime;
    @InjectView(id = R.id.llTimes)
    private LinearLayout llTimes;
    @InjectView(id = R.id.tvBox)
    private TextView tvBox;
    @InjectView(id = R.id.tvDose)
    private TextView tvDose;
    @InjectView(id = R.id.tvMethod)
    private TextView tvMethod;
    @InjectView(id = R.id.tvTime)
    private TextView tvTime;
    @InjectView(id = R.id.tvTimes)
    private TextView tvTimes;
    @InjectView(id = R.id.llMediName)
    private LinearLayout llMediName;

    /**
     * A single popup shared by every picker; showWindow replaces its content on each call.
     */
    private PopupWindow window;
    private List<String> arr;
    private ListAdapter adapter;
    private ListView lvAddMedicine;
    private MedicineListBean mediSpec;
    private List<MedicineListBean.MTime> epMedUnitList;
    private List<MedicineListBean.MTime> epMedDosageList;
    private List<MedicineListBean.MTime> epMedTimeList;
    private List<MedicineListBean.MTime> epMedTakeList;
    private List<MedicineListBean.MTime> epMedDoseUnitList;
    private MedicineListBean.Med medicine;

    /**
     * Request code for the medicine chooser.
     */
    public static final int CHOOSEMEDI = 0x01;
    private String boxId;
    private String boxString;
    private String medId;
    private String medName;
    private String medSpec;
    private String methodId;
    private String doseString;
    private String methodString;
    private String timeString;
    private String type;
    private String medNumber;
    private String medDose;
    private String doseId;
    private String timesId;
    private String timeId;
    private String medDesc;
    private String timesString;

    @Override
    protected void onAfterInit(Bundle savedInstanceState) {
        showRight(true);
        setRightText("保存");
        window = new PopupWindow(this);
        llBox.setOnClickListener(this);
        llDose.setOnClickListener(this);
        llMethod.setOnClickListener(this);
        llTime.setOnClickListener(this);
        llTimes.setOnClickListener(this);
        // The caller must pass an "info" bundle holding enterType and a serialized
        // MedicineListBean; the lines below read both without a null check.
        Bundle info = getIntent().getBundleExtra("info");
        type=(String)info.get("enterType");
        mediSpec = (MedicineListBean) info.getSerializable("medicine");
        epMedUnitList = mediSpec.getEpMedUnitList();
        epMedDosageList = mediSpec.getEpMedDosageList();
        epMedTimeList = mediSpec.getEpMedTimeList();
        epMedTakeList = mediSpec.getEpMedTakeList();
        epMedDoseUnitList = mediSpec.getEpMedDoseUnitList();
        // Type "1" fills name and spec from the passed medicine and locks them, keeping its medId.
        // Type "2" leaves both editable and sends an empty medId.
        if ("1".equals(type)) {
            medicine=(MedicineListBean.Med)info.getSerializable("medicineItem");
            medId=medicine.getMedId();
            setInfo();
        }else if ("2".equals(type)){
            etMedName.setFocusable(true);
            etMedSpec.setFocusable(true);
            medId="";
        }
        // Each picker starts on the first option of its list, so all five lists must be non-empty.
        // The tag holds the option id that check() reads back.
        tvBox.setText(epMedUnitList.get(0).getOptionText());
        tvBox.setTag(epMedUnitList.get(0).getOptionId());
        tvDose.setText(epMedDoseUnitList.get(0).getOptionText());
        tvDose.setTag(epMedDoseUnitList.get(0).getOptionId());
        tvMethod.setText(epMedTakeList.get(0).getOptionText());
        tvMethod.setTag(epMedTakeList.get(0).getOptionId());
        tvTimes.setText(epMedDosageList.get(0).getOptionText());
        tvTimes.setTag(epMedDosageList.get(0).getOptionId());
        tvTime.setText(epMedTimeList.get(0).getOptionText());
        tvTime.setTag(epMedTimeList.get(0).getOptionId());

    }

    private void setInfo() {
        etMedName.setText(medicine.getMedName());
        // Making the field unfocusable stops typing, so a medicine passed in keeps its name and
        // format.
        etMedName.setFocusable(false);
        etMedSpec.setText(medicine.getMedFormat());
        etMedSpec.setFocusable(false);
    }

    /**
     * Builds the result from the fields check() filled. Option ids come from the picker tags.
     * medName joins name and spec with no separator, so "X" and "Y" give "XY". medMethod is time
     * and method text, four spaces, dose and dose unit, three spaces, then the frequency text. All
     * of these are display strings taken from the views.
     */
    @Override
    protected void doRight() {
        if (check()){
            JSONObject json=new JSONObject();
            try {
                json.put("medId",medId);
                json.put("medName",medName);
                json.put("medFormat",medSpec);
                json.put("medNum",medNumber);
                json.put("medUnitId",boxId);
                json.put("medDose",medDose);
                json.put("medDoseUnitId",doseId);
                json.put("medDosageId",timesId);
                json.put("medTakeId",methodId);
                json.put("medTimeId",timeId);
                json.put("medDesc",medDesc);
                Intent intent = new Intent();
                intent.putExtra("med", json.toString());
                intent.putExtra("medName",medName+medSpec);
                intent.putExtra("medNumber",medNumber);
                intent.putExtra("medMethod",tvTime.getText().toString().trim()+tvMethod.getText().toString().trim()+"    "+etMedDose.getText().toString().trim()+tvDose.getText().toString().trim()+"   "+tvTimes.getText().toString().trim());
                setResult(Activity.RESULT_OK,intent);
                finish();
            }catch (JSONException e) {
                // If a JSON put fails, the trace is printed and the screen stays open without a
                // result.
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies every input and tag into fields before validating, so doRight always sends current
     * values. Name, spec, quantity and dose are required, checked in that order with one toast for
     * the first missing one; the note may be empty.
     */
    private boolean check() {
        medName = etMedName.getText().toString().trim();
        medSpec = etMedSpec.getText().toString().trim();
        medNumber = etMedNumber.getText().toString().trim();
        medDose = etMedDose.getText().toString().trim();
        medDesc = etMedNote.getText().toString().trim();
        boxId = (String) tvBox.getTag();
        doseId = (String) tvDose.getTag();
        methodId = (String) tvMethod.getTag();
        timesId = (String) tvTimes.getTag();
        timeId = (String) tvTime.getTag();
        if (TextUtils.isEmpty(medName)) {
            ToastUtil.showShortToast(AddMedicineActivity.this, "请输入药品名称");
            return false;
        } else if (TextUtils.isEmpty(medSpec)) {
            ToastUtil.showShortToast(AddMedicineActivity.this, "请输入药品规格");
            return false;
        } else if (TextUtils.isEmpty(medNumber)) {
            ToastUtil.showShortToast(AddMedicineActivity.this, "请输入药品数量");
            return false;
        } else if (TextUtils.isEmpty(medDose)) {
            ToastUtil.showShortToast(AddMedicineActivity.this, "请输入药品服用剂量");
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llMediName:
                Intent intent = new Intent(AddMedicineActivity.this, ChooseMediActivity.class);
                startActivityForResult(intent, CHOOSEMEDI);
                break;
            case R.id.llBox:
                // Each row opens the dropdown with its own option list and writes the choice back
                // into its own text view.
                showWindow(llBox, tvBox, epMedUnitList);
                break;
            case R.id.llDose:
                showWindow(llDose, tvDose, epMedDoseUnitList);
                break;
            case R.id.llTimes:
                showWindow(llTimes, tvTimes, epMedDosageList);
                break;
            case R.id.llMethod:
                showWindow(llMethod, tvMethod, epMedTakeList);
                break;
            case R.id.llTime:
                showWindow(llTime, tvTime, epMedTimeList);
                break;
        }

    }

    /**
     * Rebuilds the dropdown on every call from the option texts. The list is as wide as the target
     * text view's measured width. Picking an item writes that option's text and id into the view
     * and closes the popup. If the popup is already showing, the call only closes it, so a second
     * tap on a row acts as a toggle.
     */
    private void showWindow(LinearLayout viewItem, TextView tvItem, List<MedicineListBean.MTime> list) {
        arr = new ArrayList<>();
        for (int x = 0; x < list.size(); x++) {
            arr.add(list.get(x).getOptionText());
        }
        adapter = new ArrayAdapter<>(this, R.layout.layout_text_drawdown, R.id.tv_hotcity, arr);
        int itemWidth = tvItem.getMeasuredWidth();
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.layout_popwindow_addmedicine, null);
        LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll);
        ListView listView = new ListView(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        listView.setLayoutParams(params);
        ll.removeAllViews();
        ll.addView(listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into list, because arr was filled from list in the
                // same order.
                MedicineListBean.MTime mTime = list.get(position);
                tvItem.setText(mTime.getOptionText());
                tvItem.setTag(mTime.getOptionId());
                window.dismiss();
            }
        });
        window.setContentView(view);
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setOutsideTouchable(true);
        if (!window.isShowing()) {
            window.showAsDropDown(viewItem);
        } else {
            window.dismiss();
        }
    }


}
