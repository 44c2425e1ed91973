/*
 * The example of the webinar attendee menu (not part of the app): it does the conference's part
 * and no more, showing a webinar's attendees (a WebinarAttendeeListFragment subclass) in a
 * ZMActivity. Extras: host (default true), locked, limit (panelist limit, default 2).
 */
package com.belrozo.videobox.example;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ConfUI;
import com.belrozo.videobox.fragment.WebinarAttendeeListFragment;
import com.belrozo.videobox.view.WebinarAttendeeItem;

import us.zoom.androidlib.app.ZMActivity;

public class WebinarExampleActivity extends ZMActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setId(android.R.id.content + 1);
        setContentView(root);
        String host = getIntent().getStringExtra("host"), locked = getIntent().getStringExtra("locked"), limit = getIntent().getStringExtra("limit");
        ConfMgr.start(!"false".equals(host), "true".equals(locked), limit == null ? 2 : Integer.parseInt(limit),
                new WebinarAttendeeItem("a1", "张伟", false), new WebinarAttendeeItem("a2", "王秀英", true),
                new WebinarAttendeeItem("a3", "李娜", false));
        getSupportFragmentManager().beginTransaction().add(root.getId(), new Attendees()).commit();
    }

    /** The attendee list, as the conference shows it. */
    public static class Attendees extends WebinarAttendeeListFragment {
        private ArrayAdapter<String> adapter;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ListView lv = new ListView(getActivity());
            lv.setId(android.R.id.list);
            adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
            lv.setAdapter(adapter);
            enableAttendeeItemPopMenu(lv);
            ConfUI.getInstance().addListener(new ConfUI.SimpleConfUIListener() {
                @Override
                public boolean onConfStatusChanged2(int cmd, long ret) {
                    refresh();
                    return false;
                }
            });
            refresh();
            return lv;
        }

        private void refresh() {
            adapter.clear();
            for (WebinarAttendeeItem a : ConfMgr.getInstance().attendees)
                adapter.add(a.name + (a.isHaisedHand() ? "（举手）" : ""));
        }

        @Override
        public WebinarAttendeeItem getItemAtPosition(int position) {
            return ConfMgr.getInstance().attendees.get(position);
        }

        @Override
        protected void onRemoveItem(String jid) {
            refresh();
        }
    }
}
