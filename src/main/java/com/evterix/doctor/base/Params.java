/*
 * Request parameters that gather string values into one JSON object and send it as a single
 * jsonString parameter. Once a file is added, values go as ordinary form fields instead. setUser
 * and setPage add common fields through put. post and get then pass the parameters and a ReHandler
 * to the shared client. ReHandler parses the reply into a NetEntity and routes it to the success
 * callback or to the failure callbacks with a readable message.
 */
package com.evterix.doctor.base;

import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ta.util.http.AsyncHttpResponseHandler;
import com.ta.util.http.RequestParams;
import com.evterix.doctor.DataCache;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.util.JsonUtil;
import com.evterix.doctor.util.NetUtil;

import java.io.File;
import java.util.Map;

/**
 * 网络相关数据封装类
 */
public class Params extends RequestParams {
	/**
	 * Collects string values while hasFile is false; it is serialized only in post or get.
	 */
	private JsonObject data = new JsonObject();
	private boolean hasFile = false;

	/**
	 * 添加用户公用的信息
	 */
	public void setUser() {
		// Without a logged-in user DataCache holds an empty User, and these fields are sent as null.
		put("userId", DataCache.getUser().getId());
		put("userType", DataCache.getUser().getUsertype());

		put("sessionid", DataCache.getUser().getSessionid());
	}

	/**
	 * 为列表数据指定页码
	 * 
	 * @param page
	 */
	public void setPage(String page) {
		put("currentPage", page);
	}

	@Override
	public void put(String key, String value) {
		// Once a file is present, new values skip the JSON and become form fields.
		if (hasFile)
			super.put(key, value);
		else
			data.addProperty(key, value);
	}

	@Override
	public void put(String key, File value) {
		try {
			super.put(key, value);
		} catch (Exception e) {
		}
		// 有文件时改为表单提交，把已收集的JSON字段转成普通参数
		for (Map.Entry<String,JsonElement> entry:data.entrySet()){
			super.put(entry.getKey(), entry.getValue().getAsString());
		}
		// Set after the copy, so later string puts go straight to the form.
		this.hasFile = true;
	}

	public void post(String url, ReHandler handler) {
		// The JSON is serialized only here, so every put must come before post or get.
		if(!hasFile)
		super.put("jsonString", data.toString());
		NetUtil.getStaticClient().post(url, this, handler);
	}

	public void get(String url, ReHandler handler) {
		if(!hasFile)
			super.put("jsonString", data.toString());
		NetUtil.getStaticClient().get(url, this, handler);
	}

	public void setHasFile(boolean hasFile) {
		this.hasFile = hasFile;
	}

	public static abstract class ReHandler extends AsyncHttpResponseHandler {
		protected boolean flag=true;
		@Override
		public void onSuccess(String content) {
			Log.i("返回值信息：", content+"");
			NetEntity entity = JsonUtil.jsonToEntity(content, NetEntity.class);
			// Example: code "0" with freeze "1" still takes the failure path.
			if ("0".equals(entity.getCode())&&!entity.isFreeze()) {
				onSuccess(entity);
			} else {
				onFailure(entity);
				// Subclasses can set flag to false to get only the NetEntity callback, without the
				// message one.
				if(flag)
					onFailure(entity.getMessage());
			}
		}

		// 后台返回成功，code为0且未冻结
		public abstract void onSuccess(NetEntity data);

		@Override
		public void onSuccess(int statusCode, String content) {
			if (statusCode == 408) {
				// Status 408 is reported as the "network is weak, try again later" message; other
				// statuses go to the library handler.
				onFailure("现在网络不给力，请稍候再来吧～");
			}else {
				super.onSuccess(statusCode, content);
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			// A message containing "refused" becomes "please connect to the network"; a non-blank
			// message is passed on as is; otherwise the generic network message is used.
			if (error.getMessage() != null && error.getMessage().contains("refused")) {
				onFailure("请连接网络");
			}

			else if (error.getMessage() != null && !error.getMessage().trim().equals(""))
				onFailure(error.getMessage());
			else
				onFailure("现在网络不给力，请稍候再来吧～");
		}

		@Override
		public abstract void onStart();

		// 后台封装的错误或网络错误，我们识别并提示
		public abstract void onFailure(String error);

		public void onFailure(NetEntity data) {
		}
	}
}
