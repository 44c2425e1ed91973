/*
 * Shows a paged list of doctors fetched from a server, filtered by the search text and by an
 * optional area and department. The search field, the clear button, both picker dialogs and a
 * pull-down all restart the list at page 1, and a pull-up fetches the next page and appends it.
 * The fields city, depart and page plus the search text are read by every getData call. Picker
 * selections come back through handleMessage, and tapping a row opens ExpertActivity with that
 * doctor. The title-bar plus button offers a choice of three other activities.
 */
package com.evterix.doctor.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evterix.doctor.C;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseActivity;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.entity.net.Doctor;
import com.evterix.doctor.entity.net.Obj;
import com.evterix.doctor.ui.adapter.ExpertAdapter;
import com.evterix.doctor.ui.dialog.AreaDialog;
import com.evterix.doctor.ui.dialog.DepartmentDialog;

import java.io.Serializable;
import java.util.List;

public class MYZDActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView>, Handler.Callback {

	@InjectView(id = R.id.ptrlv)
	PullToRefreshListView ptrlv;

	@InjectView(id = R.id.tvHint)
	private TextView tvHint;

	@InjectView(id = R.id.tvQBDQ)
	private TextView tvQBDQ;

	@InjectView(id = R.id.tvQBKS)
	private TextView tvQBKS;

	@InjectView(id = R.id.etQuery)
	private EditText etQuery;

	@InjectView(id = R.id.tvClear)
	private View tvClear;

	private ListView lv;
	private ExpertAdapter adapter;

	/**
	 * Created once in initDialog. Their show() is called by the area and department labels, and
	 * their picks arrive in handleMessage.
	 */
	private AreaDialog ad;
	private DepartmentDialog dd;

	/**
	 * A null value means no filter, and the matching parameter is left out of the request.
	 */
	private Obj city;
	private Obj depart;

	@Override
	protected void onAfterInit(Bundle savedInstanceState) {
		initRight();
		initTextView();
		initEditText();
		initDialog();
		initListView();
		getData(true);
	}

	private void initEditText() {
		etQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// The event is consumed only for the IME search action or an Enter key. Either one
				// starts a fresh page-1 search and hides the keyboard; flag 2 is
				// InputMethodManager.HIDE_NOT_ALWAYS.
				boolean f = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					getData(true);
					f = true;
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getWindow().getDecorView()
							.getWindowToken(), 2);
				}
				return f;
			}
		});
		etQuery.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// INVISIBLE rather than GONE keeps the clear button's space reserved, so the
				// layout does not shift while typing.
				if ("".equals(s.toString())) {
					tvClear.setVisibility(View.INVISIBLE);
				} else {
					tvClear.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	private void initListView() {
		ptrlv.setMode(PullToRefreshBase.Mode.BOTH);
		ptrlv.setOnRefreshListener(this);
		lv = ptrlv.getRefreshableView();
		adapter = new ExpertAdapter(this);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the pull-to-refresh header occupies position 0
				Bundle b = new Bundle();
				b.putSerializable("DOCTOR", (Serializable) adapter
						.getItem(position - 1));
				// The selected doctor is passed under the key "DOCTOR", so the adapter items must
				// be Serializable.
				toActivity(ExpertActivity.class, b);
			}
		});

	}

	private void initRight() {
		showRight(true);
		setRight(R.drawable.plus);
	}

	@Override
	protected void doRight() {
		// No item is preselected (-1). Choices 0, 1 and 2 open three different activities, and any
		// other index does nothing. The dialog is cancelled after every tap.
		new AlertDialog.Builder(this)
				.setSingleChoiceItems(C.TYPE.MYZD_TYPES, -1,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
								case 0:
									toActivity(YYHZActivity.class);
									break;
								case 1:
									toActivity(YYSSActivity.class);
									break;
								case 2:
									toActivity(YDSSActivity.class);
									break;
								default:
									break;
								}
								dialog.cancel();
							}
						}).create().show();
	}

	private void initDialog() {
		ad = new AreaDialog(this);
		// Both dialogs post to handlers backed by this activity, so their selections reach
		// handleMessage on the main thread.
		ad.setHandler(new Handler(this));
		dd = new DepartmentDialog(this);
		dd.setHandler(new Handler(this));
	}

	private void initTextView() {
		tvQBDQ.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ad.show();
			}
		});
		tvQBKS.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dd.show();
			}
		});
		tvClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etQuery.setText(null);
				getData(true);
			}
		});
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean f = false;
		// the dialogs report the chosen item with their layout id as message code
		switch (msg.what) {
		case R.layout.dialog_area:
			// The label shows the picked item's text. An item whose id is "-1" clears the area
			// filter, so no areaId is sent. Only the two dialog codes return true; any other
			// message is left unhandled.
			tvQBDQ.setText(msg.obj.toString());
			city = (Obj) msg.obj;
			if (city.getId().equals("-1")) {
				city = null;
			}
			getData(true);
			f = true;
			break;
		case R.layout.dialog_department:
			tvQBKS.setText(msg.obj.toString());
			depart = (Obj) msg.obj;
			if (depart.getId().equals("-1")) {
				depart = null;
			}
			getData(true);
			f = true;
			break;
		default:
			break;
		}
		return f;
	}

	/**
	 * With clear set, the page resets to 1 and the adapter is emptied once the response arrives.
	 * Without it, the current page value, already advanced by the pull-up, is requested and its
	 * rows are appended. queryType is always "2", and a null query is sent as an empty string.
	 */
	private void getData(final boolean clear) {
		if (clear) {
			page = 1;
		}
		Params p = new Params();
		p.setUser();
		p.put("queryType", "2");
		p.put("query", etQuery.getText() == null ? "" : etQuery.getText()
				.toString());
		if (city != null) {
			p.put("areaId", city.getId());
		}
		if (depart != null) {
			p.put("depId", depart.getId());
		}
		p.setPage(page.toString());
		p.post("http://203.0.113.10/app/doctorlist.do", new Params.ReHandler() {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(NetEntity entity) {
				List<Doctor> list = entity.toList(Doctor.class);
				adapter.addAll(list);
				// The empty-state hint depends on the total row count, not on this batch. A later
				// page that returns nothing still hides the hint when earlier rows exist.
				if (adapter.getCount() > 0) {
					tvHint.setVisibility(View.GONE);
				} else {
					tvHint.setVisibility(View.VISIBLE);
				}
				ptrlv.onRefreshComplete();
			}

			@Override
			public void onSuccess(String content) {
				// Old rows are dropped only here, in the raw-content callback before the
				// superclass handling, so the list is replaced only when a reply arrives. A failed
				// request leaves it untouched.
				if (clear) {
					adapter.clear();
				}
				super.onSuccess(content);
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(String message) {
				// On failure the existing rows stay, the hint appears only if the list is empty,
				// and the pull animation is stopped.
				if (adapter.getCount() > 0) {
					tvHint.setVisibility(View.GONE);
				} else {
					tvHint.setVisibility(View.VISIBLE);
				}
				ptrlv.onRefreshComplete();
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		getData(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page number is raised before the request. For example, after one pull-up from a
		// fresh list, page 2 is requested.
		page++;
		getData(false);
	}

}
