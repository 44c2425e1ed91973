/*
 * Fills one video-consultation row from a TreatOnVideoBean and routes its button by the item's
 * usStatus. For status "3" it compares the current time with the item's begin and end strings
 * twice: once when the row is bound, to pick the label, and again on each click, so the label
 * shows the bind-time state while a click uses the time of the tap. Inside the window, a click
 * requests camera, audio and storage permissions and then joins the Zoom meeting by the item's
 * zoom id under the cached user's name. goToMeeting instead gets the meeting id from the server
 * before joining.
 */
package com.evterix.doctor.ui.adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.evterix.doctor.C;
import com.evterix.doctor.DataCache;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.entity.net.MeetingInfo;
import com.evterix.doctor.entity.net.TreatOnVideoBean;
import com.evterix.doctor.ui.activity.TreatOnVideoActivity;
import com.evterix.doctor.ui.activity.ZZYUActivity;
import com.evterix.doctor.util.ImageUtil;
import com.evterix.doctor.util.PermissionUtil;
import com.evterix.doctor.util.ToastUtil;

import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.Date;

import us.zoom.sdk.MeetingService;
import us.zoom.sdk.ZoomSDK;

class TreatOnVideoViewHolder extends ViewHolder {

    @InjectView(id = R.id.ivHead)
    private ImageView ivHead;

    @InjectView(id = R.id.tvDepart)
    private TextView tvDepart;

    @InjectView(id = R.id.tvName)
    private TextView tvName;

    @InjectView(id = R.id.tvTime)
    private TextView tvTime;

    @InjectView(id = R.id.btn)
    private Button btn;

    @InjectView(id = R.id.tvHospital)
    private TextView tvHospital;
    @InjectView(id = R.id.tvyysj)
    private TextView tvyysj;

    public TreatOnVideoViewHolder(View root) {
        super(root);
    }

