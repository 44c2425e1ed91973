/*
 * Shows a two-list picker of the provinces in DataCache.getAreas() and their cities, reporting the
 * choice to a Handler as a Message and then cancelling. When setZDY is on, it adds special
 * province rows: Province.ALLAREA0 in front and ALLAREA1 at the end if hasAll is on, or
 * Province.ALLAREA in front otherwise. When setZDY is off, the first city of each list is dropped.
 * hasAll also decides whether a city tap sends name text or a Province or City object. Call
 * setCity, setZDY and setHasAll before the dialog is first shown.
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

public class AreaDialogQQ extends Dialog implements AdapterView.OnItemClickListener {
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
    private boolean setZDY=true;

    public AreaDialogQQ(Context context) {
        super(context);
        this.mContext = context;
    }
    /**
     * Lets hasAll be fixed at construction instead of through setHasAll.
     */
    public AreaDialogQQ(Context context,boolean hasAll) {
        super(context);
        this.mContext = context;
        this.hasAll=hasAll;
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
        if (setZDY){
            if (hasAll){
                areas.add(0, Province.ALLAREA0);
                // ALLAREA1 goes after the last province, so it does not shift the row of the found
                // province.
                areas.add(areas.size(), Province.ALLAREA1);
            }
            else
                areas.add(0, Province.ALLAREA);
        }

        adapter1 = new ArrayAdapter<>(mContext, R.layout.adapter_province);
        adapter1.addAll(areas);
        lv1.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lv1.setAdapter(adapter1);
        lv1.setOnItemClickListener(this);
        // setCity's indexes count the raw lists: the special entry in front shifts the province
        // row, and dropping the first city shifts the city row.
        int row = setZDY && this.province != null ? indexOfProvince + 1 : indexOfProvince;
        // For example, with setZDY off and indexOfCity 3, the city sits at row 2. Index 0 is the
        // dropped city, so Math.max keeps that row at 0.
        int cityRow = !setZDY && this.province != null ? Math.max(indexOfCity - 1, 0) : indexOfCity;
        lv1.setItemChecked(row, true);
        lv1.setSelection(row);


        // With no setCity match, the first row's province is used, which with setZDY on is a
        // special entry.
        Province province = this.province == null ? adapter1.getItem(0) : this.province;
        // The cities shown belong to this province until another one is tapped.
        selectedD = province;
        adapter2 = new ArrayAdapter<>(mContext, R.layout.adapter_city);
        adapter2.addAll(province.getCity());
        if (!setZDY){
            // The lv1 tap repeats this removal, so the city list looks the same after a tap as on
            // opening.
            adapter2.remove(adapter2.getItem(0));
        }
        lv2.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lv2.setAdapter(adapter2);
        lv2.setOnItemClickListener(this);
        lv2.setItemChecked(cityRow, true);
        lv2.setSelection(cityRow);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.lv1: {
                Province p = adapter1.getItem(position);
                selectedD = p;
                // Ids "-1", "0" and "1" send the Province itself and cancel. The city list is
                // still refilled below.
                if((p.getId().equals("-1") || p.getId().equals("0")|| p.getId().equals("1")) && handler != null) {
                    Message msg = new Message();
                    msg.what = R.layout.dialog_area;
                    msg.obj = p;
                    handler.sendMessage(msg);
                    cancel();
                }
                adapter2.clear();
                adapter2.addAll(p.getCity());
                if (!setZDY){
                    adapter2.remove(adapter2.getItem(0));
                }
                lv2.setSelection(lv2.getTop());
                break;
            }
            case R.id.lv2: {
                City c = adapter2.getItem(position);
                if (handler != null) {
                    Message msg = new Message();
                    msg.what = R.layout.dialog_area;
                    if (hasAll) {
                        // With hasAll on, the message is text: the province name when the city id
                        // equals the province id, otherwise "P-C" for province P and city C.
                        if (selectedD.getId().equals(c.getId()))
                            msg.obj = selectedD.getName();
                        else
                            msg.obj = selectedD.getName() + "-" + c.getName();
                    }
                    else {
                        // With hasAll off, the same id match sends the Province object instead of
                        // the City.
                        if (selectedD.getId().equals(c.getId()))
                            msg.obj = selectedD;
                        else
                            msg.obj = c;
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
    public void setZDY(boolean setZDY) {
        this.setZDY = setZDY;
    }

    private Province province;
    private int indexOfProvince = 0;
    private int indexOfCity = 0;

    /**
     * Records the province holding the first city whose id is cityID, and that city's index in the
     * raw lists. No match keeps the previous values, which are 0 and 0 on a new dialog.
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
