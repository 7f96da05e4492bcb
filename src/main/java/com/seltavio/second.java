package com.seltavio;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * Player screen: plays the video path given as "message1" and shows the title given as "message2".
 */
public class second extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.second);

        String videoPath = getIntent().getStringExtra("message1");
        String videoTitle = getIntent().getStringExtra("message2");

        ((TextView) findViewById(R.id.title)).setText(videoTitle);
        VideoView videoView = findViewById(R.id.video);
        videoView.setVideoPath(videoPath);
        videoView.start();
    }
}
