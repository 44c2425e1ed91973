/*
 * Plain holder of public references to a meeting header's views; nothing here finds or fills them,
 * so the code that builds it must assign each field before use.
 */
package com.evterix.doctor.ui.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class MeetingHeadVH {

    public TextView mTvTitle;
    public TextView mTvHolder;
    public TextView mTvSpeaker;
    public TextView mTvMeetTime;
    public TextView mTvCreateTime;
    public TextView mTvNumber;
    public TextView mTvContent;
    public Button mBtnAdd;
    public TextView mTvName;
    public TextView mTvCommentNum;
    public ImageView mIvBg;
    public ImageView mIvHead;
}
