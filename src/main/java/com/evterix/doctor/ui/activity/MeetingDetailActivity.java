/*
 * Shows one lecture with a paged list of comments. It lets the user comment, reply, delete a
 * comment, like, follow, delete the lecture and join its video meeting. onAfterInit reads the
 * lecture id, owner id and type from the launch extras, builds the list adapter (whose header
 * views are cached in holder) and calls getData. getData posts the lecture id and currentPage; on
 * success it fills mList, rebinds the header through initHolder and sets the like and follow
 * icons. Adding or deleting a comment resets currentPage to 1 and reloads, while pulling up
 * increments it and appends the next page. The fetched meetingDetailItem is shared state that
 * voteAndCollect reads and then toggles locally once its request succeeds.
 */
package com.evterix.doctor.ui.activity;

import android.Manifest;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.evterix.doctor.DataCache;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseCompatActivity;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.entity.event.RefreshEvent;
import com.evterix.doctor.entity.net.CommentItem;
import com.evterix.doctor.entity.net.MeetingDetailItem;
import com.evterix.doctor.ui.adapter.CommentAdapter;
import com.evterix.doctor.ui.adapter.MeetingHeadVH;
import com.evterix.doctor.ui.dialog.nicedialog.BaseDialog;
import com.evterix.doctor.ui.dialog.nicedialog.NiceDialog;
import com.evterix.doctor.ui.dialog.nicedialog.ViewConvertListener;
import com.evterix.doctor.ui.dialog.nicedialog.ViewHolder;
import com.evterix.doctor.util.ImageUtil;
import com.evterix.doctor.util.PermissionUtil;
import com.evterix.doctor.util.ToastUtil;

import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import us.zoom.sdk.MeetingService;
import us.zoom.sdk.ZoomSDK;

/**
 * Acts as the click listener for its own title-bar and action views and as the pull-to-refresh
 * listener, so both interfaces route back into the request methods below.
 */
public class MeetingDetailActivity extends BaseCompatActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {
    @InjectView(id = R.id.ivLeft)
    LinearLayout mIvLeft;
    @InjectView(id = R.id.tvTitle)
    TextView mTvTitle;
    @InjectView(id = R.id.tvComment)
    TextView mTvComment;
    @InjectView(id = R.id.tvFocus)
    TextView mTvFocus;
    @InjectView(id = R.id.tvVote)
    TextView mTvVote;
    @InjectView(id = R.id.ptrlv)
    PullToRefreshListView mPtrlv;
    @InjectView(id = R.id.tvDelete)
    TextView mTvDelete;
    /**
     * 辨别点赞类型
     */
    private String voteType;
    /**
     * 第几页
     */
    private int currentPage = 1;


    /**
     * Id of the lecture's owner, taken from the launch extras; it is sent with every detail fetch
     * and compared with the logged-in user's id to decide whether the delete action is shown.
     */
    private String docId;


    /**
     * Set by onInitHeader when the adapter builds or reuses the header view; initHolder
     * dereferences it, so it must be filled before a detail response is bound.
     */
    private MeetingHeadVH holder;

    /**
     * The same list instance is handed to adapter2, so clearing or appending here followed by
     * notifyDataSetChanged is how the rows change.
     */
    private List<CommentItem> mList;
    CommentAdapter adapter2;

    private String lectureId;
    /**
     * From the launch extras: "1" shows and wires the join button in initHolder, "2" hides it, and
     * any other value leaves the button as the layout defines it.
     */
    private String type;
    /**
     * Latest detail response; it stays null until the first successful fetch, which is why
     * voteAndCollect returns early while it is null.
     */
    private MeetingDetailItem meetingDetailItem;


