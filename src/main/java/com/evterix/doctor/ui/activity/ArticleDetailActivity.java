/*
 * Shows one article with its comment list and handles the actions at the bottom of the screen.
 * getDetail posts the article id, doctor id and page number. Its response fills the header on page
 * 1 and the comment list that CommentAdapter shows, and pulling up at the end of the list loads
 * the next page. Commenting, deleting, voting, collecting and sharing each post a request through
 * Params while a progress dialog shows. Comment and delete reset to page 1 and reload, while vote
 * flips the cached flags and icons in place. The articleDetailItem field, set by a successful
 * load, is shared by the click handlers and the vote callback.
 */
package com.evterix.doctor.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evterix.doctor.DataCache;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseCompatActivity;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.entity.event.RefreshEvent;
import com.evterix.doctor.entity.net.ArticleDetailItem;
import com.evterix.doctor.entity.net.CommentItem;
import com.evterix.doctor.entity.net.Pic;
import com.evterix.doctor.ui.adapter.ArticleHeadVH;
import com.evterix.doctor.ui.adapter.CommentAdapter;
import com.evterix.doctor.ui.adapter.PicAdapter;
import com.evterix.doctor.ui.dialog.nicedialog.BaseDialog;
import com.evterix.doctor.ui.dialog.nicedialog.NiceDialog;
import com.evterix.doctor.ui.dialog.nicedialog.ViewConvertListener;
import com.evterix.doctor.ui.dialog.nicedialog.ViewHolder;
import com.evterix.doctor.ui.widget.MyGridView;
import com.evterix.doctor.util.DialogUtil;
import com.evterix.doctor.util.ImageUtil;
import com.evterix.doctor.util.LogUtil;
import com.evterix.doctor.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 文章详情
 */
public class ArticleDetailActivity extends BaseCompatActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {

    @InjectView(id = R.id.ivLeft)
    LinearLayout mIvLeft;
    @InjectView(id = R.id.tvTitle)
    TextView mTvTitle;
    @InjectView(id = R.id.ptrlv)
    PullToRefreshListView mPtrlv;
    @InjectView(id = R.id.tvShare)
    TextView mTvShare;
    @InjectView(id = R.id.tvComment)
    TextView mTvComment;
    @InjectView(id = R.id.tvVote)
    TextView mTvVote;
    @InjectView(id = R.id.tvCollect)
    TextView mTvCollect;

    /**
     * Comments shown below the header; getDetail clears it for page 1 and appends to it for later
     * pages.
     */
    private List<CommentItem> mList;
    private CommentAdapter adapter2;

    private String articleId;
    private ArticleDetailItem articleDetailItem;
    /**
     * Holds the header views; onInitHeader sets it when the adapter builds or reuses the header,
     * and initViewHoder writes into it.
     */
    private ArticleHeadVH articleVH;
    /**
     * Page sent to the server: it starts at 1, goes up by one on each pull-up and goes back to 1
     * after a comment is added or deleted.
     */
    private int currentPage = 1;
    /**
     * Deed code that vote sends as deedFlag: "0" from the vote button, "4" from collect and "3"
     * set before sharing. vote's onSuccess also picks its branch from this field.
     */
    private String type;
    private PicAdapter mPicAdapter;
    /**
     * Doctor id from the extras; getDetail sends it, and tapping the avatar passes it on.
     */
    private String mDocId = "";
    /**
     * Only when this is "0" is position read from the extras, and only then are RefreshEvents
     * posted after a comment is added or deleted.
     */
    private String mEnterFrom;
    private int mItemPosition;

