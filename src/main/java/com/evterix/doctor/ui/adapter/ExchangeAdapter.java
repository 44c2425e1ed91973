/*
 * Lists ExchangeGood items in the adapter_exchangegood layout via the EntityListAdapter base,
 * which creates an ExchangeViewHolder per row and calls initViewHolder per position. Each holder
 * shows the goods name, credit value and image. It also sets the exchange button to open
 * GoodDetailActivity, passing the goods name and id as extras.
 */
package com.evterix.doctor.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.entity.net.ExchangeGood;
import com.evterix.doctor.ui.activity.GoodDetailActivity;
import com.evterix.doctor.util.ImageUtil;

import java.util.List;

public class ExchangeAdapter extends EntityListAdapter<ExchangeGood, ExchangeAdapter.ExchangeViewHolder> {

	public ExchangeAdapter(Context context, List<ExchangeGood> list) {
		super(context, list);
	}

	public ExchangeAdapter(Context context) {
		super(context);
	}

	@Override
	protected int getAdapterRes() {
		return R.layout.adapter_exchangegood;
	}

	@Override
	protected ExchangeViewHolder getViewHolder(View root) {
		return new ExchangeViewHolder(root);
	}

	@Override
	protected void initViewHolder(ExchangeViewHolder vh, int position) {
		vh.init(getItem(position));
	}

	class ExchangeViewHolder extends EntityListAdapter.ViewHolder {

		@InjectView(id = R.id.btn_exchange)
		private Button btnExchange;

		@InjectView(id = R.id.iv_exchange)
		private ImageView ivExchange;

		@InjectView(id = R.id.tv_exchange_score)
		private TextView tvExchangeScore;

		@InjectView(id = R.id.tv_exchange_title)
		private TextView tvExchangeTitle;

		public ExchangeViewHolder(View root) {
			super(root);
		}

		public void init(final ExchangeGood goods) {
			tvExchangeTitle.setText(goods.getGoodsName());
			tvExchangeScore.setText(goods.getGoodsActCredit());
			ImageLoader.getInstance().displayImage(goods.getUrl(), ivExchange, ImageUtil.getOptions());

			// A new listener is set on every bind and replaces the old one. The click therefore
			// always uses the goods passed to this call, not an item the same holder showed
			// earlier.
			btnExchange.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// mContext is the enclosing adapter's context, reachable because the holder is
					// an inner class.
					Intent intent = new Intent(mContext, GoodDetailActivity.class);
					intent.putExtra("TITLE", goods.getGoodsName());
					intent.putExtra("ID", goods.getGoodsId());
					// FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when mContext is not an
					// Activity, such as an application context.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}
			});
		}

	}
}
