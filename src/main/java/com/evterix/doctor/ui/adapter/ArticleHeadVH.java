/*
 * Plain container of public widget references for an article header; it has no behaviour, so
 * whoever fills it assigns and reads these fields directly.
 */
package com.evterix.doctor.ui.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterix.doctor.ui.widget.MyGridView;

public class ArticleHeadVH {
    public TextView mTvTitle;
    public TextView mTvContent;
    public TextView mTvName;
    public TextView mTvDepart;
    public TextView mTvTime;
    public TextView mTvCommentNum;
    public ImageView mHeadImg;
    public MyGridView mGV;
    public LinearLayout mLLImg;
    public Button mBtnFocus;
}
