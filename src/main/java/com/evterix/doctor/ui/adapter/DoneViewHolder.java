/*
 * Holds the views of one meeting row. Each field is tied by @InjectView to the id of its view in
 * the row passed to the constructor. init fills the picture, title, begin time, speaker, sponsor
 * and user count from a MeetingItem, and it is called again for each item when a row is reused.
 */
package com.evterix.doctor.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.entity.net.MeetingItem;
import com.evterix.doctor.util.ImageUtil;

class DoneViewHolder extends ViewHolder{
	
	@InjectView(id = R.id.ivPic)
	ImageView mIvPic;
	
	@InjectView(id = R.id.tvTitle)
	TextView mTvTitle;
	
	@InjectView(id = R.id.tvMetTime)
	TextView mTvMetTime;
	
	@InjectView(id = R.id.tvSpeaker)
	TextView mTvSpeaker;
	
	@InjectView(id = R.id.tvHolder)
	TextView mTvHolder;
	
	@InjectView(id = R.id.tvNumber)
	TextView mTvNumber;
	
	@InjectView(id = R.id.tvMeetingNum)
	TextView mTvMeetingNum;
	
	@InjectView(id = R.id.tvFocusNum)
	TextView mTvFocusNum;
	
	@InjectView(id = R.id.tvCommnetNum)
	TextView mTvCommentNumber;
	
	public DoneViewHolder(View root) {
		super(root);
	}
	
	public void init(MeetingItem item){
		// The picture is fetched by ImageLoader with the shared options from ImageUtil, and the
		// text fields are set right away.
		ImageLoader.getInstance().displayImage(item.getLecturePic(), mIvPic, ImageUtil.getOptions());
		mTvTitle.setText(item.getLectureTitle());
		mTvMetTime.setText(item.getBeginTime());
		mTvSpeaker.setText(item.getLectureSpeaker());
		mTvHolder.setText(item.getLectureSponsor());
		mTvNumber.setText(item.getLectureUser());
	}
}
