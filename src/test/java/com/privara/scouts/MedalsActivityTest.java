/*
 * Checks the medals screen for a user with one right answer and for a user with none. The first
 * test submits an answer through HttpUtil and waits on a flag that the callback sets. That way the
 * medal exists on the server before the screen loads its list.
 */
package com.privara.scouts;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.privara.scouts.activity.MedalsActivity;
import com.privara.scouts.utils.HttpUtil;
import com.privara.scouts.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MedalsActivityTest extends AppTestCase {

    @Test
    public void rightAnswerShowsMedalWithCount() throws Exception {
        nextScreen(login(NICKNAME, PASSWORD));
        Context app = RuntimeEnvironment.getApplication();
        // A one-element array lets the lambda set the flag, since a lambda can only capture
        // effectively final locals.
        final boolean[] submitted = new boolean[1];
        HttpUtil.submitAnswer(app, null, result -> submitted[0] = true, "101", Util.getUserFromSP(app).getUid(), "2");
        waitFor(() -> submitted[0]);

        MedalsActivity medals = Robolectric.buildActivity(MedalsActivity.class).setup().get();
        GridView grid = (GridView) medals.findViewById(R.id.gv_medals);
        // The adapter is set only once the medal list has arrived, so the count is read after this
        // wait.
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(1, grid.getAdapter().getCount());
        View item = grid.getAdapter().getView(0, null, grid);
        assertEquals("勇气", ((TextView) item.findViewById(R.id.tv_medal_name)).getText().toString());
        // One answer gives one medal, shown with the count prefix as x1.
        assertEquals("x1", ((TextView) item.findViewById(R.id.tv_medal_count)).getText().toString());
        assertEquals(View.GONE, medals.findViewById(R.id.no_data).getVisibility());
    }

    @Test
    public void noMedalShowsNoData() throws Exception {
        nextScreen(login(NICKNAME, PASSWORD));
        MedalsActivity medals = Robolectric.buildActivity(MedalsActivity.class).setup().get();
        View noData = medals.findViewById(R.id.no_data);
        // The no-data view turns visible only after the empty list arrives, so it is awaited.
        waitFor(() -> noData.getVisibility() == View.VISIBLE);
        waitFor(() -> noData.getHeight() > 0); // the grid leaves it room
    }
}
