/*
 * Patient picker. On start it posts the user list request with an empty query, stores the result
 * in DataCache (the list XGBZActivity later updates) and shows it in the WDHZ widget. Tapping an
 * entry returns that Gu under GU with RESULT_OK and closes the screen.
 */
package com.evterix.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.evterix.doctor.DataCache;
import com.evterix.doctor.base.BaseActivity;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.entity.net.Gu;
import com.evterix.doctor.ui.widget.WDHZ;

import java.util.ArrayList;
import java.util.List;

public class XZHZActivity extends BaseActivity {

    /**
     * Prefixing the class name keeps this extra key apart from other screens' "GU" keys.
     */
    public static final String GU = XZHZActivity.class.getName() + "GU";

    private WDHZ wdhz;

    @Override
    protected void onAfterInit(Bundle savedInstanceState) {
        initWDHZ();
        refresh();
    }

    private void initWDHZ() {
        wdhz = new WDHZ(this, getWindow().getDecorView());
        wdhz.hideTJ(true);
        wdhz.setListener(new WDHZ.OnItemClickListener() {

            @Override
            public void onItemClick(Gu gu) {
                Intent data = new Intent();
                data.putExtra(GU, gu);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    private void refresh() {
        Params p = new Params();
        p.setUser();
        p.put("query", "");
        p.post("http://203.0.113.10/app/userlist.do", new Params.ReHandler() {

            @Override
            public void onSuccess(NetEntity entity) {
                List<Gu> list = entity
                        .toList(Gu.class);
                DataCache.setWdhz(list);
                wdhz.setGus(list);
                pd.cancel();
            }

            @Override
            public void onStart() {
                pd.show();
            }

            @Override
            public void onFailure(String message) {
                pd.cancel();
            }

            @Override
            public void onFailure(NetEntity entity) {
                // A failure with code "1" empties the cached list. Other failures keep the
                // previous cache, and neither failure updates the widget.
                if ("1".equals(entity.getCode())) {
                    DataCache.setWdhz(new ArrayList<Gu>());
                }
                pd.cancel();
            }
        });
    }

}
