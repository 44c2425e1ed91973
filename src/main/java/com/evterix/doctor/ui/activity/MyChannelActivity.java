/*
 * Shows a doctor's channel page: a profile header plus lists of academic articles, cases and
 * meetings, all loaded from the server. onAfterInit reads the docId extra and compares it with the
 * cached user id to choose the title and whether the follow button is shown. It also registers
 * with EventBus. onResume and matching RefreshEvents call getDetail, which clears the three row
 * containers, posts the request and hands the parsed DocChannel to initLinearLayout to rebuild the
 * page. Row handlers post like, follow or comment requests and, on success, flip the item's flag
 * and adjust its count string in place, so model and views agree without a refetch. isFocused
 * carries the doctor-follow state between initLinearLayout and focusDoc.
 */
package com.evterix.doctor.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evterix.doctor.DataCache;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseCompatActivity;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.entity.event.RefreshEvent;
import com.evterix.doctor.entity.net.DocChannel;
import com.evterix.doctor.entity.net.MeetingItem;
import com.evterix.doctor.ui.dialog.ProgressDialog;
import com.evterix.doctor.ui.dialog.nicedialog.BaseDialog;
import com.evterix.doctor.ui.dialog.nicedialog.NiceDialog;
import com.evterix.doctor.ui.dialog.nicedialog.ViewConvertListener;
import com.evterix.doctor.ui.dialog.nicedialog.ViewHolder;
import com.evterix.doctor.util.DialogUtil;
import com.evterix.doctor.util.ImageUtil;
import com.evterix.doctor.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/** 我的频道 */
public class MyChannelActivity extends BaseCompatActivity {
    /**
     * Holds one article_pre row per case item, not per article; initLinearLayout fills it and
     * getDetail's onStart empties it before each reload.
     */
    @InjectView(id = R.id.llPatientArticle)
    LinearLayout mLLPArticle;
    /**
     * Made visible only when the case list is non-empty; its click opens MyArticleActivity with
     * type "2" and docId.
     */
    @InjectView(id = R.id.case_more)
    TextView mCaseMore;
    /**
     * Made visible only when the academic list is non-empty; its click opens MyArticleActivity
     * with type "1".
     */
    @InjectView(id = R.id.article_more)
    TextView mArticleMore;
    @InjectView(id = R.id.meet_more)
    TextView mTvMeetMore;
    /**
     * The three add links are shown only when their list is empty and the viewer's id equals
     * docId, meaning the viewer owns the channel.
     */
    @InjectView(id = R.id.article_add)
    TextView mTvArticleAdd;
    @InjectView(id = R.id.case_add)
    TextView mTvCaseAdd;
    @InjectView(id = R.id.meeting_add)
    TextView mTvMeetingAdd;
    /**
     * Hidden on the viewer's own channel; its background switches between the quxiaoguanzhu and
     * guanzhu_doc images to mirror isFocused.
     */
    @InjectView(id = R.id.btn_focus)
    Button mBtnFocus;

    /**
     * Set from the server's userFollowFlag in initLinearLayout, where "0" means true, and flipped
     * by focusDoc only after a successful request; it picks the type sent on the next follow
     * click.
     */
    private boolean isFocused;

    /**
     * Receives the academic article rows.
     */
    @InjectView(id = R.id.llArticle)
    LinearLayout mLlArticle;

