/*
 * Hosts fragments in the R.id.fragment_main container and lets them swap themselves in, with or
 * without a back-stack entry, pop to a named entry or empty the stack.
 */
package com.privara.scouts.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.privara.scouts.R;
import com.privara.scouts.interfaces.FragmentInterface;

public class MainActivity extends FragmentActivity implements FragmentInterface {

    private FragmentManager fm;
    private FragmentTransaction fTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initTransaction();
    }

    private void initTransaction() {
        fm = getSupportFragmentManager();
        fTransaction = fm.beginTransaction();
    }

    @Override
    public void switchFragment(Fragment toFragment) {
        // A fresh transaction is needed on every call, because a FragmentTransaction can be
        // committed only once.
        initTransaction();
        fTransaction.replace(R.id.fragment_main, toFragment)
                .addToBackStack(toFragment.getClass().getName())
                .commit();
    }

    @Override
    public void switchFragmentNoStack(Fragment toFragment) {
        initTransaction();
        fTransaction.replace(R.id.fragment_main, toFragment).commit();
    }

    @Override
    public void popBackStack(String className) {
        // Null pops only the top entry. A name pops every entry above the one that switchFragment
        // tagged with that class name and keeps that entry.
        if (className == null) {
            fm.popBackStack();
        } else {
            fm.popBackStack(className, 0);  // 弹出指定的fragment
        }
    }

    @Override
    public void clearStack() {
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE); // 清空回退栈
    }
}