    /**
     * Posts the cached user's id, type and session with sId and a fixed version "1" to the
     * add-meeting URL. On success the response entity is converted to MeetingInfo and its zoom id
     * is joined; on failure the server message is toasted.
     */
    public void goToMeeting(String sId,final Context context) {
        Params params = new Params();
        params.put("userId", DataCache.getUser().getId());
        params.put("userType", DataCache.getUser().getUsertype());
        params.put("sessionid", DataCache.getUser().getSessionid());
        params.put("sId", sId);
        params.put("version", "1");
        params.post(C.URL.ADDZOOMMEETING, new Params.ReHandler() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(NetEntity entity) {
                MeetingInfo meetingInfo = entity.toObj(MeetingInfo.class);
                ZoomSDK zoomSDK = ZoomSDK.getInstance();
                // Joining needs an initialized SDK; otherwise a long toast is shown and no meeting
                // is joined.
                if (!zoomSDK.isInitialized()) {
                    Toast.makeText(context, "ZoomSDK has not been initialized successfully", Toast.LENGTH_LONG).show();
                    return;
                }
                MeetingService meetingService = zoomSDK.getMeetingService();
                meetingService.joinMeeting(context, meetingInfo.getZoomId(), DataCache.getUser().getUsername());
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showShortToast(context, msg);
            }
        });
    }

    public void init(final Context mContext, final TreatOnVideoBean item) {
        ImageLoader.getInstance().displayImage(item.getGuPic(), ivHead, ImageUtil.getOptions_avater());
        // Sex "0" shows as male and any other value as female, followed by the age with its unit.
        tvDepart.setText(("0".equals(item.getGuSex()) ? "男" : "女") + "   " + item.getGuAge() + "岁");
        tvName.setText(item.getGuName());
        tvHospital.setText(item.getGuAreaName());
        tvTime.setText(item.getCreateTime());
        // Only statuses "2" through "5" set the button and time text; any other value sets
        // neither.
        switch (item.getUsStatus()) {
            case "2":
                btn.setText("接诊");
                tvyysj.setText("等待医生确认");
                break;
            case "3":
                //服务中
                btn.setText("服务中");
                tvyysj.setText(item.getBeginTime() + " - " + item.getEndTime());

                String endTime =item.getEndTime();
                String beginTime = item.getBeginTime();

                Date dd = new Date();  //当前时间
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); //设置时间显示格式
                String curr_time = simpleDateFormat.format(dd);   //得到格式化后的当前时间
                // The string comparison gives time order only because both sides use the same
                // fixed-width yyyy-MM-dd HH:mm:ss layout, so begin and end must be non-null and in
                // that layout. Example: on the same day, with begin at 10:00:00, end at 10:30:00
                // and now at 10:05:00, now is after begin and not after end, so the button reads
                // enter.
                int order_time = curr_time.compareTo(endTime);
                int order_time2 = curr_time.compareTo(beginTime);
                // End is checked first, so a time past end shows expired even though it is also
                // past begin. compareTo must be strictly positive, so a time exactly equal to
                // begin still counts as not started.
                if (order_time>0) {
                    btn.setText("已过期");
                    tvyysj.setText("已过期");
                } else if (order_time2>0) {
                    btn.setText("进入");
                    tvyysj.setText(item.getBeginTime() + " - " + item.getEndTime());
                } else {
                    btn.setText("待开启");
                    tvyysj.setText(item.getBeginTime() + " - " + item.getEndTime());
                }
                break;
            case "4":
                //已过期
                btn.setText("已过期");
                tvyysj.setText("已过期");
                break;
            case "5":
                //已结束
                btn.setText("已结束");
                tvyysj.setText("已结束");
                break;
        }
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click re-reads the same usStatus; status "2" opens ZZYUActivity carrying the
                // item's usId.
                switch (item.getUsStatus()) {
                    case "2":
                        Intent tots = new Intent(mContext, ZZYUActivity.class);
                        tots.putExtra("usId", item.getUsId());
                        mContext.startActivity(tots);
                        break;
                    case "3":
                        String endTime =item.getEndTime();
                        String beginTime = item.getBeginTime();

                        Date dd = new Date();  //当前时间
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); //设置时间显示格式
                        String curr_time = simpleDateFormat.format(dd);   //得到格式化后的当前时间
                        int order_time = curr_time.compareTo(endTime);
                        int order_time2 = curr_time.compareTo(beginTime);

                        // Past the end time the tap only toasts and broadcasts the refreshlogo
                        // action to any receiver registered for it.
                        if (order_time > 0) {
                            ToastUtil.showShortToast(mContext,"已超过预约时间");

                            Intent intent1 = new Intent();
                            intent1.setAction("refreshlogo");
                            mContext.sendBroadcast(intent1);

                        }else if(order_time2>0){
                            //检查权限
                            RxPermissions rxPermissions = new RxPermissions((TreatOnVideoActivity) mContext);
                            // RxPermissions needs the hosting activity, so mContext must be a
                            // TreatOnVideoActivity. The request emits true only when all four
                            // permissions are granted.
                            rxPermissions.request(Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO,Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE)
                                    .subscribe(new Consumer<Boolean>() {
                                        @Override
                                        public void accept(Boolean aBoolean) throws Exception {
                                            if(aBoolean){
                                                // Before Android M permissions are granted at
                                                // install, so a true result says nothing about
                                                // camera access; PermissionUtil.isCameraOpen is
                                                // checked instead.
                                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && !PermissionUtil.isCameraOpen()){
                                                    ToastUtil.showShortToast(mContext,"相机权限未打开，请去设置-应用管理打开后重试");
                                                    return;
                                                }
                                            } else{
                                                ToastUtil.showShortToast(mContext,"相机权限未打开，请去设置-应用管理打开后重试");
                                                return;
                                            }
                                            ZoomSDK zoomSDK = ZoomSDK.getInstance();
                                            if (!zoomSDK.isInitialized()) {
                                                Toast.makeText(mContext, "ZoomSDK has not been initialized successfully", Toast.LENGTH_LONG).show();
                                                return;
                                            }

                                                MeetingService meetingService = zoomSDK.getMeetingService();
                                                // Joins with the item's own zoom id and makes no
                                                // server call, unlike goToMeeting.
                                                meetingService.joinMeeting(mContext, item.getZoomId(), DataCache.getUser().getUsername());

                                        }
                                    });
                         }else {
                            // Before begin, or exactly at it, only a waiting toast is shown.
                            ToastUtil.showShortToast(mContext,"当前还未到预约时间,请耐心等待");
                        }

                        break;
                    // Statuses "4" and "5" only toast their state; any other status does nothing
                    // on click.
                    case "4":
                        ToastUtil.showShortToast(mContext,"当前会诊已过期");
                        break;
                    case "5":
                        ToastUtil.showShortToast(mContext,"当前会诊已结束");
                        break;
                }
            }
        });
    }

}