    @Override
    protected void onAfterInit(Bundle savedInstanceState) {

        mTvTitle.setText("讲座会议");
        mIvLeft.setOnClickListener(this);
        // Must run before getData and before the owner check below, because both read lectureId
        // and docId, which it fills.
        initData();
        // Only the pull-from-end gesture is enabled, so paging is driven by onPullUpToRefresh and
        // the empty pull-down handler is never needed.
        mPtrlv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPtrlv.setOnRefreshListener(this);
        // Created before the adapter so that the adapter and getData's success handler share one
        // list.
        mList = new ArrayList<>();
        adapter2 = new CommentAdapter(this, mList, new CommentAdapter.OnInitViewListener() {

            // Inflates the header once and stores its holder in the view tag under the layout id;
            // when the view is handed back for reuse the holder is restored from that tag, so
            // holder always points at the views being displayed.
            @Override
            public View onInitHeader(View headerView) {
                //头部处理逻辑

                if (headerView == null) {
                    headerView = LayoutInflater.from(MeetingDetailActivity.this).inflate(R.layout.layout_head, null, false);
                    holder = new MeetingHeadVH();
                    holder.mIvHead = (ImageView) headerView.findViewById(R.id.ivHeadImg);
                    holder.mIvBg = (ImageView) headerView.findViewById(R.id.ivBg);
                    holder.mTvTitle = (TextView) headerView.findViewById(R.id.tvTitle);
                    holder.mTvCreateTime = (TextView) headerView.findViewById(R.id.tvDepalyTime);
                    holder.mTvContent = (TextView) headerView.findViewById(R.id.tvContent);
                    holder.mTvName = (TextView) headerView.findViewById(R.id.tvName);
                    holder.mBtnAdd = (Button) headerView.findViewById(R.id.btnAdd);
                    holder.mTvMeetTime = (TextView) headerView.findViewById(R.id.tvMeetTime);
                    holder.mTvSpeaker = (TextView) headerView.findViewById(R.id.tvSpeaker);
                    holder.mTvNumber=(TextView)headerView.findViewById(R.id.tvNumber);
                    holder.mTvHolder=(TextView)headerView.findViewById(R.id.tvHolder);
                    holder.mTvCommentNum=(TextView)headerView.findViewById(R.id.tvCommnetNum);


                    headerView.setTag(R.layout.layout_head, holder);
                } else {
                    holder = (MeetingHeadVH) headerView.getTag(R.layout.layout_head);
                }
                return headerView;
            }

            @Override
            public void onInitBody(View bodyView) {
            }

            // Row actions from the adapter pass the row's CommentItem straight through, so a row
            // delete or reply reuses the same request code as the bottom bar.
            @Override
            public void onDeleteListener(View view, CommentItem item) {
                deleteComment(item);
            }

            @Override
            public void onCommentListener(View view, CommentItem item, String contentInfo) {
                comment(item, contentInfo);
            }
        });


        mPtrlv.setAdapter(adapter2);

        // First load; currentPage is still 1 here, so the response replaces the list rather than
        // appending to it.
        getData();
        mTvFocus.setOnClickListener(this);
        mTvComment.setOnClickListener(this);
        mTvVote.setOnClickListener(this);
        // equals is called on the user's id, so a null docId simply hides the delete action
        // instead of failing.
        if (DataCache.getUser().getId().equals(docId)) {
            mTvDelete.setVisibility(View.VISIBLE);
            mTvDelete.setOnClickListener(this);
        } else {
            mTvDelete.setVisibility(View.GONE);
        }
    }

    /**
     * 删除评论
     *
     * @param entity
     */
    private void deleteComment(CommentItem entity) {
        // Sends the comment's acId as relId; the list is not edited locally, so success reloads
        // from page 1 to drop the removed row and refresh the comment count in the header.
        Params params = new Params();
        params.setUser();
        params.put("relId", entity.getAcId());

        params.post("http://203.0.113.10/app/ihDelDocLectureComment.do", new Params.ReHandler() {
            @Override
            public void onStart() {
                pd.show();
            }

            @Override
            public void onSuccess(NetEntity net) {
                currentPage = 1;
                getData();
                pd.dismiss();
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
                pd.dismiss();
            }
        });
    }

