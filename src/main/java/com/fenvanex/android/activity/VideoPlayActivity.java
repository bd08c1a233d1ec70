/*
 * Builds one MediaPlayer per activity, hooks its display to the SurfaceView's holder, and ties its
 * prepared event to resizing and playback. It then starts asynchronous preparation of the item's
 * videoUrl. Both listeners are attached before prepareAsync, so the prepared callback cannot fire
 * unobserved. The same five view reports as FullscreenWebviewActivity go out under Video/Detay
 * plus the title, and onDestroy releases the player.
 */
package com.fenvanex.android.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.fenvanex.android.App;
import com.fenvanex.android.R;
import com.fenvanex.android.api.Requests;
import com.fenvanex.android.models.Item;
import com.fenvanex.android.util.ResizableSurfaceView;
import com.fenvanex.android.util.TWTextView;

/**
 * Plays the video of the item of the launching intent with MediaPlayer. The surface measures 0x0
 * until the video is prepared and its size is known.
 */
public class VideoPlayActivity extends AppCompatActivity {
    /**
     * Extra key of the Serializable Item whose videoUrl is played and whose title fills the
     * toolbar.
     */
    public static final String VIDEO_ITEM = "VIDEO_ITEM";
    private Item item;
    private ResizableSurfaceView surfaceView;
    private MediaPlayer mediaPlayer;
    private AppEventsLogger logger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar); /*Top bar*/
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        logger = AppEventsLogger.newLogger(this);

        item = (Item) getIntent().getExtras().getSerializable(VIDEO_ITEM);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ((TWTextView)findViewById(R.id.top_menu_title)).setText(item.getTitle());

        surfaceView = (ResizableSurfaceView) findViewById(R.id.surfaceview);
        // Created in onCreate and released in onDestroy; the surface callback and the prepared
        // listener below both capture it.
        mediaPlayer = new MediaPlayer();
        // The surface exists only once the view is laid out, so the display is set when it is
        // created; playback may already have started by then.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mediaPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // setDimensions takes effect on the next measure pass.
                surfaceView.setDimensions(mp.getVideoWidth(), mp.getVideoHeight());
                surfaceView.requestLayout();
                // MediaPlayer may start only once prepared, which is why start lives in this
                // callback rather than after prepareAsync.
                mp.start();
            }
        });
        try {
            mediaPlayer.setDataSource(item.getVideoUrl());
            // prepareAsync returns at once and buffers the stream in the background; onPrepared
            // then runs on the looper of the thread that created the player, here the main thread.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e("VideoPlayActivity", "video could not be opened", e);
        }

        WebView webView = (WebView) findViewById(R.id.counterWebview);
        Requests.loadEvent(this, "video/"+item.getItemId(), webView);
        Requests.gemiusEvent(this, "Video/Detay", item.getTitle(), false);
        CustomEvent customEvent = new CustomEvent("Video/Detay"+item.getTitle());
        Answers.getInstance().logCustom(customEvent);

        Tracker mTracker = ((App) getApplicationContext()).getTracker(App.TrackerName.APP_TRACKER);
        mTracker.setScreenName("Video/Detay"+item.getTitle());
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        logger.logEvent("Video/Detay"+item.getTitle());
    }

    @Override
    protected void onDestroy() {
        // Frees the player's native resources; nothing may call the player after this, so it comes
        // before the activity is torn down.
        mediaPlayer.release();
        super.onDestroy();
    }

}
