/*
 * Certification upload screen with three image pickers, each limited to one image, all three
 * required. Picked images come back through onActivityResult, routed by request code to the picker
 * for that container. On submit, check validates that every picker has an image and writes a
 * compressed JPEG copy of each to a new photo path. commit then uploads those copies as a
 * multipart request. On success it marks the cached user's docstatus as "3", saves the user, and
 * closes the screen.
 */
package com.evterix.doctor.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.evterix.doctor.DataCache;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseActivity;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.ui.widget.DeleteImage;
import com.evterix.doctor.util.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * 我要认证
 */
public class WYRZActivity extends BaseActivity{
    @InjectView(id=R.id.llIV1)
    private ViewGroup llIV1;
    @InjectView(id=R.id.llIV2)
    private ViewGroup llIV2;
    @InjectView(id=R.id.llIV3)
    private ViewGroup llIV3;
    @InjectView(id = R.id.bCommit)
    private View bCommit;
    private DeleteImage di1;
    private DeleteImage di2;
    private DeleteImage di3;

    /**
     * Paths of the compressed copies. They are set only by a successful check and read by commit,
     * so commit must follow check.
     */
    private String di1path;
    private String di2path;
    private String di3path;

    @Override
    protected void onAfterInit(Bundle savedInstanceState) {
        initDeleteImage();
        initButton();
        bCommit.setEnabled(true);
    }

    private void initButton() {
        bCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (check()) {
                    // Disabled before submitting. Each request callback enables it again.
                    bCommit.setEnabled(false);
                    commit();
                }
            }
        });
    }

    private boolean check() {
        // Checks run in picker order, and the first empty picker shows its own toast and stops the
        // rest.
        if (di1.getPaths().length==0){
            showToast("\u8bf7\u4e0a\u4f20\u60a8\u7684\u804c\u4e1a\u8d44\u683c\u8bc1\u4e66\u56fe\u7247");
            return false;
        }
        if (di2.getPaths().length==0){
            showToast("\u8bf7\u4e0a\u4f20\u60a8\u7684\u80f8\u5361\u56fe\u7247");
            return false;
        }
        if (di3.getPaths().length==0){
            showToast("\u8bf7\u4e0a\u4f20\u60a8\u672c\u4eba\u7684\u6b63\u9762\u7167\u7247");
            return false;
        }
        // Each call gives a separate destination file for one compressed copy.
        Uri tempUri1 = FileUtil.createPhotoPath();
        di1path = tempUri1.getPath();
        Uri tempUri2 = FileUtil.createPhotoPath();
        di2path = tempUri2.getPath();
        Uri tempUri3 = FileUtil.createPhotoPath();
        di3path = tempUri3.getPath();
        // Only the first path is used, matching setMax(1) on each picker.
        compressPicture(di1.getPaths()[0], di1path);
        compressPicture(di2.getPaths()[0], di2path);
        compressPicture(di3.getPaths()[0], di3path);
        return true;
    }

    /**
     * Scales an image to fit 480 wide for landscape or 800 high for portrait, then saves it as
     * JPEG at quality 30. For a 3000x4000 image, h > w and h > 800 give be = 5.0, so the target is
     * 600x800. For 4000x3000, be = 8.33 and the target is 480x360. A square image matches neither
     * branch and keeps be = 1, so it stays full size.
     */
    public static void compressPicture(String srcPath, String desPath) {
        BitmapFactory.Options op = new BitmapFactory.Options();
        // 先只读取图片尺寸
        op.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled, so the full image
        // is not loaded just to read its size.
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, op);
        op.inJustDecodeBounds = false;
        float w = op.outWidth;
        float h = op.outHeight;
        float hh = 800f;// 最大高度
        float ww = 480f;// 最大宽度
        float be = 1.0f;    
        if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
            be = w / ww;    
        } else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
            be = h / hh;   
        }    
        if (be <= 0)   
            be = 1; 
        //设置缩放比例  
        op.inSampleSize = (int) be;   
        // 重新读入图片，此时inJustDecodeBounds已设为false
        bitmap = BitmapFactory.decodeFile(srcPath, op);   
        // Both sides are divided by the same be, so the aspect ratio is kept. The subsampled
        // bitmap is then resized exactly to this size.
        int desWidth = (int) (w / be);   
        int desHeight = (int) (h / be);
        //设置大小
        bitmap = Bitmap.createScaledBitmap(bitmap, desWidth, desHeight, true);
        //保存图片
        try {
            FileOutputStream fos = new FileOutputStream(desPath);
            if (bitmap != null) {
                //30%质量
                bitmap.compress(Bitmap.CompressFormat.JPEG, 30, fos);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends the three compressed files in one multipart POST, as the fields docCertificate,
     * docBadge and docPhoto.
     */
    private void commit() {
        Params p = new Params();
        p.setHasFile(true);
        p.setUser();
        p.put("docCertificate", new File(di1path));
        p.put("docBadge", new File(di2path));
        p.put("docPhoto", new File(di3path));
        p.post("http://203.0.113.10/app/certify.do", new Params.ReHandler() {
            @Override
            public void onSuccess(NetEntity entity) {
                pd.cancel();
                bCommit.setEnabled(true);
                // The cached user is updated and saved locally without refetching it from the
                // server.
                DataCache.getUser().setDocstatus("3");
                DataCache.saveUser();
                finish();
            }

            @Override
            public void onStart() {
                bCommit.setEnabled(true);
                pd.show();
            }

            @Override
            public void onFailure(String message) {
                bCommit.setEnabled(true);
                pd.cancel();
                showToast(message);
            }
        });
    }
    private void initDeleteImage() {
        di1 = new DeleteImage(this, llIV1);
        di1.setMax(1);
        di2 = new DeleteImage(this, llIV2);
        di2.setMax(1);
        di3 = new DeleteImage(this, llIV3);
        di3.setMax(1);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is one of the three container ids, and each path in the returned PATHS
        // array is added to the matching picker.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case R.id.llIV1:
                    for (String path : data.getStringArrayExtra("PATHS")) {
                        di1.addImage(path);
                    }
                    break;
                case R.id.llIV2:
                    for (String path : data.getStringArrayExtra("PATHS")) {
                        di2.addImage(path);
                    }
                    break;
                case R.id.llIV3:
                    for (String path : data.getStringArrayExtra("PATHS")) {
                        di3.addImage(path);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