    /**
     * A null entity posts a top-level comment (acType 1 with empty part fields). An item written
     * by another user posts a reply (acType 2 carrying that user's id and type). For the user's
     * own comment no acType or part fields are added and the text is sent unchanged.
     */
    private void comment(CommentItem entity, String com) {
        Params params = new Params();
        params.setUser();
        params.put("lectureId", lectureId);

        if (entity == null) {
            params.put("acType", "1");
            params.put("acPartId", "");
            params.put("acPartType", "");
        } else {
            if (!DataCache.getUser().getId().equals(entity.getAcUserId())) {
                params.put("acType", "2");
                params.put("acPartId", entity.getAcUserId());
                params.put("acPartType", entity.getAcUserType());
                // The reply text begins with "@name" plus two spaces, and that many leading
                // characters are dropped. For a name "Li" the prefix is 5 characters, so "@Li  hi"
                // (7 characters) becomes "hi". Text no longer than the prefix is sent as is.
                String fromat = "@" + entity.getAcUserName() + "  ";
                if (com.length() > fromat.length())
                    com = com.substring(fromat.length(), com.length());
            }
        }

        params.put("acContent", com);

        params.post("http://203.0.113.10/app/ihAddDocLectureComment.do", new Params.ReHandler() {
            @Override
            public void onStart() {
                pd.show();
            }

            @Override
            public void onSuccess(NetEntity net) {
                // Reloading from page 1 replaces any pages already appended, so the new comment
                // appears in server order.
                currentPage = 1;
                getData();
                pd.dismiss();
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
                pd.dismiss();
            }
        });

    }


    /**
     * Reads the launch extras through getObj; a missing lecture id shows a toast and finishes the
     * screen.
     */
    private void initData() {
        lectureId = (String) getObj("id");
        if (lectureId == null) {
            showToast("数据异常");
            finish();
        }
        docId = (String) getObj("docId");
        type = (String) getObj("type");

    }

