/*
 * Shows the doctor's patient list in a grid with a name filter and two totals. The list is read
 * from DataCache once when constructed, and the totals are read from DataCache.getHztj. refresh
 * requests both again and writes them back to the cache and to this view, while the static getHZTJ
 * and getHZLB fill only the cache. setAdapter1 gives a plain grid whose taps go to the
 * OnItemClickListener, and setAdapter2 a multi-select grid whose chosen ids getGuids joins.
 * Whichever is set last is the only adapter kept, and typing in etQuery filters gus by name into
 * it.
 */
package com.evterix.doctor.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.evterix.doctor.DataCache;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseActivity;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.entity.net.Gu;
import com.evterix.doctor.entity.net.UserCount;
import com.evterix.doctor.ui.adapter.HZAdapter;
import com.evterix.doctor.ui.adapter.HZAdapter2;
import com.evterix.doctor.util.Injector;

import java.util.ArrayList;
import java.util.List;

public class WDHZ {

    private Context context;
    private View root;
    @InjectView(id = R.id.gv)
    private GridView gv;
    @InjectView(id = R.id.etQuery)
    private EditText etQuery;
    @InjectView(id = R.id.tvClear)
    private View tvClear;
    @InjectView(id = R.id.llHZTJ)
    private View llHZTJ;
    @InjectView(id = R.id.tvHZZS)
    private TextView tvHZZS;
    @InjectView(id = R.id.tvBYXZ)
    private TextView tvBYXZ;
    @InjectView(id = R.id.tvHint)
    private TextView tvHint;
    /**
     * A copy taken when the object is built; later cache changes reach this view only through
     * setGus, which refresh calls.
     */
    private List<Gu> gus = DataCache.getWdhz();
    private HZAdapter adapter1;
    private HZAdapter2 adapter2;
    @InjectView(id = R.id.tvHint02)
    private TextView tvHint02;

    public WDHZ(Context context, View root) {
        this.context = context;
        this.root = root.findViewById(R.id.llWDHZ);
        Injector.injectAll(this, this.root);
        initView();
    }

