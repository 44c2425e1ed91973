/*
 * Hosts two tabs, an income and expense table in SZBFragment and bank card binding in
 * YHKBDFragment, and keeps the cached bank card list current. On creation and again on every
 * resume it posts for the user's bank list and stores the parsed BankCard list in DataCache. A
 * failure only dismisses the progress dialog and leaves the previous cache in place.
 */
package com.evterix.doctor.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evterix.doctor.DataCache;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseActivity;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.entity.net.BankCard;
import com.evterix.doctor.ui.fragment.SZBFragment;
import com.evterix.doctor.ui.fragment.YHKBDFragment;
import com.evterix.doctor.ui.widget.FragmentTabHost;

import java.util.List;

public class ZHGLActivity extends BaseActivity {
    @InjectView(id = android.R.id.tabhost)
    private FragmentTabHost tabHost;


    private static final String tabName1 = "收支表";
    private static final String tabName2 = "绑定银行卡";

    @Override
    protected void onAfterInit(Bundle savedInstanceState) {
        // setup must run before addTab. Both tabs inflate the same indicator layout with their own
        // label, and that label also serves as the tab tag.
        tabHost.setup(getFragmentManager());
        View view;

        view = getLayoutInflater().inflate(R.layout.layout_tabwidgetview, null);
        ((TextView) view.findViewById(R.id.tvName)).setText(tabName1);
        tabHost.addTab(tabHost.newTabSpec(tabName1)
                        .setIndicator(view),
                SZBFragment.class, null
        );
        view = getLayoutInflater().inflate(R.layout.layout_tabwidgetview, null);
        ((TextView) view.findViewById(R.id.tvName)).setText(tabName2);
        tabHost.addTab(tabHost.newTabSpec(tabName2)
                        .setIndicator(view),
                YHKBDFragment.class, null
        );
        getData(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on each resume refreshes the cache after the user returns from another
        // screen.
        getData(true);
    }

    private void getData(boolean flag) {
        Params params = new Params();
        params.setUser();
        params.post("http://203.0.113.10/app/mybanklist.do", new Params.ReHandler() {
            @Override
            public void onSuccess(NetEntity info) {
                // The parsed list replaces the cached bank cards as a whole rather than being
                // merged into them.
                List<BankCard> list = info.toList(BankCard.class);
                DataCache.setBankCards(list);
                pd.cancel();
            }

            @Override
            public void onStart() {
                pd.show();
            }

            @Override
            public void onFailure(String msg) {
                pd.cancel();
            }
        });
    }
}
