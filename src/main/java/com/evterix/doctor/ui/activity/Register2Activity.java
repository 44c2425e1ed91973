/*
 * Collects a registrant's profile (name, avatar, area, hospital, department, title and labels) and
 * posts it together with the phone, password and code carried in the launching intent. Each picker
 * screen is started with startActivityForResult, and onActivityResult writes the chosen text into
 * a view and the chosen id into that view's tag. check() reads those texts and tags to decide
 * whether the form is complete, and commit() reads them along with the info, hospital and labelIds
 * fields to build a multipart request. handleMessage plays the same role for dialog pickers, which
 * send Messages whose what is a layout id. On success the returned user is cached in DataCache and
 * in preferences, and the task is replaced by MainActivity.
 */
package com.evterix.doctor.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.evterix.doctor.DataCache;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseActivity;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.entity.net.Depart;
import com.evterix.doctor.entity.net.Department;
import com.evterix.doctor.entity.net.Hospital;
import com.evterix.doctor.entity.net.LabelInfo;
import com.evterix.doctor.entity.net.PlaceItemInfo;
import com.evterix.doctor.entity.net.Title;
import com.evterix.doctor.entity.net.User;
import com.evterix.doctor.ui.dialog.AreaDialogQQ;
import com.evterix.doctor.ui.dialog.DepartmentDialog1;
import com.evterix.doctor.ui.dialog.HospitalDialog;
import com.evterix.doctor.ui.dialog.TitleDialog;
import com.evterix.doctor.util.ImageUtil;
import com.evterix.doctor.util.SPUtils;
import com.evterix.doctor.util.StrUtil;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;

/**
 * 注册
 */
public class Register2Activity extends BaseActivity implements Handler.Callback {
	/**
	 * Disabled as soon as a submission starts, and enabled again only when the request succeeds or
	 * fails, so a second tap cannot post the form twice.
	 */
	@InjectView(id = R.id.bCommit)
	private View bCommit;
	/**
	 * Intent extra keys read by initObj through getObj; PHONE, PASSWORD and CAPTURE are required,
	 * while OPENID may be absent.
	 */
	public static final String PHONE = "PHONE";
	public static final String PASSWORD = "PASSWORD";
	public static final String CAPTURE = "CAPTURE";
	public static final String OPENID = "openID";

	/**
	 * Sent to the server as the "code" field in commit().
	 */
	private String capture;
	private String phone;
	private String password;
	private String openId;
	@InjectView(id = R.id.ivAvatar)
	private ImageView ivAvatar;
	@InjectView(id = R.id.tvTag)
	private TextView tvTag;
	@InjectView(id = R.id.etAvatar)
	private View etAvatar;
	@InjectView(id = R.id.etArea)
	private TextView etArea;
	@InjectView(id = R.id.etHospital)
	private TextView etHospital;
	@InjectView(id = R.id.etDepartment)
	private TextView etDepartment;
	@InjectView(id = R.id.etTitle)
	private TextView etTitle;
	@InjectView(id = R.id.etName)
	private TextView etName;
	@InjectView(id = R.id.ivBg)
	private ImageView ivBg;
	@InjectView(id = R.id.rbMale)
	private RadioButton rbMale;
	@InjectView(id = R.id.llLabel)
	private LinearLayout llLabel;
	/**
	 * Labels returned by LabelChooseActivity; the ids and texts derived from it live in labelIds
	 * and tvTag.
	 */
	private List<LabelInfo> list;
	@InjectView(id = R.id.llsex)
	private LinearLayout llSex;

	/**
	 * Created only in getHospitals, and reset to null whenever handleMessage accepts a new area,
	 * so the next fetch builds a dialog for that area.
	 */
	private HospitalDialog hospitalDialog;
	private AreaDialogQQ areaDialog;
	private DepartmentDialog1 departmentDialog;
	private TitleDialog titleDialog;

	/**
	 * Request codes matched in onActivityResult; the avatar picker uses R.id.ivAvatar as its
	 * request code instead.
	 */
	public static final int JOBCODE = 1;
	public static final int CITYCODE = 2;
	public static final int HOSPITALCODE = 3;
	public static final int DEPARTMENTCODE = 4;
	public static final int LABELCODE = 5;
	/**
	 * Comma-joined label option ids, empty until labels are chosen, and sent as-is in commit().
	 */
	private String labelIds = "";

