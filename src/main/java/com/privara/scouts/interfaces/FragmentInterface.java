/*
 * Navigation contract for swapping fragments, with or without back stack entries, and for clearing
 * the stack.
 */
package com.privara.scouts.interfaces;

import android.support.v4.app.Fragment;

/** Fragment接口*/
public interface FragmentInterface {
    void switchFragment(Fragment toFragment);

    void switchFragmentNoStack(Fragment toFragment);

    void popBackStack(String className);

    void clearStack();
}
