/*
 * Renders one Surgery row whose visible parts depend on its integer status. Status 1 or 8 hides
 * the remote and fee block, status 3 shows a payment deadline, and status 4 shows a start time and
 * a join button. Pressing the button posts the cached user's id, type and session with the surgery
 * id. On success, the row joins the returned meeting through the Zoom SDK under the cached user
 * name.
 */
package com.evterix.doctor.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evterix.doctor.DataCache;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.entity.net.MeetingInfo;
import com.evterix.doctor.entity.net.Surgery;

import us.zoom.sdk.MeetingService;
import us.zoom.sdk.ZoomSDK;

class MYZDViewHolder extends EntityListAdapter.ViewHolder {

	@InjectView(id = R.id.tvTitle)
	private TextView tvTitle;

	@InjectView(id = R.id.tvStatus)
	private TextView tvStatus;

	@InjectView(id = R.id.tvIsRemote)
	private TextView tvIsRemote;

	@InjectView(id = R.id.tvFee)
	private TextView tvFee;

	@InjectView(id = R.id.llDeadLine)
	private View llDeadLine;

	@InjectView(id = R.id.tvType)
	private TextView tvType;

	@InjectView(id = R.id.tvDeadLine)
	private TextView tvDeadLine;

	@InjectView(id = R.id.ll)
	private View ll;
	
	@InjectView(id = R.id.bYCHZ)
	private View bYCHZ;
	

	public MYZDViewHolder(View root) {
		super(root);
	}

	public void init(final Surgery surgery,final Context context) {
		tvTitle.setText(surgery.getTitle());
		tvStatus.setText(surgery.getStatus());

		// Cases 1 and 8 share one branch. INVISIBLE hides the block but keeps its space in the
		// layout.
		switch (surgery.getStatusInt()) {
		case 1:
		case 8:
			ll.setVisibility(View.INVISIBLE);
			break;

		default:
			ll.setVisibility(View.VISIBLE);
			tvIsRemote.setText(surgery.getIsremote());
			// The fee is joined to the "元" suffix, so a fee of 200 shows as "200元".
			tvFee.setText(surgery.getFee() + "元");
			break;
		}

		// 支付剩余时间
		if (surgery.getStatusInt() == 3) {
			llDeadLine.setVisibility(View.VISIBLE);
			tvType.setText("支付剩余时间：");
			tvDeadLine.setText(surgery.getDeadlineStr());
		} else {
			llDeadLine.setVisibility(View.INVISIBLE);
		}
		
		// 会议开始时间及进入会议按钮
		if (surgery.getStatusInt() == 4) {
			llDeadLine.setVisibility(View.VISIBLE);
			tvType.setText("会议将于：");
			tvDeadLine.setText(surgery.getStartTime() + "开始");
			
			bYCHZ.setVisibility(View.VISIBLE);
			// The listener is replaced on every bind, so it always captures this surgery and
			// context.
			bYCHZ.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goToMeeting(surgery.getsId(),context);
				}
			});
		} else {
			// Every status other than 4 removes the button, so a reused row never keeps an earlier
			// row's button.
			bYCHZ.setVisibility(View.GONE);
		}
		

	}
	
	/**
	 * Sends the join request asynchronously through Params.post; the result is handled only in the
	 * callbacks below.
	 */
	public void goToMeeting(String sId,final Context context){
		Params p = new Params();
		// DataCache.getUser() must return a user here, because each of these lines dereferences
		// it.
		p.put("userId", DataCache.getUser().getId());
		p.put("userType", DataCache.getUser().getUsertype());
		p.put("sessionid", DataCache.getUser().getSessionid());
		p.put("sId", sId);
		p.put("version", "1");
		p.post("http://203.0.113.10/app/addZoomMeeting.do", new Params.ReHandler() {

			@Override
			public void onSuccess(NetEntity ne) {
				MeetingInfo meetingInfo = ne.toObj(MeetingInfo.class);
				
				ZoomSDK sdk = ZoomSDK.getInstance();
				
				// If the SDK is not initialized, the user sees a long toast and no join is
				// attempted.
				if(!sdk.isInitialized()) {
					Toast.makeText(context, "ZoomSDK has not been initialized successfully", Toast.LENGTH_LONG).show();
					return;
				}

				MeetingService meetingService = sdk.getMeetingService();
				// Joins with the meeting id from the server response and the cached user's
				// username as the display name.
				meetingService.joinMeeting(context, meetingInfo.getZoomId(), DataCache.getUser().getUsername());
				
			}

			@Override
			public void onFailure(String des) {
				// The failure text from the request handler is shown exactly as it arrives.
				Toast.makeText(context, des, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onStart() {
			}
		});
	
	}


}
