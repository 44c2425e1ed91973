/*
 * Keeps a row of removable image tiles inside parent, followed by an add tile that opens
 * GalleryActivity to pick more. addImage inflates a tile, loads the image through ImageLoader and
 * records a path in paths, with num counting the tiles and max capping them. The add tile is
 * hidden at the cap and shown again when a tile is deleted. The gallery's result returns to the
 * hosting activity with parent's id as the request code.
 */
package com.evterix.doctor.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evterix.doctor.R;
import com.evterix.doctor.ui.activity.GalleryActivity;

import java.util.HashSet;

/**
 * 可删除图片
 */
public class DeleteImage {
    private Context context;
    private ViewGroup parent;
    /**
     * max caps the tiles (default 3); num is the number of image tiles showing, which is also the
     * add tile's index in parent.
     */
    private int max=3,num=0;
    /**
     * A set, so a path added twice is kept once, and getPaths returns no particular order.
     */
    private HashSet<String> paths=new HashSet<>();
    private boolean canDelete=true;
    private int deleteImageRes=R.layout.layout_delete_image;

    public DeleteImage(Context context, ViewGroup parent) {
        this.context=context;
        this.parent=parent;
        init();
    }
    private View add;
    /**
     * Clears parent entirely and puts the add tile at index 0, with its delete icon invisible but
     * still taking up space.
     */
    private void init(){
        parent.removeAllViews();
        add= LayoutInflater.from(context).inflate(getDeleteImageRes(),parent,false);
        (add.findViewById(R.id.ivDelete)).setVisibility(View.INVISIBLE);
        ImageView iv=(ImageView)add.findViewById(R.id.iv);
        iv.setImageResource(R.drawable.add_view);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, GalleryActivity.class);
                // The gallery is told how many more may be picked: with max 3 and 1 tile, MAX_NUM
                // is 2. context must be an Activity for the cast below.
                intent.putExtra("MAX_NUM",(max-num));
                ((Activity)context).startActivityForResult(intent, parent.getId());
            }
        });
        parent.addView(add,0);
    }
    public void addImage(String path){
        // Calls made once num reaches max are ignored.
        if(num<max){
            final View view= LayoutInflater.from(context).inflate(getDeleteImageRes(),parent,false);
            ImageView iv=(ImageView)view.findViewById(R.id.iv);
            final StringBuilder sb=new StringBuilder();
            if(path.startsWith("http")){
                ImageLoader.getInstance().displayImage(path, iv);
                sb.append(ImageLoader.getInstance().getDiskCache().get(path).getPath());
            }else {
                ImageLoader.getInstance().displayImage("file://"+path, iv);
                sb.append(path);
            }
            View delete=view.findViewById(R.id.ivDelete);
            if(canDelete){
                delete.setVisibility(View.VISIBLE);
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Undoes addImage: removes the tile, frees a slot, shows the add tile
                        // again and drops the recorded path.
                        parent.removeView(view);
                        num--;
                        add.setVisibility(View.VISIBLE);
                        paths.remove(sb.toString());
                    }
                });
            }else {
                delete.setVisibility(View.GONE);
            }
            // Inserting at num keeps the add tile last: with two tiles the children are tile,
            // tile, add, and the new tile goes in at index 2.
            parent.addView(view,num);
            paths.add(sb.toString());
            num++;
            if(num>=max){
                add.setVisibility(View.GONE);
            }
        }
    }



    public void setMax(int max) {
        this.max = max;
        // Only toggles the add tile; tiles beyond a lowered max stay, and a nonzero max with num
        // >= max leaves visibility as it is.
        if(max==0){
            add.setVisibility(View.GONE);
        }else if(num<max){
            add.setVisibility(View.VISIBLE);
        }
    }

    public String[] getPaths() {
       String[] array=new String[paths.size()];
        return paths.toArray(array);
    }

    /**
     * Read per tile in addImage, so it affects only tiles added afterward.
     */
    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public int getDeleteImageRes() {
        return deleteImageRes;
    }

    public void setDeleteImageRes(int deleteImageRes) {
        this.deleteImageRes = deleteImageRes;
        // Rebuilds the add tile with the new layout, which also removes every tile from parent.
        init();
    }
}
