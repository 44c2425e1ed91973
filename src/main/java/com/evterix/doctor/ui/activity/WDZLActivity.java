/*
 * Loads the signed-in doctor's profile from the server, lets the user edit it, and submits the
 * edits as one multipart post. onAfterInit wires the click listeners and dialogs, then getData
 * fills the fields; each field shows a name as its text and keeps the matching server id in its
 * view tag. Chooser activities report back through onActivityResult, keyed by request code. The
 * picker dialogs post Messages through a Handler into handleMessage, keyed by the dialog's layout
 * id. commit reads those texts and tags together with the fields info1, hospital, department,
 * deptID and labelIds to build the request.
 */
package com.evterix.doctor.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.evterix.doctor.C;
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
import com.evterix.doctor.entity.net.MyInfo;
import com.evterix.doctor.entity.net.PlaceItemInfo;
import com.evterix.doctor.entity.net.Title;
import com.evterix.doctor.ui.dialog.AreaDialogQQ;
import com.evterix.doctor.ui.dialog.DepartmentDialog1;
import com.evterix.doctor.ui.dialog.HospitalDialog;
import com.evterix.doctor.ui.dialog.TitleDialog;
import com.evterix.doctor.ui.widget.DeleteImage;
import com.evterix.doctor.util.ImageUtil;
import com.evterix.doctor.util.StrUtil;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 医生基本信息
 */
public class WDZLActivity extends BaseActivity implements Handler.Callback {
	
	@InjectView(id = R.id.llAvatar)
	private LinearLayout lAvatar;
	@InjectView(id = R.id.ivAvatar)
	private ImageView ivAvatar;
	@InjectView(id = R.id.llBg)
	private LinearLayout lBg;
	@InjectView(id = R.id.ivBg)
	private ImageView ivBg;
	@InjectView(id = R.id.llSex)
	private LinearLayout lSex;
	@InjectView(id = R.id.llLabel)
	private LinearLayout llLabel;
	
	@InjectView(id = R.id.etName)
	private EditText etName;
	@InjectView(id = R.id.etSex)
	private TextView etSex;
	@InjectView(id = R.id.etArea)
	private TextView etArea;
	@InjectView(id = R.id.etHospital)
	private TextView etHospital;
	@InjectView(id = R.id.etDepart)
	private TextView etDepart;
	@InjectView(id = R.id.etGoods)
	private TextView etGoods;
	@InjectView(id = R.id.etTitle)
	private TextView etTitle;
	@InjectView(id = R.id.tvLabel)
	private TextView tvLabel;
	@InjectView(id = R.id.vName)
	private View vName;
	/**
	 * Injected from the same view id as lAvatar; this reference is the one that gets the avatar
	 * click listener.
	 */
	@InjectView(id = R.id.llAvatar)
	private View llAvatar;
	/**
	 * Injected from the same view id as lBg; this reference is the one that gets the background
	 * click listener.
	 */
	@InjectView(id = R.id.llBg)
	private View llBg;
	@InjectView(id = R.id.llIV)
	private ViewGroup llIV;
	@InjectView(id = R.id.bCommit)
	private View bCommit;
	
	/**
	 * The index of the picked entry, 0 or 1, becomes etSex's tag.
	 */
	private static final String[] sexs=new String[]{"男","女"};
	
	private AreaDialogQQ ad;
	private HospitalDialog hd;
	private DepartmentDialog1 dd;
	private TitleDialog td;
	private Dialog d;
	/**
	 * Place returned by CityChooseActivity, or built from etArea when the hospital field is
	 * tapped; while it is null, commit takes the area from etArea's text and tag instead.
	 */
	private PlaceItemInfo info1;
	private MyInfo info;
	/**
	 * Set from the HChooseActivity result or from the custom-name dialog, which leaves the id
	 * null; commit sends hosname only when the id is null.
	 */
	private Hospital hospital;
	private Depart depart;
	/**
	 * Non-null only after a DEPARTMENTCODE result; while it is null, commit sends deptID as loaded
	 * by getData.
	 */
	private Department department;
	private String hoshome;
	private String hosid;
	private List<LabelInfo> list;
	/**
	 * Comma-separated label option ids, built in onActivityResult; it stays empty until labels are
	 * chosen.
	 */
	private String labelIds = "";
	private String deptID;
	private String deptname;
	
