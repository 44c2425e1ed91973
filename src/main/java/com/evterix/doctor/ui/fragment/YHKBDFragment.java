/*
 * Shows the user's bank cards in a pull-to-refresh list, and lets the user delete one by long
 * press or add one through another screen. Pulling down, a successful return from the add screen,
 * a confirmed delete and resuming all call getData(true), which reloads page 1 and replaces the
 * adapter's rows. Pulling up is the only path that advances the shared page counter, and it
 * appends rows. The adapter starts out filled from DataCache, and each successful load overwrites
 * that cache, so cards can show before the first response arrives.
 */
package com.evterix.doctor.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evterix.doctor.C;
import com.evterix.doctor.DataCache;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseFragment;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.entity.net.BankCard;
import com.evterix.doctor.ui.activity.TJYHKActivity;
import com.evterix.doctor.ui.adapter.BankCardAdapter;

import java.util.List;

public class YHKBDFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

    @InjectView(id = R.id.tvHint)
    private TextView tvHint;

    @InjectView(id = R.id.lv)
    private PullToRefreshListView listview;

    private BankCardAdapter adapter;

    @InjectView(id = R.id.llAdd)
    private View llAdd;

    /**
     * 1-based page number sent as currentPage. Any clearing load resets it to 1, and only pull up
     * increments it.
     */
    private int page = 1;

    @Override
    protected void initView() {
        initLinearLayout();
        initListView();

        // Runs after the list and adapter are built, because the response handler writes into
        // adapter, tvHint and listview.
        getData(true);
    }

    private void initListView() {
        listview.setOnRefreshListener(this);
        ListView lv = listview.getRefreshableView();
        adapter = new BankCardAdapter(getActivity());
        lv.setAdapter(adapter);
        // Seeds the rows from the cache so earlier cards show before the network replies. The hint
        // appears only when the list is empty.
        adapter.addAll(DataCache.getBankCards());
        if (adapter.getCount() > 0) {
            tvHint.setVisibility(View.GONE);
        } else {
            tvHint.setVisibility(View.VISIBLE);
        }

        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
                    long id) {
                new AlertDialog.Builder(getActivity()).setTitle(R.string.delete_yhk)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // position includes the pull-to-refresh header row
                                BankCard bankCard = adapter.getItem(position - 1);
                                Params params = new Params();
                                params.setUser();
                                // The server picks the card to delete by its id. After a
                                // successful delete the whole list is reloaded from page 1 instead
                                // of removing the row locally.
                                params.put("id", bankCard.getId());
                                params.post(C.URL.DELBANKCARD, new Params.ReHandler() {

                                    @Override
                                    public void onSuccess(NetEntity entity) {
                                        pd.cancel();
                                        getData(true);
                                    }

                                    @Override
                                    public void onStart() {
                                        pd.show();
                                    }

                                    @Override
                                    public void onFailure(String error) {
                                        pd.cancel();
                                    }
                                });
                            }
                        }).setNegativeButton("取消", null).show();
                // Returning true consumes the long press.
                return true;
            }
        });
    }

    private void initLinearLayout() {
        llAdd.setVisibility(View.VISIBLE);
        llAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TJYHKActivity.class);
                // The view id doubles as the request code, which onActivityResult matches before
                // it reloads.
                startActivityForResult(intent, R.id.llAdd);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the add screen reloads; any other result leaves the list as
        // it is.
        if (requestCode == R.id.llAdd && resultCode == Activity.RESULT_OK) {
            getData(true);
        }
    }

    /**
     * With clear true, this resets to page 1 and replaces the rows; with false, it appends
     * whatever page is currently set. For example, after page 1 has loaded, a pull up sets page to
     * 2, and that page's cards are added below the first page's.
     */
    private void getData(final boolean clear) {
        if (clear) {
            page = 1;
        }
        Params params = new Params();
        params.setUser();
        params.put("currentPage", "" + page);
        params.post(C.URL.MYBANKLIST, new Params.ReHandler() {

            @Override
            public void onSuccess(NetEntity entity) {
                List<BankCard> data = entity.toList(BankCard.class);
                // The cache is overwritten with only this response's cards, so after an appending
                // load it holds just the latest page.
                DataCache.setBankCards(data);
                if (clear) {
                    adapter.clear();
                }
                adapter.addAll(data);

                if (adapter.getCount() > 0) {
                    tvHint.setVisibility(View.GONE);
                } else {
                    tvHint.setVisibility(View.VISIBLE);
                }
                pd.cancel();
                listview.onRefreshComplete();
            }

            @Override
            public void onStart() {
                pd.show();
            }

            @Override
            public void onFailure(NetEntity entity) {
                // A response code of "1" is still parsed as a card list and shown. Any other code
                // leaves the rows unchanged.
                if ("1".equals(entity.getCode())) {
                    List<BankCard> data = entity.toList(BankCard.class);
                    DataCache.setBankCards(data);
                    if (clear) {
                        adapter.clear();
                    }

                    adapter.addAll(data);
                    listview.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(String error) {
                // On a transport error the existing rows stay; only the hint, the progress dialog
                // and the refresh indicator are updated.
                if (adapter.getCount() > 0) {
                    tvHint.setVisibility(View.GONE);
                } else {
                    tvHint.setVisibility(View.VISIBLE);
                }
                pd.cancel();
                listview.onRefreshComplete();
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        getData(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 every time the fragment resumes, discarding any pages appended earlier.
        getData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Incrementing before the call makes getData(false) request the next page and append it.
        page++;
        getData(false);
    }
}
