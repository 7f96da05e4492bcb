package com.seltavio;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * One grid cell per file of the app's folder: its name and a thumbnail of the file. filePaths and
 * fileNames are parallel.
 */
public class FileGridAdapter extends ArrayAdapter<String> {

    private final Activity activity;
    private final String[] filePaths;
    private final String[] fileNames;

    public FileGridAdapter(Activity activity, String[] filePaths, String[] fileNames) {
        super(activity, R.layout.list_single, fileNames);
        this.activity = activity;
        this.filePaths = filePaths;
        this.fileNames = fileNames;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View cellView = inflater.inflate(R.layout.list_single, null, true);

        TextView txtName = cellView.findViewById(R.id.txt);
        ImageView imageView = cellView.findViewById(R.id.img);
        Glide.with(activity)
                .load(filePaths[position])
                .thumbnail(0.5f)
                .crossFade()
                .into(imageView);
        txtName.setText(fileNames[position]);

        return cellView;
    }
}
