/*
 * Binds the popular-video list. For row i it inflates list_single, sets titles[i] as the text and
 * loads thumbUrls[i] with Glide. ArrayAdapter is given titles, so the row count follows that list,
 * and thumbUrls must have an entry at each of its indexes.
 */
package com.seltavio;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class PopularVideoAdapter extends ArrayAdapter<String>{

    private final Activity activity;
    private final ArrayList<String> titles;
    private final ArrayList<String> thumbUrls;




    public PopularVideoAdapter(Activity activity, ArrayList<String> titles, ArrayList<String> thumbUrls) {
        super(activity, R.layout.list_single, titles);
        this.activity = activity;
        this.titles = titles;
        this.thumbUrls = thumbUrls;


    }

    @Override
    public View getView(int position,View view,ViewGroup parent) {
        LayoutInflater inflater=activity.getLayoutInflater();
        // The root is null, so the attach flag has no effect and each call builds a new row.
        View rowView=inflater.inflate(R.layout.list_single, null,true);

        TextView txtTitle = rowView.findViewById(R.id.txt);
        ImageView imageView = rowView.findViewById(R.id.img);
        // Only spaces are encoded, for example "top clip.png" becomes "top%20clip.png".
        String thumbUrl = thumbUrls.get(position).replace(" ", "%20");
        // Loads a half-size preview first, then fades in the full image, which is cached on disk
        // in both source and resized forms.
        Glide.with(activity)
                .load(thumbUrl)
                .thumbnail(0.5f)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
        txtTitle.setText(titles.get(position));

        return rowView;

    };



}
