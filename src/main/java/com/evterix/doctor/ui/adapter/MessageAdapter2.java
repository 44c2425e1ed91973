/*
 * Message list variant that inflates adapter_message2 and builds MessageViewHolder2 rows from the
 * context and a Surgery. Binding, the shared player and pausePlaying come from MessageAdapter.
 */
package com.evterix.doctor.ui.adapter;

import android.content.Context;
import android.view.View;

import com.evterix.doctor.R;
import com.evterix.doctor.entity.net.Surgery;

public class MessageAdapter2 extends MessageAdapter {

    private Surgery surgery;

    public MessageAdapter2(Context mContext, Surgery surgery) {
        super(mContext);
        this.surgery = surgery;
    }

    @Override
    protected int getAdapterRes() {
        return R.layout.adapter_message2;
    }

    @Override
    protected MessageViewHolder2 getViewHolder(View rootView) {
        return new MessageViewHolder2(rootView, mContext, surgery);
    }

}
