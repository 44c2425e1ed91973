/*
 * Previews an article from the title, content and picture paths passed in the extras. It shows the
 * current user's avatar and today's date as the publish time. Each path is wrapped in a Pic, and
 * all of them go to a PicAdapter in one addAll call.
 */
package com.evterix.doctor.ui.activity;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evterix.doctor.DataCache;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseActivity;
import com.evterix.doctor.entity.net.Pic;
import com.evterix.doctor.ui.adapter.PicAdapter;
import com.evterix.doctor.util.ImageUtil;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ArticlePreActivity extends BaseActivity{

    @InjectView(id = R.id.ivHead)
    ImageView mIvHead;
    @InjectView(id = R.id.tvTitle)
    TextView mTvTitle;
    @InjectView(id = R.id.tvTime)
    TextView mTvTime;
    @InjectView(id = R.id.tvContent)
    TextView mTvContent;
    @InjectView(id = R.id.gvPic)
    GridView mGvPic;
    
    private String title,content;
    private List<String> paths;
    private PicAdapter mAdapter;
    private List<Pic>mList=new ArrayList<>();
    
    @Override
    protected void onAfterInit(Bundle savedInstanceState) {
        initData();
        ImageLoader.getInstance().displayImage(DataCache.getUser().getPic(),mIvHead, ImageUtil.getOptions());
       
        mTvTitle.setText(title);
        mTvContent.setText(content);
        // The date comes from the current time in the default time zone, formatted as
        // year-month-day, not from any value that was passed in.
        Format format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        String dateStr = format.format(date);
        mTvTime.setText("发布时间: "+dateStr);
        
        mAdapter=new PicAdapter(this,1);
        mGvPic.setAdapter(mAdapter);
        // A null or empty list adds no pictures, so the grid stays empty.
        if(paths!=null&&paths.size()>0){
            for (int x=0;x<paths.size();x++){
                Pic pic=new Pic();
                pic.setPath(paths.get(x));
                mList.add(pic);
            }
            mAdapter.addAll(mList);
        }
    }

    private void initData() {
        title= (String) getObj("title");
        content=(String)getObj("content");
        // The extra is cast unchecked to List<String>, so an element of another type fails only
        // when it is read in onAfterInit.
        paths= (List<String>) getObj("list");
    }
}
