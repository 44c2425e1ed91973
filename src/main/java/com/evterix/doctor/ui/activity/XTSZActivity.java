/*
 * Settings screen. It shows the size of the image cache directory and can clear it, opens the
 * password, about, feedback and agreement screens, and logs out by clearing the cached and stored
 * user. The version-check row posts the current version; when the server returns a different one,
 * it shows an update dialog that is optional or forced. The dialog's update button runs
 * downloadApk, which enqueues the APK with DownloadManager and registers a
 * DownloadCompleteReceiver for that download id. That receiver installs the file only if it has
 * this app's package name and signatures. The version fields are set by the check callback and
 * read later by downloadApk.
 */
package com.evterix.doctor.ui.activity;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.evterix.doctor.DataCache;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseActivity;
import com.evterix.doctor.base.BaseApplication;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.entity.net.Version;
import com.evterix.doctor.ui.dialog.CenterDialog;
import com.evterix.doctor.util.FileUtil;
import com.evterix.doctor.util.MoveCashUtil;
import com.evterix.doctor.util.SPUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Arrays;

public class XTSZActivity extends BaseActivity {

	@InjectView(id = R.id.llQLHC)
	private View llQLHC;
	@InjectView(id = R.id.llXGMM)
	private View llXGMM;
	@InjectView(id = R.id.llGYWM)
	private View llGYWM;
	@InjectView(id = R.id.llYHXY)
	private View llYHXY;
	@InjectView(id = R.id.llYJFK)
	private View llYJFK;
	@InjectView(id = R.id.llBBSJ)
	private View llBBSJ;
	@InjectView(id = R.id.tvLogout)
	private View tvLogout;
	@InjectView(id = R.id.xtsz_cash)
	private TextView tvCache;

	/** 缓存目录 **/
	private File cacheDir;

	private DecimalFormat df;

	@Override
	protected void onAfterInit(Bundle savedInstanceState) {
		initLinearLayout();
		initTextView();
		getCache();
	}

	@Override
	protected void onDestroy() {
		// A receiver exists only after an update download has started. It is unregistered here so
		// it is not left registered past this activity.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	private void getCache() {
		cacheDir = StorageUtils.getOwnCacheDirectory(this, "imageloader_yjqysb"
				+ "/Cache"); // 获取到缓存的目录地址
		df = new DecimalFormat("######0.00");
		// Converts bytes to megabytes. For example, 5,767,168 bytes gives 5632 / 1024.0 = 5.5,
		// shown as "5.50M". The format always prints two decimals and at least one integer digit.
		double sizeM = MoveCashUtil.getFolderSize(cacheDir) / 1024 / 1024.0;
		tvCache.setText(df.format(sizeM) + "M"); // 设置手机的缓存
	}