	private String area_both;
	private String hosp_both;
	private String dept_both;
	private String areaname;
	private String parentAreaName;
	private DeleteImage di;
	
	public static final int JOBCODE = 1;
	public static final int CITYCODE = 2;
	public static final int HOSPITALCODE = 3;
	public static final int DEPARTMENTCODE = 4;
	public static final int LABELCODE = 5;

	/**
	 * Wiring happens before getData, so server values overwrite the cached user values that were
	 * shown first.
	 */
	@Override
	protected void onAfterInit(Bundle savedInstanceState) {
		// commit disables this button during its post, and every callback of that post enables it
		// again.
		bCommit.setEnabled(true);
		list = new ArrayList<LabelInfo>();
		initImageView();
		initEditText();
		initButton();
		initDialog();
		di = new DeleteImage(this, llIV);
		di.setDeleteImageRes(R.layout.layout_delete_image2);
		if(DataCache.getUser().isExpert()) {
			initExpert();
		}

		lSex.setVisibility(View.GONE);
		getData();
	}
	private void initExpert() {
	}
	private void initButton() {
		bCommit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commit();
			}
		});
	}
	private void initImageView() {
		// The avatar tag stays null until a new picture is picked, so commit uploads a pic only in
		// that case.
		ImageLoader.getInstance().displayImage(DataCache.getUser().getPic(), ivAvatar, ImageUtil.getOptions_avater());
		llAvatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RxPermissions rxPermissions = new RxPermissions(WDZLActivity.this); // where this is an Activity or Fragment instance
				// The gallery opens only if both storage permissions are granted; it allows one
				// image and returns under the request code R.id.ivAvatar.
				rxPermissions.request("android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE")
						.subscribe(new Consumer<Boolean>() {
							@Override
							public void accept(Boolean aBoolean) throws Exception {
								if(aBoolean){
									Intent it = new Intent(WDZLActivity.this, GalleryActivity.class);
									it.putExtra("MAX_NUM", 1);
									startActivityForResult(it, R.id.ivAvatar);
								}else{
									showToast("存储卡读写权限未打开，请去设置-应用管理打开后重试");
								}
							}
						});
			}
		});
        // Seeds the background tag with the cached id, because commit calls toString on this tag
        // unconditionally.
        ivBg.setTag(DataCache.getUser().getBackidNum());
		llBg.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WDZLActivity.this, BGActivity.class);
				startActivityForResult(intent, R.id.ivBg);
			}
		});
		
	}
	private void initEditText() {
		etName.setText(DataCache.getUser().getUsername());
		llLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent( WDZLActivity.this, LabelChooseActivity.class);
				startActivityForResult(intent,LABELCODE);
			}
		});
		// If etName is not focused, this focuses it with the cursor at the end; otherwise it moves
		// the cursor to the start. In both cases it then forces the soft keyboard open.
		vName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//如果有焦点，使焦点被取消选择
				if (!etName.isFocused()) {
					etName.requestFocus();
					etName.setSelection(etName.getText().length());
				}else {
				  etName.setSelection(0);
				}
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(etName, InputMethodManager.SHOW_FORCED);
			}
		});
		
		etSex.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//使输入法关闭
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// Closes the keyboard before showing the sex dialog, so the dialog is not covered.
				imm.hideSoftInputFromWindow(etName.getWindowToken(), 0);
				d.show();
			}
		});
		
		etArea.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(WDZLActivity.this, CityChooseActivity.class);
				startActivityForResult(intent, CITYCODE);
			}
		});
		
		etHospital.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A hospital can be chosen only after the area has non-blank text.
				if(etArea.getText().toString().trim().equals("")||etArea.getText().toString().trim()==null){
					showToast("请选择城市 ");
				}
				else {
					if (info1 == null) {
						// Built lazily from the current area text and tag; a null tag becomes an
						// empty place id.
						info1 = new PlaceItemInfo(etArea.getText().toString().trim(), etArea.getTag() == null ? "" : etArea.getTag().toString());
					}

					// With no place id there is no list to pick from, so the user types a hospital
					// name. That builds a Hospital with a name but no id, and commit then sends it
					// as hosname with an empty hosid.
					if (info1.mPlaceId == null || "".equals(info1.mPlaceId.trim())) {
						View view = getLayoutInflater().inflate(R.layout.layout_custom_hospital, null, false);
						final EditText et = (EditText) view.findViewById(R.id.et);
						new AlertDialog.Builder(WDZLActivity.this).setView(view).setTitle("请输入自定义医院名称")
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
										imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
										hospital = new Hospital();
										hospital.setName(et.getText().toString().trim());
										etHospital.setText(et.getText());
									}
								}).setNegativeButton("取消", null).show();
					} else {
						// With a place id, the hospital list is opened for that place and the
						// result comes back under HOSPITALCODE.
						Intent intent = new Intent(WDZLActivity.this, HChooseActivity.class);
						intent.putExtra("placeItemInfo", info1);
						startActivityForResult(intent, HOSPITALCODE);
					}
				}
			}
		});
		etDepart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent( WDZLActivity.this,DepartmentChooseActivity.class);
				startActivityForResult(intent,DEPARTMENTCODE);
			}
		});
		etTitle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent( WDZLActivity.this,JobChooseActivity.class);
				startActivityForResult(intent,JOBCODE);
			}
		});
	}
	/**
	 * Posts the area id and shows the progress dialog pd while the request runs. On success it
	 * builds a fresh HospitalDialog that reports to handleMessage, shows the list plus a custom
	 * entry, and shows a toast instead when the list is empty.
	 */
	private void getHospitals(String areaId) {
		Params p = new Params();
		p.setUser();
		p.put("areaId", areaId);
		p.post(C.URL.HOSPITAL, new Params.ReHandler() {
			@Override
			public void onSuccess(NetEntity entity) {
				pd.cancel();
				hd = new HospitalDialog(WDZLActivity.this);
				hd.setHandler(new Handler(WDZLActivity.this));
				List<Hospital> list = entity.toList(Hospital.class);
				if (list.size() > 0) {
					hd.setHospitals(entity.toList(Hospital.class));
					hd.addCustomHospital();
					hd.show();
				}else {
					WDZLActivity.this.showToast("该地区暂未录入医院");
				}
			}

			@Override
			public void onStart() {
				pd.show();
			}

			@Override
			public void onFailure(String message) {
				pd.cancel();
				WDZLActivity.this.showToast(message);
			}
		});
	}
	private void initDialog() {
		// A single Handler routes every picker dialog's choice to handleMessage.
		Handler handler = new Handler(this);
		ad = new AreaDialogQQ(this);
		ad.setHasAll(true);
		ad.setHandler(handler);
		
		// Starts with no item checked (-1); a tap sets the text and the index tag, then dismisses
		// the dialog.
		d = new AlertDialog.Builder(this).setSingleChoiceItems(sexs, -1, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				etSex.setText(sexs[which]);
				etSex.setTag(which);
				dialog.cancel();
			}
		}).create();
		
		dd = new DepartmentDialog1(this);
		dd.setIsAll(true);
		dd.setHandler(handler);
		
		td = new TitleDialog(this);
		td.setHandler(handler);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that are cancelled or not OK are ignored, so a chooser closed without a choice
		// leaves the fields unchanged.
		if (resultCode == RESULT_OK){
			switch (requestCode) {
				case R.id.ivBg:
					// Keeps the cached background id if the extra is missing.
					ivBg.setTag(data.getIntExtra("backid", DataCache.getUser().getBackidNum()));
					break;
				case JOBCODE:
					Bundle bundle = data.getExtras();
					Title title = (Title) bundle.getSerializable("title");
					etTitle.setText(title.getName());
					etTitle.setTag(title.getId());
					break;
				// A new area invalidates the hospital, so its text and tag are cleared.
				case CITYCODE:
					info1 = (PlaceItemInfo) data.getSerializableExtra("placeItemInfo");
					etArea.setText(info1.mName);
					etArea.setTag(info1.mPlaceId);
					etHospital.setText("");
					etHospital.setTag(null);
					break;
				// A new hospital invalidates the department, so its text and tag are cleared.
				case HOSPITALCODE:
					hospital = (Hospital) data.getSerializableExtra("hositem");
					etHospital.setText(hospital.getName());
					etHospital.setTag(hospital.getId());
					etDepart.setText("");
					etDepart.setTag(null);
					break;
				case DEPARTMENTCODE:
					depart = (Depart) data.getSerializableExtra("department");
					department = (Department) data.getSerializableExtra("department2");
					// The entry named 全部 stands for the whole department, so only the parent name
					// and id are used. Otherwise, for department A and sub-entry B, the text
					// becomes "A-B" and the tag takes B's id.
					if (depart.getName().equals("全部")) {
						etDepart.setText(department.getName());
						etDepart.setTag(department.getId());
					} else {
						etDepart.setText(department.getName()+"-"+depart.getName());
						etDepart.setTag(depart.getId());
					}
					break;
				case LABELCODE:
					Bundle bundle2 = data.getBundleExtra("info");
					list = (List<LabelInfo>) bundle2.getSerializable("labels");
					StringBuilder idBuilder = new StringBuilder();
					StringBuilder nameBuilder = new StringBuilder();
					// The last label gets no trailing comma. For labels with ids 3 and 7 and texts
					// X and Y, labelIds becomes "3,7" and the label text becomes "X,Y". An empty
					// list gives two empty strings.
					for (int x = 0; x < list.size(); x++) {
						LabelInfo labelInfo = list.get(x);
						if (x == list.size() - 1) {
							idBuilder.append(labelInfo.getOptionId());
							nameBuilder.append(labelInfo.getOptionText());
						} else {
							nameBuilder.append(labelInfo.getOptionText() + ",");

							idBuilder.append(labelInfo.getOptionId() + ",");
						}
					}
					labelIds = idBuilder.toString();
					tvLabel.setText(nameBuilder.toString());
					break;
                case R.id.ivAvatar:
                    String[] paths1 = data.getStringArrayExtra("PATHS");
                    ImageLoader.getInstance().displayImage("file://"+paths1[0], ivAvatar, ImageUtil.getOptions_avater());
                    ivAvatar.setTag(paths1[0]);
                    break;
                case R.id.llIV:
                    String[] paths = data.getStringArrayExtra("PATHS");
                    // Each image is added to DeleteImage; commit later uploads what di.getPaths
                    // returns.
                    for (String path : paths) {
                        di.addImage(path);
                    }
                    break;
				default:
					break;
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// msg.what is the layout id of the dialog that sent the message, and msg.obj is the chosen
		// item.
		switch (msg.what) {
                case R.layout.dialog_area:
                    area_both = msg.obj.toString();
                    // Acts only when the choice differs from the current area tag; otherwise it
                    // leaves the area, hospital and hd unchanged.
                    if (etArea.getTag() == null || !area_both.equals(etArea.getTag().toString())) {
                        // The custom-area dialog is shown without blocking, so the lines below run
                        // before the user confirms; the tag is set to "1" at once and the typed
                        // text is filled in later.
                        if (area_both.equals("自定义")) {
                            View view = getLayoutInflater().inflate(R.layout.layout_custom_area, null, false);
                            final EditText et = (EditText) view.findViewById(R.id.et);
                            new AlertDialog.Builder(WDZLActivity.this).setView(view)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                            imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
                                            etArea.setText(et.getText());
                                        }
                                    }).setNegativeButton("取消", null).show();
                        } else {
                            etArea.setText(area_both);
                            // For a name such as "P-C", the full text is shown but only "C" is
                            // used to look up the area id.
                            if (area_both.contains("-")) {
                                String[] str_area = area_both.split("-");
                                area_both = str_area[1];
                            }
                        }
                        if (area_both.equals("自定义")) {
                            etArea.setTag("1");
                        } else {
                            etArea.setTag(DataCache.getAreaID(area_both));
                        }
                        // Changing the area clears the hospital and drops the cached hospital
                        // dialog.
                        etHospital.setText("");
                        etHospital.setTag(null);
                        hd = null;
                    }
                    return false;
                case R.layout.dialog_department:
                    dept_both = msg.obj.toString();
                    // A custom department gets the tag "1" at once, and its typed name is filled
                    // in when the dialog is confirmed. Any other name is shown and its id is
                    // looked up in DataCache.
                    if (dept_both.equals("自定义")) {
                        View view = getLayoutInflater().inflate(R.layout.layout_custom_dept, null, false);
                        final EditText et = (EditText) view.findViewById(R.id.et);
                        new AlertDialog.Builder(WDZLActivity.this).setView(view)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
                                        etDepart.setText(et.getText());
                                    }
                                }).setNegativeButton("取消", null).show();
                    } else {
                        etDepart.setText(dept_both);
                    }
                    if (dept_both.equals("自定义")) {
                        etDepart.setTag("1");
                    } else {
                        etDepart.setTag(DataCache.getDeptID(dept_both));
                    }
                    return true;
                case R.layout.dialog_hospital:
                    hosp_both = msg.obj.toString();
                    // Custom is detected by identity with the Hospital.CUSTOM object, not by name.
                    // Otherwise msg.obj is a Hospital whose id becomes the tag.
                    if (msg.obj == Hospital.CUSTOM) {
                        View view = getLayoutInflater().inflate(R.layout.layout_custom_hospital, null, false);
                        final EditText et = (EditText) view.findViewById(R.id.et);
                        new AlertDialog.Builder(WDZLActivity.this).setView(view)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
                                        etHospital.setText(et.getText());
                                    }
                                }).setNegativeButton("取消", null).show();
                    } else {
                        etHospital.setText(hosp_both);
                        etHospital.setTag(((Hospital) msg.obj).getId());
                    }
                    return true;
                case R.layout.dialog_title:
                    // msg.obj is a Title: its string form is shown and its id is stored as the
                    // tag.
                    etTitle.setText(msg.obj.toString());
                    etTitle.setTag(((Title) msg.obj).getId());
                    return true;
			default:
                return false;
		}


	}
	
	/**
	 * Checks run in this order: area, hospital and department must be non-blank, the name must be
	 * non-empty and all Chinese, and labels must be present. Only the first failing check shows a
	 * toast, and nothing is posted in that case.
	 */
	private void commit() {
		Params p = new Params();
		p.setHasFile(true);
		p.setUser();

		if(etArea.getText().toString().trim().equals("")||etArea.getText().toString().trim()==null){
			showToast("请选择所属地区");
		} else {
			if(etHospital.getText().toString().trim().equals("")||etHospital.getText().toString().trim()==null){
				showToast("请选择所属医院");
			}
			else {
				if(etDepart.getText().toString().trim().equals("")||etDepart.getText().toString().trim()==null){
					showToast("请选择科室");
				}
				else {
					if(ivAvatar.getTag()!=null) {
						p.put("pic", new File(ivAvatar.getTag().toString()));
					}
					p.put("backid", ivBg.getTag().toString());
					if(etName.getText()==null||etName.getText().toString().equals("")){
						showToast("名字不可为空");
					}else if(!StrUtil.isAllChinese(etName.getText().toString().trim())){
						showToast("姓名只能输入中文");
					}
					else if (TextUtils.isEmpty(tvLabel.getText()) && TextUtils.isEmpty(labelIds)) {
						showToast("请选择标签");
					}
					else {
						p.put("name", etName.getText().toString().trim());
						p.put("sex", "");
						p.put("birthday", "");

						// Without info1, the area text is always sent as customArea, and the tag,
						// which may be "1" from the custom dialog, is sent as areaid. With info1,
						// customArea is sent only when there is no place id.
						if (info1 == null) {
							p.put("customArea", etArea.getText().toString());
							if (etArea.getTag() == null) {
								p.put("areaid", "");
							} else {
								p.put("areaid", etArea.getTag().toString());
							}
						} else {
							if (info1.mPlaceId == null || info1.mPlaceId.equals("")) {
								p.put("customArea", info1.mName);
							}
							p.put("areaid", info1.mPlaceId == null ? "" : info1.mPlaceId);
						}

						// Same pattern as the area: with no chosen Hospital, the field's text and
						// tag are sent; otherwise hosname is sent only for a custom hospital that
						// has no id.
						if (hospital == null) {
							p.put("hosname", etHospital.getText().toString());
							if (etHospital.getTag() == null) {
								p.put("hosid", "");
							} else {
								p.put("hosid", etHospital.getTag().toString());
							}
						} else {
							if (hospital.getId() == null) {
								p.put("hosname", hospital.getName());
							}
							p.put("hosid", hospital.getId() == null ? "" : hospital.getId());
						}



						// Unless the department chooser returned a result, the id loaded by
						// getData is sent.
						if (department == null) {
							p.put("depid", deptID);
						} else {
							p.put("depid", etDepart.getTag().toString());
						}
						p.put("cusomRoom", "");
						p.put("titleid", etTitle.getTag() != null ? etTitle.getTag().toString() : "");
						p.put("labelIds", labelIds);
						p.put("version", "1");

						// Extra images are numbered pic1, pic2 and so on, and paths whose files no
						// longer exist are skipped without using up a number. For example, with
						// three paths and the second one missing, the files go out as pic1 and
						// pic2.
						int i = 1;
						String[] paths = di.getPaths();
						for (String path : paths) {
							File file = new File(path);
							if (file.exists()) {
								p.put("pic" + (i++), file);
							}
						}
						// Disabled here to block a second submit while the post is in flight.
						bCommit.setEnabled(false);
						p.post(C.URL.IHSUBMITUSERINFO, new Params.ReHandler() {
							@Override
							public void onStart() {
								pd.show();
							}

							@Override
							public void onSuccess(String content) {
								// Reads "pic" from the raw response to update the cached avatar
								// URL. Any parse or missing-key error is ignored, and the content
								// is still passed to the base handler.
								try {
									JsonObject obj = new JsonParser().parse(content).getAsJsonObject();
									DataCache.getUser().setPic(obj.get("pic").getAsString());
								} catch (Exception e) {
								}
								super.onSuccess(content);
								bCommit.setEnabled(true);
							}

							@Override
							public void onSuccess(NetEntity entity) {
								pd.cancel();
								DataCache.getUser().setBackid(ivBg.getTag().toString());
								DataCache.getUser().setUsername(etName.getText().toString());

								WDZLActivity.this.showToast(entity.getMessage());
								finish();
								bCommit.setEnabled(true);
							}

							@Override
							public void onFailure(String message) {
								pd.cancel();
								WDZLActivity.this.showToast(message);
								bCommit.setEnabled(true);
							}
						});
					}
				}
			}
		}
	}
	
	/**
	 * Fills every field from MyInfo, with names as text and ids as tags, and passes the area id to
	 * the area dialog. It keeps the department id in deptID for commit. The label text comes from
	 * the goods field. On failure it only hides the progress dialog.
	 */
	private void getData() {
		Params p = new Params();
		p.setUser();
		p.post(C.URL.IHMYUSERDETAIL, new Params.ReHandler() {
			@Override
			public void onSuccess(NetEntity entity) {
				info = entity.toObj(MyInfo.class);
				hoshome = info.getHosname();
				hosid = info.getHosid();
				parentAreaName = info.getParentAreaName();
				areaname = info.getAreaname();
				etSex.setText(info.getSexStr());
				etSex.setTag(info.getSex());
				
				if (parentAreaName != null && !parentAreaName.equals("")) {
					etArea.setText(info.getAreaname());
				} else {
					etArea.setText(info.getAreaname());
				}
				etArea.setTag(info.getAreaid());
				ad.setCity(info.getAreaid());

				
				etHospital.setText(info.getHosname());
				etHospital.setTag(info.getHosid());
				deptname = info.getDepname();
				deptID = info.getDepid();
				etDepart.setText(info.getDepname());
				etDepart.setTag(info.getDepid());
				etTitle.setText(info.getTitlename());
				etTitle.setTag(info.getTitleid());
				tvLabel.setText(info.getGoods());
				pd.cancel();
			}

			@Override
			public void onStart() {
				pd.show();
			}

			@Override
			public void onFailure(String message) {
				pd.cancel();
			}
		});
	}
	
	@Override
 protected void onPause() {
 
		 //使输入法关闭
		 InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		 // Hides the keyboard bound to etName's window before the activity is paused.
		 imm.hideSoftInputFromWindow(etName.getWindowToken(), 0);
		 super.onPause();
	}
}
