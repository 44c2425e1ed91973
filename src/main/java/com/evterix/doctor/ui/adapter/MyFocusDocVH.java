/*
 * Binds one followed-doctor row: tapping the avatar opens the doctor's channel screen, text fields
 * show the name, title, hospital and department, and a button toggles following. The button image
 * comes from the item's follow flag together with the type number. A tap posts a follow or
 * unfollow request, and on success the flag stored on the item is flipped and the image swapped,
 * so a later rebind of the same item shows the new state.
 */
package com.evterix.doctor.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evterix.doctor.C;
import com.evterix.doctor.DataCache;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.entity.net.MyFocusDoc;
import com.evterix.doctor.ui.activity.MyChannelActivity;
import com.evterix.doctor.util.ImageUtil;
import com.evterix.doctor.util.ToastUtil;

class MyFocusDocVH extends ViewHolder {

    @InjectView(id = R.id.ivHead)
    ImageView mIvHead;
    @InjectView(id = R.id.tvName)
    TextView mTvName;
    @InjectView(id = R.id.tvTitle)
    TextView mTvTitle;
    @InjectView(id = R.id.btnUnFocus)
    TextView mBtnNuFocus;
    @InjectView(id = R.id.tvHospital)
    TextView mTvHospital;

    public MyFocusDocVH(View root) {
        super(root);
    }

    public void init(final Context mContext, final MyFocusDoc item, final int mType) {
        ImageLoader.getInstance().displayImage(item.getDocPic(), mIvHead, ImageUtil.getOptions_avater());

        mIvHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The doctor id travels to MyChannelActivity in a bundle under the "docId" key.
                bundle.putString("docId", item.getDocId());
                Intent intent = new Intent(mContext, MyChannelActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        mTvName.setText(item.getDocName());
        mTvTitle.setText(item.getTitle());
        // Two spaces separate hospital and department. Through string concatenation, a null value
        // prints as "null".
        mTvHospital.setText(item.getHospital() + "  " + item.getDepart());

        // In type 1, guanzhu_doc appears only for flag "1"; in type 2, quxiaoguanzhu appears only
        // for flag "0". A null or unknown flag therefore gives quxiaoguanzhu in type 1 and
        // guanzhu_doc in type 2, and any other type leaves the background set by the last bind.
        if (mType == 1) {
            if ("1".equals(item.getFollowFlag())) {
                mBtnNuFocus.setBackgroundResource(R.mipmap.guanzhu_doc);
            } else {
                mBtnNuFocus.setBackgroundResource(R.mipmap.quxiaoguanzhu);
            }
        } else if (mType == 2) {
            if ("0".equals(item.getFollowFlag())) {
                mBtnNuFocus.setBackgroundResource(R.mipmap.quxiaoguanzhu);
            } else {
                mBtnNuFocus.setBackgroundResource(R.mipmap.guanzhu_doc);
            }
        }

        mBtnNuFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                focusDoc(mContext, item, mBtnNuFocus, mType);
            }
        });
    }

    private void focusDoc(final Context context, final MyFocusDoc item, final TextView mBtnFocus, int mType) {
        final String followFlag = item.getFollowFlag();
        Params params = new Params();
        params.put("userId", DataCache.getUser().getId());
        params.put("docId", item.getDocId());
        // The request type is "2" when the flag is null or "0" and "1" otherwise. For example,
        // flag "1" sends type "1".
        if (followFlag == null) {
            params.put("type", "2");
        } else {
            params.put("type", "0".equals(item.getFollowFlag()) ? "2" : "1");
        }
        params.post(C.URL.IHDOCFOLLOWDOC, new Params.ReHandler() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(NetEntity entity) {
                // On success the flag flips: null or "0" becomes "1" with guanzhu_doc, and
                // anything else becomes "0" with quxiaoguanzhu. This image choice follows the
                // type-2 mapping in init whatever the type.
                if ("0".equals(item.getFollowFlag()) || item.getFollowFlag() == null) {
                    mBtnFocus.setBackgroundResource(R.mipmap.guanzhu_doc);
                    item.setFollowFlag("1");
                } else {
                    mBtnFocus.setBackgroundResource(R.mipmap.quxiaoguanzhu);
                    item.setFollowFlag("0");
                }
            }

            // On failure the flag and image stay unchanged, and a toast shows the server message.
            @Override
            public void onFailure(String message) {
                ToastUtil.showShortToast(context, message);
            }
        });
    }
}
