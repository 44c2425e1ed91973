/*
 * Fills one article row and wires every action on it: opening the detail screen, sharing,
 * commenting, voting and deleting. init must be called on each bind. It writes both the widgets
 * and the shared ArticleItem, so counts changed after a network success stay with the item when
 * the row is rebound. Network calls go through Params.post with a handler whose onStart shows a
 * non-cancellable progress dialog and whose onSuccess or onFailure dismisses it. Voting and share
 * reporting share the private vote method; only the vote type changes the row's icon and count.
 */
package com.evterix.doctor.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evterix.doctor.DataCache;
import com.evterix.doctor.R;
import com.evterix.doctor.base.BaseCompatActivity;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.entity.event.MsgEvent;
import com.evterix.doctor.entity.net.ArticleItem;
import com.evterix.doctor.ui.activity.ArticleDetailActivity;
import com.evterix.doctor.ui.dialog.ProgressDialog;
import com.evterix.doctor.ui.dialog.nicedialog.BaseDialog;
import com.evterix.doctor.ui.dialog.nicedialog.NiceDialog;
import com.evterix.doctor.ui.dialog.nicedialog.ViewConvertListener;
import com.evterix.doctor.util.ImageUtil;
import com.evterix.doctor.util.LogUtil;
import com.evterix.doctor.util.ToastUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

class ArticleViewHolder extends ViewHolder {

    public ArticleViewHolder(View root) {
        super(root);
    }

    @InjectView(id = R.id.tvTitle)
    TextView mTvTitle;

    @InjectView(id = R.id.tvDetail)
    TextView mTvDetail;

    @InjectView(id = R.id.tvTime)
    TextView mTvTime;

    @InjectView(id = R.id.tvShare)
    TextView mTvShare;

    @InjectView(id = R.id.tvMsg)
    TextView mTvMsg;

    @InjectView(id = R.id.tvVote)
    TextView mTvVote;

    @InjectView(id = R.id.ivHeadImg)
    ImageView mIvHeadImg;

    @InjectView(id = R.id.tvName)
    TextView mTvName;

    @InjectView(id = R.id.tvDepart)
    TextView mTvDepart;

    @InjectView(id = R.id.tvDelete)
    TextView mTvDelete;
    @InjectView(id = R.id.tvContent)
    TextView mTvContent;


