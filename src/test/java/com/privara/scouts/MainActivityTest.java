/*
 * Exercises MainActivity's fragment helpers with two empty fragment classes.
 * executePendingTransactions follows each call so that the back stack count reflects it. It does
 * not extend AppTestCase, so no fresh install or login happens first.
 */
package com.privara.scouts;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.privara.scouts.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Public and static so the fragment manager can recreate it by class name with no arguments.
     */
    public static class First extends Fragment {
    }

    public static class Second extends Fragment {
    }

    @Test
    public void fragmentsAndBackStack() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentManager fm = main.getSupportFragmentManager();

        main.switchFragment(new First());
        main.switchFragment(new Second());
        fm.executePendingTransactions();
        assertEquals(2, fm.getBackStackEntryCount());

        // Popping to First's class name goes from two entries to one and leaves First shown, so
        // the named entry itself stays.
        main.popBackStack(First.class.getName());
        fm.executePendingTransactions();
        assertEquals(1, fm.getBackStackEntryCount());
        assertEquals(First.class, fm.findFragmentById(R.id.fragment_main).getClass());

        // Replacing without a stack entry shows Second while the count stays at one.
        main.switchFragmentNoStack(new Second());
        fm.executePendingTransactions();
        assertEquals(1, fm.getBackStackEntryCount());
        assertEquals(Second.class, fm.findFragmentById(R.id.fragment_main).getClass());

        main.clearStack();
        fm.executePendingTransactions();
        assertEquals(0, fm.getBackStackEntryCount());
    }
}
