/*
 * Passes a back press down a fragment's children: the last visible child that implements
 * FragmentBackHandler and consumes it wins; otherwise the child back stack is popped. Returns
 * false when nothing took the press, so the activity handles it.
 */
package cn.brirador.edu.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

public class BackHandlerHelper {

    public static boolean handleBackPress(Fragment fragment) {
        FragmentManager fm = fragment.getChildFragmentManager();
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment child = fragments.get(i);
            if (child != null && child.isVisible() && child instanceof FragmentBackHandler
                    && ((FragmentBackHandler) child).onBackPressed()) {
                return true;
            }
        }
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
            return true;
        }
        return false;
    }
}
