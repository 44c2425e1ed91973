/*
 * Shows an account balance and a paged payment list, and opens a withdrawal screen from the commit
 * button. getData fills the list: page 1 replaces the rows and later pages append. getBalance
 * writes the balance into a label and into the balance field that gates withdrawal. A pull-down,
 * an OK result from the withdrawal screen, or the fragment becoming hidden each reloads page 1. A
 * pull-down and the withdrawal result also refresh the balance.
 */
package com.evterix.doctor.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evterix.doctor.DataCache;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseFragment;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.entity.net.Payment;
import com.evterix.doctor.ui.activity.TJYHKActivity;
import com.evterix.doctor.ui.activity.TXActivity;
import com.evterix.doctor.ui.adapter.PaymentAdapter;

import java.util.List;

public class SZBFragment extends BaseFragment implements
        PullToRefreshBase.OnRefreshListener2<ListView> {

    @InjectView(id = R.id.tvBalance)
    private TextView tvBalance;
    @InjectView(id = R.id.tvNoSZB)
    private View tvNoSZB;
    @InjectView(id = R.id.ptrlv)
    PullToRefreshListView ptrlv;
    @InjectView(id = R.id.llCommit)
    private View tvCommit;

    private ListView lv;
    private PaymentAdapter adapter;
    /**
     * Page to request next; getData(true) sets it to 1 and a pull-up raises it.
     */
    private Integer page = 1;

    /**
     * Balance parsed from the label text by getBalance. It stays 0 until loaded, or when the text
     * is not a number.
     */
    private double balance = 0;

    @Override
    protected void initView() {
        initButton();
        initListView();

        getData(true);
        getBalance();
    }

    private void initButton() {
        // Withdrawal needs, in order: a user for whom hasRZ is true, at least one cached bank
        // card, and a balance above zero. Without a card, a dialog offers to open the add-card
        // screen, and its cancel button only closes the dialog.
        tvCommit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (DataCache.getUser().hasRZ()) {
                    if (DataCache.getBankCards() != null
                            && DataCache.getBankCards().size() > 0) {
                        // The check is written as !(balance > 0), so zero, negative values and NaN
                        // all stop here; for example, a label reading "NaN" parses to NaN and is
                        // refused.
                        if (!(balance > 0)) {
                            showToast("余额不足");
                            return;
                        }

                        Bundle bundle = new Bundle();
                        bundle.putDouble("BALANCE", balance);

                        Intent intent = new Intent(getActivity(),
                                TXActivity.class);
                        intent.putExtras(bundle);
                        // The button's view id doubles as the request code, so onActivityResult
                        // can tell this result apart.
                        startActivityForResult(intent, R.id.llCommit);
                    } else {
                        new AlertDialog.Builder(getActivity())
                        .setMessage("使用提现功能需要添加一张支持提现的银行卡")
                        .setPositiveButton(
                                "绑定银行卡",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        startActivity(new Intent(
                                                getActivity(),
                                                TJYHKActivity.class));
                                    }
                                }).setNegativeButton("取消",
                                        new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        return;
                                    }
                                }).show();
                    }
                } else {
                    showToast("医生认证后才能提现");
                    return;
                }
            }
        });
    }

    private void initListView() {
        ptrlv.setMode(PullToRefreshBase.Mode.BOTH);
        ptrlv.setOnRefreshListener(this);

        lv = ptrlv.getRefreshableView();
        adapter = new PaymentAdapter(getActivity());
        lv.setAdapter(adapter);
    }

    /**
     * Reloads page 1 when the fragment becomes hidden; becoming visible triggers nothing here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            getData(true);
        }
    }

    /**
     * With clear set to true, the page resets to 1 and the adapter is emptied before rows are
     * added; with false, rows are appended. On success or failure, the empty label shows whether
     * the adapter holds any row, and the refresh animation ends.
     */
    private void getData(final boolean clear) {
        if (clear) {
            page = 1;
        }

        Params p = new Params();
        p.setUser();
        p.setPage(page.toString());
        p.post("http://203.0.113.10/app/ihMyPayList.do", new Params.ReHandler() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(NetEntity entity) {
                List<Payment> list = entity.toList(Payment.class);
                adapter.addAll(list);

                ptrlv.onRefreshComplete();

                if (adapter.getCount() > 0) {
                    tvNoSZB.setVisibility(View.GONE);
                } else {
                    tvNoSZB.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(String content) {
                // Clearing happens here, before the base handler processes the content, so the old
                // rows stay visible until a reply arrives; on failure nothing is cleared.
                if (clear) {
                    adapter.clear();
                }
                super.onSuccess(content);
            }

            @Override
            public void onFailure(String message) {
                if (adapter.getCount() > 0) {
                    tvNoSZB.setVisibility(View.GONE);
                } else {
                    tvNoSZB.setVisibility(View.VISIBLE);
                }

                ptrlv.onRefreshComplete();
            }
        });
    }

    /**
     * Parses the raw reply itself with Gson, leaving the entity callback empty. Only a code of "0"
     * updates the label and the field; other replies and failures keep the old values.
     */
    private void getBalance() {
        Params p = new Params();
        p.setUser();
        p.post("http://203.0.113.10/app/ihMyBalance.do", new Params.ReHandler() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                JsonObject obj = new JsonParser().parse(content).getAsJsonObject();
                if ("0".equals(obj.get("code").getAsString())) {
                    tvBalance.setText("" + obj.get("balance").getAsString());

                    try {
                        // The value is parsed back from the label: for example, "120.50" gives
                        // 120.5, and any text Double cannot parse leaves 0.
                        balance = Double.valueOf(tvBalance.getText().toString());
                    } catch (Exception ex) {
                        balance = 0;
                    }
                }
            }

            @Override
            public void onSuccess(NetEntity entity) {

            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        getData(true);
        getBalance();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page is raised before the call, and getData(false) keeps that value and appends the
        // rows.
        page++;
        getData(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for the withdrawal request code triggers a reload; after a withdrawal,
        // both the list from page 1 and the balance are reloaded.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case R.id.llCommit:
                    getData(true);
                    getBalance();
                    break;

                default:
                    break;
            }
        }
    }

}
