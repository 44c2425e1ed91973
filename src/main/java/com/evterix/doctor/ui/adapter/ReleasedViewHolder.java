/*
 * Binds one meeting row by filling the image and text views from a MeetingItem, then uses the type
 * string to decide which taps and button states to set. Like, follow, comment and detail taps are
 * wired for every type except "3". The enter button is driven by the clock for types "1" and "3".
 * Like and follow taps go through voteAndCollect, and comment submission goes through comment.
 * Both post to the server and, on success, change the same MeetingItem and the tapped TextView, so
 * the item carries the new flag and count into later binds. Joining calls the Zoom SDK only after
 * camera, audio and storage permissions are granted.
 */
package com.evterix.doctor.ui.adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.evterix.doctor.DataCache;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseCompatActivity;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.entity.net.MeetingItem;
import com.evterix.doctor.ui.activity.MeetingDetailActivity;
import com.evterix.doctor.ui.dialog.nicedialog.BaseDialog;
import com.evterix.doctor.ui.dialog.nicedialog.NiceDialog;
import com.evterix.doctor.ui.dialog.nicedialog.ViewConvertListener;
import com.evterix.doctor.util.DialogUtil;
import com.evterix.doctor.util.ImageUtil;
import com.evterix.doctor.util.PermissionUtil;
import com.evterix.doctor.util.ToastUtil;

import io.reactivex.functions.Consumer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import us.zoom.sdk.MeetingService;
import us.zoom.sdk.ZoomSDK;

class ReleasedViewHolder extends ViewHolder {
    /**
     * Each InjectView annotation names the layout id for its field; init reads these fields
     * without null checks, so the row layout must contain every id.
     */
    @InjectView(id = R.id.ivPic)
    ImageView mIvPic;
    @InjectView(id = R.id.tvTitle)
    TextView mTvTitle;
    @InjectView(id = R.id.tvMeetTime)
    TextView mTvMeetTime;
    @InjectView(id = R.id.tvSpeaker)
    TextView mTvSpeaker;
    @InjectView(id = R.id.tvHolder)
    TextView mTvHolder;
    @InjectView(id = R.id.tvCommnetNum)
    TextView mTvCommentNum;
    @InjectView(id = R.id.tvFocusNum)
    TextView mTvFocusNum;
    @InjectView(id = R.id.tvVoteNum)
    TextView mTvVoteNum;
    @InjectView(id = R.id.llLectureInfo)
    LinearLayout mLlLectureInfo;
    @InjectView(id = R.id.btnEnterMeeting)
    Button mBtnEnterMeeting;
    @InjectView(id = R.id.tvNumber)
    TextView mTvNumber;

    public ReleasedViewHolder(View convertView) {
        super(convertView);
    }

