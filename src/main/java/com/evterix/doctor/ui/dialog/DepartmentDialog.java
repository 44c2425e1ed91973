/*
 * Shows a two-list picker of the departments in DataCache.getDepartments() and their
 * sub-departments. The pick goes to a Handler as a Message tagged R.layout.dialog_department, and
 * the dialog then cancels. hasAll, set before the dialog is first shown, puts Department.ALLDEPART
 * in front and makes the sub lists come from getDepart() rather than getDepart2(). There is no way
 * to preset a selection: the first department row is checked on every opening.
 */
package com.evterix.doctor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evterix.doctor.DataCache;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.entity.net.Depart;
import com.evterix.doctor.entity.net.Department;
import com.evterix.doctor.util.Injector;

import java.util.ArrayList;
import java.util.List;

public class DepartmentDialog extends Dialog implements AdapterView.OnItemClickListener {
    @InjectView(id = R.id.lv1)
    private ListView lv1;
    @InjectView(id = R.id.lv2)
    private ListView lv2;
    private Handler handler;
    private Context mContext;
    private ArrayAdapter<Department> adapter1;
    private ArrayAdapter<Depart> adapter2;
    /**
     * Department whose subs fill lv2: the first row on opening, then each tapped one.
     */
    private Department selectedD;
    private boolean hasAll = true;

    public DepartmentDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to precede setContentView, and injectAll gets the decor view,
        // which holds the lv1 and lv2 ids only once the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_department);
        Injector.injectAll(this, getWindow().getDecorView());
        super.onCreate(savedInstanceState);
        initListView();
    }

    private void initListView() {
        List<Department> departs = new ArrayList<>();
        // Copied so the front entry goes into a new list, not the cached one.
        departs.addAll(DataCache.getDepartments());
        if (hasAll)
            departs.add(0, Department.ALLDEPART);
        adapter1 = new ArrayAdapter<>(mContext, R.layout.adapter_province);
        adapter1.addAll(departs);
        lv1.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lv1.setAdapter(adapter1);
        lv1.setOnItemClickListener(this);
        lv1.setItemChecked(0, true);


        Department d = adapter1.getItem(0);
        selectedD = d;
        // Sub rows use the platform simple_list_item_1 layout and, unlike lv1, have no choice
        // mode, so no sub row stays checked.
        adapter2 = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1);
        adapter2.addAll(hasAll ? d.getDepart() : d.getDepart2());

        lv2.setAdapter(adapter2);
        lv2.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.lv1: {
                Department d = adapter1.getItem(position);
                selectedD = d;
                // Id "-1" sends the Department and cancels. The sub list is still refilled below.
                if (d.getId().equals("-1") && handler != null) {
                    Message msg = new Message();
                    msg.what = R.layout.dialog_department;
                    msg.obj = d;
                    handler.sendMessage(msg);
                    cancel();
                }
                adapter2.clear();
                adapter2.addAll(hasAll ? d.getDepart() : d.getDepart2());
                break;
            }
            case R.id.lv2: {
                Depart dt = adapter2.getItem(position);
                // Without a handler, a tap on a sub row only closes the dialog.
                if (handler != null) {
                    Message msg = new Message();
                    msg.what = R.layout.dialog_department;
                    // A sub-department with its parent's id stands for the whole department, so
                    // the Department is sent. selectedD is the department whose subs are shown.
                    if (hasAll && selectedD.getId().equals(dt.getId()))
                        msg.obj = selectedD;
                    else
                        msg.obj = dt;
                    handler.sendMessage(msg);
                }

                cancel();
                break;
            }
        }
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setHasAll(boolean hasAll) {
        this.hasAll = hasAll;
    }
}
