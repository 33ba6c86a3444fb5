/*
 * Opens MainActivity against the StubServer and checks the ranking list in rphb. It expects six
 * items, with the first row holding rank, title, state and summary. The second row has rank "2",
 * and clicking it starts VidInfoActivity for title 2.
 */
package com.ralnerio.meiriyiwen;

import static com.ralnerio.meiriyiwen.MainScreenSupport.startServer;
import static com.ralnerio.meiriyiwen.MainScreenSupport.texts;
import static com.ralnerio.meiriyiwen.MainScreenSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnerio.meiriyiwen.activity.VidInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PhbFragmentTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theRankingListsTheMostViewedFirstWithRankNumbersAndARowOpensTheTitle() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.rphb);
        // Waits for at least two bound rows, because row 1 is both read and clicked.
        waitFor(() -> list.getChildCount() > 1);
        // The adapter count holds every ranked title, bound or not, so it checks the whole list.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("1", "星河少年", "更新至3集", "少年们的星际冒险"), texts(list.getChildAt(0)));
        assertEquals("2", texts(list.getChildAt(1)).get(0));
        list.getChildAt(1).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(VidInfoActivity.class.getName(), opened.getComponent().getClassName());
        // The second-ranked row is title 2. 0 is only the default for a missing extra.
        assertEquals(2, opened.getIntExtra("videoid", 0));
    }
}
