/*
 * Shows a grid of four background labels. Tapping one returns RESULT_OK with the chosen number and
 * closes the screen.
 */
package com.evterix.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseActivity;

/**
 * 选择个人主页背景：结果为背景编号 "backid"
 */
public class BGActivity extends BaseActivity {
    @InjectView(id = R.id.gv)
    private GridView gv;

    private static final String[] BACKGROUNDS = {"背景1", "背景2", "背景3", "背景4"};

    @Override
    protected void onAfterInit(Bundle savedInstanceState) {
        gv.setAdapter(new ArrayAdapter<>(this, R.layout.adapter_title, BACKGROUNDS));
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // Numbers are 1-based: the cell at position 0 returns 1 and the fourth cell
                // returns 4. Leaving with back sets no result, so the caller receives
                // RESULT_CANCELED.
                data.putExtra("backid", position + 1);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