	private void initTextView() {
		tvLogout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Removing the stored "user" means WelcomeActivity routes to login on the next
				// start.
				DataCache.clearPersonalInfo();
				SPUtils.remove(XTSZActivity.this, "user");
				Intent intent = new Intent(XTSZActivity.this,
						LoginActivity.class);
				// NEW_TASK with CLEAR_TASK drops every activity in the task, so Back cannot return
				// to logged-in screens.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				XTSZActivity.this.startActivity(intent);
				XTSZActivity.this.finish();
			}
		});

	}

	private void initLinearLayout() {
		llQLHC.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// cacheDir is set by getCache(), which runs in onAfterInit right after these
				// listeners are attached, so it is set before any click. The label is reset to
				// zero without measuring again.
				MoveCashUtil.deleteFolderFile(cacheDir.getAbsolutePath(), true);
				tvCache.setText(df.format(0) + "M");
			}
		});
		llXGMM.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toActivity(XGMMActivity.class);
			}
		});
		llGYWM.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toActivity(GYWMActivity.class);
			}
		});
		llYJFK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toActivity(YJFKActivity.class);
			}
		});
		llBBSJ.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Params p = new Params();
				// Sends the installed version so the server can reply with the latest version, its
				// remark and its force flag.
				p.put("versionnum", BaseApplication.getVersion());
				p.put("os", "Android");
				p.put("name", "2");
				p.post("http://203.0.113.10/app/appversionIsForce.do",
						new Params.ReHandler() {

							@Override
							public void onSuccess(NetEntity entity) {
								pd.cancel();
								version = entity.toObj(Version.class);
								remark = version.getRemark();
								isenforce = version.getIsenforce();
								// Turns the ';'-separated remark into lines. For example, "a;b;c"
								// becomes "a\nb\nc", with no trailing newline. An empty remark
								// splits to one empty element and gives an empty text.
								String[] s2 = remark.split(";");
								StringBuffer sb = new StringBuffer();
								for (int i = 0; i < s2.length - 1; i++) {
									sb.append(s2[i] + "\n");
								}
								sb.append(s2[s2.length - 1]);
								centerDialog = new CenterDialog(
										XTSZActivity.this,
										R.layout.dialog_center_lbs,
										new int[] { R.id.main_cancel,
												R.id.main_change,
												R.id.main_title, R.id.main_view });
								centerDialog
										.setOnCenterItemClickListener(new CenterDialog.OnCenterItemClickListener() {

											@Override
											public void OnCenterItemClick(
													CenterDialog dialog,
													View view) {
												// Only the update button is handled here.
												switch (view.getId()) {
												case R.id.main_change:

													downloadApk.run();

													break;
												}
											}
										});
								// When the versions match, nothing is shown, and the progress
								// dialog has already been cancelled.
								if (!version.getVersionnum().equals(
										BaseApplication.getVersion())) {// 首先判断版本号是否一致
									// Only "0" counts as optional. Any other value makes the
									// dialog non-cancelable and hides the cancel button and the
									// main_view element, leaving only "Update now".
									if ("0".equals(version.getIsenforce())) {// 再判断是否是不强制更新
										centerDialog.show();
										title = (TextView) centerDialog
												.findViewById(R.id.main_title);
										change = (TextView) centerDialog
												.findViewById(R.id.main_change);
										cancel = (TextView) centerDialog
												.findViewById(R.id.main_cancel);
										change.setText("更新");
										title.setText(sb.toString());

									} else {// 如果是强制更新
										centerDialog.setCancelable(false);
										centerDialog.show();
										title = (TextView) centerDialog
												.findViewById(R.id.main_title);
										change = (TextView) centerDialog
												.findViewById(R.id.main_change);
										cancel = (TextView) centerDialog
												.findViewById(R.id.main_cancel);
										view = centerDialog
												.findViewById(R.id.main_view);
										change.setText("立即更新");
										view.setVisibility(View.GONE);
										cancel.setVisibility(View.GONE);
										title.setText(sb.toString());

									}
								}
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
		});
		llYHXY.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toActivity(YHXYActivity.class);
			}
		});
	}

	/**
	 * These fields are filled by the version-check callback and read by downloadApk, so the
	 * download needs a successful check first.
	 */
	private CenterDialog centerDialog;
	private DownloadCompleteReceiver receiver;
	private Version version;
	private String remark;
	private String isenforce;
	private TextView title;
	private TextView change;
	private TextView cancel;
	private View view;

	/**
	 * 下载apk
	 */
	private Runnable downloadApk = new Runnable() {

		// DOWNLOAD_SERVICE is a static constant reached through an instance, which is what the
		// suppression covers.
		@SuppressWarnings("static-access")
		@Override
		public void run() {

			DownloadManager downloadManager;
			downloadManager = (DownloadManager) getSystemService(getApplicationContext().DOWNLOAD_SERVICE);

			String fileUrl = "http://203.0.113.10"
					+ Uri.encode(version.getPath(), "/");
			Uri resource = Uri.parse(fileUrl);
			DownloadManager.Request request = new DownloadManager.Request(
					resource);

			Uri apkUri = FileUtil.createApkPath();
			request.setDestinationUri(apkUri);
			// The download runs in the system service; its id is the only link to the completion
			// broadcast.
			long downloadId = downloadManager.enqueue(request);
			// Only one receiver is kept registered, and it tracks the latest download id.
			if (receiver != null) {
				unregisterReceiver(receiver);
			}
			receiver = new DownloadCompleteReceiver(downloadId);
			registerReceiver(receiver, new IntentFilter(
					DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		}
	};

	/**
	 * 下载完成的广播接收者
	 */
	public static class DownloadCompleteReceiver extends BroadcastReceiver {
		/**
		 * Id of the one download this receiver waits for.
		 */
		private long downloadId;

		public DownloadCompleteReceiver(long downloadId) {
			this.downloadId = downloadId;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			long downId = intent.getLongExtra(
					DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			// ACTION_DOWNLOAD_COMPLETE is broadcast for every download; a missing extra reads as
			// -1.
			if (downloadId == downId) {
				queryDownloadStatus(context, downloadId);
			}
		}

		/**
		 * 查询下载状态
		 */
		private void queryDownloadStatus(Context context, long downloadId) {
			DownloadManager downloadManager = (DownloadManager) context
					.getSystemService(Context.DOWNLOAD_SERVICE);

			DownloadManager.Query query = new DownloadManager.Query();
			query.setFilterById(downloadId);
			Cursor c = downloadManager.query(query);
			// Only the successful and failed states are acted on; paused, pending and running do
			// nothing.
			if (c.moveToFirst()) {
				int status = c.getInt(c
						.getColumnIndex(DownloadManager.COLUMN_STATUS));
				switch (status) {
				case DownloadManager.STATUS_PAUSED:
					break;
				case DownloadManager.STATUS_PENDING:
					break;
				case DownloadManager.STATUS_RUNNING:
					break;
				case DownloadManager.STATUS_SUCCESSFUL:
					downloadManager.getUriForDownloadedFile(downloadId);
					String uriString = c
							.getString(c
									.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
					if (!TextUtils.isEmpty(uriString)) {
						File targetApkFile = new File(Uri.parse(uriString)
								.getPath());
						// The file is installed only when it exists and hasSameSignature passes.
						if (targetApkFile.exists()
								&& hasSameSignature(context,
										targetApkFile.getAbsolutePath())) {
							Uri apkUri = Uri.fromFile(targetApkFile);
							FileUtil.install(context, apkUri.getPath());

						}
					}
					break;
				case DownloadManager.STATUS_FAILED:
					// A failed download is removed from DownloadManager.
					downloadManager.remove(downloadId);
					break;

				}
			}
		}

		/**
		 * 校验安装包与当前应用的包名及签名是否一致
		 */
		private static boolean hasSameSignature(Context context, String apkPath) {
			// Returns false when the archive cannot be parsed, carries no signatures or has a
			// different package name. Otherwise it compares the installed app's signature array
			// with the archive's, element by element and in order.
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkPath,
					PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| !context.getPackageName().equals(archive.packageName)) {
				return false;
			}
			try {
				PackageInfo own = pm.getPackageInfo(context.getPackageName(),
						PackageManager.GET_SIGNATURES);
				return Arrays.equals(own.signatures, archive.signatures);
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}
	}

	/**
	 * Clears the cached personal info, brings up the home screen and ends the process with
	 * System.exit(0).
	 */
	private Runnable exit = new Runnable() {

		@Override
		public void run() {
			DataCache.clearPersonalInfo();
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			System.exit(0);
		}
	};

}
