/*
 * Edits the remark of one Gu, which is passed in under the GU extra and prefilled into the text
 * box. Commit posts the remark with the doctor and Gu ids. On success it updates the matching
 * entry in the DataCache list and returns the updated Gu to the caller under HZXQActivity.GU with
 * RESULT_OK. Failures only show the message and keep the screen open.
 */
package com.evterix.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.evterix.doctor.DataCache;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseActivity;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.entity.net.Gu;

import java.util.List;

public class XGBZActivity extends BaseActivity {

	public static final String GU = "GU";

	@InjectView(id = R.id.etContent)
	private EditText etContent;
	@InjectView(id = R.id.bCommit)
	private View bCommit;

	private Gu gu;

	@Override
	protected void onAfterInit(Bundle savedInstanceState) {
		initObj();
		bCommit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				commit();
			}
		});
	}

	private void initObj() {
		gu = (Gu) getObj(GU);
		// Without a Gu there is no id to post, so the screen closes at once.
		if (gu == null) {
			showToast("数据异常");
			finish();
		} else {
			etContent.setText(gu.getRemark());
		}
	}

	private void commit() {
		Params p = new Params();
		p.put("docId", DataCache.getUser().getId());
		p.put("userId", gu.getGuId());
		p.put("remark", etContent.getText().toString());
		p.post("http://203.0.113.10/app/editRemark.do",
				new Params.ReHandler() {

					@Override
					public void onSuccess(NetEntity entity) {
						pd.cancel();
						showToast(entity.getMessage());
						// Entries are matched by guId. The cached copy receives the new remark and
						// replaces gu, so the returned object is the one kept in the cache. If
						// nothing matches, gu stays the passed-in object with its old remark.
						List<Gu> list = DataCache.getWdhz();
						for (Gu item : list) {
							if (gu.getGuId().equals(item.getGuId())) {
								item.setRemark(etContent.getText().toString());
								gu = item;
								break;
							}
						}
						DataCache.setWdhz(list);
						Intent data = new Intent();
						data.putExtra(HZXQActivity.GU, gu);
						XGBZActivity.this.setResult(RESULT_OK, data);
						XGBZActivity.this.finish();
					}

					@Override
					public void onStart() {
						pd.show();
					}

					@Override
					public void onFailure(String message) {
						pd.cancel();
						showToast(message);
					}
				});
	}

}
