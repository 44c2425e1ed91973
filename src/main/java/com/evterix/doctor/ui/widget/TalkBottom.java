/*
 * Drives a reply bar that collects typed text, up to `max` images and one recorded audio clip,
 * validates them and posts them as one multipart request. Callers configure it through setters
 * (url, handler, params, endTime, isAllDayDoc, isEnd) before the user sends. Images enter only
 * through the public addImage. The recorded file path is kept as the tag of ivRecord and its
 * duration as the text of tvAudioTime; check and commit read these, and clear resets them together
 * with the image paths. A finished recording sends at once by clicking ivSend in code.
 */
package com.evterix.doctor.ui.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.ui.activity.GalleryActivity;
import com.evterix.doctor.ui.dialog.RecorderDialog;
import com.evterix.doctor.util.Injector;
import com.evterix.doctor.util.ToastUtil;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;

public class TalkBottom {
    /**
     * The gallery is started with startActivityForResult on the host activity, so that activity
     * gets the picked images back under this request code.
     */
    public final static int REQUESTCODE = R.layout.layout_talk_bottom;
    /**
     * Local image paths queued for the next send; check and commit read them, the delete button
     * and clear remove them.
     */
    private HashSet<String> paths = new HashSet<String>();
    /**
     * max is the image limit and num is how many thumbnails are shown; max - num is the number the
     * gallery may still pick, e.g. 1 - 0 = 1.
     */
    private int max = 1, num = 0;
    private Params.ReHandler handler;
    private String url;
    private Map<String, String> params;
    private Context context;
    private View root;
    @InjectView(id = R.id.ivRecord)
    private View ivRecord;
    @InjectView(id = R.id.ivSend)
    private View ivSend;
    @InjectView(id = R.id.ivPhote)
    private View ivPhote;
    @InjectView(id = R.id.hslItem)
    private View hslItem;
    @InjectView(id = R.id.llItem)
    private ViewGroup llItem;
    @InjectView(id = R.id.etContent)
    private TextView etContent;
    @InjectView(id = R.id.tvAudioTime)
    private TextView tvAudioTime;

    /**
     * Compared as text with the current time formatted as "yyyy-MM-dd HH:mm", so it must use that
     * same pattern.
     */
    private String endTime;
    private boolean isAllDayDoc;
    private boolean isEnd;

    /**
     * beforeClick runs once the audio permission is granted, just before the recorder dialog
     * opens.
     */
    public static interface OnClickRecorder {
        public void beforeClick();

        public void afterClick();
    }

    private OnClickRecorder listener;

    public TalkBottom(Context context, View root) {
        this.context = context;
        this.root = root.findViewById(R.id.rlTalkBottom);
        Injector.injectAll(this, this.root);
        initView();
    }

