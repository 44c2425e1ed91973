/*
 * Binds a local image path to a thumbnail and a checkbox, and highlights the row when the path is
 * in the selection set the adapter shares.
 */
package com.evterix.doctor.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;

import java.util.HashSet;

class GalleryViewHolder extends EntityListAdapter.ViewHolder {
	/**
	 * Holds the last path this holder loaded, so binding the same path again skips a new image
	 * load.
	 */
	private String tempPath = null;

	/**
	 * Static, so all holders share one color value, parsed once when the class loads.
	 */
	private static int blue = Color.parseColor("#ff33b5e5");
	
	@InjectView(id = R.id.iv)
	private ImageView iv;
	
	@InjectView(id = R.id.cb)
	private CheckBox cb;

	public GalleryViewHolder(View root) {
		super(root);
	}

	public void init(String path, HashSet<String> selected) {
		// equals is called on path, so a null path throws. Rebinding the same path keeps the
		// bitmap already shown.
		if (!path.equals(tempPath)) {
			ImageLoader.getInstance().displayImage("file://" + path, iv);
			tempPath = path;
		}

		// Both branches set the background and the checkbox, so a reused row drops the highlight
		// it had for an earlier path.
		if (selected.contains(path)) {
			root.setBackgroundColor(blue);
			cb.setChecked(true);
		} else {
			root.setBackgroundColor(Color.TRANSPARENT);
			cb.setChecked(false);
		}
	}
}
