/*
 * Builds a form for publishing a new lecture or meeting, then either previews it or uploads it.
 * Start and end times come from two bottom dialogs shown in a chain: the date dialog stores a date
 * string and opens the time dialog, which writes the combined value into whichever time field was
 * tapped. The picture comes back from a gallery screen through onActivityResult. check() copies
 * the trimmed form values into the m-prefixed fields, and both preview and release read those
 * fields. A successful upload posts a refresh event, opens the meeting list screen and closes this
 * one.
 */
package com.evterix.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evterix.doctor.DataCache;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseCompatActivity;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.entity.event.RefreshEvent;
import com.evterix.doctor.ui.dialog.nicedialog.BaseDialog;
import com.evterix.doctor.ui.dialog.nicedialog.NiceDialog;
import com.evterix.doctor.ui.dialog.nicedialog.ViewConvertListener;
import com.evterix.doctor.ui.dialog.nicedialog.ViewHolder;
import com.evterix.doctor.util.ImageUtil;

import java.io.File;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class AddMeetingActivity extends BaseCompatActivity implements OnClickListener {


    private DatePicker picker;
    private NiceDialog dateDialog;
    private NiceDialog timeDialog;
    /**
     * Set by the date dialog's button before the time dialog opens. The time dialog then reads it.
     * Its format is year-month-day without zero padding.
     */
    private String date;
    private String time;

    /**
     * Snapshot of the form taken by check(). Preview and commit read these values, so check() must
     * run first.
     */
    private String mTitle, mPic, mContent, mSpeaker, mNumber, mHolder, mStartTime, mEndTime, mType;
    @InjectView(id = R.id.ivLeft)
    LinearLayout mIvLeft;

    @InjectView(id = R.id.tvTitle)
    TextView mTvTitle;

    @InjectView(id = R.id.etTitle)
    EditText mEtTitle;

    @InjectView(id = R.id.ivImage)
    ImageView mIvAddImg;


    @InjectView(id = R.id.tvStartTime)
    TextView mTvStartTime;

    @InjectView(id = R.id.tvEndTime)
    TextView mTvEndTime;

    @InjectView(id = R.id.tvMeetingContent)
    EditText mEtContent;

    @InjectView(id = R.id.etSpeaker)
    EditText mEtSpeaker;

    @InjectView(id = R.id.etHolder)
    EditText mEtHolder;

    @InjectView(id = R.id.etNumber)
    EditText mEtNumber;

    @InjectView(id = R.id.cbArticle)
    CheckBox mCbArticle;

    @InjectView(id = R.id.btnPreView)
    Button mBtnPreView;

    @InjectView(id = R.id.btnRelease)
    Button mBtnRelease;

    @InjectView(id = R.id.llImage)
    LinearLayout mLLImage;


    /**
     * Created in code and placed into mLLImage only after the first image is picked.
     */
    private ImageView mImage;
    /**
     * Local path of the picked picture. It stays null until the gallery returns a result, so
     * check() fails until one is chosen.
     */
    private String mImgUrl;

    /**
     * Set to 1 for the start field and 2 for the end field. The time dialog writes to the start
     * field only for 1; any other value goes to the end field.
     */
    private int currentClick;
    public static final int REQUEST_CODE = 1;


    @Override
    protected void onAfterInit(Bundle savedInstanceState) {

        mTvTitle.setText("新增会议");
        mIvLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mIvAddImg.setOnClickListener(this);

        mImage = new ImageView(this);

        mTvStartTime.setOnClickListener(this);
        mTvEndTime.setOnClickListener(this);
        mBtnRelease.setOnClickListener(this);
        mBtnPreView.setOnClickListener(this);

        mImage.setScaleType(ImageView.ScaleType.FIT_XY);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Converts 195dp to pixels for the current density, truncating the result. For example, a
        // density of 2.0 gives 390 pixels.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                195, dm);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                height);
        mImage.setLayoutParams(params);

        initDialog();

    }

    /**
     * Builds the date and time dialogs and links them. The date button opens the time dialog, and
     * the time button fills the chosen field and closes both. It is also called on every
     * time-field tap, which replaces the previous dialog instances.
     */
    private void initDialog() {
        dateDialog = NiceDialog.init().setLayoutId(R.layout.dialog_datechoose);
        dateDialog.setShowBottom(true);
        dateDialog.setConvertListener(new ViewConvertListener() {
            @Override
            protected void convertView(final ViewHolder holder, BaseDialog dialog) {
                final Button btn = holder.getView(R.id.btnNext);

                final DatePicker picker = holder.getView(R.id.dpDate);
                // The minimum is one second before the moment the view is built. This blocks past
                // days while keeping today selectable.
                long juDate = new Date().getTime() - 1000;
                picker.setMinDate(juDate);
                btn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DatePicker dpDate = (DatePicker) holder.getView(R.id.dpDate);
                        int year = dpDate.getYear();
                        int month = dpDate.getMonth();
                        int day = dpDate.getDayOfMonth();
                        // DatePicker months are zero-based, hence the +1. For example, month index
                        // 2 and day 5 produce a string ending in "-3-5".
                        date = year + "-" + (month + 1) + "-" + day;
                        // The date dialog stays open underneath. The time dialog's button closes
                        // both.
                        timeDialog.show(getSupportFragmentManager());
                    }
                });

            }
        });

        timeDialog = NiceDialog.init().setLayoutId(R.layout.dialog_timechoose);
        timeDialog.setShowBottom(true);
        timeDialog.setConvertListener(new ViewConvertListener() {
            @Override
            protected void convertView(ViewHolder holder, BaseDialog dialog) {
                final TimePicker picker = holder.getView(R.id.tpTime);
                picker.setIs24HourView(true);
                Button btnDone = holder.getView(R.id.btnDone);
                btnDone.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Integer currentHour = picker.getCurrentHour();
                        Integer currentMinute = picker.getCurrentMinute();
                        // Hour and minute are not zero-padded. For example, 9 and 5 give "9:5", so
                        // the field later reads the date, a space, and "9:5:00".
                        time = currentHour + ":" + currentMinute;
                        if (currentClick == 1) {
                            mTvStartTime.setText(date + " " + time + ":00");
                        } else {
                            mTvEndTime.setText(date + " " + time + ":00");
                        }
                        timeDialog.dismiss();
                        dateDialog.dismiss();
                    }
                });
            }
        });


    }

    /**
     * Dispatches clicks by view id for the picture, both time fields, preview and release.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRelease:
                commit();
                break;
            case R.id.btnPreView:
                // Preview sends the same keys as commit, but passes the picture as a path string
                // instead of a file.
                boolean b = check();
                if (b) {
                    Bundle bundle = new Bundle();
                    bundle.putString("lectureTitle", mTitle);
                    bundle.putString("lecturePic", mPic);
                    bundle.putString("lectureInfo", mContent);
                    bundle.putString("lectureSpeaker", mSpeaker);
                    bundle.putString("lectureUser", mNumber);
                    bundle.putString("lectureSponsor", mHolder);
                    bundle.putString("beginTime", mStartTime);
                    bundle.putString("endTime", mEndTime);
                    bundle.putString("lectureType", "1");
                    toActivity(MeetingPreActivity.class, bundle);
                }
                break;
            case R.id.ivImage:
                Intent intent = new Intent(this, GalleryActivity.class);
                // Asks the gallery for at most one image. The request code lets onActivityResult
                // match the reply.
                intent.putExtra("MAX_NUM", 1);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.tvStartTime:
                // Must be set before the dialog is shown, because the time dialog's button reads
                // it to choose the target field.
                currentClick = 1;
                initDialog();
                dateDialog.show(getSupportFragmentManager());
                break;
            case R.id.tvEndTime:
                currentClick = 2;
                initDialog();
                dateDialog.show(getSupportFragmentManager());
                break;
        }
    }

    /**
     * Runs check() and then posts the snapshot as form parameters, with the picture sent as a
     * File. The progress dialog is shown on start and dismissed in both the success and failure
     * callbacks.
     */
    private void commit() {
        if (check()) {
            Params params = new Params();
            params.setUser();
            params.put("lectureTitle", mTitle);
            // mPic is the gallery path, which check() has already verified is not empty.
            File file = new File(mPic);
            params.put("lecturePic", file);
            params.put("lectureInfo", mContent);
            params.put("lectureSpeaker", mSpeaker);
            params.put("lectureUser", mNumber);
            params.put("lectureSponsor", mHolder);
            params.put("beginTime", mStartTime);
            params.put("endTime", mEndTime);
            params.put("lectureType", "1");
            params.post("http://203.0.113.10/app/ihAddDocLecture.do", new Params.ReHandler() {
                @Override
                public void onStart() {
                    pd.show();
                }

                @Override
                public void onSuccess(NetEntity entity) {
                    showToast(entity.getMessage());
                    pd.dismiss();
                    // Tells event subscribers to reload before this screen opens the list and
                    // closes.
                    EventBus.getDefault().post(new RefreshEvent(true));
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "1");
                    // The list screen is opened for the current user's id taken from the cached
                    // user.
                    bundle.putString("docId", DataCache.getUser().getId());
                    toActivity(WDHYActivity.class, bundle);
                    // Closing the form means Back does not return to a form that was already
                    // submitted.
                    finish();
                }

                @Override
                public void onFailure(String err) {
                    showToast(err);
                    pd.dismiss();
                }
            });

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves the earlier picture and path untouched.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_CODE:
                // Only the first returned path is used, matching the one-image limit in the
                // request.
                mImgUrl = data.getStringArrayExtra("PATHS")[0];
                // The loader takes a URI, so the local path gets the file scheme prefix.
                ImageLoader.getInstance().displayImage("file://" + mImgUrl, mImage, ImageUtil.getOptions());
                // The view is added only once. Later picks reuse the same ImageView and only swap
                // its picture.
                if (mLLImage.getChildCount() <= 0) {
                    mLLImage.addView(mImage);
                }
                break;
        }
    }


    /**
     * 检测空值
     */
    public boolean check() {
        // Each field is trimmed, so input made only of spaces counts as empty in the test below.
        mTitle = mEtTitle.getText().toString().trim();
        mPic = mImgUrl;
        mStartTime = mTvStartTime.getText().toString().trim();
        mEndTime = mTvEndTime.getText().toString().trim();
        mContent = mEtContent.getText().toString().trim();
        mSpeaker = mEtSpeaker.getText().toString().trim();
        mHolder = mEtHolder.getText().toString().trim();
        mNumber = mEtNumber.getText().toString().trim();
        mType = "1";

        // If any of the eight values is empty, the user sees a toast and no action happens. The
        // time fields stay empty until a pick is made in the time dialog.
        if (TextUtils.isEmpty(mTitle) || TextUtils.isEmpty(mPic) || TextUtils.isEmpty(mStartTime) || TextUtils.isEmpty(mEndTime) || TextUtils.isEmpty(mContent) || TextUtils.isEmpty(mSpeaker) || TextUtils.isEmpty(mHolder) || TextUtils.isEmpty(mNumber)) {
            showToast("请输入完整信息");
            return false;
        }
        return true;
    }


}
