/*
 * Runs the app from its launcher intent against the StubServer and prints what each screen shows.
 * launch builds whatever activity an intent names, by class name. The loop waits for each screen
 * to finish and launches the intent it started, until a MainActivity comes up. The main screen is
 * then walked through its bottom navigation items, and each page fragment's view is printed. The
 * server is stopped in a finally block whatever happens.
 */
package com.ralnerio.meiriyiwen;

import static com.ralnerio.meiriyiwen.MainScreenSupport.textsOnScreen;
import static com.ralnerio.meiriyiwen.MainScreenSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import stubserver.StubServer;

/**
 * The start command, not a test (its name does not end in Test, so the normal test run skips it):
 * starts the server stand-in, launches the app's launcher activity as the launcher does, follows
 * the screens it starts to MainActivity and prints each screen reached with its visible texts,
 * then each page of the bottom navigation bar.
 *
 * mvn -B -ntp test -Dtest=StartRun -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartRun {

    @Test
    public void start() throws Exception {
        // Started before the first activity, so the first screen's requests already reach it.
        StubServer server = MainScreenSupport.startServer();
        System.out.println("server stand-in on " + server.baseUrl());
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The package manager gives the launcher activity from the manifest, so the walk
            // starts where a real launch would.
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity screen = launch(intent);
            // Each pass needs the current screen to finish and to have started another. If nothing
            // was started, getNextStartedActivity gives null and launch fails on getComponent.
            while (!(screen instanceof MainActivity)) {
                Activity current = screen;
                waitFor(current::isFinishing);
                screen = launch(shadowOf(current).getNextStartedActivity());
            }
            MainActivity main = (MainActivity) screen;
            RecyclerView ranking = main.findViewById(R.id.rphb);
            RecyclerView library = main.findViewById(R.id.rclist);
            // Both lists must have rows before anything on the main screen is printed.
            waitFor(() -> ranking.getChildCount() > 0 && library.getChildCount() > 0);
            ViewPager pager = main.findViewById(R.id.viewpager);
            BottomNavigationView nav = main.findViewById(R.id.nav);
            // The latest dialog can belong to an earlier screen, so it is printed only while still
            // showing.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                print("MainActivity, dialog", textsOnScreen(dialog.getWindow().getDecorView()));
            }
            print("MainActivity, bottom bar", textsOnScreen(nav));
            for (int i = 0; i < nav.getMenu().size(); i++) {
                MenuItem item = nav.getMenu().getItem(i);
                nav.setSelectedItemId(item.getItemId());
                // Selecting an item moves the pager. The second of idle time lets its posted
                // scroll work run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                pager.computeScroll(); // the scroll a drawn frame would finish (nothing draws here)
                // requireView throws IllegalStateException if the page fragment has no view yet.
                View page = ((MainActivity.BottomAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).requireView();
                print("MainActivity, page " + pager.getCurrentItem() + " \"" + item.getTitle() + "\"", textsOnScreen(page));
            }
        } finally {
            server.stop();
        }
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // The condition is already true, so waitFor returns after its first check, with whatever
        // it does around that check run once.
        waitFor(() -> true);
        // MainActivity is left out here because its texts are printed page by page in start.
        if (!(activity instanceof MainActivity)) {
            print(type.getSimpleName(), textsOnScreen(activity.getWindow().getDecorView()));
        }
        return activity;
    }

    private static void print(String screen, List<String> texts) {
        System.out.println("== " + screen);
        // For the texts ["A", "B"] this prints "   A | B", and an empty list prints "(no text)".
        System.out.println(texts.isEmpty() ? "   (no text)" : "   " + String.join(" | ", texts));
    }
}
