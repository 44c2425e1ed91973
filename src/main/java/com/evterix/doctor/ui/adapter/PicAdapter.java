/*
 * Lists Pic items as image cells in one of two modes: an editing mode, where empty cells offer
 * adding and filled cells report delete taps, and a preview mode that loads remote URLs. The mode,
 * the picture limit and the click callback are held here and handed to each PicViewHolder on every
 * bind.
 */
package com.evterix.doctor.ui.adapter;

import android.content.Context;
import android.view.View;

import com.evterix.doctor.R;
import com.evterix.doctor.entity.net.Pic;

import java.util.List;

public class PicAdapter extends EntityListAdapter<Pic, PicViewHolder> {

	private int mType;// 1:添加图片状态，2:预览图片状态
	/**
	 * Passed to every holder on bind, and stays zero until setMaxPic is called.
	 */
	private int mMaxPic = 0;// 图片个数限制
	private OnAddImageClick mClick;

	public int getMaxPic() {
		return mMaxPic;
	}

	public void setMaxPic(int maxPic) {
		mMaxPic = maxPic;
	}

	private Context mContext;

	public PicAdapter(Context context, int type) {
		super(context);
		mContext = context;
		mType = type;
	}

	/**
	 * This constructor leaves mType at 0, so holders bound through it take the preview branch.
	 */
	public PicAdapter(Context context, List<Pic> list) {
		super(context, list);
	}

	public void setOnAddImageClick(OnAddImageClick mOnClick) {
		mClick = mOnClick;
	}

	protected int getAdapterRes() {
		return R.layout.layout_image3;
	}

	@Override
	protected PicViewHolder getViewHolder(View root) {
		return new PicViewHolder(root);
	}

	@Override
	protected void initViewHolder(PicViewHolder h, int position) {
		h.init(mType, getItem(position), mMaxPic, position, mClick);
	}

	/**
	 * Callback for editing mode: the add method fires from an empty cell, and the delete method
	 * fires from a filled cell whose view tag holds the local file path.
	 */
	public static interface OnAddImageClick {
		public void onAddImageClick(View v);

		public void onDeleteImageClick(View v);
	}
}
