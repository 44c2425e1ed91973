/*
 * Lists the banks held by DataCache and returns the tapped one to the caller. The adapter is
 * filled before it is attached, and the activity itself handles the clicks.
 */
package com.evterix.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evterix.doctor.DataCache;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseActivity;
import com.evterix.doctor.entity.net.Bank;
import com.evterix.doctor.ui.adapter.BankAdapter;

/**
 * 选择银行：登录时缓存的银行列表，结果放在 Bank 的类名下
 */
public class BankActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @InjectView(id = R.id.lv)
    private ListView lv;

    private BankAdapter adapter;

    @Override
    protected void onAfterInit(Bundle savedInstanceState) {
        adapter = new BankAdapter(this);
        adapter.addAll(DataCache.getBanks());
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        // Bank is Serializable through Obj, so the whole object goes into the result extra under
        // its class-name key. The result carries the adapter's item at the tapped position.
        data.putExtra(Bank.class.getName(), adapter.getItem(position));
        setResult(RESULT_OK, data);
        finish();
    }
}