    @InjectView(id = R.id.llMeeting)
    LinearLayout mLlMeet;
    /**
     * Last parsed response; it is null until the first getDetail success, and the meeting "more"
     * click reads its docId.
     */
    private DocChannel mDocChannel;
    /**
     * The three lists come from mDocChannel and may be null, so every use checks for null first.
     */
    private List<DocChannel.Article> mAcadList;
    private List<DocChannel.Article> mCaseList;
    private List<MeetingItem> mMeetList;
    /**
     * Channel owner's id from the launch extras; it is sent with each page request and compared
     * with the cached user id to decide owner-only UI.
     */
    private String docId;
    @InjectView(id = R.id.tvName)
    TextView mTvName;
    @InjectView(id = R.id.tvHospital)
    TextView mTvHospital;
    @InjectView(id = R.id.tvDepart)
    TextView mTvDepartment;
    /**
     * Page heading text chosen in onAfterInit, distinct from mTvDocTitle, which shows the doctor's
     * professional title.
     */
    @InjectView(id = R.id.tvTitle)
    TextView mTvTitle;
    @InjectView(id = R.id.tvDocTitle)
    TextView mTvDocTitle;
    /**
     * The three count labels show server-supplied totals in parentheses, not the sizes of the
     * received lists.
     */
    @InjectView(id = R.id.tvArticleNum)
    TextView mTvArticleNum;
    @InjectView(id = R.id.tvMeetingNum)
    TextView mTvMeetingNumber;
    @InjectView(id = R.id.tvCaseNum)
    TextView mTvCaseNum;
    @InjectView(id = R.id.tvReg)
    TextView mTvReg;
    @InjectView(id = R.id.tvHomeDoc)
    TextView mTvHomeDoc;
    @InjectView(id = R.id.tvGoods)
    TextView mTvGoods;
    @InjectView(id = R.id.ivHead)
    ImageView mIvHead;
    /**
     * Back control; its click only finishes the activity.
     */
    @InjectView(id = R.id.ivLeft)
    LinearLayout mIvLeft;