	/**
	 * Last area returned by CityChooseActivity, null until one is picked; the hospital click
	 * handler and commit() both read it, and a blank mPlaceId marks a custom area.
	 */
	private PlaceItemInfo info;
	private Depart depart;
	/**
	 * Comes either from HChooseActivity with an id, or from the custom-name dialog with only a
	 * name; commit() sends hosname when the id is null.
	 */
	private Hospital hospital;

	private Department department;

	@Override
	protected void onAfterInit(Bundle savedInstanceState) {

		bCommit.setEnabled(true);
		initObj();
		initImageView();
		initEditText();
		initButton();
		initDialog();
		// tvTag is the view kept above the soft keyboard while it has focus.
		controlKeyboardLayout(getWindow().getDecorView(), tvTag);
	}

	@Override
	protected void doLeft() {
		// REORDER_TO_FRONT brings an existing RegisterActivity forward instead of creating a new
		// one, and that activity can then return here through onNewIntent.
		Intent intent = new Intent(this, RegisterActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Back from RegisterActivity, whose phone, password and code the server checks.
		setIntent(intent);
		initObj();
	}

	/**
	 * finish() does not stop the calling method, so onAfterInit still goes on to wire the views
	 * after the toast is shown.
	 */
	private void initObj() {
		openId = (String) getObj(OPENID);
		phone = (String) getObj(PHONE);
		password = (String) getObj(PASSWORD);
		capture = (String) getObj(CAPTURE);

		if (phone == null || password == null || capture == null) {
			showToast("数据异常");
			finish();
		}
	}

	private void initButton() {
		bCommit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Validation runs first, and commit() itself also disables the button.
				if (check()) {
					commit();
					bCommit.setEnabled(false);
				}
			}
		});
	}

	/**
	 * Stops at the first failing rule and shows its toast. The area needs both text and a tag, the
	 * hospital only text, and the department and title only a tag, so a custom choice that has a
	 * tag passes too.
	 */
	private boolean check() {
		boolean isPass = false;
		if ("".equals(etName.getText().toString().trim())) {
			showToast("请填写姓名");
		} else if (!StrUtil.isAllChinese(etName.getText().toString().trim())) {
			showToast("姓名只能输入中文");
		} else if (ivAvatar.getTag() == null) {
			showToast("请上传头像");
		} else if ("".equals(etArea.getText().toString().trim())) {
			showToast("请选择地区");
		} else if (etArea.getTag() == null) {
			showToast("请选择地区");
		} else if ("".equals(etHospital.getText().toString().trim())) {
			showToast("请选择医院");
		} else if (etDepartment.getTag() == null) {
			showToast("请选择科室");
		} else if (etTitle.getTag() == null) {
			showToast("请选择职称");
		} else if ("".equals(tvTag.getText().toString())) {
			showToast("请填写标签");
		} else {
			isPass = true;
		}
		return isPass;
	}

	private void initImageView() {
		ivAvatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// RxPermissions emits a single true only when both storage permissions are
				// granted; any denial takes the toast branch.
				RxPermissions rxPermissions = new RxPermissions(Register2Activity.this); // where this is an Activity or Fragment instance
				rxPermissions.request("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
						.subscribe(new Consumer<Boolean>() {
							@Override
							public void accept(Boolean aboolean) throws Exception {
								if (aboolean) {
									Intent intent = new Intent(Register2Activity.this, GalleryActivity.class);
									intent.putExtra("MAX_NUM", 1);
									// The request code is the view id, matched by the
									// R.id.ivAvatar case in onActivityResult.
									startActivityForResult(intent, R.id.ivAvatar);
								} else {
									showToast("存储卡读写权限未打开,请去设置-应用管理打开后重试");
									return;
								}
							}
						});
			}
		});
		llLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Register2Activity.this, LabelChooseActivity.class);
				startActivityForResult(intent, LABELCODE);
			}
		});
	}

	private void initEditText() {
		// This path opens the gallery without requesting storage permissions first, unlike the
		// ivAvatar click.
		etAvatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Register2Activity.this, GalleryActivity.class);
				intent.putExtra("MAX_NUM", 1);
				startActivityForResult(intent, R.id.ivAvatar);
			}
		});
		etArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Intent intent = new Intent(Register2Activity.this, CityChooseActivity.class);
				startActivityForResult(intent, CITYCODE);
			}
		});
		etDepartment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Register2Activity.this, DepartmentChooseActivity.class);
				startActivityForResult(intent, DEPARTMENTCODE);
			}
		});
		etHospital.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Three cases. With no city chosen yet, it only shows a toast. With a city that
				// has no place id, it asks for a free-text hospital. Otherwise it opens the
				// hospital list for that city.
				if (info == null) {
					showToast("请选择城市 ");
				} else if (info.mPlaceId == null || "".equals(info.mPlaceId.trim())) {// 自定义地区
					final View view = getLayoutInflater().inflate(R.layout.layout_custom_hospital, null, false);
					final EditText et = (EditText) view.findViewById(R.id.et);
					new AlertDialog.Builder(Register2Activity.this).setView(view).setTitle("请输入自定义医院名称")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
									inputMethodManager.hideSoftInputFromWindow(et.getWindowToken(), 0);
									// A custom hospital gets a name but no id, so commit() sends
									// it as hosname with an empty hosid.
									hospital = new Hospital();
									hospital.setName(et.getText().toString().trim());
									etHospital.setText(et.getText());

								}
							}).setNegativeButton("取消", null).show();
				} else {
					Intent intent = new Intent(Register2Activity.this, HChooseActivity.class);
					intent.putExtra("placeItemInfo", info);
					startActivityForResult(intent, HOSPITALCODE);
				}
			}
		});
		etTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Register2Activity.this, JobChooseActivity.class);
				startActivityForResult(intent, JOBCODE);
			}
		});
	}

	private void initDialog() {
		// A single Handler feeds every dialog's selection into handleMessage; Handler(this) binds
		// it to the looper of the thread running initDialog.
		Handler handler = new Handler(this);
		areaDialog = new AreaDialogQQ(this);
		areaDialog.setHandler(handler);

		departmentDialog = new DepartmentDialog1(this);
		departmentDialog.setIsAll(true);
		departmentDialog.setHandler(handler);

		titleDialog = new TitleDialog(this);
		titleDialog.setHandler(handler);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled pickers return a result other than RESULT_OK and leave every field unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case JOBCODE:// 选择职称回来执行的操作
				Title title = (Title) data.getExtras().getSerializable("title");
				etTitle.setText(title.getName());
				etTitle.setTag(title.getId());
				break;
			case CITYCODE:// 选择地区回来执行的操作  重新选择城市
				info = (PlaceItemInfo) data.getSerializableExtra("placeItemInfo");
				etArea.setText(info.mName);
				etArea.setTag(info.mPlaceId);
				// Changing the area clears the hospital, so a hospital from the previous area
				// cannot be submitted.
				etHospital.setText("");
				etHospital.setTag(null);
				break;
			case R.id.ivAvatar:
				// Only the first path is used because the gallery was asked for at most one image;
				// the tag keeps the local path, which commit() wraps in a File.
				String[] paths = data.getStringArrayExtra("PATHS");
				ImageLoader.getInstance().displayImage("file://" + paths[0], ivAvatar, ImageUtil.getOptions_avater());
				ivAvatar.setTag(paths[0]);
				ivAvatar.setVisibility(View.VISIBLE);
				etAvatar.setVisibility(View.GONE);
				break;
			case HOSPITALCODE:// 选择医院回来执行的操作
				hospital = (Hospital) data.getSerializableExtra("hositem");
				etHospital.setText(hospital.getName());
				etHospital.setTag(hospital.getId());
				// Changing the hospital clears the department for the same reason.
				etDepartment.setText("");
				etDepartment.setTag(null);
				break;
			case DEPARTMENTCODE: // 科室
				depart = (Depart) data.getSerializableExtra("department");
				department = (Department) data.getSerializableExtra("department2");
				// When the sub-department is the 全部 entry and a department came back, only the
				// department is shown and its id is used. Otherwise the text is
				// "department-subdepartment", for example 内科 and 心内科 give "内科-心内科", and the
				// sub-department's id is used.
				if (depart.getName().equals("全部") && department != null) {
					etDepartment.setText(department.getName());
					etDepartment.setTag(department.getId());
				} else {
					etDepartment.setText(department.getName() + "-" + depart.getName());
					etDepartment.setTag(depart.getId());
				}
				break;
			case LABELCODE:// 标签
				Bundle bundle = data.getBundleExtra("info");
				list = (List<LabelInfo>) bundle.getSerializable("labels");
				StringBuilder stringBuilder = new StringBuilder();
				StringBuilder stringBuilder_1 = new StringBuilder();
				// Only the last item skips the trailing comma. For example, ids 3 and 7 with texts
				// A and B give labelIds "3,7" and tag text "A,B". An empty list leaves both empty,
				// which check() then rejects.
				for (int x = 0; x < list.size(); x++) {
					LabelInfo labelInfo = list.get(x);
					if (x == list.size() - 1) {
						stringBuilder.append(labelInfo.getOptionId());
						stringBuilder_1.append(labelInfo.getOptionText());
					} else {
						stringBuilder_1.append(labelInfo.getOptionText() + ",");
						stringBuilder.append(labelInfo.getOptionId() + ",");
					}
				}
				labelIds = stringBuilder.toString();
				tvTag.setText(stringBuilder_1.toString() + "");
				break;
			}

		}
	}

	/**
	 * Last raw text received from the area and department dialogs; area_both is overwritten with
	 * the segment used for the id lookup.
	 */
	String area_both;
	String dept_both;

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case R.layout.dialog_area:
			area_both = msg.obj.toString();
			// Only acts when the received text differs from the current tag's string, so picking
			// the same value again leaves the hospital intact.
			if (etArea.getTag() == null || !area_both.equals(etArea.getTag().toString())) {
				if (area_both.equals("自定义")) {
					final View view = getLayoutInflater().inflate(R.layout.layout_custom_area, null, false);
					final EditText et = (EditText) view.findViewById(R.id.et);
					new AlertDialog.Builder(this).setView(view).setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							inputMethodManager.hideSoftInputFromWindow(et.getWindowToken(), 0);
							etArea.setText(et.getText());
						}
					}).setNegativeButton("取消", null).show();
				} else {
					etArea.setText(area_both);
					if (area_both.contains("-")) {
						// Keeps the second hyphen-separated segment for the id lookup: "A-B"
						// becomes "B", and "A-B-C" also becomes "B". The full text stays on
						// screen.
						String[] str_area = area_both.split("-");
						area_both = str_area[1];
					}
				}
				// The tag "1" marks a custom area. It is set straight away, before the text dialog
				// is confirmed.
				if (area_both.equals("自定义")) {
					etArea.setTag("1");
				} else {
					etArea.setTag(DataCache.getAreaID(area_both));
				}
				etHospital.setText("");
				etHospital.setTag(null);
				// Forces getHospitals to build a fresh dialog for the new area.
				hospitalDialog = null;
			}
			return true;

		case R.layout.dialog_department:
			dept_both = msg.obj.toString();
			if (dept_both.equals("自定义")) {
				final View view = getLayoutInflater().inflate(R.layout.layout_custom_dept, null, false);
				final EditText et = (EditText) view.findViewById(R.id.et);
				new AlertDialog.Builder(this).setView(view).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						inputMethodManager.hideSoftInputFromWindow(et.getWindowToken(), 0);
						etDepartment.setText(et.getText());
					}
				}).setNegativeButton("取消", null).show();
			} else {
				etDepartment.setText(dept_both);
			}
			// As with areas, a custom department is tagged "1" at once, while its text arrives
			// only when the dialog is confirmed.
			if (dept_both.equals("自定义")) {
				etDepartment.setTag("1");
			} else {
				etDepartment.setTag(DataCache.getDeptID(dept_both));
			}
			return true;
		case R.layout.dialog_hospital:
			// Compared by reference with the Hospital.CUSTOM entry, which addCustomHospital
			// appends to the list.
			if (msg.obj == Hospital.CUSTOM) {// 自定义
				final View view = getLayoutInflater().inflate(R.layout.layout_custom_hospital, null, false);
				final EditText et = (EditText) view.findViewById(R.id.et);
				new AlertDialog.Builder(this).setView(view).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						inputMethodManager.hideSoftInputFromWindow(et.getWindowToken(), 0);
						etHospital.setText(et.getText());
						etHospital.setTag("1");
					}
				}).setNegativeButton("取消", null).show();
			} else {
				etHospital.setText(msg.obj.toString());
				etHospital.setTag(((Hospital) msg.obj).getId());
			}
			return true;
		case R.layout.dialog_title:
			etTitle.setText(msg.obj.toString());
			etTitle.setTag(((Title) msg.obj).getId());
			return true;
		}
		return false;
	}

	/**
	 * Assumes check() has passed: it reads the avatar, department and title tags without null
	 * checks, and reads info and hospital directly.
	 */
	private void commit() {
		bCommit.setEnabled(false);
		Params p = new Params();
		p.setHasFile(true);
		p.put("name", etName.getText().toString());
		p.put("phone", phone);
		p.put("code", capture);
		p.put("password", password);// 密码
		p.put("operateSysType", "0"); // 设备类型的标识
		p.put("sex", rbMale.isChecked() ? "0" : "1");// 性别
		p.put("pic", new File(ivAvatar.getTag().toString()));// 头像
		// A custom area has no place id, so its typed name travels as customArea and areaid is
		// sent empty.
		if (StrUtil.isEmpty(info.mPlaceId)) {
			p.put("customArea", info.mName);
		}
		p.put("areaid", info.mPlaceId == null ? "" : info.mPlaceId);// 地区
		if (hospital.getId() == null) {
			p.put("hosname", hospital.getName());
		}
		p.put("hosid", hospital.getId() == null ? "" : hospital.getId());// 医院ID
		p.put("depid", etDepartment.getTag().toString());// 科室ID
		p.put("cusomRoom", "");// 自定义科室
		p.put("titleid", etTitle.getTag().toString());// 职称ID
		p.put("labelIds", labelIds);// 标签
		p.put("openId", openId == null ? "" : openId);

		// onStart shows the progress dialog pd, and both the success and failure paths cancel it.
		p.post("http://203.0.113.10/app/docregFixed.do", new Params.ReHandler() {
			@Override
			public void onSuccess(NetEntity netEntity) {
				pd.cancel();
				User user = netEntity.toObj(User.class);
				// The session id arrives on the response envelope rather than in the user payload,
				// so it is copied onto the user before the user is cached.
				user.setSessionid(netEntity.getSessionid());
				DataCache.setUser(user);

				// 缓存用户对象
				SPUtils.saveObject(Register2Activity.this, "user", user);

				Intent intent = new Intent(Register2Activity.this, MainActivity.class);
				// NEW_TASK with CLEAR_TASK drops the registration screens, so Back from
				// MainActivity cannot return to them.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);

				bCommit.setEnabled(true);
				finish();
			}

			@Override
			public void onStart() {
				pd.show();
			}

			@Override
			public void onFailure(String s) {
				pd.cancel();
				showToast(s);
				bCommit.setEnabled(true);
			}
		});
	}

	/**
	 * Fetches hospitals for an area id and builds a new HospitalDialog on each success. The
	 * dialog's selections arrive in handleMessage under R.layout.dialog_hospital, and a custom
	 * entry is appended after the fetched list.
	 */
	private void getHospitals(String areaId) {
		Params p = new Params();
		p.setUser();
		p.put("areaId", areaId);
		p.post("http://203.0.113.10/app/hospitalVersion.do", new Params.ReHandler() {

			@Override
			public void onSuccess(NetEntity netEntity) {
				pd.cancel();
				hospitalDialog = new HospitalDialog(Register2Activity.this);
				hospitalDialog.setHandler(new Handler(Register2Activity.this));
				List<Hospital> setHospitals = netEntity.toList(Hospital.class);
				// An empty list shows a toast and does not open the dialog.
				if (setHospitals.size() > 0) {
					hospitalDialog.setHospitals(netEntity.toList(Hospital.class));
					hospitalDialog.addCustomHospital();
					hospitalDialog.show();
				} else {
					showToast("该地区暂未录入医院");
				}
			}

			@Override
			public void onStart() {
				pd.show();
			}

			@Override
			public void onFailure(String s) {
				pd.cancel();
				showToast(s);
			}
		});
	}

	/**
	 * Keeps scrollToView visible above the soft keyboard by scrolling root after every global
	 * layout pass. It acts only while scrollToView has focus; otherwise the current scroll is left
	 * as it is.
	 */
	protected static void controlKeyboardLayout(final View root, final View scrollToView) {
		root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				if (scrollToView.isFocused()) {
					Rect rect = new Rect();
					// 获取root在窗体的可视区域
					root.getWindowVisibleDisplayFrame(rect);
					// 获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
					int rootInvisibleHeight = root.getRootView().getHeight() - rect.bottom;
					// 若不可视区域高度大于100，则键盘显示
					if (rootInvisibleHeight > 100) {
						int[] location = new int[2];
						// 获取scrollToView在窗体的坐标
						scrollToView.getLocationInWindow(location);
						// 计算root滚动高度，使scrollToView在可见区域的底部
						int srollHeight = (location[1] + scrollToView.getHeight()) - rect.bottom;
						root.scrollTo(0, srollHeight);
					} else {
						// 键盘隐藏
						root.scrollTo(0, 0);
					}
				}
			}
		});
	}
}
