package com.seltavio;

import static com.seltavio.StartApp.rows;
import static com.seltavio.StartApp.runUntilFetched;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The jobs of MainActivity, created as the app creates it, against a server started here. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String LATEST = "/movie_dialogue/video_json.php";
    private static final String POPULAR = "/movie_dialogue/video_popular.php";
    private final Map<String, String> bodies = new HashMap<>();
    private HttpServer server;

    @Before
    public void serve() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = bodies.getOrDefault(exchange.getRequestURI().getPath(), "").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // StringCipher (a stand-in) answers each cipher text with the system property it names.
        System.setProperty("jn2rTsfI0MrMyeZfSFogq/LHQt3Xl1oG9xzU7MIjac8PDRhgNbs3bg1mMOOzFMkd",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        System.setProperty("WHdYW+eD/oT5a8o7QKSVi6ibDJKi+lw3wY8+gU1n0UGdBAfKmiX8kw4Kawjn3aHp", "");
        bodies.put(LATEST, videos("Latest One", "Latest Two"));
        bodies.put(POPULAR, videos("Popular One"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private static String videos(String... titles) {
        StringBuilder json = new StringBuilder("{\"res\":{\"database\":[");
        for (int i = 0; i < titles.length; i++) {
            json.append(i == 0 ? "" : ",").append(String.format("{\"id\":\"%d\",\"video_time\":\"2026-12-0%d\","
                    + "\"video_title\":\"%s\",\"video_path\":\"/v/%s.mp4\",\"video_thub\":\"/t/%s.jpg\"}",
                    i, i + 1, titles[i], titles[i], titles[i]));
        }
        return json.append("]}}").toString();
    }

    private static MainActivity launch() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        runUntilFetched();
        return activity;
    }

    private static void press(MainActivity activity, int button) throws InterruptedException {
        activity.findViewById(button).performClick();
        runUntilFetched();
    }

    private static void assertTabs(MainActivity activity, int latest, int popular, int folder, int visible) {
        int[] buttons = {R.id.btn1, R.id.btn2, R.id.btn3};
        int[] images = {latest, popular, folder};
        int[] views = {R.id.list_item, R.id.list_item1, R.id.scooll};
        for (int i = 0; i < 3; i++) {
            ImageView button = activity.findViewById(buttons[i]);
            assertEquals(images[i], shadowOf(button.getDrawable()).getCreatedFromResId());
            assertEquals(views[i] == visible ? View.VISIBLE : View.GONE, activity.findViewById(views[i]).getVisibility());
        }
    }

    private static Intent tapRow(MainActivity activity, int list, int position) {
        ListView listView = activity.findViewById(list);
        listView.performItemClick(listView.getAdapter().getView(position, null, listView), position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startShowsFullScreenTheLatestTabAndItsVideos() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please wait...", shadowOf(progress).getMessage());
        runUntilFetched();

        assertFalse(progress.isShowing());
        assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertFalse(activity.getSupportActionBar().isShowing());
        assertTabs(activity, R.drawable.lat3, R.drawable.pop, R.drawable.dow, R.id.list_item);
        assertEquals(Arrays.asList("Latest One", "Latest Two"), rows(activity, R.id.list_item));
    }

    @Test
    public void tabsShowTheirListOnlyAndEachPressFetchesTheRowsAfresh() throws InterruptedException {
        MainActivity activity = launch();
        press(activity, R.id.btn2);
        assertTabs(activity, R.drawable.lat, R.drawable.pop3, R.drawable.dow, R.id.list_item1);
        press(activity, R.id.btn2);
        assertEquals(Arrays.asList("Popular One"), rows(activity, R.id.list_item1));

        press(activity, R.id.btn1);
        assertTabs(activity, R.drawable.lat3, R.drawable.pop, R.drawable.dow, R.id.list_item);
        bodies.put(LATEST, videos("Latest New"));
        activity.findViewById(R.id.btn1).performClick();
        // While the worker refills the lists, the list must not count rows its adapter no longer has.
        ListView latest = activity.findViewById(R.id.list_item);
        for (int i = 0; i < 1000 && latest.getAdapter() != null && latest.getAdapter().getCount() == 2; i++) {
            Thread.sleep(10);
        }
        assertTrue(latest.getAdapter() == null || latest.getAdapter().getCount() == latest.getCount());
        runUntilFetched();
        assertEquals(Arrays.asList("Latest New"), rows(activity, R.id.list_item));
    }

    @Test
    public void tappingARowOfEitherListPlaysItsPathAndShowsItsTitle() throws InterruptedException {
        MainActivity activity = launch();
        Intent latest = tapRow(activity, R.id.list_item, 1);
        assertEquals(second.class.getName(), latest.getComponent().getClassName());
        assertEquals("/v/Latest Two.mp4", latest.getStringExtra("message1"));
        assertEquals("Latest Two", latest.getStringExtra("message2"));

        press(activity, R.id.btn2);
        second player = Robolectric.buildActivity(second.class, tapRow(activity, R.id.list_item1, 0)).setup().get();
        assertEquals("Popular One", ((TextView) player.findViewById(R.id.title)).getText().toString());
        VideoView video = player.findViewById(R.id.video);
        assertEquals("/v/Popular One.mp4", shadowOf(video).getVideoPath());
        assertTrue(video.isPlaying());
    }

    @Test
    public void aResponseThatIsNotTheJsonOrNoResponseToasts() throws InterruptedException {
        bodies.put(LATEST, "<html>not found</html>");
        MainActivity activity = launch();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Json parsing error: "));
        assertTrue(rows(activity, R.id.list_item).isEmpty());

        server.stop(0);
        press(activity, R.id.btn2);
        assertEquals("no internet connected!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void folderTabCreatesTheAppsFolderAndShowsItsFilesInAGridAsTallAsItsRows() throws Exception {
        MainActivity activity = launch();
        File folder = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name));
        activity.findViewById(R.id.btn3).performClick();
        assertTrue(folder.isDirectory());
        assertTabs(activity, R.drawable.lat, R.drawable.pop, R.drawable.iiiii, R.id.scooll);

        for (String name : new String[] {"a.mp4", "b.mp4", "c.mp4"}) {
            assertTrue(new File(folder, name).createNewFile());
        }
        activity.findViewById(R.id.btn3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = activity.findViewById(R.id.gridview);
        List<String> names = rows(activity, R.id.gridview);
        names.sort(null);
        assertEquals(Arrays.asList("a.mp4", "b.mp4", "c.mp4"), names);
        // Three files in two columns: both rows laid out, however short the scroll view.
        assertEquals(3, grid.getChildCount());
        assertEquals(2 * grid.getChildAt(0).getHeight(), grid.getHeight());
    }

    @Test
    public void folderTabWithoutStorageToastsAndTheAppStaysUp() throws InterruptedException {
        MainActivity activity = launch();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        activity.findViewById(R.id.btn3).performClick();
        assertEquals("Error! No SDCARD Found!", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backShowsTheExitDialogWhoseButtonsOpenThePagesOrExit() throws InterruptedException {
        MainActivity activity = launch();
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.Exitdialog_Message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(activity.getString(R.string.Yes), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(activity.getString(R.string.No_Exit_now), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals(activity.getString(R.string.Rate_Us), dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());

        click(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer", page.getDataString());
        click(dialog, DialogInterface.BUTTON_NEUTRAL);
        page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("market://details?id=com.seltavio", page.getDataString());

        // Nothing can open either page: each button toasts instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.you_don_t_have_google_play_installed_or_internet_connection),
                ShadowToast.getTextOfLatestToast());
        click(dialog, DialogInterface.BUTTON_NEUTRAL);
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());

        assertFalse(activity.isFinishing());
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerUsesBannerThenBanner1OnTheNextLaunchAndShowsOnceLoaded() throws InterruptedException {
        for (int unit : new int[] {R.string.Banner, R.string.Banner1}) {
            MainActivity activity = launch();
            RelativeLayout banner = activity.findViewById(R.id.AdsBanner);
            assertEquals(View.VISIBLE, banner.getVisibility());
            assertEquals(activity.getString(unit), ((AdView) banner.getChildAt(0)).getAdUnitId());
        }
    }

    @Test
    public void noBannerWithoutAConnection() throws InterruptedException {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = launch();
        RelativeLayout banner = activity.findViewById(R.id.AdsBanner);
        assertEquals(0, banner.getChildCount());
        assertEquals(View.GONE, banner.getVisibility());
    }
}
