/*
 * Builds the home tabs on FragmentTabHost: four tabs host fragments, while the "问诊" tab shows the
 * llConsult view, whose fragment a RadioGroup swaps through the support fragment manager. The
 * options menu lists MORE and opens the matching entry of SCREENS by index. Each run of
 * onAfterInit also starts PushMessageService.
 */
package com.evterix.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseCompatActivity;
import com.evterix.doctor.service.PushMessageService;
import com.evterix.doctor.ui.fragment.DocCommunityFragment;
import com.evterix.doctor.ui.fragment.DoneTreatingFragment;
import com.evterix.doctor.ui.fragment.FXFragment;
import com.evterix.doctor.ui.fragment.QJFragment;
import com.evterix.doctor.ui.fragment.TreatingFragment;
import com.evterix.doctor.ui.fragment.WDFragment;
import com.evterix.doctor.ui.fragment.WaitingTreatFragment;
import com.evterix.doctor.ui.widget.FragmentTabHost;

/**
 * 主页：底部标签（患者、问诊、医生圈、发现、我的），菜单里是其余入口；启动推送消息服务
 */
public class MainActivity extends BaseCompatActivity {
    @InjectView(id = android.R.id.tabhost)
    private FragmentTabHost tabHost;
    @InjectView(id = R.id.rgConsult)
    private RadioGroup rgConsult;

    /**
     * Menu titles; index i here must match SCREENS[i], because the menu item id is that index.
     */
    private static final String[] MORE = {"我的咨询", "抢单", "诊疗设置", "视频问诊", "名医主刀", "亲亲卡",
            "漂流卡", "排行榜", "我的文章", "我的二维码"};
    private static final Class<?>[] SCREENS = {AllDayDocActivity.class, TakeOrderActivity.class,
            TreatSettingActivity.class, TreatOnVideoActivity.class, MYZDActivity.class, QQKActivity.class,
            PLKActivity.class, ChartActivity.class, MyArticle2Activity.class, EWMActivity.class};

    @Override
    protected void onAfterInit(Bundle savedInstanceState) {
        tabHost.setup(getFragmentManager());
        // Added first, so FragmentTabHost shows this fragment as soon as the tab is added.
        addTab("患者", QJFragment.class);
        // A view-content tab: selecting it makes FragmentTabHost hide the current tab fragment
        // rather than create one.
        tabHost.addTab(tabHost.newTabSpec("问诊").setIndicator(indicator("问诊")).setContent(R.id.llConsult));
        addTab("医生圈", DocCommunityFragment.class);
        addTab("发现", FXFragment.class);
        addTab("我的", WDFragment.class);
        rgConsult.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showConsult(checkedId);
            }
        });
        // The listener fires only on later changes, so the initial consult fragment is set here
        // from the button already checked.
        showConsult(rgConsult.getCheckedRadioButtonId());
        startService(new Intent(this, PushMessageService.class));
    }

    private View indicator(String name) {
        View view = getLayoutInflater().inflate(R.layout.layout_tabwidgetview, null);
        ((TextView) view.findViewById(R.id.tvName)).setText(name);
        return view;
    }

    private void addTab(String name, Class<?> fragment) {
        tabHost.addTab(tabHost.newTabSpec(name).setIndicator(indicator(name)), fragment, null);
    }

    /**
     * 问诊：待接诊、进行中、已完成
     */
    private void showConsult(int checkedId) {
        // rbTreating and rbDone pick their own fragments; any other id, including -1 when no
        // button is checked, falls back to WaitingTreatFragment.
        Fragment f = checkedId == R.id.rbTreating ? TreatingFragment.getInstance()
                : checkedId == R.id.rbDone ? DoneTreatingFragment.getInstance() : WaitingTreatFragment.getInstance();
        // replace drops whatever fragment flConsult held, so only one of the three is attached at
        // a time.
        getSupportFragmentManager().beginTransaction().replace(R.id.flConsult, f).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        for (int i = 0; i < MORE.length; i++)
            menu.add(Menu.NONE, i, i, MORE[i]);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item id is the MORE index set in onCreateOptionsMenu; for example "抢单" has id 1 and
        // opens TakeOrderActivity.
        startActivity(new Intent(this, SCREENS[item.getItemId()]));
        return true;
    }
}
