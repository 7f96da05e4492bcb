package com.seltavio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileReader;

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

        ListView list = activity.findViewById(R.id.list_item);
        ListAdapter rows = list.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            TextView title = rows.getView(i, null, list).findViewById(R.id.txt);
            System.out.println("row " + (i + 1) + ": " + title.getText());
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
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
