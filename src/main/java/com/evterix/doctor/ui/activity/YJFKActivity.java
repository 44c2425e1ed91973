/*
 * Sends free-text feedback. The commit button rejects empty text with a toast and otherwise posts
 * the content with the user parameters. The screen closes only on success.
 */
package com.evterix.doctor.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseActivity;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.NetEntity;

public class YJFKActivity extends BaseActivity {
    @InjectView(id = R.id.bCommit)
    private View bCommit;

    @InjectView(id = R.id.etContent)
    private EditText etContent;

    @Override
    protected void onAfterInit(Bundle savedInstanceState) {
        bCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text made only of spaces counts as filled, because only the exact empty string
                // is rejected.
                if (etContent.getText() == null || "".equals(etContent.getText().toString())) {
                    showToast("请填写意见");
                } else {
                    commit();
                }
            }
        });
    }

    private void commit() {
        Params params = new Params();
        params.setUser();
        params.put("content", etContent.getText().toString());
        params.post("http://203.0.113.10/app/feedback.do", new Params.ReHandler() {
            @Override
            public void onSuccess(NetEntity info) {
                // The progress dialog shown in onStart is dismissed before finish, so it does not
                // outlive the window.
                pd.cancel();
                finish();
            }

            @Override
            public void onStart() {
                pd.show();
            }

            @Override
            public void onFailure(String msg) {
                // On failure the screen stays open with the typed text intact, so the user can tap
                // commit again.
                pd.cancel();
                showToast(msg);
            }
        });
    }
}
