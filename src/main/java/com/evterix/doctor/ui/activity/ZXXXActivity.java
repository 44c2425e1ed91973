/*
 * Shows the message thread of one consultation and lets the doctor reply through a talk bar at the
 * bottom. initObj reads the consultation ids, end time and status from intent extras, and it must
 * run before the talk bar is set up and before the first load, because both read those fields.
 * Sending a reply, ending the consultation and returning from the prescribe screen each reload the
 * whole list. The right-hand action opens a dialog for ending treatment or prescribing, but only
 * while the consultation is open and not past its end time.
 */
package com.evterix.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evterix.doctor.C;
import com.evterix.doctor.DataCache;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseActivity;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.entity.net.MessageZX;
import com.evterix.doctor.ui.adapter.MessageAdapter;
import com.evterix.doctor.ui.dialog.CenterDialog;
import com.evterix.doctor.ui.widget.TalkBottom;
import com.evterix.doctor.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZXXXActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
    @InjectView(id = R.id.ptrlv)
    PullToRefreshListView ptrlv;
    private ListView lv;
    private TalkBottom tb;
    private MessageAdapter adapter;
    private CenterDialog dialog;

    public final static String ENDTIME = "ENDTIME";
    public final static String GUID = "GUID";
    public final static String ADID = "ADID";
    public final static String USID = "USID";
    public final static String USSTATUS = "USSTATUS";
    private String adId;
    private String guId;
    private String usId;
    private String endTime = "";

    /**
     * True for doctors of type 5 or home doctors; these users get no right-hand action and do not
     * need a patient id.
     */
    private boolean isAllDayDoc = false;
    /**
     * Reassigned in initObj: true only when a status is supplied and that status is not 3.
     */
    private boolean isEnd = true;


    private boolean isHomeDoc = false;

    public static final int REQUEST_CODE = 1;

    @Override
    protected void onAfterInit(Bundle savedInstanceState) {
        initObj();
        initListView();
        initTalkBottom();
        getData(true);
        // The dialog holds two items. Ending treatment posts at once, while prescribing opens
        // PrescribeActivity with usId and adId in an info bundle under REQUEST_CODE, so its result
        // reloads the list.
        dialog = new CenterDialog(this, R.layout.dialog_operate, new int[]{R.id.tvEndTreat, R.id.tvTakeMedicine}, 500);
        dialog.setOnCenterItemClickListener(new CenterDialog.OnCenterItemClickListener() {
            @Override
            public void OnCenterItemClick(CenterDialog dialog, View view) {
                switch (view.getId()) {
                    case R.id.tvEndTreat:
                        dialog.dismiss();
                        endTreat();
                        break;
                    case R.id.tvTakeMedicine:
                        Bundle bundle = new Bundle();
                        bundle.putString("usId", usId);
                        bundle.putString("adId", adId);
                        Intent it = new Intent(ZXXXActivity.this, PrescribeActivity.class);
                        it.putExtra("info", bundle);
                        startActivityForResult(it, REQUEST_CODE);
                        dialog.dismiss();
                        break;
                }
            }
        });
    }

    /**
     * Asks the server to end the consultation; on success the list reloads, and on failure the
     * server message is shown.
     */
    private void endTreat() {
        Params p = new Params();
        p.setUser();
        p.put("adId", adId);
        p.post(C.URL.IHAPPLYENDWZBYDOC, new Params.ReHandler() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(NetEntity entity) {
                getData(true);
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.showShortToast(ZXXXActivity.this, message);
            }
        });

    }

    @Override
    protected void doRight() {
        super.doRight();
        // endTime is compared as a string against the current time formatted as yyyy-MM-dd HH:mm,
        // and this string order matches time order only when endTime uses the same pattern. A
        // positive result means now is after endTime. An ended consultation is refused whatever
        // the time.
        if (!dialog.isShowing()) {
            Date now = new Date();
            SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String current = timeFormat.format(now);
            int i = current.compareTo(endTime);
            if (isEnd || i > 0) {
                ToastUtil.showShortToast(ZXXXActivity.this,"当前问诊已过时");
            }else {
                dialog.show();
            }
        }
    }

    private void initTalkBottom() {
        // The talk bar posts replies itself to the reply URL with adId as a parameter. It also
        // receives the end state, end time and doctor kind that initObj read.
        tb = new TalkBottom(this, getWindow().getDecorView());
        tb.setUrl(C.URL.REPLYADVISORY);
        Map<String, String> map = new HashMap<String, String>();
        map.put("adId", adId);
        tb.setParams(map);
        tb.setIsEnd(isEnd);
        tb.setEndTime(endTime);
        tb.setIsAllDayDoc(isAllDayDoc);
        tb.setHandler(new Params.ReHandler() {
            @Override
            public void onSuccess(NetEntity entity) {
                pd.cancel();
                getData(true);
                tb.clear();
            }

            @Override
            public void onStart() {
                pd.show();
            }

            // Only the frozen-account case is handled here: the user is shown the support phone
            // number and sent to login.
            @Override
            public void onFailure(NetEntity entity) {
                if (entity.isFreeze()) {
                    showToast("账户已冻结，请联系客服" + DataCache.getUser().getKfPhone());
                    LoginActivity.toLogin(ZXXXActivity.this);
                    pd.cancel();
                    flag = false;
                }
            }

            @Override
            public void onFailure(String message) {
                pd.cancel();
                showToast(message);
            }
        });

        // Any playback in the message list is paused before the recorder is used.
        tb.setOnClickRecorderListener(new TalkBottom.OnClickRecorder() {
            @Override
            public void beforeClick() {
                adapter.pausePlaying();
            }

            @Override
            public void afterClick() {

            }
        });
    }

    private void initObj() {
        // The caller must pass an info bundle, because its getters are called on it directly.
        Bundle info = getIntent().getBundleExtra("info");
        usId = info.getString(USID);
        adId = info.getString(ADID);
        guId = info.getString(GUID);
        endTime = info.getString(ENDTIME);
        isHomeDoc = info.getBoolean("isHomeDoc", false);
        if ("5".equals(DataCache.getUser().getDoctype()) || isHomeDoc) {
            showRight(false);
            isAllDayDoc = true;
        } else {
            showRight(true);
            setRightText("操作");
            isAllDayDoc = false;
        }
        String usStatus  = (String) info.getSerializable(USSTATUS);
        if (usStatus != null && !"3".equals(usStatus)){
            isEnd = true;
        }else {
            isEnd = false;
        }
        // Only other doctors need a patient id; without one the screen shows an error and closes.
        if (!isAllDayDoc) {
            if (usId == null) {
                showToast("数据异常");
                finish();
            }
        }
    }

    private void initListView() {
        ptrlv.setMode(PullToRefreshBase.Mode.BOTH);
        ptrlv.setOnRefreshListener(this);
        lv = ptrlv.getRefreshableView();
        adapter = new MessageAdapter(this);
        lv.setAdapter(adapter);
    }

    /**
     * When clear is true, lastId is empty and the list is replaced. Otherwise lastId is the adrId
     * of the topmost row, so the request continues from that message. In both cases results are
     * inserted at position 0, above any existing rows, and the list then scrolls to its last row.
     */
    private void getData(final boolean clear) {
        Params p = new Params();
        p.setUser();
        p.setPage("");
        if (clear) {
            p.put("lastId", "");
        } else {
            p.put("lastId", adapter.getCount() > 0 ? ((MessageZX) adapter.getItem(0)).getAdrId() : "");
        }
        p.put("adId", adId);
        p.put("guId", guId);
        p.put("docId", DataCache.getUser().getId());
        p.post(C.URL.IHADVISORYREPLYLIST, new Params.ReHandler() {
            @Override
            public void onSuccess(NetEntity entity) {
                pd.cancel();
                ptrlv.onRefreshComplete();
                List<MessageZX> list = entity.toList(MessageZX.class);
                if (clear) {
                    adapter.clear();
                }
                adapter.addAll(list, 0);
                adapter.notifyDataSetChanged();
                lv.setSelection(adapter.getCount() - 1);
            }

            @Override
            public void onStart() {
                pd.show();
            }

            @Override
            public void onFailure(String message) {
                ptrlv.onRefreshComplete();
                pd.cancel();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Results under this request code carry image paths in PATHS, and each path is
                // added to the talk bar.
                case R.layout.layout_talk_bottom:
                    String[] paths = data.getStringArrayExtra("PATHS");
                    for (String path : paths) {
                        tb.addImage(path);
                    }
                    break;
                // Returning from the prescribe screen reloads the thread.
                case REQUEST_CODE:
                    getData(true);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        // List playback is paused whenever the screen leaves the foreground.
        adapter.pausePlaying();
        super.onPause();
    }


    /**
     * Pulling down loads messages before the topmost row; pulling up reloads the list from
     * scratch.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        getData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        getData(true);
    }
}
