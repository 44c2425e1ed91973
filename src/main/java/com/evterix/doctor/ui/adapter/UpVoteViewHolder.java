/*
 * Shows one upvote entry as a sentence naming the patient and the doctor from the item, with a
 * fixed "just now" label instead of any time from the item.
 */
package com.evterix.doctor.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.entity.net.UpVote;

class UpVoteViewHolder extends ViewHolder {

    @InjectView(id = R.id.tvInfo)
    private TextView tvInfo;

    @InjectView(id = R.id.tvTime)
    private TextView tvTime;

    public UpVoteViewHolder(View root) {
        super(root);
    }

    public void init(UpVote item) {
        tvInfo.setText("患者"+item.getGuName()+"为"+item.getDocName()+"医生点赞");
        tvTime.setText("刚刚");
    }

}
