/*
 * Books a time slot for a patient: it loads one schedule day with three slot lists, shows them in
 * three grids, and posts the single slot the user chose. The three slot adapters share selectList,
 * which refreshData keeps to at most one bean, so a choice in any grid replaces the choice in the
 * others. The patient id comes from the usId extra. Booking also needs treatTime, which is set
 * only after the schedule load succeeds. After a booking, a refreshlogo broadcast is sent and the
 * screen closes.
 */
package com.evterix.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterix.doctor.C;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseActivity;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.entity.net.Day;
import com.evterix.doctor.entity.net.TreatTime;
import com.evterix.doctor.ui.adapter.MeetingTimeAdapter;
import com.evterix.doctor.ui.adapter.MyHorizontalListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ZZYUActivity extends BaseActivity {

	@InjectView(id = R.id.zzyu_date_gv)
	private GridView date_gv;
	@InjectView(id = R.id.zzyu_date_ll)
	private LinearLayout date_ll;
	@InjectView(id = R.id.zzyu_date_hs)
	private HorizontalScrollView date_hs;

	private List<Day> list_date;
	private MyHorizontalListAdapter adapter;

	@InjectView(id = R.id.zzyu_time_gv1)
	private GridView time_gv1;
	@InjectView(id = R.id.zzyu_time_gv2)
	private GridView time_gv2;
	@InjectView(id = R.id.zzyu_time_gv3)
	private GridView time_gv3;

	private MeetingTimeAdapter adapter1, adapter2, adapter3;
	private List<TreatTime.TreatTimeBean> list1, list2, list3;
	@InjectView(id = R.id.btnReserve)
	private Button btnReserve;

	private String usId;
	private TreatTime treatTime;
	
	private List<TreatTime.TreatTimeBean> selectList;
	@InjectView(id = R.id.tvRoomName)
	private TextView tvRoomName;
	
	/**
	 * Holds only the one schedule day returned by the server; its size sets the width of the
	 * horizontal date grid.
	 */
	private List<Day> list4;

	@Override
	protected void onAfterInit(Bundle savedInstanceState) {
		setTitle("坐诊预约");



		list_date=new ArrayList<Day>();
		selectList= new ArrayList<TreatTime.TreatTimeBean>();
		adapter = new MyHorizontalListAdapter(ZZYUActivity.this, list_date);
		adapter.setSelection(0);
		date_gv.setAdapter(adapter);
		// A date click only moves the highlighted position; it does not reload slots.
		date_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									final int position, long id) {
				adapter.setSelection(position);
			}
		});

		list1 = new ArrayList<TreatTime.TreatTimeBean>();
		list2 = new ArrayList<TreatTime.TreatTimeBean>();
		list3 = new ArrayList<TreatTime.TreatTimeBean>();
		list4 = new ArrayList<Day>();
		adapter1 = new MeetingTimeAdapter(ZZYUActivity.this, list1,selectList);
		adapter2 = new MeetingTimeAdapter(ZZYUActivity.this, list2,selectList);
		adapter3 = new MeetingTimeAdapter(ZZYUActivity.this, list3,selectList);
		time_gv1.setAdapter(adapter1);
		time_gv2.setAdapter(adapter2);
		time_gv3.setAdapter(adapter3);

		time_gv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				TreatTime.TreatTimeBean item = adapter1.getItem(position);
				refreshData(item);
			}
		});

		time_gv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				TreatTime.TreatTimeBean item = adapter2.getItem(position);
				refreshData(item);
			}
		});

		time_gv3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				TreatTime.TreatTimeBean item = adapter3.getItem(position);
				refreshData(item);
			}
		});

		btnReserve.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing is posted until a slot has been chosen.
				if (selectList.size()>0){
					commitInfo();
				}else {
					showToast("请选择您要预约的时间");
				}
			}
		});
		initData();
		getData();
	}

	/**
	 * A missing usId shows an error and calls finish, but the rest of onAfterInit still runs, so
	 * getData is still requested.
	 */
	private void initData() {
		usId = getIntent().getStringExtra("usId");
		if (usId == null) {
			showToast("数据异常");
			finish();
		}
    }

	/**
	 * Books the first and only selected slot for the date of the loaded schedule. If no schedule
	 * has loaded yet, it shows a data error instead.
	 */
	private void commitInfo() {
		TreatTime.TreatTimeBean treatTimeBean = selectList.get(0);
		if (treatTime!= null){
			Params params = new Params();
			params.setUser();
			params.put("usId",usId);
			params.put("svsId",treatTimeBean.getSvsId());
			params.put("vsDate",treatTime.getScheDate());
			params.post(C.URL.IHDOCVIDEOSCHE, new Params.ReHandler() {
				@Override
				public void onStart() {

				}

				@Override
				public void onSuccess(NetEntity entity) {
					Intent intent = new Intent();
					intent.setAction("refreshlogo");
					sendBroadcast(intent);
					showToast(entity.getMessage());
					finish();
				}

				@Override
				public void onFailure(String message) {
					showToast(message);
				}
			});
		}else {
			showToast("数据错误");
		}
	}

	private void refreshData(TreatTime.TreatTimeBean bean){
		// 状态为"1"的时段不可选
		if (!"1".equals(bean.getStatus())){
			// Clearing before adding keeps one selection across all three grids. Every adapter is
			// refreshed because the previous choice may sit in another grid.
			selectList.clear();
			selectList.add(bean);
			adapter1.notifyDataSetChanged();
			adapter2.notifyDataSetChanged();
			adapter3.notifyDataSetChanged();
		}
	}

	private void getData() {
		Params p = new Params();
		p.setUser();
		// An empty scheDate is sent, and the day shown comes from the scheDate in the reply.
		p.put("scheDate", "");
		p.post(C.URL.IHDOCVIDEOSCHEPRE, new Params.ReHandler() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(NetEntity entity) {
				// The reply is kept in treatTime for commitInfo, and its three lists replace the
				// contents of each grid.
				treatTime = entity.toObj(TreatTime.class);
				tvRoomName.setText(treatTime.getZoomName());
				adapter1.clear();
				adapter2.clear();
				adapter3.clear();
				adapter1.addAll(treatTime.getScheData1());
				adapter2.addAll(treatTime.getScheData2());
				adapter3.addAll(treatTime.getScheData3());
				adapter1.notifyDataSetChanged();
				adapter2.notifyDataSetChanged();
				adapter3.notifyDataSetChanged();

				Day day = new Day();
				String date = treatTime.getScheDate();
				day.setDate(date);
				list4.clear();
				list4.add(day);
				adapter.addAll(list4);
				adapter.notifyDataSetChanged();
				// The date grid is sized in pixels from density-independent values: 81 per day for
				// the grid and 77 for each item, both multiplied by the screen density. With one
				// day at density 2.0, the grid is 162 px wide and each column is 154 + 20 = 174
				// px.
				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				final float scale = metrics.density;
				int width=81*(list4.size());
				int gvWidth = (int) (width * scale);
				int itemWidth = (int) (77 * scale);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gvWidth, LinearLayout.LayoutParams.MATCH_PARENT);
				date_gv.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键
				date_gv.setNumColumns(list4.size()); // 设置列数量=列表集合数
				date_gv.setHorizontalSpacing(2);
				date_gv.setColumnWidth(itemWidth+20);
				date_gv.setStretchMode(GridView.NO_STRETCH);
			}

			@Override
			public void onFailure(String message) {
				showToast(message);
			}
		});
    }

}
