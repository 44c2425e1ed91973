/*
 * Shows one notice row: its time, and its content either as plain text or, when the notice is a
 * link, with a blue "view details" suffix that opens an article or meeting screen.
 */
package com.evterix.doctor.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.entity.net.SystemMsg;
import com.evterix.doctor.ui.activity.ArticleDetailActivity;
import com.evterix.doctor.ui.activity.MeetingDetailActivity;

class SystemMsgViewHolder extends ViewHolder {

    @InjectView(id = R.id.tvTime)
    private TextView tvTime;
    @InjectView(id = R.id.tvContent)
    private TextView tvContent;

    public SystemMsgViewHolder(View v) {
        super(v);
    }

    public void init(final Context mContext,final SystemMsg item) {
        tvTime.setText(item.getSmTime());
        // An isLink value of "0" marks the notice as a link; any other value shows plain text.
        if("0".equals(item.getIsLink())){
            SpannableString ss=new SpannableString(item.getSmContent()+"  查看详情>>");
            // The suffix after the two spaces is six characters (four Chinese characters plus
            // ">>"), so the span from length-6 to length colours exactly that suffix and not the
            // spaces.
            ss.setSpan(new ForegroundColorSpan(Color.BLUE),ss.length()-6,ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvContent.setText(ss);
            tvContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // linkType "1" opens an article and "2" opens a meeting detail screen with
                    // type fixed to "1"; any other linkType makes the tap do nothing.
                    if("1".equals(item.getLinkType())){
                        Intent intent=new Intent(mContext, ArticleDetailActivity.class);
                        Bundle bundle=new Bundle();
                        bundle.putString("articleId",item.getLinkId());
                        bundle.putString("docId",item.getLinkUserId());
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }else if("2".equals(item.getLinkType())){
                        Intent intent=new Intent(mContext, MeetingDetailActivity.class);
                        Bundle bundle=new Bundle();
                        bundle.putString("type","1");
                        bundle.putString("id",item.getLinkId());
                        bundle.putString("docId",item.getLinkUserId());
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                }
            });
        } else {
            tvContent.setText(item.getSmContent());
            // Clearing the listener stops a reused row view from keeping a link tap set when it
            // showed a different notice.
            tvContent.setOnClickListener(null);
        }

    }
}
