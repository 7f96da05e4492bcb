/*
 * Main screen with three tabs chosen by image buttons: latest videos, popular videos, and files in
 * an app-named folder on external storage. onCreate may load a banner ad, builds the cipher and
 * starts LatestLoadTask, then wires the lists and buttons. Each load task decrypts the URL parts,
 * fetches JSON on a worker thread, refills its parallel lists and binds a new adapter in
 * onPostExecute. Click handlers read the path and title at the tapped position from those same
 * lists, and Back opens a three-way exit dialog.
 */
package com.seltavio;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {


    private String TAG = MainActivity.class.getSimpleName();

    /**
     * Two sets of parallel lists: within a feed, index i of ids, times, titles, paths and thumbs
     * describes the same video, because the load task appends to all five together.
     */
    ArrayList<String> popularIds = new ArrayList<>();
    ArrayList<String> latestTimes = new ArrayList<>();
    ArrayList<String> latestTitles = new ArrayList<>();
    ArrayList<String> latestPaths = new ArrayList<>();
    ArrayList<String> latestThumbs = new ArrayList<>();
    ArrayList<String> latestIds = new ArrayList<>();
    ArrayList<String> popularTimes = new ArrayList<>();
    ArrayList<String> popularTitles = new ArrayList<>();
    ArrayList<String> popularPaths = new ArrayList<>();
    ArrayList<String> popularThumbs = new ArrayList<>();
    /**
     * Grid of file names from the app folder; it measures every row so it can sit inside
     * scrollView.
     */
    NonScrollListView folderGrid;
    ScrollView scrollView;
    /**
     * Raw text of the last latest fetch; null when the fetch returned null.
     */
    String latestJson;
    AdPreferences adPrefs;
    /**
     * Kept between runs, because PopularLoadTask refetches only when category is 2 and otherwise
     * parses the value stored here again.
     */
    String popularJson;
    Context context = this;
    /**
     * 0 until a tab is pressed, 1 for latest, 2 for popular; the tasks read it on their worker
     * thread.
     */
    int category = 0;
    /**
     * Shared by both tasks: each onPreExecute replaces it, and onPostExecute dismisses whichever
     * dialog it holds at that moment.
     */
    private ProgressDialog progressDialog;
    /**
     * The request URL is the decrypted key text, then one of these paths, then the decrypted salt
     * text.
     */
    private static String latestApiPath = "movie_dialogue/video_json.php?";
    private static String popularApiPath = "movie_dialogue/video_popular.php?";
    /**
     * Encrypted URL prefix and suffix; each task decrypts them with cipher inside doInBackground.
     */
    String keyCipherText = "jn2rTsfI0MrMyeZfSFogq/LHQt3Xl1oG9xzU7MIjac8PDRhgNbs3bg1mMOOzFMkd";
    String saltCipherText = "WHdYW+eD/oT5a8o7QKSVi6ibDJKi+lw3wY8+gU1n0UGdBAfKmiX8kw4Kawjn3aHp";
    StringCipher cipher;
    static ListView latestList;
    static ListView popularList;
    static ImageView latestButton;
    static ImageView popularButton;
    static ImageView folderButton;
    /**
     * Parallel arrays from the last folder listing: filePaths[i] and fileNames[i] both come from
     * files[i].
     */
    private String filePaths[];
    private String fileNames[];
    private File files[];
    File storageDir;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the status bar so the screen uses the full display.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main);

        // Must be created before loadAds, which reads the banner flag from it.
        adPrefs = new AdPreferences(getBaseContext());
        // The banner is requested only when NetworkChecker.isConnected reports true; otherwise no
        // AdView is added.
        if (NetworkChecker.isConnected(getBaseContext())) {
            loadAds();
        }

        getSupportActionBar().hide();

        // Built before the first task starts, since that task's doInBackground calls decrypt on
        // it.
        cipher = StringCipher.create("Key", "Salt", new byte[16]);

        // Runs with category 0, so the fetch takes the else branch. onPostExecute is posted to the
        // main thread and runs after onCreate returns, so latestList, assigned below, is set by
        // then.
        new LatestLoadTask().execute();


        latestList = findViewById(R.id.list_item);
        popularList = findViewById(R.id.list_item1);


        latestButton = findViewById(R.id.btn1);
        popularButton = findViewById(R.id.btn2);
        folderButton = findViewById(R.id.btn3);
        folderGrid = findViewById(R.id.gridview);
        scrollView = findViewById(R.id.scooll);
        // Marks the latest tab as selected to match the fetch started above.
        latestButton.setImageResource(R.drawable.lat3);


        // The adapter is built from latestTitles, so row position i selects the same video in
        // latestPaths and latestTitles; the path goes to second as message1 and the title as
        // message2.
        latestList.setOnItemClickListener(new AdapterView.OnItemClickListener() {



            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent videoPlay = new Intent(MainActivity.this, second.class);
                videoPlay.putExtra("message1", latestPaths.get(position));
                videoPlay.putExtra("message2", latestTitles.get(position));
                startActivity(videoPlay);
            }
        });
        // Same as the latest list, but reads popularPaths and popularTitles, which back this
        // list's adapter.
        popularList.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent videoPlay = new Intent(MainActivity.this, second.class);
                videoPlay.putExtra("message1", popularPaths.get(position));
                videoPlay.putExtra("message2", popularTitles.get(position));
                startActivity(videoPlay);

            }
        });
        latestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                latestButton.setImageResource(R.drawable.lat3);
                popularButton.setImageResource(R.drawable.pop);
                folderButton.setImageResource(R.drawable.dow);
                // Set before execute, because doInBackground reads category on the worker thread.
                category = 1;
                scrollView.setVisibility(View.GONE);
                popularList.setVisibility(View.GONE);
                latestList.setVisibility(View.VISIBLE);

                // Each press starts a new fetch and binds a new adapter when it finishes. The old
                // one is unbound first, as the worker refills the lists it reads.
                latestList.setAdapter(null);
                new LatestLoadTask().execute();
            }
        });
        popularButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                latestButton.setImageResource(R.drawable.lat);
                popularButton.setImageResource(R.drawable.pop3);
                folderButton.setImageResource(R.drawable.dow);
                // Must be 2 before PopularLoadTask runs, since its doInBackground fetches only in
                // that case.
                category = 2;
                scrollView.setVisibility(View.GONE);
                latestList.setVisibility(View.GONE);
                popularList.setVisibility(View.VISIBLE);
                // Unbound before the worker refills the popular lists, as on the latest tab.
                popularList.setAdapter(null);
                new PopularLoadTask().execute();

            }
        });
        // Shows the folder tab; it reads local files only and makes no network request.
        folderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                latestButton.setImageResource(R.drawable.lat);
                popularButton.setImageResource(R.drawable.pop);
                folderButton.setImageResource(R.drawable.iiiii);
                scrollView.setVisibility(View.VISIBLE);
                latestList.setVisibility(View.GONE);
                popularList.setVisibility(View.GONE);
                String storageState = Environment.getExternalStorageState();
                // When storage is not mounted, the toast and return leave the grid showing its
                // previous contents.
                if (storageState.equals(Environment.MEDIA_MOUNTED)) {
                    storageDir = new File(Environment
                            .getExternalStorageDirectory()
                            +"/"
                            + getString(R.string.app_name));
                    // Creates the folder and any missing parents. Its return value is ignored; the
                    // isDirectory check below decides whether to list.
                    storageDir.mkdirs();
                } else {
                    Toast.makeText(MainActivity.this,
                            "Error! No SDCARD Found!", Toast.LENGTH_LONG)
                            .show();
                    return;

                }
                // For example, a folder with two files gives arrays of length 2, with fileNames[0]
                // such as "clip.mp4" and filePaths[0] holding its absolute path.
                if (storageDir.isDirectory()) {
                    files = storageDir.listFiles();
                    filePaths = new String[files.length];
                    fileNames = new String[files.length];
                    for (int x = 0; x < files.length; x++) {
                        filePaths[x] = files[x].getAbsolutePath();
                        fileNames[x] = files[x].getName();
                    }
                }

                // A new adapter on each press, so the grid shows the folder as it is now.
                FileGridAdapter gridadapter = new FileGridAdapter(MainActivity.this, filePaths, fileNames);
                folderGrid.setAdapter(gridadapter);





            }
        });
    }


    /**
     * super is not called, so Back never closes the activity directly; the dialog's buttons
     * decide.
     */
    @Override
    public void onBackPressed() {
        showExitDialog(getString(R.string.Exitdialog_Message));

    }

    public void showExitDialog(String message) {

        // Uses the Material alert theme on API 21 and above and the default theme below that.
        AlertDialog.Builder exitDialogBuilder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert)
                : new AlertDialog.Builder(this);

        // Cancelable, so Back or a tap outside closes only the dialog and the activity stays open.
        exitDialogBuilder.setMessage(message)
                .setCancelable(true)
                .setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Opens the developer's store page in any app that handles VIEW; if no app
                        // does, a toast is shown instead of a crash.
                        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                                .parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(MainActivity.this, R.string.you_don_t_have_google_play_installed_or_internet_connection, Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .setNegativeButton(R.string.No_Exit_now,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Sends the task to the background, then destroys this activity.
                                moveTaskToBack(true);
                                finish();
                            }
                        })
                .setNeutralButton(R.string.Rate_Us, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The market scheme opens this app's own store listing, found through
                        // getPackageName.
                        final Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        final Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(rateAppIntent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(MainActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .show();

    }
    /**
     * Adds a smart banner to AdsBanner and picks the unit from the flag. After any load result the
     * flag flips, so units alternate across calls. For example, on first launch the flag is true
     * and Banner is used; once it loads or fails, the flag becomes false and the next launch uses
     * Banner1. Any exception thrown during setup ends the method without an ad.
     */
    public void loadAds(){


        try {

            final AdView adView = new AdView(this);
            adView.setAdSize(AdSize.SMART_BANNER);


            if (adPrefs.isBannerFirst()) {
                adView.setAdUnitId(getResources().getString(R.string.Banner));
            } else if (!adPrefs.isBannerFirst()) {
                adView.setAdUnitId(getResources().getString(R.string.Banner1));
            }


            final RelativeLayout adsBanner = findViewById(R.id.AdsBanner);
            // The view is attached before loading; the container is made visible only in
            // onAdLoaded.
            adsBanner.addView(adView);

            AdRequest request = new AdRequest.Builder()
                    .build();


            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adsBanner.setVisibility(View.VISIBLE);

                    // Flips the flag after a successful load.
                    if (adPrefs.isBannerFirst()) {
                        adPrefs.setBannerFirst(false);
                    } else if (!adPrefs.isBannerFirst()) {
                        adPrefs.setBannerFirst(true);
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {

                    // Also flips the flag on failure, so the alternation does not depend on
                    // whether the ad loaded.
                    if (adPrefs.isBannerFirst()) {
                        adPrefs.setBannerFirst(false);
                    } else if (!adPrefs.isBannerFirst()) {
                        adPrefs.setBannerFirst(true);
                    }
                }


            });


            adView.loadAd(request);

        }catch (Exception e){

        }


    }




    /**
     * onPreExecute shows a blocking dialog on the main thread, doInBackground fetches and parses
     * on a worker, and onPostExecute binds the adapter back on the main thread. Results pass
     * through the activity's fields, not through AsyncTask's result type.
     */
    private class LatestLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            progressDialog = new ProgressDialog(MainActivity.this);
            progressDialog.setMessage("Please wait...");
            // Not cancelable, so the user cannot dismiss it before onPostExecute does.
            progressDialog.setCancelable(false);
            progressDialog.show();

        }


        @Override
        protected Void doInBackground(Void... arg0) {
            HttpFetcher httpFetcher = new HttpFetcher();
            String key = cipher.decrypt(keyCipherText);
            String salt = cipher.decrypt(saltCipherText);


            // Joins the decrypted prefix, the latest path and the decrypted suffix, in that order.
            String url = key + latestApiPath + salt;
            if (category == 1) {
                latestJson = httpFetcher.fetch(url);
            } else {
                latestJson = httpFetcher.fetch(url);
            }

            // A null response is reported as no connection. Each toast goes through runOnUiThread,
            // because this method runs off the main thread.
            if (latestJson != null) {
                try {
                    // Expects {"res":{"database":[...]}}, where each entry holds id, video_time,
                    // video_title, video_path and video_thub. If "res" or "database" is missing,
                    // the lists are not cleared and keep the previous fetch.
                    JSONObject jsonObj = new JSONObject(latestJson);

                    // Getting JSON Array node
                    JSONObject result = jsonObj.getJSONObject("res");
                    JSONArray latest = result.getJSONArray("database");

                    // Each fetch fills the five lists afresh, so a second press shows each video once.
                    latestIds.clear();
                    latestTimes.clear();
                    latestTitles.clear();
                    latestPaths.clear();
                    latestThumbs.clear();

                    // looping through all videos
                    for (int i = 0; i < latest.length(); i++) {
                        JSONObject e = latest.getJSONObject(i);

                        // getString throws when a key is missing; the catch below then leaves only
                        // the videos read before the failing entry.
                        String id = e.getString("id");
                        String video_time = e.getString("video_time");
                        String video_title = e.getString("video_title");
                        String video_path = e.getString("video_path");
                        String video_thub = e.getString("video_thub");

                        latestIds.add(id);
                        latestTimes.add(video_time);
                        latestTitles.add(video_title);
                        latestPaths.add(video_path);
                        latestThumbs.add(video_thub);
                    }
                } catch (final JSONException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),
                                    "Json parsing error: " + e.getMessage(),
                                    Toast.LENGTH_LONG).show();
                        }
                    });

                }
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "no internet connected!", Toast.LENGTH_LONG).show();
                    }
                });

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (progressDialog.isShowing())
                progressDialog.dismiss();

            // A new adapter over the same lists; an empty latestTitles gives an empty list.
            latestList.setAdapter(new LatestVideoAdapter(MainActivity.this, latestTitles, latestThumbs));


        }

    }


    /**
     * Works like LatestLoadTask with the popular path and lists, except that it fetches only when
     * category is 2.
     */
    private class PopularLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            progressDialog = new ProgressDialog(MainActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }


        @Override
        protected Void doInBackground(Void... arg0) {
            HttpFetcher httpFetcher = new HttpFetcher();
            String key = cipher.decrypt(keyCipherText);
            String salt = cipher.decrypt(saltCipherText);


            String url = key + popularApiPath + salt;
            // When category is not 2, popularJson keeps its last value (null before any fetch),
            // and that value is parsed below.
            if (category == 2)
                popularJson = httpFetcher.fetch(url);

            if (popularJson != null) {
                try {
                    JSONObject jsonObj = new JSONObject(popularJson);

                    // Getting JSON Array node
                    JSONObject result = jsonObj.getJSONObject("res");
                    JSONArray popular = result.getJSONArray("database");
                    // Cleared only after the array is found, so bad input keeps the previous
                    // popular entries.
                    popularIds.clear();
                    popularTimes.clear();
                    popularTitles.clear();
                    popularPaths.clear();
                    popularThumbs.clear();


                    // looping through all videos
                    for (int i = 0; i < popular.length(); i++) {
                        JSONObject p = popular.getJSONObject(i);

                        String id = p.getString("id");
                        String video_time = p.getString("video_time");
                        String video_title = p.getString("video_title");
                        String video_path = p.getString("video_path");
                        String video_thub = p.getString("video_thub");


                        popularIds.add(id);
                        popularTimes.add(video_time);
                        popularTitles.add(video_title);
                        popularPaths.add(video_path);
                        popularThumbs.add(video_thub);
                    }
                } catch (final JSONException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),
                                    "Json parsing error: " + e.getMessage(),
                                    Toast.LENGTH_LONG).show();
                        }
                    });

                }
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "no internet connected!", Toast.LENGTH_LONG).show();
                    }
                });

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            /**popular list**/
            popularList.setAdapter(new PopularVideoAdapter(MainActivity.this, popularTitles, popularThumbs));

        }

    }

}