    public void initHolder(final MeetingDetailItem item) {

        // ImageLoader loads the images asynchronously into the cached header views, using an
        // avatar option set for the owner picture and a general one for the banner.
        ImageLoader.getInstance().displayImage(item.getDocPic(), holder.mIvHead, ImageUtil.getOptions_avater());
        ImageLoader.getInstance().displayImage(item.getLecturePic(), holder.mIvBg, ImageUtil.getOptions());
        // The name is followed by three spaces and a 3-character label. Both spans cover
        // s.length() - 3 to the end, which is exactly that label, giving it the theme colour and a
        // 34-pixel size (AbsoluteSizeSpan defaults to pixels).
        SpannableString s = new SpannableString(item.getDocName()+"   发起人");
        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_themecolor)),
                s.length() - 3, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new AbsoluteSizeSpan(34), s.length() - 3, s.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        holder.mTvName.setText(s);
        holder.mTvTitle.setText(item.getLectureTitle());
        holder.mTvCreateTime.setText(item.getCreateTime());
        // The begin and end strings are shown as received, joined by a separator; the join button
        // below compares these same strings.
        holder.mTvMeetTime.setText(item.getBeginTime()+" 至 "+item.getEndTime());
        holder.mTvSpeaker.setText(item.getLectureSpeaker());
        holder.mTvNumber.setText(item.getLectureUser());
        holder.mTvHolder.setText(item.getLectureSponsor());
        holder.mTvContent.setText(item.getLectureInfo());
        holder.mTvCommentNum.setText("评论  ("+item.getCommentNum()+")");





        if ("1".equals(type)) {
            holder.mBtnAdd.setVisibility(View.VISIBLE);
            holder.mBtnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The current time is formatted as yyyy-MM-dd HH:mm and compared with the
                    // begin and end strings as plain text, which orders times correctly only when
                    // the server strings use the same zero-padded format. In the exact begin or
                    // end minute a comparison returns 0, so neither the join branch nor either
                    // status branch runs.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    Date date = new Date(System.currentTimeMillis());
                    String format = dateFormat.format(date);

                    int beginTime = format.compareTo(item.getBeginTime());
                    int endTime = format.compareTo(item.getEndTime());

                    if (beginTime > 0 && endTime < 0) {

                        final RxPermissions rxPermissions = new RxPermissions(MeetingDetailActivity.this);
                        // The Consumer receives true only when all four permissions are granted.
                        // Below API 23 permissions are granted at install, so
                        // PermissionUtil.isCameraOpen is used there to check the camera directly
                        // before joining.
                        rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    //同意了权限
                                    if (Build.VERSION.SDK_INT < 23 && !PermissionUtil.isCameraOpen()) {
                                        ToastUtil.showShortToast(MeetingDetailActivity.this, "相机权限未打开，请去设置-应用管理打开后重试");
                                        return;
                                    }

                                } else {
                                    ToastUtil.showShortToast(MeetingDetailActivity.this, "相机权限未打开，请去设置-应用管理打开后重试");
                                    return;
                                }


                                // Joining needs the SDK to be initialized elsewhere first; if it
                                // is not, a toast is shown and nothing else happens.
                                ZoomSDK zoomSDK = ZoomSDK.getInstance();

                                if (!zoomSDK.isInitialized()) {
                                    Toast.makeText(MeetingDetailActivity.this, "ZoomSDK has not been initialized successfully", Toast.LENGTH_LONG).show();
                                    return;
                                }

                                MeetingService meetingService = zoomSDK.getMeetingService();
                                // Joins using the lecture's stored meeting id, with the logged-in
                                // username as the display name.
                                meetingService.joinMeeting(MeetingDetailActivity.this,
                                        item.getZoomId(), DataCache.getUser().getUsername());
                            }
                        });
                    } else {

                        // The two checks are independent: before the start the button changes to
                        // the waiting text and style, after the end it changes to the ended text
                        // and style, and each case shows its own toast.
                        if (beginTime < 0) {
                            holder.mBtnAdd.setText("等待开启");
                            holder.mBtnAdd.setBackgroundResource(R.drawable.bg_shape_textview_blue);
                            ToastUtil.showShortToast(MeetingDetailActivity.this,"请等待会议开启");
                        }

                        if (endTime > 0) {
                            holder.mBtnAdd.setText("会议结束");
                            holder.mBtnAdd.setBackgroundResource(R.drawable.bg_shape_textview_light);
                            ToastUtil.showShortToast(MeetingDetailActivity.this,"会议已结束");

                        }
                    }
                }
            });

        } else if ("2".equals(type)) {
            holder.mBtnAdd.setVisibility(View.GONE);


        }


    }

    /**
     * One request returns both the header details and one page of comments for currentPage.
     */
    private void getData() {
        Params params = new Params();
        params.setUser();
        params.put("docId", docId);
        params.put("lectureId", lectureId);
        params.put("currentPage", currentPage + "");
        params.post("http://203.0.113.10/app/ihDocLectureInfo.do", new Params.ReHandler() {
            @Override
            public void onStart() {
                pd.show();
            }

            @Override
            public void onSuccess(NetEntity net) {
                meetingDetailItem = net.toObj(MeetingDetailItem.class);
                List<CommentItem> comList = meetingDetailItem.getComList();
                // Page 1 replaces the list; later pages append, so pulling up grows the list one
                // page at a time.
                if (currentPage == 1) {
                    mList.clear();
                }
                if (comList != null)
                    mList.addAll(comList);
                adapter2.notifyDataSetChanged();
                // The header is rebound on every page, so its counts and the join button's click
                // handler always reflect the latest response.
                initHolder(meetingDetailItem);
                // "0" gets the red follow icon and text, "1" or "3" the gray ones; any other value
                // leaves the previous look in place.
                if ("0".equals(meetingDetailItem.getFollowFlag())) {

                    Drawable drawable = getResources().getDrawable(R.mipmap.guanzhuhong);
                    // setCompoundDrawables draws nothing unless bounds are set, so each drawable
                    // is sized to its intrinsic minimum first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mTvFocus.setCompoundDrawables(drawable, null, null, null);
                    mTvFocus.setTextColor(getResources().getColor(R.color.text_red));
                } else if ("1".equals(meetingDetailItem.getFollowFlag().trim()) || "3".equals(meetingDetailItem.getFollowFlag().trim())) {

                    Drawable drawable = getResources().getDrawable(R.mipmap.guanzhu);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mTvFocus.setCompoundDrawables(drawable, null, null, null);
                    mTvFocus.setTextColor(getResources().getColor(R.color.text_gray));
                }

                // The like icon follows the same mapping, red for "0" and gray for "1" or "3", but
                // the text colour is not changed.
                if ("0".equals(meetingDetailItem.getOkFlag().trim())) {

                    Drawable drawable = getResources().getDrawable(R.mipmap.dianzhanghong);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mTvVote.setCompoundDrawables(drawable, null, null, null);
                } else if ("1".equals(meetingDetailItem.getOkFlag().trim()) || "3".equals(meetingDetailItem.getOkFlag().trim())) {

                    Drawable drawable = getResources().getDrawable(R.mipmap.dianzhang_gray);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mTvVote.setCompoundDrawables(drawable, null, null, null);
                }

                // Ends the pull indicator whether the page was the first load or a pull-up.
                mPtrlv.onRefreshComplete();
                pd.dismiss();
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
                // Undoes the increment made by onPullUpToRefresh so the next pull asks for the
                // same page again; page 1 is never decremented below 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                mPtrlv.onRefreshComplete();
                pd.dismiss();
            }
        });
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tvComment:
                // Opens a bottom sheet 200 high with the comment layout; its commit button checks
                // the text before posting.
                NiceDialog niceDialog = NiceDialog.init();
                niceDialog.setLayoutId(R.layout.dialog_comment).setHeight(200).setShowBottom(true);
                niceDialog.setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convertView(final ViewHolder holder, final BaseDialog dialog) {


                        holder.setOnClickListener(R.id.btnCommit, new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                EditText mEtCommentInfo = (EditText) holder.getView(R.id.etCommentInfo);
                                String content = mEtCommentInfo.getText().toString().trim();
                                // Blank or whitespace-only text only shows a toast, and the dialog
                                // stays open for editing.
                                if (TextUtils.isEmpty(content)) {
                                    showToast("请输入评论内容");
                                } else {
                                    // A null item makes this a top-level comment, not a reply.
                                    comment(null, content);
                                    niceDialog.dismiss();

                                }

                            }
                        });
                    }
                });
                niceDialog.show(getSupportFragmentManager());
                break;

            case R.id.tvVote:
                // voteType is read again inside voteAndCollect's success handler, so "2" selects
                // the like branch and "5" the follow branch there.
                voteType = "2";

                voteAndCollect();
                break;

            case R.id.tvFocus:
                voteType = "5";
                voteAndCollect();
                break;
            case R.id.tvDelete:
                deleteMeeting();
                break;
            case R.id.ivLeft:
                finish();

                break;
        }


    }

    /**
     * 删除讲座
     */
    private void deleteMeeting() {
        Params params = new Params();
        params.setUser();
        params.put("lectureId", lectureId);

        // On success a RefreshEvent is posted on the default EventBus before finishing, so screens
        // listing lectures can reload without this one returning a result.
        params.post("http://203.0.113.10/app/ihDelDocLecture.do", new Params.ReHandler() {
            @Override
            public void onStart() {
                pd.show();

            }

            @Override
            public void onSuccess(NetEntity net) {
                //删除成功后，发消息通知刷新数据
                EventBus.getDefault().post(new RefreshEvent(true));
                //返回
                finish();


            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
                pd.dismiss();
            }
        });

    }


    //点赞与关注
    private void voteAndCollect() {
        // The flags to turn come with the detail.
        if (meetingDetailItem == null) {
            return;
        }
        // The server toggles the state named by deedFlag; no fresh detail is fetched afterwards,
        // so the local flags and counters are flipped here to match.
        Params params = new Params();
        params.setUser();
        params.put("deedFlag", voteType);
        params.put("lectureId", lectureId);
        params.post("http://203.0.113.10/app/ihUpdateDocLecture.do", new Params.ReHandler() {
            @Override
            public void onStart() {
                pd.show();

            }

            @Override
            public void onSuccess(NetEntity net) {

                String okFlag = meetingDetailItem.getOkFlag();

                if ("2".equals(voteType)) {
                    // A like flag of "0" becomes "1" with the count lowered by one and the gray
                    // icon; "1" or "3" becomes "0" with the count raised by one and the red icon.
                    // For example, an okNum of "5" with flag "0" becomes "4". A non-numeric count
                    // makes Integer.valueOf throw.
                    if ("0".equals(okFlag.trim())) {
                        meetingDetailItem.setOkFlag("1");
                        String newOkNum = Integer.valueOf(meetingDetailItem.getOkNum()).intValue() - 1 + "";
                        Drawable drawable = getResources().getDrawable(R.mipmap.dianzhang_gray);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        mTvVote.setCompoundDrawables(drawable, null, null, null);
                        meetingDetailItem.setOkNum(newOkNum);

                    } else if ("1".equals(okFlag.trim()) || "3".equals(okFlag.trim())){
                        meetingDetailItem.setOkFlag("0");
                        String newOkNum = Integer.valueOf(meetingDetailItem.getOkNum()).intValue() + 1 + "";
                        Drawable drawable = getResources().getDrawable(R.mipmap.dianzhanghong);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        mTvVote.setCompoundDrawables(drawable, null, null, null);
                        meetingDetailItem.setOkNum(newOkNum);
                    }
                } else if ("5".equals(voteType)) {
                    String followFlag = meetingDetailItem.getFollowFlag();
                    // Follow toggles the same way: "0" becomes "1" with followNum minus one and
                    // gray styling, and "1" or "3" becomes "0" with followNum plus one and red
                    // styling, including the text colour.
                    if ("0".equals(followFlag.trim())) {
                        meetingDetailItem.setFollowFlag("1");
                        String newFollowNum = Integer.valueOf(meetingDetailItem.getFollowNum()).intValue() - 1 + "";
                        Drawable drawable = getResources().getDrawable(R.mipmap.guanzhu);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        mTvFocus.setCompoundDrawables(drawable, null, null, null);
                        mTvFocus.setTextColor(getResources().getColor(R.color.text_gray));

                        meetingDetailItem.setFollowNum(newFollowNum);
                    } else if ("1".equals(followFlag.trim()) || "3".equals(followFlag.trim()))  {
                        meetingDetailItem.setFollowFlag("0");
                        String newFollowNum = Integer.valueOf(meetingDetailItem.getFollowNum()).intValue() + 1 + "";
                        Drawable drawable = getResources().getDrawable(R.mipmap.guanzhuhong);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        mTvFocus.setCompoundDrawables(drawable, null, null, null);
                        mTvFocus.setTextColor(getResources().getColor(R.color.text_red));

                        meetingDetailItem.setFollowNum(newFollowNum);
                    }
                }
                pd.dismiss();
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
                pd.dismiss();
            }
        });
    }


    /**
     * Left empty because the list mode only allows pulling from the end.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Advances to the next page before fetching; getData's failure handler steps it back, so a
        // failed pull does not skip a page.
        currentPage++;
        getData();
    }
}
