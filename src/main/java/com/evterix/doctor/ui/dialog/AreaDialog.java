/*
 * Shows a two-list picker of the provinces in DataCache.getAreas() and their cities, and reports
 * the pick to a Handler as a Message. Call setCity and setHasAll before the dialog is first shown,
 * because onCreate builds both lists once from the values they left. hasAll puts Province.ALLAREA
 * in front of the provinces. Tapping a province refills the city list. Tapping a city, or a
 * province with id "-1", sends a Province or City object and cancels the dialog.
 */
package com.evterix.doctor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evterix.doctor.DataCache;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.entity.net.City;
import com.evterix.doctor.entity.net.Province;
import com.evterix.doctor.util.Injector;

import java.util.ArrayList;
import java.util.List;

public class AreaDialog extends Dialog implements AdapterView.OnItemClickListener {
    @InjectView(id = R.id.lv1)
    private ListView lv1;
    @InjectView(id = R.id.lv2)
    private ListView lv2;
    private Handler handler;
    private Context mContext;
    private ArrayAdapter<Province> adapter1;
    private ArrayAdapter<City> adapter2;
    /**
     * Province whose cities fill lv2. It is set in initListView and on each tap in lv1, and read
     * when a city is tapped.
     */
    private Province selectedD;
    private boolean hasAll = true;

    public AreaDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title bar must be dropped before setContentView, and the decor view holds the lv1
        // and lv2 ids only once the content is set, so these steps keep this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_area);
        Injector.injectAll(this, getWindow().getDecorView());
        super.onCreate(savedInstanceState);
        initListView();
    }

    private void initListView() {
        List<Province> areas = new ArrayList<>();
        // Copied into a new list, so adding the front entry leaves the cached list unchanged.
        areas.addAll(DataCache.getAreas());
        if (hasAll)
            areas.add(0, Province.ALLAREA);
        adapter1 = new ArrayAdapter<>(mContext, R.layout.adapter_province);
        adapter1.addAll(areas);
        lv1.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lv1.setAdapter(adapter1);
        lv1.setOnItemClickListener(this);
        // indexOfProvince is an index into DataCache.getAreas() without that front entry, so with hasAll
        // on the province setCity found is one row further down.
        int row = hasAll && this.province != null ? indexOfProvince + 1 : indexOfProvince;
        lv1.setItemChecked(row, true);
        lv1.setSelection(row);


        // With no setCity match, the first row's province supplies the cities (Province.ALLAREA
        // when hasAll is on), and indexOfCity stays 0.
        Province province = this.province == null ? adapter1.getItem(0) : this.province;
        // The cities shown belong to this province until another one is tapped.
        selectedD = province;
        adapter2 = new ArrayAdapter<>(mContext, R.layout.adapter_city);
        adapter2.addAll(province.getCity());
        lv2.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lv2.setAdapter(adapter2);
        lv2.setOnItemClickListener(this);
        lv2.setItemChecked(indexOfCity, true);
        lv2.setSelection(indexOfCity);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.lv1: {
                Province p = adapter1.getItem(position);
                selectedD = p;
                // Id "-1" sends the province itself and cancels. The steps below still run and
                // refill the city list.
                if (p.getId().equals("-1") && handler != null) {
                    Message msg = new Message();
                    msg.what = R.layout.dialog_area;
                    msg.obj = p;
                    handler.sendMessage(msg);
                    cancel();
                }
                adapter2.clear();
                adapter2.addAll(p.getCity());
                lv2.setSelection(lv2.getTop());
                break;
            }
            case R.id.lv2: {
                City c = adapter2.getItem(position);
                // Without a handler, a city tap only closes the dialog.
                if (handler != null) {
                    Message msg = new Message();
                    msg.what = R.layout.dialog_area;
                    // selectedD is the province whose cities are shown.
                    if (hasAll && selectedD.getId().equals(c.getId()))
                        msg.obj = selectedD;
                    else
                        msg.obj = c;
                    handler.sendMessage(msg);
                }

                cancel();
                break;
            }
        }
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setHasAll(boolean hasAll) {
        this.hasAll = hasAll;
    }

    /**
     * Filled by setCity and read by initListView; province stays null when no city matches.
     */
    private Province province;
    private int indexOfProvince = 0;
    private int indexOfCity = 0;

    /**
     * Scans the provinces in order for the first city whose id equals cityID and records its
     * province and both indexes. For example, a match at city 4 of the third province gives 2 and
     * 4. No match leaves the earlier values, which are 0 and 0 on a fresh dialog.
     */
    public void setCity(String cityID) {

        outer:
        for (Province p : DataCache.getAreas()) {
            for (City c : p.getCity()) {
                if (c.getId().equals(cityID)) {
                    province=p;
                    indexOfProvince = DataCache.getAreas().indexOf(p);
                    indexOfCity = p.getCity().indexOf(c);
                    break outer;
                }
            }
        }
    }
}
