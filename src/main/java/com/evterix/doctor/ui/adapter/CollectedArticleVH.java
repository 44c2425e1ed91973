/*
 * Fills one collected-article row from an ArticleItem: the author's avatar through ImageLoader,
 * the title, the author, a combined hospital line, a time-and-reads line, and an article-type
 * label.
 */
package com.evterix.doctor.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.entity.net.ArticleItem;
import com.evterix.doctor.util.ImageUtil;

class CollectedArticleVH extends ViewHolder {
    @InjectView(id = R.id.ivHead)
    ImageView mIvHead;
    @InjectView(id = R.id.tvName)
    TextView mTvName;
    @InjectView(id = R.id.tvHospital)
    TextView mTvHospital;
    @InjectView(id = R.id.tvArticleType)
    TextView mTvArticleType;
    @InjectView(id = R.id.tvTitle)
    TextView mTvTitle;
    @InjectView(id = R.id.tvTime)
    TextView mTvTime;

    public CollectedArticleVH(View view) {
        super(view);
    }

    public void init(Context mContext, ArticleItem item) {
        ImageLoader.getInstance().displayImage(item.getDocPic(), mIvHead, ImageUtil.getOptions_avater());
        mTvTitle.setText(item.getArticleTitle());
        mTvName.setText(item.getDocName());
        // Hospital, department and title are joined with three spaces into one line.
        mTvHospital.setText(item.getHospital() + "   " + item.getDepart() + "   " + item.getTitle());
        mTvTime.setText("发表于" + item.getArticleTime() + "    " + item.getReadNum() + "已读");
        // "1".equals keeps a null type from throwing; type "1" gets the first label and anything
        // else, null included, gets the second.
        mTvArticleType.setText("1".equals(item.getArticleType()) ? "学术文章" : "病历文章");
    }
}
