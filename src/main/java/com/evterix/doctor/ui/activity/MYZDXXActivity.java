/*
 * Shows the reply thread of one surgery record received under the SURGERY key, and lets the user
 * post replies through a bottom composer. The thread is fetched in batches keyed by the id of the
 * oldest message shown, and each batch is inserted above the rows already listed. A pull-down
 * loads earlier messages. A pull-up, a successful send or a REFRESH broadcast reloads the whole
 * thread. Audio playback in the adapter is paused before recording and when the activity pauses.
 */
package com.evterix.doctor.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evterix.doctor.DataCache;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseActivity;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.entity.net.MessageMYZD;
import com.evterix.doctor.entity.net.Surgery;
import com.evterix.doctor.ui.adapter.MessageAdapter;
import com.evterix.doctor.ui.adapter.MessageAdapter2;
import com.evterix.doctor.ui.widget.TalkBottom;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MYZDXXActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Registered in onStart and unregistered in onStop, so REFRESH broadcasts reload the thread
	 * only while the activity is started.
	 */
	private class MyBroadcastReceive extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (MYZDXXActivity.REFRESH.equals(action)) {
				getData(true);
			}
		}

	}

	public static final String SURGERY = "SURGERY";
	/**
	 * The class name is appended so the action string is specific to this screen.
	 */
	public static final String REFRESH = "REFRESH" + MYZDXXActivity.class.getName();

	@InjectView(id = R.id.ptrlv)
	PullToRefreshListView ptrlv;

	private MessageAdapter adapter;
	private TalkBottom tb;
	private Surgery surgery;
	private ListView lv;
	private MyBroadcastReceive receive = new MyBroadcastReceive();

	@Override
	protected void onAfterInit(Bundle savedInstanceState) {
		initObj();
		initListView();
		initTalkBottom();
		getData(true);
	}

	private void initTalkBottom() {
		tb = new TalkBottom(this, getWindow().getDecorView());
		// Every reply is posted with this surgery's sId as an extra parameter.
		tb.setUrl("http://203.0.113.10/app/replysurgery.do");
		Map<String, String> map = new HashMap<String, String>();
		map.put("sId", surgery.getsId());
		tb.setParams(map);
		tb.setIsAllDayDoc(true);
		tb.setHandler(new Params.ReHandler() {
			@Override
			public void onSuccess(NetEntity entity) {
				// After a successful send, the progress dialog closes, the full thread is reloaded
				// and the composer is emptied.
				pd.cancel();
				getData(true);
				tb.clear();
			}

			@Override
			public void onStart() {
				pd.show();
			}

			@Override
			public void onFailure(NetEntity entity) {
				// Only a frozen-account failure is acted on here: a toast shows the support phone
				// number and the user is sent to login.
				if (entity.isFreeze()) {
					pd.cancel();
					showToast("账户已冻结，请联系客服" + DataCache.getUser().getKfPhone());
					LoginActivity.toLogin(MYZDXXActivity.this);
					flag = false;
				}
			}

			@Override
			public void onFailure(String message) {
				pd.cancel();
				showToast(message);
			}
		});
		// The composer is hidden once the status number exceeds 4. For example, status 5 hides it
		// and status 4 keeps it.
		if (surgery.getStatusInt() > 4) {
			tb.hide();
		}
		tb.setOnClickRecorderListener(new TalkBottom.OnClickRecorder() {
			@Override
			public void beforeClick() {
				// Playback stops before the recorder starts, so the two do not overlap.
				adapter.pausePlaying();
			}

			@Override
			public void afterClick() {
			}
		});
	}

	private void initObj() {
		// When no surgery is supplied, a toast is shown and the activity finishes.
		surgery = (Surgery) getObj(SURGERY);
		if (surgery == null) {
			showToast("数据异常");
			this.finish();
		}
	}

	private void initListView() {
		ptrlv.setMode(PullToRefreshBase.Mode.BOTH);
		ptrlv.setOnRefreshListener(this);
		lv = ptrlv.getRefreshableView();
		adapter = new MessageAdapter2(this, surgery);
		lv.setAdapter(adapter);
	}

	@SuppressWarnings("unchecked")
	private void getData(final boolean clear) {
		Params p = new Params();
		p.setUser();
		// The page stays empty because paging here is driven by lastId instead.
		p.setPage("");
		p.put("sId", surgery.getsId());
		// older replies are requested relative to the first message shown
		if (clear) {
			p.put("lastId", "");
		} else {
			p.put("lastId", adapter.getCount() > 0 ? ((MessageMYZD) adapter.getItem(0)).getSrId() : "");
		}
		p.post("http://203.0.113.10/app/surgeryreplylist.do", new Params.ReHandler() {
			@Override
			public void onSuccess(NetEntity entity) {
				// The refresh ends before parsing. On a full reload the old rows are removed. The
				// batch is inserted at position 0, above the existing rows, and the view is
				// positioned at the batch's last row; with 20 earlier messages loaded, row 19 is
				// selected, just above the previously first message.
				ptrlv.onRefreshComplete();
				List<MessageMYZD> list = entity.toList(MessageMYZD.class);
				if (clear) {
					adapter.clear();
				}
				adapter.addAll(list, 0);
				lv.setSelection(list.size() - 1);
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFailure(NetEntity entity) {
				// Failures other than a frozen account are ignored by this callback.
				if (entity.isFreeze()) {
					showToast("账户已冻结，请联系客服" + DataCache.getUser().getKfPhone());
					LoginActivity.toLogin(MYZDXXActivity.this);
					flag = false;
				}
			}

			@Override
			public void onFailure(String message) {
				ptrlv.onRefreshComplete();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case R.layout.layout_talk_bottom:
				// The picker result comes back with the composer layout id as its request code,
				// and each returned path is attached to the composer.
				String[] paths = data.getStringArrayExtra("PATHS");
				for (String path : paths) {
					tb.addImage(path);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onStart() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(REFRESH);
		registerReceiver(receive, intentFilter);
		super.onStart();
	}

	@Override
	public void onStop() {
		unregisterReceiver(receive);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Stops any voice message that is still playing when the screen leaves the foreground.
		adapter.pausePlaying();
		super.onPause();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down asks for messages older than the first row shown, while pull-up reloads the
		// newest thread from scratch.
		getData(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getData(true);
	}

}
