/*
 * Stand-in for the support-v13 FragmentPagerAdapter (absent from the served support-v4 r7): pages
 * that are (platform) Fragments, added to the pager once and then detached and attached.
 */
package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;

public abstract class FragmentPagerAdapter extends PagerAdapter {
    private final FragmentManager manager;
    private FragmentTransaction transaction;

    public FragmentPagerAdapter(FragmentManager manager) {
        this.manager = manager;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(View container, int position) {
        if (transaction == null)
            transaction = manager.beginTransaction();
        String tag = "android:switcher:" + container.getId() + ":" + position;
        Fragment f = manager.findFragmentByTag(tag);
        if (f != null) {
            transaction.attach(f);
        } else {
            f = getItem(position);
            // Unlike the support-v13 adapter, a new fragment here keeps its menu visibility and
            // user-visible hint on. The tag also uses the position rather than an overridable
            // getItemId.
            transaction.add(container.getId(), f, tag);
        }
        return f;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        if (transaction == null)
            transaction = manager.beginTransaction();
        transaction.detach((Fragment) object);
    }

    @Override
    public void finishUpdate(View container) {
        if (transaction != null) {
            transaction.commitAllowingStateLoss();
            transaction = null;
            manager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
