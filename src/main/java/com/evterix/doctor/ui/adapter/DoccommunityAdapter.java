/*
 * A list adapter for a community feed. Row 0 is a meeting carousel. Row 1 is a header with entry
 * points to meetings, articles and case articles, plus a sort picker. Every row from 2 on is one
 * article. Articles are appended by addAllArticle and cleared by clearAll, while the meeting list
 * is replaced as a whole by addAllMeeting. The sort choice lives in sortType and is published as a
 * RefreshEvent on EventBus for another component to reload. Share, like and comment taps on an
 * article post to the server through Params, and on success they update the ArticleItem and the
 * row's TextView in place.
 */
package com.evterix.doctor.ui.adapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evterix.doctor.R;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.entity.event.RefreshEvent;
import com.evterix.doctor.entity.net.ArticleItem;
import com.evterix.doctor.entity.net.DocCommunity;
import com.evterix.doctor.entity.net.MeetingItem;
import com.evterix.doctor.ui.activity.MainActivity;
import com.evterix.doctor.ui.activity.MeetingDetailActivity;
import com.evterix.doctor.ui.activity.MyArticleActivity;
import com.evterix.doctor.ui.activity.WDHYActivity;
import com.evterix.doctor.ui.dialog.nicedialog.BaseDialog;
import com.evterix.doctor.ui.dialog.nicedialog.NiceDialog;
import com.evterix.doctor.ui.dialog.nicedialog.ViewConvertListener;
import com.evterix.doctor.ui.widget.Banner;
import com.evterix.doctor.util.DialogUtil;
import com.evterix.doctor.util.ImageUtil;
import com.evterix.doctor.util.LogUtil;
import com.evterix.doctor.util.ToastUtil;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DoccommunityAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Articles shown from position 2 onward, in the order they were added.
	 */
	private List<ArticleItem> mItems;
	/**
	 * Meetings handed to the banner each time row 0 is built.
	 */
	private List<MeetingItem> mMeetItem;
	/**
	 * Replaced every time the header row is built, so it is null until row 1 has been shown once.
	 */
	private PopupWindow mPopupWindow;
	/**
	 * The banner built most recently for row 0, kept so endAutoPager can stop it.
	 */
	private Banner mBanner;
	/**
	 * Deed flag sent by vote. A like tap sets "0" and a share tap sets "3"; vote's onSuccess
	 * changes the like state only when it reads "0".
	 */
	private String type = "0";
	/**
	 * 0 means sort by popularity and 1 means sort by time. It is an adapter field, so the choice
	 * survives each rebuild of the header row.
	 */
	private int sortType = 0;
	private DocCommunity mDocCommunity;

	public DoccommunityAdapter(Context context) {
		this.mContext = context;
		mItems = new ArrayList<>();
		mMeetItem = new ArrayList<>();
	}

	/**
	 * Clears only the articles; the meeting list is kept.
	 */
	public void clearAll() {
		mItems.clear();
		notifyDataSetChanged();
	}

	/**
	 * Appends to the existing articles, so paged loads accumulate until clearAll.
	 */
	public void addAllArticle(List<ArticleItem> items) {
		mItems.addAll(items);
		notifyDataSetChanged();
	}
	
	/**
	 * Replaces the meetings rather than appending; the banner reads the new list the next time row
	 * 0 is built.
	 */
	public void addAllMeeting(List<MeetingItem> items) {
		mMeetItem.clear();
		mMeetItem.addAll(items);
		notifyDataSetChanged();
	}

	public static final int TYPE_BANNER_MEETING = 0;
	public static final int TYPE_HEAD_ARTICLE = 1;
	public static final int TYPE_ARTICLES = 2;

	@Override
	public int getCount() {
		// Two fixed rows come before the articles, so 3 articles give 5 rows and an empty article
		// list still gives 2.
		return mItems.size() + 2;
	}

	@Override
	public Object getItem(int position) {
		// Position 0 yields the whole meeting list and position 1 has no item. Article positions
		// are offset by 2, so position 4 returns mItems.get(2).
		switch (position) {
			case 0:
				return mMeetItem;
			case 1:
				return null;
		}
		return mItems.get(position - 2);
	}

	@Override
	public int getViewTypeCount() {
		// Matches the three TYPE constants, so ListView keeps a separate pool of recycled views
		// for each kind of row.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		switch (position) {
			case 0:
				return TYPE_BANNER_MEETING;
			case 1:
				return TYPE_HEAD_ARTICLE;
			default:
				return TYPE_ARTICLES;
		}
	}

	/**
	 * Does nothing until row 0 has been built at least once.
	 */
	public void endAutoPager() {
		if (null != mBanner) {
			mBanner.endAutoPage();
		}
	}



	/**
	 * Reads the popup created with the header row, so row 1 must have been built first.
	 */
	public boolean isPopWindowShow(){
		return mPopupWindow.isShowing();
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// The banner and header rows inflate a fresh view on every call and ignore convertView;
		// only article rows are recycled.
		switch (getItemViewType(position)) {
			case TYPE_BANNER_MEETING:
				view = LayoutInflater.from(mContext).inflate(R.layout.layout_doccom_banner, null, false);
				// Each rebuild of row 0 makes a new Banner and overwrites mBanner.
				mBanner = new Banner(view, mContext.getApplicationContext(), R.layout.layout_meetingitem);
				// Each banner page is bound through this callback by initBannerView.
				mBanner.setOnInitView(new Banner.InitView() {
					@Override
					public void onInitView(View view, Banner.BannerData data) {
						initBannerView(view, data);
					}
				});
				mBanner.init(mMeetItem);
				break;
			case TYPE_HEAD_ARTICLE: {
				
				view = LayoutInflater.from(mContext).inflate(R.layout.layout_doccom_sort, null, false);
				final TextView tvSort = (TextView) view.findViewById(R.id.tvSort);
				final View ivArrow = view.findViewById(R.id.ivArrow);
				
				/**会议入口点击处理**/
				View hyView = view.findViewById(R.id.rlMeeting);
				hyView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(mContext, WDHYActivity.class);
						Bundle b = new Bundle();
						// The meeting entry opens WDHYActivity with type "2" and an empty docId.
						b.putString("type", "2");
						b.putString("docId", "");
						intent.putExtras(b);
						mContext.startActivity(intent);
					}
				});
				
				/**文章入口点击处理**/
				View wzView = view.findViewById(R.id.rlArticle);
				wzView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(mContext, MyArticleActivity.class);
						Bundle b = new Bundle();
						// Type "1" opens the article list, while the case entry below opens the
						// same activity with type "2".
						b.putString("type", "1");
						b.putString("docId", "");
						intent.putExtras(b);
						mContext.startActivity(intent);
					}
				});
				
				/**病例入口点击处理**/
				View blView = view.findViewById(R.id.rlCaseArticle);
				blView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(mContext, MyArticleActivity.class);
						Bundle b = new Bundle();
						b.putString("type", "2");
						b.putString("docId", "");
						intent.putExtras(b);
						mContext.startActivity(intent);
					}
				});
				
				/**本地保存的排序类型**/
				if(sortType==0){
					tvSort.setText("热度排序");
				}else if(sortType==1){
					tvSort.setText("时间排序");
				}
				
				// The arrow rotates 0→90 degrees over 300 ms on opening and back 90→0 on closing.
				final ObjectAnimator objectAnimatorEnter = ObjectAnimator.ofFloat(ivArrow, "rotation", 0, 90);
				objectAnimatorEnter.setDuration(300);
				final ObjectAnimator objectAnimatorExit = ObjectAnimator.ofFloat(ivArrow, "rotation", 90, 0);
				objectAnimatorExit.setDuration(300);
				mPopupWindow = new PopupWindow(mContext);
				View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_order_sort, null, false);
				final View tvSortHot = contentView.findViewById(R.id.tvSortHot);
				final View tvSortTime = contentView.findViewById(R.id.tvSortTime);
				mPopupWindow.setContentView(contentView);
				// An alpha of 100 out of 255 leaves the popup background partly transparent.
				mPopupWindow.getBackground().setAlpha(100);
				mPopupWindow.setOutsideTouchable(true);
				//热度排序点击处理
				tvSortHot.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// A refresh is posted only when the sort actually changes; picking the
						// current sort just closes the popup.
						if (sortType != 0) {
							EventBus.getDefault().post(new RefreshEvent(false).setmIsSortByHot(true));
							sortType = 0;
							tvSort.setText("热度排序");
						}
						mPopupWindow.dismiss();
					}
				});
				//时间排序点击处理
				tvSortTime.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (sortType != 1) {
							EventBus.getDefault().post(new RefreshEvent(false).setmIsSortByTime(true));
							sortType = 1;
							tvSort.setText("时间排序");
						}
						mPopupWindow.dismiss();
					}
				});
				// 8 dp converted to pixels for the gap under the label; at a density of 2.0 this
				// is 16 px.
				final int offSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, mContext.getResources().getDisplayMetrics());
				objectAnimatorEnter.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						float value = (float) animation.getAnimatedValue();
						// The popup appears once the arrow passes 60 degrees, about two thirds
						// into the enter animation. The isShowing check stops later frames from
						// showing it again.
						if (value > 60 && !mPopupWindow.isShowing()) {
							mPopupWindow.showAsDropDown(tvSort, 0, offSize);
						}
					}
				});
				// Every dismissal, whether from a sort choice, an outside touch or a second tap on
				// the label, turns the arrow back.
				mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						Log.e("dissmiss", "dissmiss");
						objectAnimatorExit.start();
					}
				});
				tvSort.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Log.e("haha", "haha");
						// Tapping the label toggles the popup: it opens by way of the enter
						// animation, or it is dismissed.
						if (!mPopupWindow.isShowing()) {
							objectAnimatorEnter.start();
						} else {
							mPopupWindow.dismiss();
						}
					}
				});
				break;
			}
			/**文章列表处理*/
			case TYPE_ARTICLES: {
				final ArticleVH articleVH;
				// Article rows reuse convertView and keep their ArticleVH in the view tag to skip
				// repeated findViewById calls. The per-type pools mean a recycled view here is
				// always an article row.
				if(convertView==null){
					articleVH = new ArticleVH();
					convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_doccom_article, null, false);
					articleVH.ivHead = (ImageView) convertView.findViewById(R.id.ivHeadImg);
					articleVH.tvName = (TextView) convertView.findViewById(R.id.tvName);
					articleVH.tvDepart = (TextView) convertView.findViewById(R.id.tvDepart);
					articleVH.tvHospital = (TextView) convertView.findViewById(R.id.tvHospital);
					articleVH.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
					articleVH.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
					articleVH.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
					articleVH.tvArticleType = (TextView) convertView.findViewById(R.id.tvType);
					articleVH.tvShare = (TextView) convertView.findViewById(R.id.tvShare);
					articleVH.tvComment = (TextView) convertView.findViewById(R.id.tvComment);
					articleVH.tvVote = (TextView) convertView.findViewById(R.id.tvVote);
					convertView.setTag(articleVH);
				}else{
					articleVH = (ArticleVH) convertView.getTag();
				}
				// Position is at least 2 here, so getItem returns an ArticleItem.
				final ArticleItem item = (ArticleItem) getItem(position);
				initData(articleVH,item);
				view = convertView;
				break;
			}
			default:
				view = null;
				break;
		}


		return view;
	}

	private void initBannerView(View view, Banner.BannerData data) {
		// Banner data for this adapter is a MeetingItem taken from mMeetItem.
		final MeetingItem item = (MeetingItem) data;
		/**每个会议的点击事件，根据开始时间来判断是继续参会还是直接参加，以传参的方式进入会议详情**/
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Date currentTime = new Date();
				// Current time is formatted as text and compared with the begin time as plain
				// strings. This orders by time only when the begin time uses the same "yyyy-MM-dd
				// HH:mm" pattern.
				Format format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				String result = format.format(currentTime);
				Log.e("format",result);
				int value = result.compareTo(item.getBeginTime());
				String type ;
				// Before the start time the detail screen gets type "1"; at or after the start it
				// gets "2".
				if (value < 0){
					type = "1";
				}else{
					type = "2";
				}
				Bundle b = new Bundle();
				b.putString("id", item.getLectureId());
				b.putString("type", type);
				b.putString("docId", item.getDocId());
				Intent intent = new Intent(mContext, MeetingDetailActivity.class);
				intent.putExtras(b);
				mContext.startActivity(intent);
			}
		});
		ImageView mIvPic;
		TextView mTvTitle;
		TextView mTvMeetTime;
		TextView mTvSpeaker;
		TextView mTvHolder;
		TextView mTvNumber;
		mIvPic = (ImageView) view.findViewById(R.id.ivPic);
		mTvTitle = (TextView) view.findViewById(R.id.tvTitle);
		mTvMeetTime = (TextView) view.findViewById(R.id.tvMeetTime);
		mTvSpeaker = (TextView) view.findViewById(R.id.tvSpeaker);
		mTvHolder = (TextView) view.findViewById(R.id.tvHolder);
		mTvNumber = (TextView) view.findViewById(R.id.tvNumber);
		ImageLoader.getInstance().displayImage(item.getLecturePic(), mIvPic, ImageUtil.getOptions());
		mTvTitle.setText(item.getLectureTitle());
		mTvMeetTime.setText(item.getBeginTime());
		mTvSpeaker.setText(item.getLectureSpeaker());
		mTvHolder.setText(item.getLectureSponsor());
		mTvNumber.setText(item.getLectureUser());
	}

	/**
	 * Rows are recycled, so every text, icon and listener is set again for the current item.
	 */
	private void initData(final ArticleVH articleVH, final ArticleItem item) {
		ImageLoader.getInstance().displayImage(item.getDocPic(), articleVH.ivHead, ImageUtil.getOptions_avater());
		articleVH.tvName.setText(item.getDocName());
		articleVH.tvDepart.setText(item.getDepart() + "  " + item.getTitle());
		articleVH.tvHospital.setText(item.getHospital());
		articleVH.tvTitle.setText(item.getArticleTitle());
		articleVH.tvContent.setText(item.getArticleContent());
		articleVH.tvDate.setText(item.getArticleTime());
		// An article type of "1" gets the academic-article label; any other value gets the
		// case-article label.
		articleVH.tvArticleType.setText("1".equals(item.getArticleType()) ? "学术文章" : "病历文章");
		articleVH.tvShare.setText(item.getShareNum());
		articleVH.tvComment.setText(item.getCommentNum());
		articleVH.tvVote.setText(item.getOkNum());
		String okFlag = item.getOkFlag();
		// "0" shows the red icon and red count, and "1" or "3" show gray. Any other value leaves
		// whatever icon and color the recycled row had.
		if ("0".equals(okFlag.trim())) {
			Drawable drawable = mContext.getResources().getDrawable(R.mipmap.dianzhanghong);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			articleVH.tvVote.setCompoundDrawables(drawable, null, null, null);
			articleVH.tvVote.setTextColor(mContext.getResources().getColor(R.color.app_text_red));
		} else if ("1".equals(okFlag.trim()) || "3".equals(okFlag.trim())) {
			articleVH.tvVote.setTextColor(mContext.getResources().getColor(R.color.text_gray));
			Drawable drawable = mContext.getResources().getDrawable(R.mipmap.dianzhang_gray);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			articleVH.tvVote.setCompoundDrawables(drawable, null, null, null);
		}
		/**转发点击处理**/
		articleVH.tvShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Set before sharing so the vote call made after a completed share sends "3" as
				// its deed flag.
				type = "3";
				final OnekeyShare oks = new OnekeyShare();

				oks.setTitle(item.getArticleTitle());
				oks.setTitleUrl(String.format("http://203.0.113.10/app/artdetail.do?id=%s", item.getArticleId()));
				// text是分享文本
				oks.setText(item.getArticleTitle());
				oks.setUrl(String.format("http://203.0.113.10/app/artdetail.do?id=%s", item.getArticleId()));
				oks.setImageUrl("http://203.0.113.10/images/logo_y.png");
				// 启动分享GUI
				oks.show(mContext);
				// When the share completes, the share is reported through vote. With type "3",
				// vote's onSuccess leaves the like display alone.
				oks.setCallback(new PlatformActionListener() {
					@Override
					public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
						LogUtil.e("onComplete");
						vote(item, articleVH.tvShare);
					}

					@Override
					public void onError(Platform platform, int i, Throwable throwable) {
						LogUtil.e("onError");
					}

					@Override
					public void onCancel(Platform platform, int i) {
						LogUtil.e("onCancel");
					}
				});
			}
		});
		/**评论点击处理**/
		articleVH.tvComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final NiceDialog commentDialog = DialogUtil.createCommentDialog();
				commentDialog.setConvertListener(new ViewConvertListener() {
					@Override
					protected void convertView(final com.evterix.doctor.ui.dialog.nicedialog.ViewHolder holder, final BaseDialog dialog) {
						holder.setOnClickListener(R.id.btnCommit, new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								EditText etInfo = (EditText) holder.getView(R.id.etCommentInfo);
								String commentInfo = etInfo.getText().toString().trim();
								// Text that is empty after trimming shows a prompt, and the dialog
								// stays open.
								if (TextUtils.isEmpty(commentInfo)) {
									ToastUtil.showShortToast(mContext, "请输入评论内容");
								} else {
									comment(commentInfo, item, articleVH.tvComment);
									commentDialog.dismiss();
								}
							}
						});
					}
				});
				// The dialog needs MainActivity's fragment manager, so this adapter must be
				// created with a MainActivity context.
				commentDialog.show(((MainActivity) mContext).getSupportFragmentManager());
			}
		});
		/**点赞点击处理**/
		articleVH.tvVote.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// "0" marks this request as a like toggle, which makes vote's onSuccess flip the
				// like state.
				type = "0";
				vote(item, articleVH.tvVote);
			}
		});
	}

	/**
	 * Posts the deed flag currently held in type, together with the article id and the fields
	 * added by setUser. The handler then reflects the result on the given TextView.
	 */
	private void vote(final ArticleItem item, final TextView tvVote) {
		Params params = new Params();
		params.setUser();
		params.put("deedFlag", type);
		params.put("forwardType", "");
		params.put("articleId", item.getArticleId());
		params.post("http://203.0.113.10/app/ihUpdateDocArticle.do", new Params.ReHandler() {
			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(NetEntity entity) {
				String okFlag = item.getOkFlag();
				// Only like toggles change the row. From liked ("0") it becomes "1" and the count
				// drops, so "12" becomes "11". From "1" or "3" it becomes "0" and the count rises.
				if ("0".equals(type)) {
					if ("0".equals(okFlag.trim())) {
						item.setOkFlag("1");
						String okNum = String.valueOf(Integer.valueOf(item.getOkNum()) - 1);
						Drawable drawable = mContext.getResources().getDrawable(R.mipmap.dianzhang_gray);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						tvVote.setCompoundDrawables(drawable, null, null, null);
						item.setOkNum(okNum);
						tvVote.setText(item.getOkNum());
						tvVote.setTextColor(mContext.getResources().getColor(R.color.text_gray));
					} else if ("1".equals(okFlag.trim()) || "3".equals(okFlag.trim())) {
						item.setOkFlag("0");
						String okNum = String.valueOf(Integer.valueOf(item.getOkNum()) + 1);
						Drawable drawable = mContext.getResources().getDrawable(R.mipmap.dianzhanghong);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						tvVote.setCompoundDrawables(drawable, null, null, null);
						item.setOkNum(okNum);
						tvVote.setText(item.getOkNum());
						tvVote.setTextColor(mContext.getResources().getColor(R.color.app_text_red));
					}
				}
			}

			@Override
			public void onFailure(String responseString) {
				// The server's failure text is shown as a toast, and the row is left unchanged.
				ToastUtil.showShortToast(mContext,responseString);
			}
		});
	}

	/**
	 * Sends a top-level comment with acType "1" and empty part id and part type.
	 */
	private void comment(String commentInfo, final ArticleItem item, final TextView tvComment) {
		Params params = new Params();
		params.setUser();
		params.put("articleId", item.getArticleId());
		params.put("acType", "1");
		params.put("acPartId", "");
		params.put("acPartType", "");
		params.put("acContent", commentInfo);
		params.post("http://203.0.113.10/app/ihAddDocArticleComment.do", new Params.ReHandler() {
			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(NetEntity entity) {
				// The count is raised locally rather than reloaded, so "4" becomes "5" on the row
				// right away.
				Integer commentNum = Integer.valueOf(item.getCommentNum().trim());
				item.setCommentNum((commentNum + 1) + "");
				tvComment.setText(item.getCommentNum());
			}

			@Override
			public void onFailure(String responseString) {
				ToastUtil.showShortToast(mContext,responseString);
			}
		});

	}

	/**
	 * Holds the views of one article row and is stored as that row's tag.
	 */
	class ArticleVH{
		private ImageView ivHead;
		private TextView tvName;
		private TextView tvDepart;
		private TextView tvHospital;
		private TextView tvTitle;
		private TextView tvContent;
		private TextView tvDate;
		private TextView tvArticleType;
		private TextView tvShare;
		private TextView tvComment;
		private TextView tvVote;
	}
}
