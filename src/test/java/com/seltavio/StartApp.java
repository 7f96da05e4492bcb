package com.seltavio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.TextView;

import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part of the README's start command, not a test (the test command leaves it out):
 * loads the settings file named by -DappSettings, creates MainActivity as the system would, runs
 * its main looper until the first fetch has ended and prints what the screen then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        try (FileReader settings = new FileReader(System.getProperty("appSettings"))) {
            System.getProperties().load(settings);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        runUntilFetched();

        List<String> titles = rows(activity, R.id.list_item);
        for (int i = 0; i < titles.size(); i++) {
            System.out.println("row " + (i + 1) + ": " + titles.get(i));
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** The title of each row of the list or grid, as its adapter shows them. */
    static List<String> rows(MainActivity activity, int list) {
        AbsListView listView = activity.findViewById(list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            TextView title = listView.getAdapter().getView(i, null, listView).findViewById(R.id.txt);
            titles.add(title.getText().toString());
        }
        return titles;
    }

    /** Runs the main looper until the progress dialog of the latest fetch is dismissed. */
    static void runUntilFetched() throws InterruptedException {
        Dialog progress = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 1000 && progress.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