    private void initView() {
        tvHZZS.setText(DataCache.getHztj().getTotal());
        tvBYXZ.setText(DataCache.getHztj().getMonth());

        setAdapter1();

        etQuery.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filters the full list again on each change; an empty query matches everyone,
                // since contains("") is true. tvHint02 appears only when patients exist but none
                // match.
                List<Gu> dates = check(s.toString());
                if (dates.size() > 0) {
                    tvHint02.setVisibility(View.GONE);
                } else {
                    if (gus.size() > 0) {
                        tvHint02.setVisibility(View.VISIBLE);
                    }
                }
                // At most one adapter is non-null, so only the visible grid is refilled.
                if (adapter1 != null) {
                    adapter1.replaceAll(dates);
                }
                if (adapter2 != null) {
                    adapter2.replaceAll(dates);
                }
                if ("".equals(s.toString())) {
                    tvClear.setVisibility(View.INVISIBLE);
                } else {
                    tvClear.setVisibility(View.VISIBLE);
                }
            }
        });
        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the text fires afterTextChanged, which restores the full list and hides
                // tvClear.
                etQuery.setText(null);
            }
        });
    }

    public void setAdapter1() {
        adapter1 = new HZAdapter(context);
        gv.setAdapter(adapter1);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (listener != null) {
                    listener.onItemClick(adapter1.getItem(position));
                }
            }
        });
        // Runs while adapter2 may still be set, so both may be refilled before adapter2 is
        // dropped.
        refreshGV();

        adapter2 = null;
    }

    public void setAdapter2() {
        adapter2 = new HZAdapter2(context);
        gv.setAdapter(adapter2);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Tapping toggles the patient's id in the adapter's selection, and
                // notifyDataSetChanged redraws the rows with the new state.
                String guid = adapter2.getItem(position).getGuId();
                System.out.println(guid);
                if (adapter2.getSelected().contains(guid)) {
                    adapter2.getSelected().remove(guid);
                } else {
                    adapter2.getSelected().add(guid);
                }
                adapter2.notifyDataSetChanged();
            }
        });
        refreshGV();

        adapter1 = null;
    }

    /**
     * Puts "," before each id and then drops the first character, e.g. {a, b} gives ",a,b" and
     * then "a,b". Returns null when nothing is selected or in plain mode, and follows the order of
     * getSelected.
     */
    public String getGuids() {
        String guids = null;
        if (adapter2 != null && adapter2.getSelected().size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (String guid : adapter2.getSelected()) {
                sb.append(",").append(guid);
            }
            guids = sb.substring(1);
        }
        return guids;
    }

    public int getSelectedNum() {

        return adapter2 != null ? adapter2.getSelected().size() : 0;
    }

    /**
     * tvHint shows when the list is empty. Clearing etQuery afterwards fires the watcher, which
     * filters again with "".
     */
    private void refreshGV() {

        if (adapter1 != null) {
            adapter1.clear();
            adapter1.addAll(gus);
            if (adapter1.getCount() > 0) {
                tvHint.setVisibility(View.GONE);
            } else {
                tvHint.setVisibility(View.VISIBLE);
            }
        }
        if (adapter2 != null) {
            adapter2.clear();
            adapter2.addAll(gus);
            if (adapter2.getCount() > 0) {
                tvHint.setVisibility(View.GONE);
            } else {
                tvHint.setVisibility(View.VISIBLE);
            }
        }

        etQuery.setText(null);
    }

    /**
     * Sends two separate requests. Only the count request drives the progress dialog, and context
     * must be a BaseActivity. A good list response updates the cache and refills the grid through
     * setGus.
     */
    public void refresh() {
        Params request = new Params();
        request.setUser();
        request.post("http://203.0.113.10/app/usercount.do", new Params.ReHandler() {

            @Override
            public void onSuccess(NetEntity ne) {
                ((BaseActivity) context).pd.cancel();
                UserCount u = ne.toObj(UserCount.class);
                DataCache.setHztj(u);
                tvHZZS.setText(DataCache.getHztj().getTotal());
                tvBYXZ.setText(DataCache.getHztj().getMonth());
            }

            @Override
            public void onStart() {
                ((BaseActivity) context).pd.show();
            }

            @Override
            public void onFailure(String msg) {
                ((BaseActivity) context).pd.cancel();
            }

        });

        Params request2 = new Params();
        request2.setUser();
        request2.put("query", "");
        request2.post("http://203.0.113.10/app/userlist.do", new Params.ReHandler() {

            @Override
            public void onSuccess(NetEntity ne) {
                List<Gu> gu = ne
                        .toList(Gu.class);
                DataCache.setWdhz(gu);
                setGus(gu);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(String msg) {

            }

            // A failure with code "1" sets the cached list to an empty one.
            public void onFailure(NetEntity ne) {
                if ("1".equals(ne.getCode())) {
                    DataCache.setWdhz(new ArrayList<Gu>());
                }
            }

        });
    }

    /**
     * Case-sensitive substring match on each patient name, keeping the order of gus.
     */
    private List<Gu> check(String s) {
        List<Gu> dates = new ArrayList<>();
        for (Gu date : gus) {
            if (date.getGuName().contains(s)) {
                dates.add(date);
            }
        }
        return dates;
    }

    // 获取患者统计
    public static void getHZTJ() {
        Params request = new Params();
        request.setUser();
        request.post("http://203.0.113.10/app/usercount.do", new Params.ReHandler() {

            @Override
            public void onSuccess(NetEntity ne) {
                UserCount u = ne.toObj(UserCount.class);
                DataCache.setHztj(u);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(String msg) {
            }

        });
    }

    // 获取患者列表
    public static void getHZLB() {
        Params request2 = new Params();
        request2.setUser();
        request2.put("query", "");
        request2.post("http://203.0.113.10/app/userlist.do", new Params.ReHandler() {

            @Override
            public void onSuccess(NetEntity ne) {
                List<Gu> gu = ne
                        .toList(Gu.class);
                DataCache.setWdhz(gu);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(String msg) {

            }

            public void onFailure(NetEntity ne) {
                if ("1".equals(ne.getCode())) {
                    DataCache.setWdhz(new ArrayList<Gu>());
                }
            }

        });
    }

    private OnItemClickListener listener;

    public static interface OnItemClickListener {
        public void onItemClick(Gu pc);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows or removes the totals row; GONE also frees its space.
     */
    public void hideTJ(boolean hide) {
        llHZTJ.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    /**
     * Replaces the list, refills the active adapter and clears the query.
     */
    public void setGus(List<Gu> gus) {
        this.gus = gus;
        refreshGV();
    }

    public void setHint(String hint) {
        tvHint.setText(hint);
    }

    public View getView() {
        return root;
    }
}