    /**
     * Holders are recycled, so every widget whose state depends on the item is set here on each
     * call, and every listener is replaced so it captures the current item and position.
     */
    public void init(final Context context, final ArticleItem item, final int position) {
        mTvTitle.setText(item.getArticleTitle());
        // The leading spaces indent the first line of the article body.
        mTvContent.setText("      " + item.getArticleContent());
        // Builds "发表于<time>   <n>人已读", joining the publish time and the read count into one line.
        mTvTime.setText("发表于"+item.getArticleTime()+"   "+item.getReadNum()+"人已读");
        // The context must be a BaseCompatActivity for the cast inside this listener to succeed.
        mTvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the article id, an entry source of "0", this row's position and the
                // doctor id, so the detail screen can load the article and refer back to the row.
                Bundle bundle = new Bundle();
                bundle.putString("articleId", item.getArticleId());
                bundle.putString("enterFrom", "0");
                bundle.putInt("position", position);
                bundle.putString("docId", item.getDocId());
                ((BaseCompatActivity) context).toActivity(ArticleDetailActivity.class, bundle);
            }
        });
        // Joining with an empty string turns each count into text, whatever type its getter
        // returns.
        mTvShare.setText("" + item.getShareNum());
        mTvMsg.setText(item.getCommentNum() + "");
        mTvVote.setText(item.getOkNum() + "");

        // The avatar is loaded asynchronously with the shared avatar display options.
        ImageLoader.getInstance().displayImage(item.getDocPic(), mIvHeadImg, ImageUtil.getOptions_avater());
        mTvName.setText(item.getDocName());
        mTvDepart.setText(item.getDepart() + "  " + item.getTitle());

        // Shows the delete action only when the logged-in user wrote the article. Both branches
        // set visibility explicitly, so a recycled row never keeps the previous article's state.
        if (DataCache.getUser().getId().equals(item.getArticleUserId())) {
            mTvDelete.setVisibility(View.VISIBLE);
        } else {
            mTvDelete.setVisibility(View.GONE);
        }

        // okFlag "0" shows the dianzhanghong icon, and "1" or "3" show the gray one. Any other
        // flag leaves whatever drawable the row already had. The flag is trimmed, so values padded
        // with spaces still match.
        if ("0".equals(item.getOkFlag().trim())) {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.dianzhanghong);
            // setCompoundDrawables draws nothing unless bounds are set, so the bounds are sized to
            // the drawable's minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
                    .getMinimumHeight());
            mTvVote.setCompoundDrawables(drawable, null, null, null);
        } else if ("1".equals(item.getOkFlag().trim()) || "3".equals(item.getOkFlag().trim())) {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.dianzhang_gray);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
                    .getMinimumHeight());
            mTvVote.setCompoundDrawables(drawable, null, null, null);
        }

        // Opens the one-click share panel with the article title and links built from the article
        // id.
        mTvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnekeyShare oks = new OnekeyShare();
                oks.setTitle(item.getArticleTitle());
                oks.setTitleUrl(String.format("http://203.0.113.10/app/artdetail.do?id=%s",item.getArticleId()));
                oks.setText(item.getArticleTitle());
                oks.setUrl(String.format("http://203.0.113.10/app/artdetail.do?id=%s",item.getArticleId()));
                oks.setImageUrl("http://203.0.113.10/images/logo_y.png");
                oks.show(context);
                // Only a completed share reports back, calling vote with type "3". That posts the
                // action but leaves the vote icon and count untouched, because vote only changes
                // the UI for type "0". Errors and cancels are only logged.
                oks.setCallback(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        LogUtil.e("onComplete");
                        // 分享成功后上报一次转发
                        vote(item, context, "3");
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        LogUtil.e("onError");

                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        LogUtil.e("onCancel");

                    }
                });
            }
        });

        // Opens a bottom sheet with dialog_comment at a height of 200. Its commit button posts the
        // comment and then raises this row's comment count.
        mTvMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kept final so the network handler below can dismiss this input sheet once the
                // request starts.
                final NiceDialog niceDialog = NiceDialog.init();
                niceDialog.setLayoutId(R.layout.dialog_comment)
                        .setHeight(200)
                        .setShowBottom(true);
                niceDialog.setConvertListener(new ViewConvertListener() {

                    @Override
                    protected void convertView(final com.evterix.doctor.ui.dialog.nicedialog.ViewHolder holder, final BaseDialog dialog) {
                        holder.setOnClickListener(R.id.btnCommit, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EditText editText = (EditText) holder.getView(R.id.etCommentInfo);
                                String content = editText.getText().toString().trim();
                                // Input is trimmed first, so text made only of whitespace counts
                                // as empty: the user gets a toast and nothing is sent.
                                if (TextUtils.isEmpty(content)) {
                                    ToastUtil.showShortToast(context, "请输入评论内容");
                                } else {
                                    // Posts a plain comment (acType "1") on the article, with
                                    // empty reply-target fields.
                                    Params params = new Params();
                                    params.setUser();
                                    params.put("articleId", item.getArticleId());
                                    params.put("acType", "1");
                                    params.put("acContent", content);
                                    params.put("acPartId", "");
                                    params.put("acPartType", "");

                                    final ProgressDialog dialog = new ProgressDialog(context);
                                    dialog.setCancelable(false);
                                    params.post("http://203.0.113.10/app/ihAddDocArticleComment.do", new Params.ReHandler() {
                                        @Override
                                        public void onStart() {
                                            // Dismissing the input sheet here means it closes as
                                            // soon as the request starts, whatever the outcome; on
                                            // failure only a toast remains.
                                            dialog.show();
                                            niceDialog.dismiss();
                                        }

                                        @Override
                                        public void onSuccess(NetEntity entity) {
                                            // The comment count is held as a string and must be a
                                            // decimal integer; for example "7" becomes "8". It is
                                            // stored on the item so a rebind shows it too.
                                            String commentNum = item.getCommentNum();
                                            item.setCommentNum(String.valueOf(Integer.valueOf(commentNum) + 1));

                                            mTvMsg.setText(item.getCommentNum());
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onFailure(String msg) {
                                            ToastUtil.showShortToast(context, msg);
                                            dialog.dismiss();
                                        }
                                    });
                                }
                            }
                        });
                    }
                });
                // Showing the sheet requires the context to be an AppCompatActivity, for its
                // support fragment manager.
                niceDialog.show(((AppCompatActivity) context).getSupportFragmentManager());
            }
        });

        // Type "0" is the only vote type whose success toggles this row's vote icon and count.
        mTvVote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vote(item, context, "0");
            }
        });

        // Deletes the article on the server. On success the row itself does not change: a MsgEvent
        // carrying the item is posted on the default EventBus, and subscribers decide what to do
        // with it.
        mTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Params params = new Params();
                params.setUser();
                params.put("relId", item.getArticleId());
                params.put("relType", "1");

                final ProgressDialog dialog = new ProgressDialog(context);
                dialog.setCancelable(false);
                params.post("http://203.0.113.10/app/ihDelDocArticle.do", new Params.ReHandler() {
                    @Override
                    public void onStart() {
                        dialog.show();
                    }

                    @Override
                    public void onSuccess(NetEntity entity) {
                        EventBus.getDefault().post(new MsgEvent(item));
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastUtil.showShortToast(context, msg);
                        dialog.dismiss();
                    }
                });
            }
        });

    }

    /**
     * Sends an article action whose deedFlag is the given type, with an empty forward type. Every
     * type shows and dismisses the progress dialog, but the local vote state changes only for "0".
     */
    private void vote(final ArticleItem item, final Context context, final String type) {
        Params params = new Params();
        params.setUser();
        params.put("deedFlag", type);
        params.put("forwardType", "");
        params.put("articleId", item.getArticleId());

        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
        params.post("http://203.0.113.10/app/ihUpdateDocArticle.do", new Params.ReHandler() {
            @Override
            public void onStart() {
                dialog.show();
            }

            @Override
            public void onSuccess(NetEntity entity) {
                if ("0".equals(type)) {
                    String okFlag = item.getOkFlag();
                    // A flag of "0" becomes "1": the count drops by one (for example "5" becomes
                    // "4") and the gray icon is shown. A flag of "1" or "3" becomes "0": the count
                    // rises by one and the dianzhanghong icon is shown. Both the flag and the
                    // count are written to the item.
                    if ("0".equals(okFlag.trim())) {
                        item.setOkFlag("1");
                        String okNum = String.valueOf(Integer.valueOf(item.getOkNum()) - 1);
                        Drawable drawable = context.getResources().getDrawable(R.mipmap.dianzhang_gray);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
                                .getMinimumHeight());
                        mTvVote.setCompoundDrawables(drawable, null, null, null);
                        item.setOkNum(okNum);
                    } else if ("1".equals(okFlag.trim()) || "3".equals(okFlag.trim())) {
                        item.setOkFlag("0");
                        String okNum = String.valueOf(Integer.valueOf(item.getOkNum()) + 1);
                        Drawable drawable = context.getResources().getDrawable(R.mipmap.dianzhanghong);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
                                .getMinimumHeight());
                        mTvVote.setCompoundDrawables(drawable, null, null, null);
                        item.setOkNum(okNum);
                    }
                    // Runs after either branch. For any other flag the item is unchanged, so the
                    // same count is simply written again.
                    mTvVote.setText(item.getOkNum());
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showShortToast(context, msg);
                dialog.dismiss();
            }
        });
    }
}
