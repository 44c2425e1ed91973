/*
 * Displays one bank card: its bank name, a type label looked up from BankCard's static map, the
 * last four card digits, and an icon. The icon is a bundled image when the card has a local
 * resource, and is otherwise loaded from the card's picture address.
 */
package com.evterix.doctor.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.entity.net.BankCard;

class BankCardViewHolder extends ViewHolder {
    @InjectView(id = R.id.iv)
    private ImageView iv;

    @InjectView(id = R.id.tvCardName)
    private TextView tvCardName;

    @InjectView(id = R.id.tvCardNum)
    private TextView tvCardNum;

    @InjectView(id = R.id.tvCardType)
    private TextView tvCardType;

    public BankCardViewHolder(View root) {
        super(root);
    }

    public void init(BankCard obj, Context context) {
        tvCardName.setText(obj.getBankname());
        // The raw type code is used as a key into BankCard.getMap(), and the value found is cast
        // to CharSequence for display.
        tvCardType.setText((CharSequence) BankCard.getMap().get(obj.getType()));
        // Keeps only the last four characters, so "6222001234567890" shows as "尾号7890". The card
        // number must be at least four characters long for the substring to exist.
        tvCardNum.setText("尾号"+obj.getCardnum().substring(obj.getCardnum().length()-4));

        // -1 is the sentinel for having no bundled icon, in which case the remote picture is
        // loaded asynchronously.
        int res = obj.getLocalPic();
        if (res!=-1){
           //本地图片资源
            iv.setImageResource(res);
        }else {
            ImageLoader.getInstance().displayImage(obj.getPic(), iv);
        }
    }
}
