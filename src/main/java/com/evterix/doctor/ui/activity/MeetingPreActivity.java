/*
 * Shows a read-only preview of a meeting from values handed over by the launching screen.
 * onAfterInit wires the back button, then calls initData to read the title, picture path,
 * description, speaker, audience, sponsor and time range through getObj. It then fills the header
 * image and the text views with those values. The publish time shown is the moment the preview
 * opens, not a stored value.
 */
package com.evterix.doctor.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseCompatActivity;
import com.evterix.doctor.util.ImageUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 功能:会议预览
 */
public class MeetingPreActivity extends BaseCompatActivity {
    @InjectView(id = R.id.ivLeft)
    LinearLayout mIvLeft;
    @InjectView(id = R.id.tvTitle)
    TextView mTvTitle;
    @InjectView(id = R.id.tvShare)
    TextView mTvShare;
    @InjectView(id = R.id.ivBg)
    ImageView mIvBg;
    /**
     * Injected from the same id as mTvTitle, so both fields refer to one TextView; this field is
     * not written here.
     */
    @InjectView(id = R.id.tvTitle)
    TextView mTvMeetTitle;
    @InjectView(id = R.id.tvTime)
    TextView mTvTime;
    @InjectView(id = R.id.tvMeetTime)
    TextView mTvMeetTime;
    @InjectView(id = R.id.tvSpeaker)
    TextView mTvSpeaker;
    @InjectView(id = R.id.tvNumber)
    TextView mTvNumber;
    @InjectView(id = R.id.tvHolder)
    TextView mTvHolder;
    @InjectView(id = R.id.tvContent)
    TextView mTvContent;

    private String mPic, mTitle, mStartTime, mEndTime, mSpeaker, mNumber, mHolder, mContent;

    @Override
    protected void onAfterInit(Bundle savedInstanceState) {
        // The same view is given the meeting title further down, so this text does not stay on
        // screen once that runs.
        mTvTitle.setText("新增会议");

        mIvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initData();

        ImageLoader.getInstance().displayImage("file://" + mPic, mIvBg, ImageUtil.getOptions());
        mTvTitle.setText(mTitle);
        // The date comes from the current clock, so reopening the preview shows a new publish
        // time.
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm");
        Date date = new Date();
        String time = sdf.format(date);
        mTvTime.setText("发布 : " + time);
        // Start and end are shown exactly as received, joined by the separator, with no parsing or
        // checking of their order.
        mTvMeetTime.setText(mStartTime + " 至 " + mEndTime);

        mTvSpeaker.setText(mSpeaker);
        mTvNumber.setText(mNumber);
        mTvHolder.setText(mHolder);
        mTvContent.setText(mContent);
    }

    /**
     * Each value is cast to String, so an extra of another type throws ClassCastException here
     * before any view is filled.
     */
    private void initData() {
        mTitle = (String) getObj("lectureTitle");
        mPic = (String) getObj("lecturePic");
        mContent = (String) getObj("lectureInfo");

        mSpeaker = (String) getObj("lectureSpeaker");
        mNumber = (String) getObj("lectureUser");
        mHolder = (String) getObj("lectureSponsor");

        mStartTime = (String) getObj("beginTime");
        mEndTime = (String) getObj("endTime");
    }
}
