/*
 * Switches tabs whose views are CustomerFrameLayout subclasses. Each tab view carries a fragment
 * class and, once created, its fragment instance. changeTabs detaches the old tab's fragment, then
 * attaches the new one or creates it on first use, inside one transaction, and moves the selected
 * state. clearTabs removes every fragment in the manager synchronously. Subclasses supply the
 * Context used to instantiate fragments.
 */
package com.dorvalia.weight.view.activity.base;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dorvalia.common.weight.CustomerFrameLayout;

import java.util.List;

public abstract class BaseTabActivity<T extends CustomerFrameLayout> extends BaseActivity {


    /**
     * 切换Tab按钮的状态
     *
     * @param oldTab
     * @param newTab
     */
    protected T changeTabs(T oldTab, T newTab, int mainContent) {
        // Selecting the current tab, including null to null, returns at once without opening a
        // transaction.
        if (oldTab == newTab)
            return newTab;

        // The detach, attach and add below run in one transaction, so the old and new fragments
        // swap in a single commit.
        FragmentTransaction fts = getSupportFragmentManager().beginTransaction();
        if (oldTab != null) {
            // Detach keeps the fragment in the manager and only tears down its view, so showing
            // the tab again reattaches the same instance. The old tab is expected to have been
            // shown before, so its fragment is set.
            fts.detach(oldTab.getmFragment());
            oldTab.setSelected(false);
        }
        if (newTab != null) {
            // First display of a tab: the fragment is created from the class name with no
            // arguments and added to the mainContent container, tagged with that class name. It is
            // cached on the tab view so later switches take the attach path.
            if (newTab.getmFragment() == null) {
                Fragment tabFragment = Fragment.instantiate(getContent(),
                        newTab.getmClass().getName(), null);
                newTab.setmFragment(tabFragment);
                fts.add(mainContent, tabFragment,
                        newTab.getmClass().getName());

            } else {
                fts.attach(newTab.getmFragment());
            }
            newTab.setSelected(true);
        }
        // Allowing state loss lets a switch commit even after the activity saved its state, at the
        // cost that such a switch may not survive a restore.
        fts.commitAllowingStateLoss();
        return newTab;
    }

    /**
     * 清除所有Tab
     */
    protected void clearTabs() {
        FragmentTransaction fts = getSupportFragmentManager().beginTransaction();
        // Every fragment the manager holds is removed, not only tab fragments. With an empty list
        // nothing is committed.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            for (Fragment fragment : fragments)
                fts.remove(fragment);
            // commitNow runs synchronously, so the manager is already empty when clearTabs
            // returns.
            fts.commitNow();
        }
    }

    /**
     * Supplies the Context passed to Fragment.instantiate in changeTabs.
     */
    protected abstract Context getContent();
}
