/*
 * Displays one bank entry as its name and icon. The icon is a bundled image resource when
 * getLocalPic returns something other than -1, and is otherwise loaded asynchronously from the
 * entry's picture address through the shared ImageLoader.
 */
package com.evterix.doctor.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.entity.net.Bank;

class BankViewHolder extends ViewHolder {
    @InjectView(id = R.id.iv)
    private ImageView iv;

    @InjectView(id = R.id.tvCardName)
    private TextView tvCardName;



    public BankViewHolder(View root) {
        super(root);
    }

    /**
     * The context parameter is not used here.
     */
    public void init(Bank obj, Context context) {
        tvCardName.setText(obj.getName());

        int res = obj.getLocalPic();
        if (res!=-1){
           //本地图片资源
            iv.setImageResource(res);
        }else {
            ImageLoader.getInstance().displayImage(obj.getPic(), iv);
        }
    }
}
