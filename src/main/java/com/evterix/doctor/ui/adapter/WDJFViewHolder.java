/*
 * Fills one points row from a Point. ksFlag "1" shows a plus amount with the card's medicine name,
 * and ksFlag "2" shows a minus amount with a fixed exchange label. The time is set in every case.
 */
package com.evterix.doctor.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.entity.net.Point;

class WDJFViewHolder extends ViewHolder {


    private WDJFAdapter adapter;
    @InjectView(id = R.id.jifen_name)
    private TextView jifen_name;

    @InjectView(id = R.id.jifen_num)
    private TextView jifen_num;

    @InjectView(id = R.id.jifen_time)
    private TextView jifen_time;


    public WDJFViewHolder(View root, WDJFAdapter adapter) {
        super(root);
        this.adapter = adapter;
    }

    public void init(Point point,Context context) {
        // getKsFlag must not be null, since equals is called on it. Any value other than "1" or
        // "2" sets neither the name nor the amount.
        if(point.getKsFlag().equals("1")){
            jifen_num.setText("+"+point.getPercent()+"积分");
            jifen_name.setText("使用积分亲亲卡--"+point.getMedName());
        }else if(point.getKsFlag().equals("2")){
            jifen_num.setText("-"+point.getPercent()+"积分");
            jifen_name.setText("积分兑换");
        }
        jifen_time.setText(point.getTime());

    }

}
