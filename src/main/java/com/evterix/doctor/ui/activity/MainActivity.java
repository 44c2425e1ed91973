package com.evterix.doctor.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseCompatActivity;
import com.evterix.doctor.ui.fragment.QJFragment;
import com.evterix.doctor.ui.widget.FragmentTabHost;

/**
 * 主页：底部标签（患者、医生圈、发现、我的）
 */
public class MainActivity extends BaseCompatActivity {
    @InjectView(id = android.R.id.tabhost)
    private FragmentTabHost tabHost;

    @Override
    protected void onAfterInit(Bundle savedInstanceState) {
        tabHost.setup(getFragmentManager());
        addTab("患者", QJFragment.class);
    }

    private void addTab(String name, Class<?> fragment) {
        View view = getLayoutInflater().inflate(R.layout.layout_tabwidgetview, null);
        ((TextView) view.findViewById(R.id.tvName)).setText(name);
        tabHost.addTab(tabHost.newTabSpec(name).setIndicator(view), fragment, null);
    }
}
