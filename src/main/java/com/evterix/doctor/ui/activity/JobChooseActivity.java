/*
 * Shows the cached job titles from DataCache.getTitles() as a single-choice list, which
 * LoginActivity.getTitles fills, and returns the tapped Title to the caller.
 */
package com.evterix.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evterix.doctor.DataCache;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseActivity;
import com.evterix.doctor.entity.net.Title;

public class JobChooseActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	@InjectView(id = R.id.lv_job)
	private ListView lvJob;
	
	private ArrayAdapter<Title> adapter;

	@Override
	protected void onAfterInit(Bundle savedInstanceState) {
		adapter = new ArrayAdapter<Title>(this, R.layout.adapter_title, DataCache.getTitles());
		lvJob.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lvJob.setAdapter(adapter);
		lvJob.setOnItemClickListener(this);
		lvJob.setItemChecked(-1, true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The chosen Title goes into the result extras as Serializable under "title" with
		// RESULT_OK, and the activity closes at once.
		bundle.putSerializable("title", adapter.getItem(position));
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

}