    /**
     * mContext must be a BaseCompatActivity, because the comment dialog and the permission request
     * both cast it. mType "3" gets no tap handlers from this method, "1" and "3" drive the enter
     * button from the clock, and "2" hides the button.
     */
    public void init(final MeetingItem item, final Context mContext, final String mType) {
        ImageLoader.getInstance().displayImage(item.getLecturePic(),mIvPic, ImageUtil.getOptions());
        mTvTitle.setText(item.getLectureTitle());
        mTvMeetTime.setText(item.getBeginTime());
        mTvSpeaker.setText(item.getLectureSpeaker());
        mTvHolder.setText(item.getLectureSponsor());
        mTvNumber.setText(item.getLectureUser());
        // The counts are shown as the strings the item holds; the tap handlers later parse them
        // with Integer.valueOf to add or subtract one.
        mTvCommentNum.setText(item.getCommentNum());
        mTvFocusNum.setText(item.getFollowNum());
        mTvVoteNum.setText(item.getOkNum());
        if (!"3".equals(mType)) {
            //判断是否赞
            String okFlag = item.getOkFlag();
            //1:取消赞；0：赞
            if ("0".equals(okFlag.trim())) {
                Drawable drawable = mContext.getResources().getDrawable(R.mipmap.dianzhanghong);
                // / 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                // setCompoundDrawables draws using the bounds already on the drawable, which is
                // why setBounds must come first; the icon goes to the left of the count.
                mTvVoteNum.setCompoundDrawables(drawable, null, null, null);
                mTvVoteNum.setTextColor(mContext.getResources().getColor(R.color.text_red));
            } else if ("1".equals(okFlag.trim()) || "3".equals(okFlag.trim())) {
                Drawable drawable = mContext.getResources().getDrawable(R.mipmap.dianzhang_gray);
                // / 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTvVoteNum.setCompoundDrawables(drawable, null, null, null);
                mTvVoteNum.setTextColor(mContext.getResources().getColor(R.color.text_gray));
            }
            // 是否关注
            if ("0".equals(item.getFollowFlag())) {
                Drawable drawable = mContext.getResources().getDrawable(R.mipmap.guanzhuhong);
                // / 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTvFocusNum.setCompoundDrawables(drawable, null, null, null);
                mTvFocusNum.setTextColor(mContext.getResources().getColor(R.color.text_red));
            } else if ("1".equals(item.getFollowFlag().trim()) || "3".equals(item.getFollowFlag().trim())) {
                Drawable drawable = mContext.getResources().getDrawable(R.mipmap.guanzhu);
                // / 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTvFocusNum.setCompoundDrawables(drawable, null, null, null);
                mTvFocusNum.setTextColor(mContext.getResources().getColor(R.color.text_gray));
            }
            // A new dialog is built on each tap, and its convert listener wires the commit button
            // whenever the dialog view is created.
            mTvCommentNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final NiceDialog commentDialog = DialogUtil.createCommentDialog();
                    commentDialog.setConvertListener(new ViewConvertListener() {
                        @Override
                        protected void convertView(final com.evterix.doctor.ui.dialog.nicedialog.ViewHolder holder,
                                final BaseDialog dialog) {
                            holder.setOnClickListener(R.id.btnCommit, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    EditText editText = (EditText) holder.getView(R.id.etCommentInfo);
                                    String content = editText.getText().toString().trim();
                                    // Input that is blank or only whitespace trims to empty, so
                                    // the user gets a prompt and the dialog stays open.
                                    if (TextUtils.isEmpty(content)) {
                                        ToastUtil.showShortToast(mContext, "请输入评论内容");
                                    } else {
                                        // The dialog closes as soon as the request is sent; the
                                        // shown count only changes later, in comment's onSuccess.
                                        comment(item, content, mTvCommentNum, mContext);
                                        commentDialog.dismiss();
                                    }
                                }
                            });
                        }
                    });
                    // Showing the dialog needs the activity's support FragmentManager, hence the
                    // cast of mContext.
                    commentDialog.show(((BaseCompatActivity) mContext).getSupportFragmentManager());
                }
            });
            mTvVoteNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "2" is sent as deedFlag for a like and "5" for a follow.
                    voteAndCollect("2",item,mTvVoteNum,mContext);
                }
            });
            mTvFocusNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    voteAndCollect("5",item,mTvFocusNum,mContext);
                }
            });
            // The detail screen receives the lecture id, this row's type and the docId under the
            // keys "id", "type" and "docId".
            mLlLectureInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle=new Bundle();
                    bundle.putString("id",item.getLectureId());
                    bundle.putString("type",mType);
                    bundle.putString("docId",item.getDocId());
                    Intent intent=new Intent(mContext,MeetingDetailActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });

        }
        // The current minute is formatted as "yyyy-MM-dd HH:mm" and compared to the begin and end
        // times as strings. Because the pattern is zero-padded and fixed-width, string order
        // matches time order, provided the item's times use the same pattern. i > 0 means now is
        // after the begin time, and j < 0 means now is before the end time.
        if("1".equals(mType)||"3".equals(mType)){
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date curDate = new Date(System.currentTimeMillis());
            String dataNum = df.format(curDate);
            String beginTime = item.getBeginTime();
            int i = dataNum.compareTo(beginTime);
            int j=dataNum.compareTo(item.getEndTime());
            // Only a minute strictly inside the window counts as open. If now equals the begin
            // minute, i is 0, so neither this test nor the i < 0 test passes, and the button text
            // is left as it was.
            if(i>0&&j<0){
                mBtnEnterMeeting.setText("进入会议");
                mBtnEnterMeeting.setBackgroundResource(R.drawable.bg_shape_textview_blue);
            }else{
                if(i<0){
                    mBtnEnterMeeting.setText("等待开启");
                    mBtnEnterMeeting.setBackgroundResource(R.drawable.bg_shape_textview_blue);
                }
                if(j>0){
                    mBtnEnterMeeting.setText("会议结束");
                    mBtnEnterMeeting.setBackgroundResource(R.drawable.bg_shape_textview_light);
                }
            }

            // The click recomputes the window instead of trusting the bound text, since time
            // passes between binding and tapping; outside the window it refreshes the button and
            // shows a toast.
            mBtnEnterMeeting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    Date curDate = new Date(System.currentTimeMillis());
                    String dataNum = df.format(curDate);
                    int i = dataNum.compareTo(item.getBeginTime());
                    int j=dataNum.compareTo(item.getEndTime());
                    if(i>0&&j<0){
                        RxPermissions rxPermissions = new RxPermissions((BaseCompatActivity)mContext);
                        // RxPermissions emits a single Boolean here, and it is true only when all
                        // four permissions are granted.
                        rxPermissions.request(Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if(aBoolean){
                                    // Below API 23 permissions are granted at install, so a true
                                    // result alone does not show camera access;
                                    // PermissionUtil.isCameraOpen is also checked in that case.
                                    if(Build.VERSION.SDK_INT < 23 && !PermissionUtil.isCameraOpen()){
                                        ToastUtil.showShortToast(mContext,"相机权限未打开，请去设置-应用管理打开后重试");
                                        return;
                                    }
                                }else{
                                    ToastUtil.showShortToast(mContext,"相机权限未打开，请去设置-应用管理打开后重试");
                                    return;
                                }
                                ZoomSDK zoomSDK = ZoomSDK.getInstance();
                                // If the SDK is not ready, the user sees a long toast and no join
                                // is attempted.
                                if (!zoomSDK.isInitialized()) {
                                    Toast.makeText(mContext, "ZoomSDK has not been initialized successfully", Toast.LENGTH_LONG).show();
                                }else {

                                    MeetingService meetingService = zoomSDK.getMeetingService();
                                    // Joins using the item's Zoom id, with the cached user's
                                    // username as the display name.
                                    meetingService.joinMeeting(mContext,item.getZoomId(), DataCache.getUser().getUsername());

                                }
                            }
                        });
                    }else{
                        if(i<0){
                            mBtnEnterMeeting.setText("等待开启");
                            mBtnEnterMeeting.setBackgroundResource(R.drawable.bg_shape_textview_blue);
                            ToastUtil.showShortToast(mContext,"请等待会议开启");
                        }
                        if(j>0){
                            mBtnEnterMeeting.setText("会议结束");
                            mBtnEnterMeeting.setBackgroundResource(R.drawable.bg_shape_textview_light);
                            ToastUtil.showShortToast(mContext,"会议已结束");
                        }
                    }
                }
            });
        }else if("2".equals(mType)){
            // Type "2" hides the button; types other than "1", "2" and "3" leave its visibility as
            // it was.
            mBtnEnterMeeting.setVisibility(View.GONE);
        }
    }
    //评论
    private void comment(final MeetingItem item, final String info, final TextView tvComment, final Context mContext) {
        // Posts a new comment on the lecture with acType "1" and an empty part id and part type.
        // On success the item's comment count goes up by one and is shown in tvComment.
        final Params params = new Params();
        params.setUser();
        params.put("lectureId", item.getLectureId());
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
                // The stored count is trimmed, parsed and increased by one, so "12" becomes "13";
                // a count that is not numeric would throw NumberFormatException inside this
                // callback.
                Integer commentNum = Integer.valueOf(item.getCommentNum().trim());
                String comNum=(commentNum+1)+"";
                item.setCommentNum(comNum);
                tvComment.setText(item.getCommentNum());
            }

            @Override
            public void onFailure(String message) {
                // On failure the server message is shown and the count is left unchanged.
                ToastUtil.showShortToast(mContext, message);
            }
        });
    }
    /**
     * Toggles a like (type "2") or a follow (type "5") on the server. On success it flips the
     * item's flag, moves the count by one and repaints the icon and colour of the count view.
     */
    private void voteAndCollect(final String type, final MeetingItem item, final TextView mTvNum, final Context mContext) {
        final Params params = new Params();
        params.setUser();
        //action：2:赞;5:关注
        params.put("deedFlag", type);
        params.put("lectureId", item.getLectureId());
        params.post("http://203.0.113.10/app/ihUpdateDocLecture.do", new Params.ReHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(NetEntity entity) {
                // The direction of the change comes from the flag held before the tap, not from
                // anything in the response.
                String okFlag = item.getOkFlag();
                if ("2".equals(type)) {
                    // Flag "0" (red) becomes "1" and the count drops by one, for example okNum "8"
                    // becomes "7". Flag "1" or "3" becomes "0" and the count rises by one. Any
                    // other flag changes nothing.
                    if("0".equals(okFlag.trim())) {
                        item.setOkFlag("1");
                        String okNum=(Integer.valueOf(item.getOkNum())-1)+"";
                        Drawable drawable = mContext.getResources().getDrawable(R.mipmap.dianzhang_gray);
                        //这一步必须要做,否则不会显示.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        mTvNum.setCompoundDrawables(drawable, null, null, null);
                        mTvNum.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                        item.setOkNum(okNum);
                        mTvNum.setText(okNum);
                    }else if("1".equals(okFlag.trim())||"3".equals(okFlag.trim())){
                        item.setOkFlag("0");
                        String okNum=(Integer.valueOf(item.getOkNum())+1)+"";
                        Drawable drawable = mContext.getResources().getDrawable(R.mipmap.dianzhanghong);
                        // / 这一步必须要做,否则不会显示.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        mTvNum.setCompoundDrawables(drawable, null, null, null);
                        mTvNum.setTextColor(mContext.getResources().getColor(R.color.text_red));
                        item.setOkNum(okNum);
                        mTvNum.setText(okNum);
                    }
                }else if("5".equals(type)){
                    //关注
                    String followFlag = item.getFollowFlag();
                    // This branch writes to the mTvFocusNum field, which is the same view the
                    // follow tap passes in as mTvNum.
                    if("0".equals(followFlag.trim())) {
                        item.setFollowFlag("1");
                        String followNum=(Integer.valueOf(item.getFollowNum())-1)+"";
                        Drawable drawable = mContext.getResources().getDrawable(R.mipmap.guanzhu);
                        //这一步必须要做,否则不会显示.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        mTvFocusNum.setCompoundDrawables(drawable, null, null, null);
                        mTvFocusNum.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                        item.setFollowNum(followNum);
                        mTvFocusNum.setText(followNum);
                    }else if("1".equals(followFlag.trim())||"3".equals(followFlag.trim())){
                        item.setFollowFlag("0");
                        String followNum=(Integer.valueOf(item.getFollowNum())+1)+"";
                        Drawable drawable = mContext.getResources().getDrawable(R.mipmap.guanzhuhong);
                        // / 这一步必须要做,否则不会显示.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        mTvFocusNum.setCompoundDrawables(drawable, null, null, null);
                        mTvFocusNum.setTextColor(mContext.getResources().getColor(R.color.text_red));
                        item.setFollowNum(followNum);
                        mTvFocusNum.setText(followNum);
                    }
                }
                // The server's message is shown after either branch, including when the flag
                // matched neither branch.
                ToastUtil.showShortToast(mContext, entity.getMessage());
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.showShortToast(mContext, message);
            }
        });
    }
}
