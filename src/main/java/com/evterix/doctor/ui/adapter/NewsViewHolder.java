/*
 * Fills a news row with the title, summary text and an optional picture.
 */
package com.evterix.doctor.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.entity.net.News;
import com.evterix.doctor.util.ImageUtil;

class NewsViewHolder extends ViewHolder {
    @InjectView(id = R.id.tvTitle)
    private TextView tvTitle;
    @InjectView(id = R.id.tvNews)
    private TextView tvNews;
    @InjectView(id = R.id.ivNews)
    private ImageView ivNews;

    public NewsViewHolder(View root) {
        super(root);
    }

    public void init(News news) {
        tvTitle.setText(news.getTitle());
        tvNews.setText(news.getInf());
        // A null picture URL hides the image. Visibility is set in both branches so a reused
        // holder does not keep the previous item's state.
        if (news.getPic() != null) {
            ivNews.setVisibility(View.VISIBLE);
            // Passing false to ImageViewAware makes the loader take the target size from layout
            // parameters rather than from the measured view size.
            ImageAware imageAware = new ImageViewAware(ivNews, false);
            ImageLoader.getInstance().displayImage(news.getPic(), imageAware, ImageUtil.getOptions());
        } else {
            ivNews.setVisibility(View.GONE);
        }
    }
}
