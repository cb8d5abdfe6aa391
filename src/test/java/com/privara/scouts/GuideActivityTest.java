package com.privara.scouts;

import static org.junit.Assert.assertEquals;

import com.privara.scouts.activity.GuideActivity;
import com.privara.scouts.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest extends AppTestCase {

    @Test
    public void freshInstallOpensLogin() throws Exception {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), nextScreen(guide));
    }
}
