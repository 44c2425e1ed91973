/*
 * Shows a two-list picker of the provinces in DataCache.getAreas() and their cities, reporting the
 * pick to a Handler and then cancelling. A city tap sends a String built from names rather than an
 * object, while a province with id "-1" is sent as the Province itself. Call setCity and setHasAll
 * before the dialog is first shown, since onCreate builds the lists from them. selectedD is set
 * only by a tap in lv1, so a city tapped before any province goes through the null branch.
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

public class AreaDialogArea extends Dialog implements AdapterView.OnItemClickListener {
    @InjectView(id = R.id.lv1)
    private ListView lv1;
    @InjectView(id = R.id.lv2)
    private ListView lv2;
    private Handler handler;
    private Context mContext;
    private ArrayAdapter<Province> adapter1;
    private ArrayAdapter<City> adapter2;
    private Province selectedD;
    private boolean hasAll = true;

    public AreaDialogArea(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_area);
        Injector.injectAll(this, getWindow().getDecorView());
        super.onCreate(savedInstanceState);
        initListView();
    }

    private void initListView() {
        List<Province> areas = new ArrayList<>();
        areas.addAll(DataCache.getAreas());
        if (hasAll)
            areas.add(0, Province.ALLAREA);
        adapter1 = new ArrayAdapter<>(mContext, R.layout.adapter_province);
        adapter1.addAll(areas);
        lv1.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lv1.setAdapter(adapter1);
        lv1.setOnItemClickListener(this);
        // indexOfProvince counts DataCache.getAreas() without the front Province.ALLAREA. With
        // hasAll on and a setCity match, the checked row moves down one, so index 2 becomes row 3.
        int row = hasAll && province != null ? indexOfProvince + 1 : indexOfProvince;
        lv1.setItemChecked(row, true);
        lv1.setSelection(row);


        // This local shadows the field. With no match it is the first row's province, whose cities
        // are listed with indexOfCity 0.
        Province province = this.province == null ? adapter1.getItem(0) : this.province;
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
                // The steps after this block still run and refill the city list before the
                // cancelled dialog closes.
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
                if (handler != null) {
                    Message msg = new Message();
                    msg.what = R.layout.dialog_area;
                    // A city whose id equals its province's id sends just the province name.
                    if (hasAll && selectedD != null && selectedD.getId().equals(c.getId()))
                        msg.obj = selectedD.getName();
                    else if (selectedD == null) {
                        if (c.getName().equals("全部"))
                            msg.obj = "";
                        else
                            msg.obj = c.getName();
                    } else {
                        // Otherwise the names are joined: province P with city C gives "P-C",
                        // while a city named 全部 gives "P=全部".
                        if (c.getName().equals("全部"))
                            msg.obj = selectedD.getName() + "=" + c.getName();
                        else
                            msg.obj = selectedD.getName() + "-" + c.getName();
                    }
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

    private Province province;
    private int indexOfProvince = 0;
    private int indexOfCity = 0;

    /**
     * Finds the first city with id cityID, scanning provinces in order, and records its province
     * and both list indexes. For example, a match at city 4 of the third province gives 2 and 4.
     * No match leaves the previous values.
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
