/*
 * Submits a patient request with sType "2", built exactly like the other request screens. The
 * doctor id is taken from the DOCID object once. Picking a patient through XZHZActivity sets
 * consultation and fills the contact fields. commit runs only after check passes and posts the
 * text fields, numbered images and optional audio. The result is a closing dialog or a toast.
 */
package com.evterix.doctor.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evterix.doctor.DataCache;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseActivity;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.entity.net.Gu;
import com.evterix.doctor.ui.widget.DeleteImage;
import com.evterix.doctor.ui.widget.RecorderButton;

import java.io.File;

public class YYSSActivity extends BaseActivity {
    @InjectView(id = R.id.etName)
    private EditText etName;

    @InjectView(id = R.id.etMobile)
    private EditText etMobile;

    @InjectView(id = R.id.etContent)
    private EditText etContent;

    @InjectView(id = R.id.llIV)
    private ViewGroup llIV;

    @InjectView(id = R.id.bCommit)
    private View bCommit;

    /**
     * Image picker list bound to llIV; getPaths supplies commit's pic fields.
     */
    private DeleteImage deleteImage;

    /**
     * Remains null until a patient is returned, which check treats as not ready to submit.
     */
    private Gu consultation;

    public static final String DOCID = "DOCID";

    /**
     * Normalised to "" by initObj when DOCID is absent.
     */
    private String docid;

    private RecorderButton recorder;

    @Override
    protected void onAfterInit(Bundle savedInstanceState) {
        initObj();
        deleteImage = new DeleteImage(this, llIV);
        // Both widgets must exist before initButton, since a commit tap reads their paths and
        // audio data.
        recorder = new RecorderButton(this, getWindow().getDecorView());
        initButton();
        initEditText();
    }

    private void initObj() {
        docid = (String) getObj(DOCID);
        docid = docid == null ? "" : docid;
    }

    private void initButton() {
        bCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (check()) {
                    commit();
                }
            }
        });
    }

    private void initEditText() {
        etName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YYSSActivity.this, XZHZActivity.class);
                // The name field's id is reused as the request code to route the returned patient
                // in onActivityResult.
                startActivityForResult(intent, R.id.etName);
            }
        });
    }

    /**
     * Patient first, then description; only the first missing item is reported, and untrimmed
     * spaces count as content.
     */
    private boolean check() {
        boolean flag = false;
        if (consultation == null) {
            showToast("请选择患者");
        } else if (etContent.getText() == null || etContent.getText().toString().equals("")) {
            showToast("请描述一下您的问题");
        } else {
            flag = true;
        }
        return flag;
    }


    private void commit() {
        Params params = new Params();
        params.setHasFile(true);
        params.setUser();
        params.put("docId", docid);
        params.put("guId", consultation.getGuId());
        params.put("sType", "2");
        params.put("name", etName.getText().toString());
        params.put("phone", etMobile.getText().toString());
        params.put("desc", etContent.getText().toString());
        String[] strs = deleteImage.getPaths();
        // Numbering skips missing files: with paths [x, y] where only y exists, y is sent as pic1.
        int i = 1;
        for (String str : strs) {
            File file = new File(str);
            if (file.exists()) {
                params.put("pic" + (i++), file);
            }
        }
        // audioTime goes out regardless of recording; the audio file is attached only when its
        // path is set and the file exists.
        params.put("audioTime", recorder.getAudioTime());
        if (!"".equals(recorder.getAudioPath())) {
            File file = new File(recorder.getAudioPath());
            if (file.exists()) {
                params.put("audio", file);
            }
        }
        params.post("http://203.0.113.10/app/surgery.do", new Params.ReHandler() {
            @Override
            public void onSuccess(NetEntity info) {
                pd.cancel();
                // Cannot be dismissed by back or an outside tap; the button finishes the activity.
                new AlertDialog.Builder(YYSSActivity.this).setTitle("提示").setMessage(R.string.yyss_msg).setNeutralButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setCancelable(false).show();
            }

            @Override
            public void onStart() {
                pd.show();
            }

            @Override
            public void onFailure(NetEntity info) {
                // Frozen accounts get the support-phone toast and a login redirect; other entity
                // failures are ignored here.
                if (info.isFreeze()) {
                    showToast("账户已冻结，请联系客服" + DataCache.getUser().getKfPhone());
                    LoginActivity.toLogin(YYSSActivity.this);
                    pd.cancel();
                    flag = false;
                }
            }

            @Override
            public void onFailure(String msg) {
                pd.cancel();
                showToast(msg);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case R.id.etName:
                    // The chosen Gu overwrites the current patient and both contact fields.
                    consultation = (Gu) data.getSerializableExtra(XZHZActivity.GU);
                    etName.setText(consultation.getGuName());
                    etMobile.setText(consultation.getGuPhone());
                    break;
                case R.id.llIV:
                    // Appends each returned path through deleteImage.addImage.
                    String[] paths = data.getStringArrayExtra("PATHS");
                    for (String path : paths) {
                        deleteImage.addImage(path);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        // Ensures recording ends whenever the activity pauses.
        recorder.stop();
        super.onPause();
    }
}
