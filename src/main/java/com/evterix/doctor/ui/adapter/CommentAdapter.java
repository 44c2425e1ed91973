/*
 * Backs a ListView of comments under a header: position 0 is a header view built by the
 * OnInitViewListener, and each later position shows the list entry one index lower. Rows show the
 * comment, in reply form when it names a recipient, and offer a delete icon only on the current
 * user's own comments. Delete and reply are not carried out here; both go to the listener, reply
 * only once the dialog's input is non-empty.
 */
package com.evterix.doctor.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evterix.doctor.DataCache;
import com.evterix.doctor.R;
import com.evterix.doctor.entity.net.ArticleDetailItem;
import com.evterix.doctor.entity.net.CommentItem;
import com.evterix.doctor.ui.dialog.nicedialog.BaseDialog;
import com.evterix.doctor.ui.dialog.nicedialog.NiceDialog;
import com.evterix.doctor.ui.dialog.nicedialog.ViewConvertListener;
import com.evterix.doctor.util.DialogUtil;
import com.evterix.doctor.util.ImageUtil;
import com.evterix.doctor.util.ToastUtil;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
    private Context mContext;
    private List<CommentItem> mList;
    private OnInitViewListener mListener;
    private int mHeadLayout;
    private ArticleDetailItem mItem;

    public CommentAdapter(Context context, List<CommentItem> list, OnInitViewListener listener) {
        this.mContext = context;
        this.mList = list;
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        // One extra slot for the header; a null list still yields the header alone.
        return mList == null ? 1 : mList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Takes a raw list index, not an adapter position; getView subtracts one before calling
        // it.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types, matching TYPE, so ListView only recycles header views into the header slot
        // and item views into item slots.
        return 2;
    }

    public enum TYPE {
        TYPE_HEADER,
        TYPE_ITEM
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 maps to ordinal 0, the header; every other position maps to ordinal 1.
        return (position == 0 ? TYPE.TYPE_HEADER : TYPE.TYPE_ITEM).ordinal();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (TYPE.TYPE_HEADER.ordinal() == getItemViewType(position)) {
            // The listener builds or reuses the header view itself; no holder is kept for it here.
            view = mListener.onInitHeader(convertView);
        } else {
            ItemViewHolder itemViewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_commentitem, parent, false);
                itemViewHolder = new ItemViewHolder();
                itemViewHolder.mHeadImg = (ImageView) convertView.findViewById(R.id.ivHead);
                itemViewHolder.mIvComment = (ImageView) convertView.findViewById(R.id.ivComment);
                itemViewHolder.mIvDelete = (ImageView) convertView.findViewById(R.id.ivDelete);
                itemViewHolder.mTvName = (TextView) convertView.findViewById(R.id.tvName);
                itemViewHolder.mTvContent = (TextView) convertView.findViewById(R.id.tvContent);
                itemViewHolder.mTvTime = (TextView) convertView.findViewById(R.id.tvDate);
                // setTag with a key needs a resource id as that key; the same id reads the holder
                // back in the branch below.
                convertView.setTag(R.layout.layout_hotcity, itemViewHolder);
                view = convertView;
            } else {
                itemViewHolder = (ItemViewHolder) convertView.getTag(R.layout.layout_hotcity);
            }
            // position 0 is the header, so list items are shifted by one
            CommentItem item = (CommentItem) getItem(position - 1);
            initHolder(itemViewHolder, item, position);
            view = convertView;
        }
        return view;
    }

    private void initHolder(ItemViewHolder itemViewHolder, final CommentItem item, int position) {

        String acPartName = item.getAcPartName();
        if (!TextUtils.isEmpty(acPartName)) {
            SpannableString spannableString = new SpannableString("回复@" + item.getAcPartName() + "  " + item.getAcContent());
            ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_themecolor));
            // The span starts at index 2, the @ after the two-character prefix, and ends at name
            // length + 3, so it colors "@" plus the name; for a three-letter name it covers
            // indices 2 to 5.
            spannableString.setSpan(span, 2, item.getAcPartName().length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            itemViewHolder.mTvContent.setText(spannableString);
        } else {
            itemViewHolder.mTvContent.setText(item.getAcContent());
        }
        ImageLoader.getInstance().displayImage(item.getAcUserPic(), itemViewHolder.mHeadImg, ImageUtil.getOptions_avater());
        itemViewHolder.mTvName.setText(item.getAcUserName());
        itemViewHolder.mTvTime.setText(item.getAcTime());

        // Delete shows only when the comment's user id equals the cached user's id, and the else
        // branch hides it again on recycled rows. DataCache.getUser() must return a user with an
        // id.
        if (DataCache.getUser().getId().equals(item.getAcUserId())) {
            itemViewHolder.mIvDelete.setVisibility(View.VISIBLE);
            itemViewHolder.mIvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onDeleteListener(v, item);
                }
            });
        } else {
            itemViewHolder.mIvDelete.setVisibility(View.GONE);
        }

        itemViewHolder.mIvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final NiceDialog niceDialog = DialogUtil.createCommentDialog();
                niceDialog.setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convertView(final com.evterix.doctor.ui.dialog.nicedialog.ViewHolder holder,
                            final BaseDialog dialog) {
                        // When replying to someone else, the input is prefilled with a colored
                        // @name and two spaces and the cursor is placed at the end; on one's own
                        // comment the field is left as the dialog creates it.
                        if (!DataCache.getUser().getId().equals(item.getAcUserId())) {
                            EditText editText = (EditText) holder.getView(R.id.etCommentInfo);
                            SpannableString spannableString = new SpannableString("@" + item.getAcUserName() + "  ");
                            ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_themecolor));
                            spannableString.setSpan(span, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            editText.setText(spannableString);
                            editText.setSelection(spannableString.length());
                        }
                        holder.setOnClickListener(R.id.btnCommit, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EditText editText = (EditText) holder.getView(R.id.etCommentInfo);
                                String input = editText.getText().toString().trim();
                                // Input is trimmed first, so whitespace-only text counts as empty
                                // and only shows a toast; otherwise the listener gets the text and
                                // the dialog closes.
                                if (TextUtils.isEmpty(input)) {
                                    ToastUtil.showShortToast(mContext, "请输入评论内容");
                                } else {
                                    mListener.onCommentListener(v, item,input);
                                    niceDialog.dismiss();
                                }
                            }
                        });
                    }
                });
                // mContext must be an AppCompatActivity, since its fragment manager is needed to
                // show the dialog.
                niceDialog.show(((AppCompatActivity) mContext).getSupportFragmentManager());
            }
        });
    }

    /**
     * Callbacks the host implements to build the header and to carry out delete and reply for a
     * given comment.
     */
    public interface OnInitViewListener {
        View onInitHeader(View convertView);

        void onInitBody(View convertView);

        void onDeleteListener(View v, CommentItem item);

        void onCommentListener(View v, CommentItem item,String content);
    }

    /**
     * Cached row views, so findViewById runs only when a row is first inflated.
     */
    public class ItemViewHolder {
        ImageView mHeadImg;
        ImageView mIvDelete;
        ImageView mIvComment;
        TextView mTvName;
        TextView mTvContent;
        TextView mTvTime;
    }
}