    @Override
    protected void onAfterInit(Bundle savedInstanceState) {
        // initData must run first, because getDetail below sends the articleId and mDocId that it
        // reads.
        initData();
        // The list must exist before the adapter wraps it and before getDetail's response appends
        // to it.
        mList = new ArrayList<>();

        getDetail();

        mIvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleDetailActivity.this.finish();
            }
        });
        mTvTitle.setText("文章详情");
        // Only pulling from the end is enabled, so a pull-up moves on to the next page.
        mPtrlv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPtrlv.setOnRefreshListener(this);
        mTvShare.setOnClickListener(this);
        mTvComment.setOnClickListener(this);
        mTvVote.setOnClickListener(this);
        mTvCollect.setOnClickListener(this);

        // The adapter calls back into this activity: it asks onInitHeader for the header view and
        // forwards delete and reply actions from comment rows to deleteComment and comment.
        adapter2 = new CommentAdapter(this, mList, new CommentAdapter.OnInitViewListener() {
            @Override
            public View onInitHeader(View convertView) {
                // A new header is inflated and its views are cached in an ArticleHeadVH stored as
                // a tag under the layout id. A reused view gets its holder back from that tag, so
                // articleVH points at the header being shown.
                if (convertView == null) {
                    convertView = LayoutInflater.from(ArticleDetailActivity.this).inflate(R.layout.layout_articleheader, null, false);
                    articleVH = new ArticleHeadVH();
                    articleVH.mHeadImg = (ImageView) convertView.findViewById(R.id.ivHeadImg);
                    articleVH.mTvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
                    articleVH.mTvTime = (TextView) convertView.findViewById(R.id.tvTimeAndNumber);
                    articleVH.mTvContent = (TextView) convertView.findViewById(R.id.tvContent);
                    articleVH.mTvCommentNum = (TextView) convertView.findViewById(R.id.tvCommnetNum);
                    articleVH.mGV = (MyGridView) convertView.findViewById(R.id.gvPic);

                    articleVH.mTvName = (TextView) convertView.findViewById(R.id.tvName);
                    articleVH.mTvDepart = (TextView) convertView.findViewById(R.id.tvDepart);
                    convertView.setTag(R.layout.layout_articleheader, articleVH);
                } else {
                    articleVH = (ArticleHeadVH) convertView.getTag(R.layout.layout_articleheader);
                }
                return convertView;
            }

            @Override
            public void onInitBody(View convertView) {

            }

            @Override
            public void onDeleteListener(View mTvDelete, CommentItem item) {
                deleteComment(item);
            }

            @Override
            public void onCommentListener(View mTvComment, CommentItem item, String commentInfo) {
                comment(item, commentInfo);
            }
        });
        mPtrlv.setAdapter(adapter2);
    }

    /**
     * Posts a comment. With a null item it is a top-level comment (acType "1" with empty part
     * fields). With an item from another user it is a reply (acType "2") addressed to that user's
     * id and user type.
     */
    private void comment(CommentItem item, String commentInfo) {
        Params params = new Params();
        params.setUser();
        params.put("articleId", articleId);

        if (item == null) {
            params.put("acType", "1");
            params.put("acPartId", "");
            params.put("acPartType", "");

        } else {
            //判断是否是评论自己
            if (!DataCache.getUser().getId().equals(item.getAcUserId())) {
                params.put("acType", "2");
                params.put("acPartId", item.getAcUserId());
                params.put("acPartType", item.getAcUserType());

                // strip the "@name  " reply prefix from the text
                String noKong = "@" + item.getAcUserName() + "  ";
                // Drops the first prefix-length characters only when the text is longer than the
                // prefix. Example: for user name Li the prefix "@Li  " has 5 characters, so "@Li
                // hello" (10) becomes "hello", while "@Li  " alone is sent unchanged.
                if (commentInfo.length() > noKong.length()) {
                    commentInfo = commentInfo.substring(noKong.length(), commentInfo.length());
                }
            }
        }
        //评论内容
        params.put("acContent", commentInfo);
        params.post("http://203.0.113.10/app/ihAddDocArticleComment.do", new Params.ReHandler() {
            @Override
            public void onStart() {
                pd.show();

            }

            @Override
            public void onSuccess(NetEntity netEntity) {
                // Going back to page 1 makes getDetail replace the list and refill the header, so
                // the new comment and count appear.
                currentPage = 1;
                if ("0".equals(mEnterFrom)) {
                    EventBus.getDefault().post(new RefreshEvent(false).setmIsArticleCommnetAddRefresh(true).setPosition(mItemPosition));
                }

                getDetail();
                pd.dismiss();
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
                pd.dismiss();
            }
        });
    }

    /**
     * Deletes the given comment by its acId with relType "2". On success it reloads page 1 the
     * same way comment does.
     */
    private void deleteComment(CommentItem item) {
        Params params = new Params();
        params.setUser();
        params.put("relId", item.getAcId());

        params.put("relType", "2");
        params.post("http://203.0.113.10/app/ihDelDocArticle.do", new Params.ReHandler() {
            @Override
            public void onStart() {
                pd.show();
            }

            @Override
            public void onSuccess(NetEntity netEntity) {
                currentPage = 1;
                getDetail();
                if ("0".equals(mEnterFrom)) {
                    EventBus.getDefault().post(new RefreshEvent(false).setmIsArticleCommnetDelRefresh(true).setPosition(mItemPosition));
                }
                pd.dismiss();
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
                pd.dismiss();
            }
        });

    }

    /**
     * Fills the header from the loaded detail: avatar, title, a line with time and read count,
     * content, comment count and doctor name.
     */
    private void initViewHoder(ArticleDetailItem mItem) {
        ImageLoader.getInstance().displayImage(mItem.getDocPic(), articleVH.mHeadImg, ImageUtil.getOptions_avater());
        articleVH.mTvTitle.setText(mItem.getArticleTitle());
        // With readNum 12, the line is the time, then four spaces, then "12人已读".
        articleVH.mTvTime.setText("发表于 " + mItem.getArticleTime() + "    " + mItem.getReadNum() + "人已读");
        articleVH.mTvContent.setText(mItem.getArticleContent());
        articleVH.mTvCommentNum.setText("评论  (" + mItem.getCommentNum() + ")");
        articleVH.mTvName.setText(mItem.getDocName());
        // Tapping the avatar opens MyChannelActivity with the docId from the extras, not one taken
        // from the loaded item.
        articleVH.mHeadImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("docId", mDocId);
                toActivity(MyChannelActivity.class, bundle);
            }
        });

        // A new PicAdapter is made each time the header is filled, so pictures from an earlier
        // fill are dropped.
        mPicAdapter = new PicAdapter(this, 2);
        articleVH.mGV.setAdapter(mPicAdapter);
        List<Pic> mList = mItem.getPicList();
        mPicAdapter.addAll(mList);
    }


    private void getDetail() {
        Params params = new Params();
        params.setUser();
        params.put("docId", mDocId);
        params.put("articleId", articleId);
        params.put("currentPage", currentPage + "");
        params.post("http://203.0.113.10/app/ihDocArticleInfo.do", new Params.ReHandler() {
            @Override
            public void onStart() {
                pd.show();
            }

            @Override
            public void onFailure(String msg) {
                pd.dismiss();
                mPtrlv.onRefreshComplete();
            }

            @Override
            public void onSuccess(NetEntity netEntity) {
                pd.dismiss();
                articleDetailItem = netEntity.toObj(ArticleDetailItem.class);
                // Page 1 replaces the comments; later pages are appended.
                if (currentPage == 1) {
                    mList.clear();
                }
                mList.addAll(articleDetailItem.getComList());
                adapter2.notifyDataSetChanged();
                // The header is refilled only from a page-1 response.
                if (currentPage == 1) {
                    initViewHoder(articleDetailItem);
                }
                // An okFlag of "0" shows dianzhanghong, and "1" or "3" shows dianzhang_gray; any
                // other value leaves the current icon. Bounds must be set by hand because
                // setCompoundDrawables draws with the bounds it is given.
                if ("0".equals(articleDetailItem.getOkFlag().trim())) {
                    Drawable nav_up = getResources().getDrawable(R.mipmap.dianzhanghong);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    mTvVote.setCompoundDrawables(nav_up, null, null, null);
                } else if ("1".equals(articleDetailItem.getOkFlag().trim()) || "3".equals(articleDetailItem.getOkFlag().trim())) {
                    Drawable nav_up = getResources().getDrawable(R.mipmap.dianzhang_gray);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    mTvVote.setCompoundDrawables(nav_up, null, null, null);
                }
                // A favoriteFlag of "0" shows shouchanghuang, and "1" or "3" shows shouchanghui;
                // any other value leaves the icon as it is.
                if ("0".equals(articleDetailItem.getFavoriteFlag())) {
                    Drawable nav_up = getResources().getDrawable(R.mipmap.shouchanghuang);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    mTvCollect.setCompoundDrawables(nav_up, null, null, null);
                } else if ("1".equals(articleDetailItem.getFavoriteFlag().trim()) || "3".equals(articleDetailItem.getFavoriteFlag().trim())) {
                    Drawable nav_up = getResources().getDrawable(R.mipmap.shouchanghui);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    mTvCollect.setCompoundDrawables(nav_up, null, null, null);
                }
                // Ends the pull-up spinner; onFailure does the same so the list does not stay in
                // the refreshing state.
                mPtrlv.onRefreshComplete();
            }
        });
    }

    /**
     * Reads the extras through getObj. A missing articleId shows an error toast and finishes the
     * activity.
     */
    private void initData() {
        articleId = (String) getObj("articleId");

        mEnterFrom = (String) getObj("enterFrom");
        if ("0".equals(mEnterFrom)) {
            // The cast from Object unboxes, so position must have been stored as an Integer
            // whenever enterFrom is "0".
            mItemPosition = (int) getObj("position");
        }

        if (articleId == null) {
            showToast("数据错误");
            finish();
        }
        mDocId = (String) getObj("docId");
    }

    @Override
    public void onClick(View v) {
        // Sharing, commenting and the deeds need the detail, which getDetail sets.
        if (articleDetailItem == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tvShare:
                // Sets type to "3" before opening the share sheet. When a share completes, vote()
                // posts deedFlag "3", whose response matches neither the vote nor the collect
                // branch and only closes the progress dialog.
                type = "3";
                OnekeyShare oks = new OnekeyShare();
                oks.setTitle(articleDetailItem.getArticleTitle());
                // Both share links use the article id returned by the server, not the one from the
                // extras.
                oks.setTitleUrl(String.format("http://203.0.113.10/app/artdetail.do?id=%s", articleDetailItem.getArticleId()));
                oks.setText(articleDetailItem.getArticleTitle());
                oks.setUrl(String.format("http://203.0.113.10/app/artdetail.do?id=%s", articleDetailItem.getArticleId()));
                oks.setImageUrl("http://203.0.113.10/images/logo_y.png");
                oks.show(ArticleDetailActivity.this);
                oks.setCallback(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        LogUtil.e("onComplete");
                        vote();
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
                break;

            case R.id.tvComment:
                // Blank or whitespace-only input shows a toast and keeps the dialog open;
                // otherwise a top-level comment is posted and the dialog closes.
                final NiceDialog niceDialog = DialogUtil.createCommentDialog();
                niceDialog.setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convertView(final ViewHolder holder, final BaseDialog dialog) {
                        holder.setOnClickListener(R.id.btnCommit, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EditText mEt = (EditText) holder.getView(R.id.etCommentInfo);
                                String postInfo = mEt.getText().toString().trim();
                                if (TextUtils.isEmpty(postInfo)) {
                                    ToastUtil.showShortToast(ArticleDetailActivity.this, "请输入评论内容");
                                } else {
                                    comment(null, postInfo);
                                    niceDialog.dismiss();
                                }
                            }
                        });
                    }
                });
                niceDialog.show(getSupportFragmentManager());

                break;
            case R.id.tvVote:
                type = "0";
                vote();
                break;
            case R.id.tvCollect:
                type = "4";
                vote();
                break;
        }
    }

    /**
     * Posts the deed held in type for articleId, with an empty forwardType. On success it does not
     * reload; it toggles the cached flag and icon instead.
     */
    private void vote() {
        Params params = new Params();
        params.setUser();
        params.put("deedFlag", type);
        params.put("forwardType", "");
        params.put("articleId", articleId);
        params.post("http://203.0.113.10/app/ihUpdateDocArticle.do", new Params.ReHandler() {
            @Override
            public void onStart() {
                pd.show();

            }

            @Override
            public void onSuccess(NetEntity netEntity) {
                // An okFlag of "0" becomes "1" with the dianzhang_gray icon and okNum one lower;
                // "1" or "3" becomes "0" with dianzhanghong and okNum one higher. Example: okFlag
                // "1" with okNum "7" becomes okFlag "0" with okNum "8". okNum is parsed with
                // Integer.valueOf, so it must be a plain integer string.
                if ("0".equals(type)) {
                    String oldFlag = articleDetailItem.getOkFlag();
                    if ("0".equals(oldFlag.trim())) {
                        articleDetailItem.setOkFlag("1");
                        int curNum = Integer.valueOf(articleDetailItem.getOkNum()) - 1;
                        String curNum2 = String.valueOf(curNum);
                        Drawable nav_up = getResources().getDrawable(R.mipmap.dianzhang_gray);
                        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                        mTvVote.setCompoundDrawables(nav_up, null, null, null);
                        articleDetailItem.setOkNum(curNum2);
                    } else if ("1".equals(oldFlag.trim()) || "3".equals(oldFlag.trim())) {
                        articleDetailItem.setOkFlag("0");
                        int curNum = Integer.valueOf(articleDetailItem.getOkNum()) + 1;
                        String curNum2 = String.valueOf(curNum);
                        Drawable nav_up = getResources().getDrawable(R.mipmap.dianzhanghong);
                        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                        mTvVote.setCompoundDrawables(nav_up, null, null, null);
                        articleDetailItem.setOkNum(curNum2);
                    }
                }
                // Collect toggles only favoriteFlag and its icon: "0" becomes "1", and "1" or "3"
                // becomes "0". No count is kept.
                if ("4".equals(type)) {
                    //收藏
                    String oldFlag = articleDetailItem.getFavoriteFlag();
                    if ("0".equals(oldFlag.trim())) {
                        articleDetailItem.setFavoriteFlag("1");
                        Drawable nav_up = getResources().getDrawable(R.mipmap.shouchanghui);
                        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                        mTvCollect.setCompoundDrawables(nav_up, null, null, null);
                    } else if ("1".equals(oldFlag.trim()) || "3".equals(oldFlag.trim())) {
                        articleDetailItem.setFavoriteFlag("0");
                        Drawable nav_up = getResources().getDrawable(R.mipmap.shouchanghuang);
                        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                        mTvCollect.setCompoundDrawables(nav_up, null, null, null);
                    }
                }
                pd.dismiss();

            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showShortToast(ArticleDetailActivity.this, msg);
                pd.dismiss();
            }
        });
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Asks for the next page; because currentPage is now above 1, getDetail appends the result
        // and leaves the header alone.
        currentPage++;
        getDetail();
    }
}
