package com.ralnerio.meiriyiwen;

import static com.ralnerio.meiriyiwen.MainScreenSupport.startServer;
import static com.ralnerio.meiriyiwen.MainScreenSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnerio.meiriyiwen.model.OneHistoryBean;
import com.ralnerio.meiriyiwen.model.PidModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/** The older detail screen hosts the same catalogue as ManHuaActivity. */
@RunWith(RobolectricTestRunner.class)
public class ManHuaoldActivityTest {
    private StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(ManHuaoldActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheTitleAndItsCatalogueOpensTheEpisodeWhoseResultIsMarked() {
        ManHuaoldActivity activity = Robolectric.buildActivity(ManHuaoldActivity.class,
                new Intent(app, ManHuaoldActivity.class).putExtra("manhuaid", "2##0")).setup().get();
        waitFor(() -> "小城日记".equals(text(activity, R.id.tv_title)));
        assertEquals("演员：赵三", text(activity, R.id.yanyuan));
        assertEquals("状态：更新至2集", text(activity, R.id.tv_state));

        RecyclerView catalogue = activity.findViewById(R.id.rcy_mulu_list);
        waitFor(() -> catalogue.getChildCount() == 2);
        catalogue.getChildAt(1).findViewById(R.id.bt_num).performClick();
        ShadowActivity.IntentForResult player = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(OnlinePlayerActivity.class.getName(), player.intent.getComponent().getClassName());
        assertEquals(213, player.requestCode);
        assertEquals(Integer.valueOf(1), ((PidModel) player.intent.getSerializableExtra("pmodel")).getCpos());

        OneHistoryBean back = new OneHistoryBean(200, new OneHistoryBean.InfoBean("1", "5000"));
        shadowOf(activity).receiveResult(player.intent, 213, new Intent().putExtra("newpos", back));
        waitFor(() -> ((TextView) catalogue.getChildAt(1).findViewById(R.id.bt_num)).getCurrentTextColor() == Color.WHITE);
        assertEquals(Color.BLACK, ((TextView) catalogue.getChildAt(0).findViewById(R.id.bt_num)).getCurrentTextColor());
    }
}
