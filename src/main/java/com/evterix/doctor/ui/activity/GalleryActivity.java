/*
 * Lets the user pick device images from a grid, or take one new photo, and returns the chosen file
 * paths to the caller under PATHS. Gallery paths come from a MediaStore cursor loader, newest
 * first, and selection is capped by the optional MAX_NUM extra. The camera path goes through
 * RxPermissions, writes the capture into photoFile and reopens it through photoUri.
 * onActivityResult then hands it to CompTask, which calls comp on a background thread to shrink,
 * rotate and re-save it before finishing. photoFile, photoUri and mContentResolver are fields
 * shared between the camera launch, the result callback and the background task.
 */
package com.evterix.doctor.ui.activity;

import android.Manifest;
import android.app.LoaderManager;
import android.content.ContentResolver;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseActivity;
import com.evterix.doctor.ui.adapter.GalleryAdapter;
import com.evterix.doctor.util.FileUtil;
import com.evterix.doctor.util.ImageUtil;
import com.evterix.doctor.util.PermissionUtil;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class GalleryActivity extends BaseActivity {

    /**最多允许选择的数量*/
    public static final String MAX_NUM = "MAX_NUM";
    /**返回数据键*/
    public static final String PATHS = "PATHS";

    /**
     * A negative value means no limit, because the click handler accepts any negative. Zero hides
     * the max label and blocks every new selection.
     */
    private int maxNum = -1;
    @InjectView(id = R.id.gv)
    private GridView gv;
    @InjectView(id = R.id.bPhoto)
    private View bPhoto;
    @InjectView(id = R.id.bCommit)
    private View bCommit;
    private GalleryAdapter adapter;
    @InjectView(id = R.id.tvNum)
    private TextView tvNum;
    @InjectView(id = R.id.tvMax)
    private TextView tvMax;

    @Override
    protected void onAfterInit(Bundle savedInstanceState) {
        mContentResolver = getContentResolver();
        initData();
        initObj();
        initGridView();
        initTextView();
        initButton();
    }

    private void initTextView() {
        tvNum = (TextView) findViewById(R.id.tvNum);
        tvMax = (TextView) findViewById(R.id.tvMax);
        // Only a positive limit shows the "/max" label next to the selected count.
        if(maxNum > 0){
            tvMax.setVisibility(View.VISIBLE);
            tvMax.setText("/"+maxNum);
        } else {
            tvMax.setVisibility(View.GONE);
        }
    }

    private void initObj() {
        maxNum = getIntent().getIntExtra(MAX_NUM, -1);
    }

    private void initGridView() {
        adapter = new GalleryAdapter(this);
        gv = (GridView) findViewById(R.id.gv);
        gv.setAdapter(adapter);
        gv.setOnScrollListener(ImageUtil.getPauseScrollListener());
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = adapter.getItem(position);
                // Deselecting is always allowed, while adding needs room under the limit. For
                // example, with maxNum 3 and three items selected, a fourth tap is ignored, yet
                // the grid and count still refresh.
                if(adapter.getSelected().contains(path)){
                    adapter.getSelected().remove(path);
                } else {
                    if(maxNum < 0
                            || adapter.getSelected().size() < maxNum){
                        adapter.getSelected().add(path);
                    }
                }
                adapter.notifyDataSetChanged();
                tvNum.setText(adapter.getSelected().size()+"");
            }
        });
    }

    private void initButton() {
        bCommit = findViewById(R.id.bCommit);
        bPhoto = findViewById(R.id.bPhoto);
        bCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection returns RESULT_CANCELED rather than an empty PATHS array.
                if(adapter.getSelected().size() > 0){
                    Intent data = new Intent();
                    data.putExtra(PATHS, getPaths());
                    setResult(RESULT_OK, data);
                } else {
                    setResult(RESULT_CANCELED);
                }
                finish();
            }
        });
        bPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxPermissions rxPermissions = new RxPermissions(GalleryActivity.this);
                rxPermissions
                        .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                // The flag is true only when all three requested permissions are
                                // granted.
                                if(aBoolean){
                                    // Below API 23 permissions are granted at install, so camera
                                    // availability is probed separately.
                                    if (Build.VERSION.SDK_INT < 23){
                                        if(!PermissionUtil.isCameraOpen()){
                                            showToast("相机权限未打开，请去设置-应用管理打开后重试");
                                            return;
                                        }
                                    }
                                    photoFile = FileUtil.createPhotoFile();
                                    photoFile.getParentFile().mkdirs();
                                    if (Build.VERSION.SDK_INT >= 24) {
                                        photoUri = FileProvider.getUriForFile(GalleryActivity.this,
                                                "com.evterix.doctor.fileprovider",
                                                photoFile);

                                    } else {
                                        photoUri = Uri.fromFile(photoFile);
                                    }
                                    showToast(photoUri.getPath());
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    // The layout id doubles as the request code, and
                                    // onActivityResult matches on the same value.
                                    startActivityForResult(intent, R.layout.activity_gallery);
                                } else {
                                    showToast("相机权限未打开，请去设置-应用管理打开后重试");
                                }
                            }
                        });
            }
        });
    }

    /**
     * The array follows HashSet iteration order, not tap order or grid order.
     */
    private String[] getPaths() {
        HashSet<String> set = adapter.getSelected();
        String[] paths = new String[set.size()];
        set.toArray(paths);
        return paths;
    }

    private void initData() {
        //初始化Loader
        LoaderManager lm = getLoaderManager();
        // Loader id 100 lets the LoaderManager reuse an existing loader with that id instead of
        // creating a new one.
        lm.initLoader(100, null, mLoaderCallback);
    }

    private LoaderManager.LoaderCallbacks<Cursor> mLoaderCallback
            = new LoaderManager.LoaderCallbacks<Cursor>() {

        // Only DATA, the file path, is read from each row. DATE_ADDED at index 2 drives the sort
        // order.
        private final String[] IMAGE_PROJECTION = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media._ID};

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // With no selection or arguments, every external image is queried, sorted by date
            // added, newest first.
            return new CursorLoader(GalleryActivity.this,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION,
                    null, null, IMAGE_PROJECTION[2] + " DESC");
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            if (data != null) {
                List<String> images = new ArrayList<String>();
                int count = data.getCount();
                // An empty cursor leaves the adapter untouched. Otherwise the do-while starts at
                // the first row and collects one path per row.
                if (count > 0) {
                    data.moveToFirst();
                    do {
                        int pathIndex = data.getColumnIndexOrThrow(IMAGE_PROJECTION[0]);
                        String path = data.getString(pathIndex);
                        images.add(path);
                    } while (data.moveToNext());
                    adapter.addAll(images);
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed capture leaves the activity open on the grid.
        if(resultCode == RESULT_OK){
            switch (requestCode) {
                case R.layout.activity_gallery:
                    new CompTask().execute(photoUri);
            }
        }
    }

    private class CompTask extends AsyncTask<Uri, Uri, Uri>{

        @Override
        protected Uri doInBackground(Uri... params) {
            // A missing photo comes back as null, and onPostExecute treats null as a cancelled
            // result.
            Uri uri = params[0];
            try {
                comp(uri);
            }catch (Exception e){
                uri = null;
            }
            return uri;
        }

        @Override
        protected void onPostExecute(Uri uri) {
            if(uri != null){
                Intent data = new Intent();
                data.putExtra(PATHS, new String[]{photoFile.getAbsolutePath()});
                setResult(RESULT_OK, data);
                finish();
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    /**
     * Subsampling stops once both sides are at most this many pixels.
     */
    private static final int min = 2000;
    private File photoFile;
    private Uri photoUri;
    private ContentResolver mContentResolver;
    /**
     * The image is decoded twice. The first pass reads only its size, and the second decodes at a
     * reduced scale. The result is rotated by the EXIF angle and written back over the same file.
     */
    private void comp(Uri uri) {
        // The angle is read before the file is overwritten, because the re-encoded JPEG carries no
        // orientation tag.
        int degree = readPictureDegree(photoFile.getAbsolutePath());
        try {
            InputStream in = mContentResolver.openInputStream(uri);
            Bitmap bitmap;
            BitmapFactory.Options oldOps=new BitmapFactory.Options();
            oldOps.inJustDecodeBounds=true;
            // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels
            // are returned. The consumed stream is closed and reopened for the real decode.
            bitmap=BitmapFactory.decodeStream(in, null, oldOps);
            in.close();
            int w = oldOps.outWidth;
            int h = oldOps.outHeight;
            // The sample size starts at 2 and grows in steps of 2, so even small photos are at
            // least halved. For example, 4000x3000 stops at 2, giving 2000x1500. 6000x4000 needs
            // 4, giving 1500x1000. The decoder rounds a non-power-of-two size down, so a loop
            // result of 6 decodes like 4.
            int be = 2;
            while (true) {
                if (w / be > min || h / be > min) {
                    be += 2;
                } else break;
            }

            BitmapFactory.Options newOps = new BitmapFactory.Options();
            newOps.inSampleSize = be;
            newOps.inJustDecodeBounds=false;
            in = mContentResolver.openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in, null, newOps);
            // Rotating bakes the EXIF orientation into the pixels themselves.
            bitmap=rotaingImageView(degree, bitmap);
            File f=new File(photoFile.getAbsolutePath());
            // The original capture is replaced at the same path, which is the path returned to the
            // caller.
            if(f.exists()){
                f.delete();
            }
            FileOutputStream out=new FileOutputStream(f);
            // Re-encoded as JPEG at quality 80.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            showToast("图片或照片已损坏");
        }
    }

    /**
     * 旋转图片
     * @param angle
     * @param bitmap
     * @return Bitmap
     */
    public static Bitmap rotaingImageView(int angle,Bitmap bitmap) {
        //旋转图片 动作
        Matrix matrix = new Matrix();
        // The rotation is about the origin. createBitmap then sizes the output to the rotated
        // bounds, so a 90-degree turn swaps width and height. An angle of 0 still produces a new
        // filtered copy.
        matrix.postRotate(angle);
        System.out.println("angle2=" + angle);
        // 创建新的图片
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),bitmap.getHeight(), matrix, true);
    }

    /**
     * 读取照片旋转角度
     * @param path 照片路径
     * @return 角度
     */
    public static int readPictureDegree(String path) {
        // EXIF orientations other than 90, 180 and 270, such as normal, mirrored or missing, fall
        // through as 0. An unreadable file also yields 0.
        int degree  = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }
}
