/*
 * Draws one label's text, then picks its style. If any selected label has the same option id, it
 * uses bg_shape_textview_blue with text_white; otherwise it uses bg_shape_blue_kongxin with
 * text_blue_dark.
 */
package com.evterix.doctor.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.entity.net.LabelInfo;

import java.util.List;

class LabelViewHolder extends EntityListAdapter.ViewHolder {

	@InjectView(id = R.id.tvLabel)
	private TextView tvLabel;
	
	public LabelViewHolder(View root) {
		super(root);
	}
	
	public void init(Context context, LabelInfo info, List<LabelInfo> listSelect){
		tvLabel.setText(info.getOptionText());
		
		// A linear scan that returns at the first match, so n selected labels cost up to n
		// comparisons per row. info.getOptionId() must not be null because equals is called on it.
		for (int i = 0; i < listSelect.size(); i++) {
			LabelInfo labelInfo = listSelect.get(i);
			if (info.getOptionId().equals(labelInfo.getOptionId())) {
				tvLabel.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_shape_textview_blue));
				tvLabel.setTextColor(ContextCompat.getColor(context,R.color.text_white));
				return;
			}
		}
		
		// Reached only when no selected label matched. Setting a style on every bind keeps a
		// reused row from keeping the other style.
		tvLabel.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_shape_blue_kongxin));
		tvLabel.setTextColor(ContextCompat.getColor(context,R.color.text_blue_dark));
	}
}
