/*
 * Screen for writing and publishing an article: title, body, article type, up to nine pictures and
 * an optional notification audience. Pictures come in from GalleryActivity through
 * onActivityResult into addView. They leave through ImageInfoEvent posts that getEvent handles.
 * mList (paths), mImgMap (path to Pic, plus the "addImg" key for the add tile) and the adapter
 * must be changed together to stay in step. check() validates the form and fills the title,
 * content, type and notifyType fields, so it must run before preview or commit, which only read
 * them.
 */
package com.evterix.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.evterix.doctor.DataCache;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseCompatActivity;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.entity.event.ImageInfoEvent;
import com.evterix.doctor.entity.net.Pic;
import com.evterix.doctor.ui.adapter.PicAdapter;
import com.evterix.doctor.ui.widget.ExpandView;
import com.evterix.doctor.util.ImageToFileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddArticleActivity extends BaseCompatActivity {
    @InjectView(id = R.id.etTitle)
    EditText mEtTitle;
    @InjectView(id = R.id.etContent)
    EditText mEtContent;
    @InjectView(id = R.id.rbArticle)
    RadioButton mRbArticle;
    @InjectView(id = R.id.rbCaseArticle)
    RadioButton mRbCaseArticle;
    @InjectView(id = R.id.rgArticleType)
    RadioGroup mRG;
    @InjectView(id = R.id.evNotification)
    ExpandView mEvNoti;
    @InjectView(id = R.id.btnSwitch)
    Switch mSwitch;
    @InjectView(id = R.id.btnRelease)
    Button mBtnRelease;
    @InjectView(id = R.id.btnPreView)
    Button mBtnPreView;
    /**
     * Not injected; it is looked up inside the expandable notification view at the end of
     * onAfterInit.
     */
    RadioGroup mRgNotification;
    @InjectView(id = R.id.llImage)
    LinearLayout mLLImage;
    @InjectView(id = R.id.ivLeft)
    LinearLayout mIvLeft;
    @InjectView(id = R.id.tvTitle)
    TextView mTvTitle;
    @InjectView(id = R.id.gvPic)
    GridView mGvPic;
    private ImageView imgAdd;
    public static final int REQUEST_CODE = 0x01;
    private PicAdapter mAdapter;
    private Pic picAdd;
    /**
     * Lets a delete event find the adapter item for a path. The key "addImg" holds the add tile
     * only while that tile is in the adapter.
     */
    private Map<String, Pic> mImgMap = new HashMap<>();
    private String title;
    private String content;
    private String type;
    private String notifyType;
    /**
     * The order here is the order commit sends the pictures, as pic1, pic2 and so on.
     */
    private ArrayList<String> mList = new ArrayList<>();// 绝对路径集合

    @Override
    protected void onAfterInit(Bundle savedInstanceState) {
        mTvTitle.setText("发表文章");
        mIvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddArticleActivity.this.finish();
            }
        });
        imgAdd = new ImageView(this);
        imgAdd.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imgAdd.setImageResource(R.mipmap.addpic);
        // The add tile is a blank Pic placed first into the adapter. It stays after the chosen
        // pictures until the grid is full.
        mAdapter = new PicAdapter(this, 1);
        mAdapter.setMaxPic(9);
        mGvPic.setAdapter(mAdapter);
        picAdd = new Pic();
        mAdapter.add(picAdd);
        mImgMap.put("addImg", picAdd);
        mAdapter.setOnAddImageClick(new PicAdapter.OnAddImageClick() {
            @Override
            public void onAddImageClick(View view) {
                Intent intent = new Intent(AddArticleActivity.this,
                        GalleryActivity.class);
                // Remaining slots are the maximum minus the pictures already chosen. For example,
                // with 7 chosen, 2 is passed as MAX_NUM.
                int maxSize = mAdapter.getMaxPic() - mList.size();

                if (maxSize <= 0)
                    showToast("最多只能添加9张图片，如需要继续添加，请删除图片后重新添加");
                else {
                    intent.putExtra("MAX_NUM", mAdapter.getMaxPic() - mList.size());
                    startActivityForResult(intent, REQUEST_CODE);
                }
            }

            @Override
            public void onDeleteImageClick(View view) {
                Intent intent = new Intent(AddArticleActivity.this,
                        ViewLargeImageActivity.class);
                intent.putStringArrayListExtra("PATHS", mList);
                // The viewer opens at the index of the tapped view's tag within mList.
                intent.putExtra("POSITION", mList.indexOf(view.getTag()));
                startActivity(intent);
            }
        });
        // Paired with the unregister in onDestroy. While registered, ImageInfoEvent posts reach
        // getEvent on the main thread.
        EventBus.getDefault().register(this);
        mBtnRelease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (check()) {
                    commit();
                }
            }
        });
        mBtnPreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (check()) {
                    // Preview receives the values check() just stored, not the raw inputs.
                    Bundle bundle = new Bundle();
                    bundle.putString("title", title);
                    bundle.putString("content", content);
                    bundle.putStringArrayList("list", mList);
                    toActivity(ArticlePreActivity.class, bundle);
                }
            }
        });
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The view is made visible before expanding. Collapsing leaves visibility to
                    // ExpandView.
                    mEvNoti.getView().setVisibility(View.VISIBLE);
                    mEvNoti.expand();
                } else {
                    mEvNoti.collapse();
                }
            }
        });
        mRgNotification = (RadioGroup) mEvNoti.getView().findViewById(R.id.rgNotification);
    }

    /**
     * Sends the values stored by check(). Each picture is converted to a PNG file named from the
     * current time plus a random 0 to 99 offset, added as a number before it becomes text. For
     * example, a time of 1000 and a draw of 42 give "1042".
     */
    private void commit() {
        Params params = new Params();
        params.setUser();
        params.put("articleTitle", title);
        params.put("articleContent", content);
        params.put("articleType", type);
        Random r = new Random();
        for (int x = 0; x < mList.size(); x++) {
            long timeMillis = System.currentTimeMillis();
            File file = ImageToFileUtil.bitmapToPng(mList.get(x), "" + (r.nextInt(100) + timeMillis));
            params.put("pic" + (x + 1), file);
        }
        params.put("noteFlag", notifyType);
        params.post("http://203.0.113.10/app/ihAddDocArticle.do", new Params.ReHandler() {
            @Override
            public void onStart() {
                // pd comes from the base activity. It is shown when the request starts and
                // dismissed on both success and failure.
                pd.show();
            }

            @Override
            public void onSuccess(NetEntity entity) {
                showToast(entity.getMessage() + "");
                pd.dismiss();
                Bundle b = new Bundle();
                b.putString("type", type);
                // On success, opens the user's article list filtered by the type just posted, then
                // closes this screen so Back does not return to the form.
                b.putString("docId", DataCache.getUser().getId());
                toActivity(MyArticleActivity.class, b);
                finish();
            }

            @Override
            public void onFailure(String message) {
                showToast(message);
                pd.dismiss();
            }
        });
    }

    /**
     * Trims and stores the inputs in order, stopping with a toast at the first missing one. Type
     * is "1" for an article and "2" for a case article. With the switch on, notifyType is "6" for
     * all, "1" for doctors and "2" for patients; with it off, it is "0". If the switch is on and
     * no option is checked, notifyType keeps its previous value, which is null on the first check.
     */
    private boolean check() {
        title = mEtTitle.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            showToast("请输入文章标题");
            return false;
        }
        content = mEtContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("请输入文章内容");
            return false;
        }
        switch (mRG.getCheckedRadioButtonId()) {
            case R.id.rbArticle:
                type = "1";
                break;
            case R.id.rbCaseArticle:
                type = "2";
                break;
            default:
                showToast("请选择文章类型");
                return false;
        }
        if (mSwitch.isChecked()) {
            switch (mRgNotification.getCheckedRadioButtonId()) {
                case R.id.rbAll:
                    notifyType = "6";
                    break;
                case R.id.rbDoc:
                    notifyType = "1";
                    break;
                case R.id.rbPatient:
                    notifyType = "2";
                    break;
            }
        } else
            notifyType = "0";
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE:
                // Only gallery results with RESULT_OK are handled; the chosen paths arrive as a
                // String array under PATHS.
                if (resultCode == RESULT_OK) {
                    String[] paths = data
                            .getStringArrayExtra("PATHS");
                    addView(paths);
                }
                break;
        }
    }

    /**
     * Records new paths in mList and mImgMap, stopping once mList reaches the maximum. If the
     * items already in the adapter plus the new ones exceed 9, the add tile is removed and the
     * pictures go at the end. Otherwise they go at count - 1, ahead of the tile. For example, 5
     * pictures plus the tile make 6 items; adding 3 gives 9, which is not over 9, so they go in at
     * position 5 and the tile stays last.
     */
    private void addView(String[] paths) {
        ArrayList<Pic> pics = new ArrayList<>();
        for (int x = 0; x < paths.length; x++) {
            Pic pic = new Pic();
            pic.setPath(paths[x]);
            if (mList.size() >= mAdapter.getMaxPic())
                break;
            pics.add(pic);
            mList.add(pic.getPath());
            mImgMap.put(pic.getPath(), pic);
        }
        if (mAdapter.getCount() + pics.size() > 9) {
            mAdapter.remove(mImgMap.get("addImg"));
            mImgMap.remove("addImg");
            mAdapter.addAll(pics, mAdapter.getCount());
        } else {
            mAdapter.addAll(pics, mAdapter.getCount() - 1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(ImageInfoEvent event) {
        if (event != null) {
            Pic pic = mImgMap.get(event.path);
            mAdapter.remove(pic);
            mList.remove(pic.getPath());
            mImgMap.remove(pic.getPath());
            if (mAdapter.getCount() < 9 && mImgMap.get("addImg") == null) {
                mAdapter.add(picAdd);
                mImgMap.put("addImg", picAdd);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