    private void initView() {

        ivRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // context must be an Activity, or the cast throws ClassCastException.
                RxPermissions rxPermissions = new RxPermissions((Activity) context);
                rxPermissions.request(Manifest.permission.RECORD_AUDIO).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            if (listener != null) {
                                listener.beforeClick();
                            }
                            RecorderDialog dialog = new RecorderDialog(context);
                            dialog.setListener(new RecorderDialog.OnFinishListener() {
                                @Override
                                public void onFinish(String path, String time) {
                                    // v is ivRecord, so the path becomes the tag that check and
                                    // commit read through ivRecord.getTag().
                                    v.setTag(path);
                                    tvAudioTime.setText(time + "s");
                                    // Sends right away; if check refuses, the recording stays
                                    // tagged until clear.
                                    ivSend.performClick();
                                }
                            });
                            dialog.show();
                        } else {
                            ToastUtil.showShortToast(context, "语音权限未打开，请去设置-应用管理打开后重试");
                        }
                    }
                });
            }
        });

        ivSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (check()) {
                    commit();
                }
            }
        });
        ivPhote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxPermissions rxPermissions = new RxPermissions((Activity) context);
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    // The gallery opens only while there is room; with max 1 and
                                    // one image shown, the tap does nothing and shows no message.
                                    if (max - num > 0) {
                                        Intent intent = new Intent(context,
                                                GalleryActivity.class);
                                        intent.putExtra("MAX_NUM", max - num);
                                        ((Activity) context).startActivityForResult(intent, REQUESTCODE);
                                    }
                                } else {
                                    ToastUtil.showShortToast(context, "存储卡读写权限未打开，请去设置-应用管理打开后重试");
                                }
                            }
                        });
            }
        });

    }

    private boolean check() {

        // All-day doctors skip both time checks. Otherwise isEnd refuses at once, or the current
        // minute is compared with endTime as text: a minute one later than endTime gives com > 0
        // and refuses, while the same minute still passes.
        if (!isAllDayDoc) {
            if (isEnd) {
                ToastUtil.showShortToast(context, "当前问诊已过时");
                return false;
            } else {
                Date date = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String end = sdf.format(date);
                int com = end.compareTo(endTime);
                if (com > 0) {
                    ToastUtil.showShortToast(context, "当前问诊已过时");
                    return false;
                }
            }

        }
        // Sending needs at least one of an image, a recording or non-blank text.
        if (paths.size() < 1 && ivRecord.getTag() == null
                && "".equals(etContent.getText().toString().trim())) {
            ToastUtil.showShortToast(context, "请输入回复内容");
            return false;
        }
        return true;
    }

    private void commit() {

        Params request = new Params();
        // Marked as carrying files because images and audio may be attached.
        request.setHasFile(true);

        // Extra caller fields are copied in before the user identity and content are added.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                request.put(entry.getKey(), entry.getValue());
            }
        }

        request.setUser();
        // The text is sent untrimmed, even though check trims it.
        request.put("content", etContent.getText().toString());


        String[] path = new String[paths.size()];
        paths.toArray(path);
        for (int i = 0; i < path.length; i++) {
            File f = new File(path[i]);
            // Each existing image goes under the same "pic" key; files that no longer exist are
            // skipped without a message.
            if (f.exists())
                request.put("pic", f);
        }

        if (ivRecord.getTag() != null) {
            File f = new File(ivRecord.getTag().toString());
            if (f.exists()) {
                request.put("audio", f);
            }

            // Removes the "s" added in onFinish, e.g. "12s" becomes "12".
            String audioTime = tvAudioTime.getText().toString();
            audioTime = audioTime.replaceAll("s", "");
            request.put("audioTime", audioTime);
        } else {
            // audioTime is sent either way, empty when nothing was recorded.
            request.put("audioTime", "");
        }

        // The result goes to the handler from setHandler; nothing is reset here, so the caller
        // must call clear.
        request.post(url, handler);
    }

    /**
     * Ignored once num reaches max. The thumbnail goes in at index 0, so the newest appears first;
     * its delete button removes the view and the path, lowers num and hides the strip at zero.
     */
    public void addImage(String path) {
        if (num < max) {
            final String str = path;
            final View view = LayoutInflater.from(context).inflate(
                    R.layout.layout_delete_image,
                    llItem, false);
            View iv = view.findViewById(R.id.ivDelete);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    llItem.removeView(view);
                    num--;
                    paths.remove(str);
                    if (num <= 0) {
                        hslItem.setVisibility(View.GONE);
                    }
                }
            });
            ImageView picImg = (ImageView) view
                    .findViewById(R.id.iv);
            ImageLoader.getInstance().displayImage("file://" + path,
                    picImg);

            llItem.addView(view, 0);
            paths.add(path);
            num++;
            hslItem.setVisibility(View.VISIBLE);
        }
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setHandler(Params.ReHandler handler) {
        this.handler = handler;
    }

    /**
     * Returns the bar to empty: no text, no images, no recording tag and a hidden duration.
     */
    public void clear() {
        etContent.setText("");
        paths.clear();
        num = 0;
        llItem.removeAllViews();
        hslItem.setVisibility(View.GONE);
        ivRecord.setTag(null);
        tvAudioTime.setVisibility(View.GONE);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void hide() {
        root.setVisibility(View.GONE);
    }

    public void show() {
        root.setVisibility(View.VISIBLE);
    }

    public void setHint(String hint) {
        etContent.setHint(hint);
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setIsAllDayDoc(boolean isAllDayDoc) {
        this.isAllDayDoc = isAllDayDoc;
    }

    public void setIsEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    public void setOnClickRecorderListener(OnClickRecorder listener) {
        this.listener = listener;
    }
}
