/*
 * Loads one redeemable item by the ID extra and shows its credit price, name, intro and image. It
 * lets the user choose a quantity between 1 and the stock count, with the total credit updated as
 * unit price times quantity. The plus, minus and commit buttons only get listeners once the detail
 * request succeeds, so they do nothing before the data arrives or after a failed load. Commit
 * posts the item, quantity and computed total. On success a dialog is shown whose button closes
 * the activity.
 */
package com.evterix.doctor.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evterix.doctor.C;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseActivity;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.entity.net.ExchangeGood;
import com.evterix.doctor.ui.dialog.CenterDialog;
import com.evterix.doctor.util.ImageUtil;

/**商品详情
 */

public class GoodDetailActivity extends BaseActivity {

    @InjectView(id = R.id.iv_exchange)
    private ImageView ivExchange;
    @InjectView(id = R.id.tv_exchange_score)
    private TextView tvExchangeScore;
    @InjectView(id = R.id.tv_exchange_title)
    private TextView tvExchangeTitle;
    @InjectView(id = R.id.tvGoodName)
    private TextView tvGoodName;
    @InjectView(id = R.id.tv_gooddetail_num)
    private TextView tvNum;
    @InjectView(id = R.id.tv_exchange_totalscore)
    private TextView tvTotalScore;
    @InjectView(id = R.id.ib_gooddetail_numminus)
    private ImageButton ibNumminus;
    @InjectView(id = R.id.ib_gooddetail_numplus)
    private ImageButton ibNumplus;
    @InjectView(id = R.id.btn_exchange_commit)
    private Button btnCommit;
    private String url;
    private String title;
    private String id;

    /**
     * These stay 0 until the detail response is parsed. totalNum always starts at 1.
     */
    private int maxNum = 0;
    private int singlePrice = 0;
    private int totalNum = 1;//默认1个

    public static final String TITLE = "TITLE";
    public static final String ID = "ID";
    private CenterDialog dialog;

    @Override
    protected void onAfterInit(Bundle savedInstanceState) {
        initObj();
        getData();
    }

    /**
     * The title is used only for this null check. A missing title or id shows an error and
     * finishes.
     */
    private void initObj() {
        title = (String) getObj(TITLE);
        id = (String) getObj(ID);
        setTitle("商品详情");
        if (title == null || id == null) {
            showToast("数据异常");
            finish();
        }
    }

    private void getData() {
        Params p = new Params();
        p.setUser();
        p.put("goodsId",id);
        p.post(C.URL.ACTIVITYGOODINFO,new Params.ReHandler() {
            @Override
            public void onSuccess(NetEntity entity) {
                ExchangeGood good = entity.toObj(ExchangeGood.class);
                tvExchangeScore.setText(good.getGoodsActCredit());
                tvTotalScore.setText(good.getGoodsActCredit());
                tvExchangeTitle.setText(good.getGoodsName());
                ImageLoader.getInstance().displayImage(good.getUrl(),ivExchange,ImageUtil.getOptions());
                tvGoodName.setText(good.getGoodsIntro());

                // A non-numeric stock or credit string makes parseInt throw, and then no button
                // listeners are attached.
                maxNum = Integer.parseInt(good.getGoodsNum());
                singlePrice = Integer.parseInt(good.getGoodsActCredit());
                ibNumplus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The quantity cannot exceed stock. For example, with stock 3 and quantity
                        // 3 the tap only shows the limit toast. With stock 0 every tap does.
                        if (totalNum >= maxNum) {
                            showToast("库存不足啦，您最多可兑换" + maxNum + "个");
                        }else{
                            totalNum++;
                            // Total equals unit price times quantity. For example, 50 credits
                            // times 2 shows 100.
                            tvTotalScore.setText(""+ (singlePrice*totalNum));
                            tvNum.setText("" + totalNum);
                        }
                    }
                });
                ibNumminus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The quantity never drops below 1.
                        if (totalNum > 1) {
                            --totalNum;
                            tvNum.setText("" + totalNum);
                            tvTotalScore.setText(""+ (singlePrice*totalNum));
                        }
                    }
                });
                btnCommit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commit();
                    }
                });
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
            }

            // A failed load leaves all three buttons without listeners.
            @Override
            public void onFailure(String error) {
            }
        });
    }

    private void commit() {
        // The progress dialog is cancelled in each of the three outcome handlers below.
        pd.show();
        Params p = new Params();
        p.setUser();
        p.put("goodsId", id);
        p.put("goodsNum", "" + totalNum);
        // The total credit is computed on the client from the loaded unit price and the current
        // quantity.
        p.put("appGoodsIntegral", "" + (singlePrice*totalNum));
        p.post(C.URL.COMMITEXCHANGE,new Params.ReHandler() {
            @Override
            public void onSuccess(NetEntity entity) {
                pd.cancel();
                dialog = new CenterDialog(GoodDetailActivity.this,
                        R.layout.dialog_spxq,new int[]{R.id.spxq_ok});
                dialog.show();
                // Touches outside cannot dismiss the dialog, so the OK button, which finishes the
                // activity, is the main way out.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnCenterItemClickListener(new CenterDialog.OnCenterItemClickListener() {
                    @Override
                    public void OnCenterItemClick(CenterDialog dialog, View view) {
                        dialog.dismiss();
                        finish();
                    }
                });
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Acting only on key release avoids handling both the press and the
                        // release. Returning false lets the dialog still process back normally
                        // after the data reload.
                        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP){
                            getData();
                            onResume();
                        }
                        return false;
                    }
                });
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                pd.cancel();
                super.onSuccess(result);
            }

            @Override
            public void onFailure(String error) {
                showToast("兑换失败");
                pd.cancel();
            }
        });
    }
}