    @Override
    protected void onAfterInit(Bundle savedInstanceVable) {
        mIvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Must run before the owner check below, which reads the docId it sets.
        initData();
        // Owner mode: the viewer is looking at their own channel, so following is hidden and the
        // own-channel title is used.
        if (DataCache.getUser().getId().equals(docId)) {

            mBtnFocus.setVisibility(View.GONE);
            mTvTitle.setText("我的频道");
        } else {
            mBtnFocus.setVisibility(View.VISIBLE);
            mTvTitle.setText("医生频道");
        }
        mBtnFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                focusDoc();
            }
        });
        // Lets getEvent receive RefreshEvent posts; onDestroy unregisters to match.
        EventBus.getDefault().register(this);
    }

    /**
     * Toggles following the channel doctor: sends type "2" while followed and "1" otherwise, then
     * flips isFocused and the button image on success. Example: isFocused false sends "1", and on
     * success it becomes true with the quxiaoguanzhu background. On failure the server message is
     * toasted and the state is unchanged.
     */
    private void focusDoc() {
        final Params params = new Params();
        params.put("userId", DataCache.getUser().getId());
        params.put("docId", docId);
        params.put("type", isFocused ? "2" : "1");
        params.post("http://203.0.113.10/app/ihDocFollowDoc.do", new Params.ReHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(NetEntity entity) {
                // Flipped only after the server confirms, so isFocused keeps matching server
                // state; a failed call leaves it as it was.
                isFocused = !isFocused;
                if (isFocused)
                    mBtnFocus.setBackgroundResource(R.mipmap.quxiaoguanzhu);
                else
                    mBtnFocus.setBackgroundResource(R.mipmap.guanzhu_doc);
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.showShortToast(MyChannelActivity.this, message);
            }
        });
    }

    /**
     * Reads the docId extra through getObj; when it is absent it shows a toast and asks the
     * activity to finish.
     */
    private void initData() {
        docId = (String) getObj("docId");
        if (docId == null) {
            showToast("数据异常");
            finish();
        }
    }

    /**
     * Only events whose my-channel flag is set trigger a reload; any other RefreshEvent is
     * ignored.
     */
    @Subscribe
    public void getEvent(RefreshEvent event) {
        if (event != null && event.ismIsMyChannelRefresh()) {
            getDetail();
        }
    }

    /**
     * Loads the channel for docId as seen by the current user; it is called on every onResume and
     * on refresh events, so the page is rebuilt each time it becomes visible.
     */
    private void getDetail() {
        final Params params = new Params();
        params.setUser();
        params.put("userId", DataCache.getUser().getId());
        params.put("docId", docId);
        params.post("http://203.0.113.10/app/ihMyDocSite.do", new Params.ReHandler() {
            @Override
            public void onStart() {
                // Clearing all three containers here keeps repeated loads from stacking duplicate
                // rows, since initLinearLayout only appends.
                pd.show();
                mLlArticle.removeAllViews();
                mLLPArticle.removeAllViews();
                mLlMeet.removeAllViews();
            }

            @Override
            public void onSuccess(NetEntity entity) {
                // Replaces the cached channel, then copies its three lists out before
                // initLinearLayout, which reads all four fields.
                mDocChannel = entity.toObj(DocChannel.class);
                // 拿到数据填充界面
                mAcadList = mDocChannel.getAcadList();
                mCaseList = mDocChannel.getCaseList();
                mMeetList = mDocChannel.getMeetList();

                initLinearLayout();
                pd.dismiss();
            }

            @Override
            public void onFailure(String message) {
                showToast(message);
                pd.dismiss();
            }
        });

    }

    /**
     * Binds the whole page from mDocChannel and the three lists: follow state, header fields,
     * "more" or add links per section, status labels, counts, and finally one inflated row per
     * item.
     */
    private void initLinearLayout() {
        // A userFollowFlag of "0" means the viewer already follows this doctor; any other value,
        // including null, is treated as not followed.
        if ("0".equals(mDocChannel.getUserFollowFlag())) {
            isFocused = true;
            mBtnFocus.setBackgroundResource(R.mipmap.quxiaoguanzhu);
        } else {
            isFocused = false;
            mBtnFocus.setBackgroundResource(R.mipmap.guanzhu_doc);
        }


        // Loads the avatar asynchronously with the avatar display options from ImageUtil.
        ImageLoader.getInstance().displayImage(mDocChannel.getDocPic(), mIvHead, ImageUtil.getOptions_avater());
        mTvName.setText(mDocChannel.getDocName());
        mTvDocTitle.setText(mDocChannel.getTitle());
        mTvHospital.setText(mDocChannel.getHospital());
        mTvDepartment.setText(mDocChannel.getDepart());
        // 文章
        if (mAcadList != null && mAcadList.size() > 0) {

            // A non-empty academic list shows the "more" link, which opens the full list with type
            // "1".
            mArticleMore.setVisibility(View.VISIBLE);
            mArticleMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    b.putString("type", "1");
                    b.putString("docId", docId);
                    toActivity(MyArticleActivity.class, b);
                }
            });
        } else {
            // 是否需要+号
            if (DataCache.getUser().getId().equals(docId)) {
                // Visible only to the owner, and only when the academic list is empty or null.
                mTvArticleAdd.setVisibility(View.VISIBLE);

                mTvArticleAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toActivity(AddArticleActivity.class);
                    }
                });
            }
        }
        // 案例
        if (mCaseList != null && mCaseList.size() > 0) {

            mCaseMore.setVisibility(View.VISIBLE);
            mCaseMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    b.putString("type", "2");
                    b.putString("docId", docId);
                    toActivity(MyArticleActivity.class, b);
                }
            });
        } else {
            // 是否需要+号
            if (DataCache.getUser().getId().equals(docId)) {
                mTvCaseAdd.setVisibility(View.VISIBLE);

                mTvCaseAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toActivity(AddArticleActivity.class);
                    }
                });
            }
        }
        // 会议
        if (mMeetList != null && mMeetList.size() > 0) {

            mTvMeetMore.setVisibility(View.VISIBLE);
            mTvMeetMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();

                    // The meeting list screen gets type "1" when the viewer is the doctor named in
                    // the response, else "2". It uses the response's docId rather than the docId
                    // field.
                    if (DataCache.getUser().getId().equals(mDocChannel.getDocId())) {// 目前进入的用户就是发布会议的人
                        b.putString("type", "1");

                    } else {
                        b.putString("type", "2");
                    }
                    b.putString("docId", mDocChannel.getDocId());
                    toActivity(WDHYActivity.class, b);
                }
            });
        } else {
            // 是否需要+号
            if (DataCache.getUser().getId().equals(docId)) {
                mTvMeetingAdd.setVisibility(View.VISIBLE);

                mTvMeetingAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toActivity(AddMeetingActivity.class);
                    }
                });
            }
        }


        // A docStatus of "1" reveals the reg label; this method only ever makes these two labels
        // visible.
        if ("1".equals(mDocChannel.getDocStatus())) {
            mTvReg.setVisibility(View.VISIBLE);
        }

        // An isHomeDoc value of "0" reveals the home-doctor label.
        if ("0".equals(mDocChannel.getIsHomeDoc())) {
            mTvHomeDoc.setVisibility(View.VISIBLE);
        }

        mTvGoods.setText(mDocChannel.getGoods());
        // Counts are wrapped in parentheses, e.g. an acadNum of "5" displays as "(5)".
        mTvArticleNum.setText("(" + mDocChannel.getAcadNum() + ")");
        mTvCaseNum.setText("(" + mDocChannel.getCasedNum() + ")");
        mTvMeetingNumber.setText("(" + mDocChannel.getLectureNum() + ")");

        if (mCaseList != null) {
            for (int x = 0; x < mCaseList.size(); x++)

            {
                // Inflating with attachToRoot false applies the container's layout params, and the
                // explicit addView then adds the row exactly once.
                View view = getLayoutInflater().inflate(R.layout.article_pre, mLLPArticle, false);
                initCaseView(view, mCaseList.get(x));
                mLLPArticle.addView(view);
            }
        }
        if (mAcadList != null) {

            for (int y = 0; y < mAcadList.size(); y++) {

                View view = getLayoutInflater().inflate(R.layout.article_pre, mLlArticle, false);
                initArticleView(view, mAcadList.get(y));
                mLlArticle.addView(view);
            }
        }

        if (mMeetList != null) {

            for (int x = 0; x < mMeetList.size(); x++) {

                // Meeting rows use the adapter_releasedmet layout, and initMeetView binds each
                // one.
                View view = getLayoutInflater().inflate(R.layout.adapter_releasedmet, mLlMeet, false);
                initMeetView(view, mMeetList.get(x));
                mLlMeet.addView(view);
            }
        }

    }

    /**
     * Binds one meeting row: the row click opens the meeting detail, the flags choose the like and
     * follow icon styles, and the comment, like and follow counts each get a click handler that
     * posts to the server and updates this row.
     */
    private void initMeetView(View v, final MeetingItem meetingDetailItem) {

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle b = new Bundle();
                b.putString("id", meetingDetailItem.getLectureId());
                b.putString("docId", meetingDetailItem.getDocId());
                // Formats now as "yyyy-MM-dd HH:mm" and compares it as a string with the begin
                // time. This string order matches time order only when getBeginTime uses the same
                // zero-padded pattern. A later now gives type "2"; an earlier or equal minute
                // gives type "1".
                Date d = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String mInBeginTime = sdf.format(d);
                if (mInBeginTime.compareTo(meetingDetailItem.getBeginTime()) > 0) {
                    b.putString("type", "2");
                } else {
                    b.putString("type", "1");
                }
                toActivity(MeetingDetailActivity.class, b);
            }
        });

        // 图片
        ImageView mIvPic = (ImageView) v.findViewById(R.id.ivPic);
        // 标题
        TextView mTvTitle = (TextView) v.findViewById(R.id.tvTitle);
        // 会议时间
        TextView mTvMeetTime = (TextView) v.findViewById(R.id.tvMeetTime);
        // 演讲者
        TextView mTvSpeaker = (TextView) v.findViewById(R.id.tvSpeaker);
        // 主办方
        TextView mTvHolder = (TextView) v.findViewById(R.id.tvHolder);
        // 参会人数
        TextView mTvNumber = (TextView) v.findViewById(R.id.tvNumber);
        // 评论数目
        TextView mTvCommentNum = (TextView) v.findViewById(R.id.tvCommnetNum);
        // 点赞数目
        TextView mTvVoteNum = (TextView) v.findViewById(R.id.tvVoteNum);
        // 关注数目
        TextView mTvFocusNum = (TextView) v.findViewById(R.id.tvFocusNum);
        Button mBtnEnterMeeting = (Button) v.findViewById(R.id.btnEnterMeeting);
        // The enter-meeting button from the shared row layout is not offered in this list.
        mBtnEnterMeeting.setVisibility(View.GONE);

        ImageLoader.getInstance().displayImage(meetingDetailItem.getLecturePic(), mIvPic, ImageUtil.getOptions());

        mTvTitle.setText(meetingDetailItem.getLectureTitle());
        mTvMeetTime.setText(meetingDetailItem.getBeginTime());
        mTvSpeaker.setText(meetingDetailItem.getLectureSpeaker());
        mTvHolder.setText(meetingDetailItem.getLectureSponsor());
        mTvNumber.setText(meetingDetailItem.getLectureUser());
        mTvCommentNum.setText(meetingDetailItem.getCommentNum());
        mTvFocusNum.setText(meetingDetailItem.getFollowNum());
        mTvVoteNum.setText(meetingDetailItem.getOkNum());


        // okFlag 是否被点赞 0：已点赞，1、3：未点赞
        String okFlag = meetingDetailItem.getOkFlag();
        // okFlag "0" gives the red like icon and red text, while "1" or "3" give gray; any other
        // value keeps the layout's default look. trim tolerates padded values.
        if ("0".equals(okFlag.trim())) {
            Drawable drawable = getResources().getDrawable(R.mipmap.dianzhanghong);
            // setCompoundDrawables draws using the drawable's bounds, so they are set to its
            // intrinsic minimum size first, or the icon would not show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvVoteNum.setCompoundDrawables(drawable, null, null, null);
            mTvVoteNum.setTextColor(getResources().getColor(R.color.text_red));
        } else if ("1".equals(okFlag.trim()) || "3".equals(okFlag.trim())) {
            Drawable drawable = getResources().getDrawable(R.mipmap.dianzhang_gray);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvVoteNum.setCompoundDrawables(drawable, null, null, null);
            mTvVoteNum.setTextColor(getResources().getColor(R.color.text_gray));
        }

        // Follow state uses the same scheme as likes: "0" is red and "1" or "3" is gray.
        if ("0".equals(meetingDetailItem.getFollowFlag())) {
            Drawable drawable = getResources().getDrawable(R.mipmap.guanzhuhong);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvFocusNum.setCompoundDrawables(drawable, null, null, null);
            mTvFocusNum.setTextColor(getResources().getColor(R.color.text_red));
        } else if ("1".equals(meetingDetailItem.getFollowFlag().trim()) || "3".equals(meetingDetailItem.getFollowFlag().trim())) {
            Drawable drawable = getResources().getDrawable(R.mipmap.guanzhu);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvFocusNum.setCompoundDrawables(drawable, null, null, null);
            mTvFocusNum.setTextColor(getResources().getColor(R.color.text_gray));
        }

        // 点击评论
        mTvCommentNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The commit button accepts only non-empty trimmed text; empty input toasts and
                // keeps the dialog open. Otherwise comment() is posted and the dialog closes at
                // once without waiting for the reply.
                final NiceDialog commentDialog = DialogUtil.createCommentDialog();
                commentDialog.setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convertView(ViewHolder holder, final BaseDialog dialog1) {
                        holder.setOnClickListener(R.id.btnCommit, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EditText etCommnet = (EditText) holder.getView(R.id.etCommentInfo);
                                String info = etCommnet.getText().toString().trim();
                                if (TextUtils.isEmpty(info)) {
                                    ToastUtil.showShortToast(MyChannelActivity.this, "请输入评论内容");
                                } else {
                                    // 根据接口上传评论
                                    comment(meetingDetailItem, info, mTvCommentNum);
                                    commentDialog.dismiss();
                                }
                            }
                        });
                    }
                });
                commentDialog.show(getSupportFragmentManager());
            }
        });

        // 点赞操作
        mTvVoteNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // deedFlag "2" is sent for a like and "5" for a follow, which voteAndCollect also
                // uses to pick which flag to toggle.
                voteAndCollect("2", meetingDetailItem, mTvVoteNum);
            }
        });
        // 收藏操作
        mTvFocusNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voteAndCollect("5", meetingDetailItem, mTvFocusNum);
            }
        });
    }

    /**
     * Posts a like or follow toggle for a meeting. On success it chooses the direction from the
     * item's flag as it was before the request, then updates the flag, the count, and the icon and
     * colour of the given TextView. Example: okFlag "1" with okNum "7" becomes okFlag "0" with
     * okNum "8" and a red icon. Flags outside "0", "1" and "3" change nothing.
     */
    private void voteAndCollect(final String type, final MeetingItem meetingDetailItem, final TextView mTvNum) {
        // deedFlag：点赞 2，关注 5
        Params params = new Params();
        params.setUser();
        params.put("deedFlag", type);
        params.put("lectureId", meetingDetailItem.getLectureId());
        params.post("http://203.0.113.10/app/ihUpdateDocLecture.do", new Params.ReHandler() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(NetEntity entity) {
                // Read for both types but used only in the like branch.
                String okFlag = meetingDetailItem.getOkFlag();
                if ("2".equals(type)) {// 点赞
                    if ("0".equals(okFlag.trim())) {
                        meetingDetailItem.setOkFlag("1");
                        // Counts are strings, so the value is parsed, adjusted by one and turned
                        // back into a string for both the model and the label.
                        String num = (Integer.valueOf(meetingDetailItem.getOkNum())) - 1 + "";
                        Drawable drawable = getResources().getDrawable(R.mipmap.dianzhang_gray);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        mTvNum.setCompoundDrawables(drawable, null, null, null);
                        mTvNum.setTextColor(getResources().getColor(R.color.text_gray));
                        meetingDetailItem.setOkNum(num);
                        mTvNum.setText(num);
                    } else if ("1".equals(okFlag.trim()) || "3".equals(okFlag.trim())) {
                        meetingDetailItem.setOkFlag("0");
                        String num = (Integer.valueOf(meetingDetailItem.getOkNum())) + 1 + "";
                        Drawable drawable = getResources().getDrawable(R.mipmap.dianzhanghong);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        mTvNum.setCompoundDrawables(drawable, null, null, null);
                        mTvNum.setTextColor(getResources().getColor(R.color.text_red));
                        meetingDetailItem.setOkNum(num);
                        mTvNum.setText(num);
                    }
                } else if ("5".equals(type)) {// 关注
                    // followFlag 是否被关注 0：已关注，1、3：未关注
                    String followFlag = meetingDetailItem.getFollowFlag();
                    if ("0".equals(followFlag.trim())) {
                        meetingDetailItem.setFollowFlag("1");
                        String followFlagNum = (Integer.valueOf(meetingDetailItem.getFollowNum())) - 1 + "";
                        Drawable drawable = getResources().getDrawable(R.mipmap.guanzhu);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        mTvNum.setCompoundDrawables(drawable, null, null, null);
                        mTvNum.setTextColor(getResources().getColor(R.color.text_gray));
                        meetingDetailItem.setFollowNum(followFlagNum);
                        mTvNum.setText(followFlagNum);
                    } else if ("1".equals(followFlag.trim()) || "3".equals(followFlag.trim())) {
                        meetingDetailItem.setFollowFlag("0");
                        String followFlagNum = (Integer.valueOf(meetingDetailItem.getFollowNum())) + 1 + "";
                        Drawable drawable = getResources().getDrawable(R.mipmap.guanzhuhong);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        mTvNum.setCompoundDrawables(drawable, null, null, null);
                        mTvNum.setTextColor(getResources().getColor(R.color.text_red));
                        meetingDetailItem.setFollowNum(followFlagNum);
                        mTvNum.setText(followFlagNum);
                    }
                }

                // The server's message is toasted after every success, whichever branch ran.
                showToast(entity.getMessage());

            }

            @Override
            public void onFailure(String message) {
                showToast(message);
            }
        });
    }

    /**
     * Posts a top-level comment (acType "1" with empty part fields) on the meeting. On success it
     * raises the stored comment count by one, e.g. "12" becomes "13", and shows it; a failure only
     * toasts the message.
     */
    private void comment(final MeetingItem meetingDetailItem, String info, final TextView tvComment) {
        Params params = new Params();
        params.setUser();
        params.put("lectureId", meetingDetailItem.getLectureId());
        params.put("acType", "1");
        params.put("acPartId", "");
        params.put("acPartType", "");
        params.put("acContent", info);
        params.post("http://203.0.113.10/app/ihAddDocLectureComment.do", new Params.ReHandler() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(NetEntity entity) {
                // Trimmed before parsing so that padded counts from the server still parse.
                Integer commentNum = Integer.valueOf(meetingDetailItem.getCommentNum().trim());

                meetingDetailItem.setCommentNum((commentNum + 1) + "");
                tvComment.setText(meetingDetailItem.getCommentNum());

            }

            @Override
            public void onFailure(String message) {
                showToast(message);
            }
        });
    }

    /**
     * Binds an academic article row. Unlike case rows, its click passes enterFrom "1", its time
     * line says "read", and the like state changes both the icon and the text colour.
     */
    private void initArticleView(View view, final DocChannel.Article article) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putString("articleId", article.getArticleId());
                b.putString("enterFrom", "1");
                b.putString("docId", docId);
                toActivity(ArticleDetailActivity.class, b);
            }
        });
        TextView tvTitle = (TextView) view.findViewById(R.id.tvArticleTitle);
        TextView tvContent = (TextView) view.findViewById(R.id.tvArticleContent);
        TextView tvTime = (TextView) view.findViewById(R.id.tvTime);
        TextView tvVote = (TextView) view.findViewById(R.id.tvVote);

        tvTitle.setText(article.getArticleTitle() + "");
        // The leading spaces act as a first-line indent for the preview text.
        tvContent.setText("       " + article.getArticleContent());
        tvTime.setText("发表于" + article.getArticleTime() + "   " + article.getReadNum() + "人已读");

        if ("0".equals(article.getOkFlag().trim())) {
            Drawable drawable = getResources().getDrawable(R.mipmap.dianzhanghong);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvVote.setCompoundDrawables(drawable, null, null, null);
            tvVote.setTextColor(getResources().getColor(R.color.text_red));
        } else if ("1".equals(article.getOkFlag().trim()) || "3".equals(article.getOkFlag().trim())) {
            Drawable drawable = getResources().getDrawable(R.mipmap.dianzhang_gray);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvVote.setCompoundDrawables(drawable, null, null, null);
            tvVote.setTextColor(getResources().getColor(R.color.text_gray));
        }

        tvVote.setText(article.getOkNum());
        // The article id travels on the view's tag and is read back in the click handler before
        // vote is called.
        tvVote.setTag(article.getArticleId());
        tvVote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String articleId = (String) v.getTag();
                vote(articleId, tvVote, article);
            }
        });
    }

    /**
     * Toggles the like on an article or case through deedFlag "0". A non-cancelable progress
     * dialog is shown on start and dismissed on both outcomes. On success it flips okFlag and
     * okNum in the shared Article, e.g. "0" with "3" becomes "1" with "2" and a gray icon. A
     * failure only dismisses the dialog.
     */
    private void vote(String articleId, final TextView tvVote, final DocChannel.Article article) {
        Params params = new Params();
        params.setUser();
        params.put("deedFlag", "0");
        params.put("forwardType", "");
        params.put("articleId", articleId);
        final ProgressDialog dialog = new ProgressDialog(MyChannelActivity.this);
        dialog.setCancelable(false);
        params.post("http://203.0.113.10/app/ihUpdateDocArticle.do", new Params.ReHandler() {
            @Override
            public void onStart() {

                dialog.show();
            }

            @Override
            public void onSuccess(NetEntity entity) {

                String okFlag = article.getOkFlag();
                if ("0".equals(okFlag.trim())) {
                    article.setOkFlag("1");
                    String num = (Integer.valueOf(article.getOkNum())) - 1 + "";
                    Drawable drawable = getResources().getDrawable(R.mipmap.dianzhang_gray);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvVote.setCompoundDrawables(drawable, null, null, null);
                    tvVote.setTextColor(getResources().getColor(R.color.text_gray));
                    article.setOkNum(num);
                } else if ("1".equals(okFlag.trim()) || "3".equals(okFlag.trim())) {
                    article.setOkFlag("0");
                    String num = (Integer.valueOf(article.getOkNum())) + 1 + "";
                    Drawable drawable = getResources().getDrawable(R.mipmap.dianzhanghong);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvVote.setCompoundDrawables(drawable, null, null, null);
                    tvVote.setTextColor(getResources().getColor(R.color.text_red));
                    article.setOkNum(num);
                }
                // Set after the branch, so the label shows the updated count, or the unchanged one
                // when the flag matched neither case.
                tvVote.setText(article.getOkNum());
                dialog.dismiss();
            }

            @Override
            public void onFailure(String message) {

                dialog.dismiss();
            }
        });
    }

    /**
     * Binds a case row like initArticleView, but without enterFrom, with different read wording,
     * and with like state changing only the icon, not the text colour.
     */
    private void initCaseView(View view, final DocChannel.Article caseArticle) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putString("articleId", caseArticle.getArticleId());
                b.putString("docId", docId);
                toActivity(ArticleDetailActivity.class, b);
            }
        });
        TextView tvTitle = (TextView) view.findViewById(R.id.tvArticleTitle);
        TextView tvContent = (TextView) view.findViewById(R.id.tvArticleContent);
        TextView tvTime = (TextView) view.findViewById(R.id.tvTime);
        TextView tvVote = (TextView) view.findViewById(R.id.tvVote);

        tvTitle.setText(caseArticle.getArticleTitle() + "");
        tvContent.setText("       " + caseArticle.getArticleContent());
        tvTime.setText("发表于" + caseArticle.getArticleTime() + "   " + caseArticle.getReadNum() + "人阅读");

        if ("0".equals(caseArticle.getOkFlag().trim())) {
            Drawable drawable = getResources().getDrawable(R.mipmap.dianzhanghong);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvVote.setCompoundDrawables(drawable, null, null, null);
        } else if ("1".equals(caseArticle.getOkFlag().trim()) || "3".equals(caseArticle.getOkFlag().trim())) {
            Drawable drawable = getResources().getDrawable(R.mipmap.dianzhang_gray);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvVote.setCompoundDrawables(drawable, null, null, null);
        }

        tvVote.setText(caseArticle.getOkNum());
        tvVote.setTag(caseArticle.getArticleId());
        tvVote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = (String) v.getTag();
                vote(id, tvVote, caseArticle);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onAfterInit so the bus stops delivering to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the first display and any return from the add, list
        // or detail screens.
        getDetail();
    }
}
