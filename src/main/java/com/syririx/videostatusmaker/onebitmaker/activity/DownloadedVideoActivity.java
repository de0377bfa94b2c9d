/*
 * Lists the video files in the app's download directory in a two-column staggered grid, newest
 * first, with share and delete for each item through the adapter's callback interface. onCreate
 * wires the views, creates the adapter over the videoPaths list, then scans the folder.
 * fetchDownloadedVideos clears and refills that list, hands it to the adapter and switches to the
 * empty view when nothing qualifies. A result of RESULT_OK for request code 12 triggers a rescan.
 * Back returns RESULT_OK to the caller.
 */
package com.syririx.videostatusmaker.onebitmaker.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.onebitmaker.syririx.videostatusmaker.magicvideostatus.R;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;

import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.DownloadedVideoAdapter;

public class DownloadedVideoActivity extends BaseActivity implements DownloadedVideoAdapter.ItemActionListener {
    /**
     * Static, so shared by all instances; onCreate resets it to 1.
     */
    public static int pendingRequest = 1;
    public DownloadedVideoAdapter videoAdapter;
    public ImageButton backButton;
    public RecyclerView recyclerView;
    public RelativeLayout noVideoView;
    public Handler handler = new Handler();
    /**
     * The list the adapter shows; positions passed to onShareClicked and onDeleteClicked index
     * into it.
     */
    public ArrayList<String> videoPaths = new ArrayList<>();

    @Override
    public void onShareClicked(int position) {
        Intent shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.setType("video/*");
        // The text extra is the app name followed by a store listing link built from the package
        // name.
        shareIntent.putExtra("android.intent.extra.TEXT", getResources().getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + getPackageName());
        // Sends a file Uri; this relies on the empty VM policy set in onCreate.
        shareIntent.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(this.videoPaths.get(position))));
        startActivity(Intent.createChooser(shareIntent, "Share Image using"));
    }

    @Override
    public void onDeleteClicked(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want delete this?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Uses the position captured when the dialog opened. The file is deleted if it
                // exists, and the list entry is removed either way.
                File file = new File(videoPaths.get(position));
                if (file.exists()) {
                    file.delete();
                }
                videoPaths.remove(position);
                DownloadedVideoActivity.this.videoAdapter.notifyDataSetChanged();
                // Only a toast is shown here; the empty view is switched on only in
                // fetchDownloadedVideos.
                if (DownloadedVideoActivity.this.videoPaths.size() == 0) {
                    Toast.makeText(DownloadedVideoActivity.this, "No Video Found..", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    @SuppressLint({"WrongConstant"})
    public void fetchDownloadedVideos() {
        // Cleared first so repeated scans do not duplicate entries.
        this.videoPaths.clear();
        File dirDestination = new File(AppUtils.getDownloadDirectory(this));
        try {
            if (dirDestination.exists()) {
                for (File displayImage : dirDestination.listFiles()) {
                    // The MIME type is guessed from the file name alone: "clip.mp4" gives
                    // "video/mp4" and passes, while "a.jpg" is rejected.
                    String mimeType = URLConnection.guessContentTypeFromName(displayImage.getPath());
                    boolean flag = mimeType != null && mimeType.startsWith("video");
                    // Files of 1024 bytes or less are skipped: a 1024-byte file is left out and a
                    // 1025-byte file is kept.
                    if (flag && displayImage.length() > 1024) {
                        this.videoPaths.add(displayImage.getPath());
                        // Sorts by last-modified time, newest first. Sorting after each add gives
                        // the same final order as sorting once.
                        Collections.sort(this.videoPaths, (a, b) -> Long.compare(new File(b).lastModified(), new File(a).lastModified()));
                    }
                }
                // An empty result shows the no-video view and returns
                // without notifying the adapter.
                if (this.videoPaths.size() == 0) {
                    this.noVideoView.setVisibility(View.VISIBLE);
                    this.recyclerView.setVisibility(View.GONE);
                    return;
                }
                DownloadedVideoAdapter adapter = this.videoAdapter;
                // The adapter gets this activity's own list, so later removals in onDeleteClicked
                // change what it shows.
                adapter.videoPaths = this.videoPaths;
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }

    public void setupRecyclerView() {
        // Two spans, vertical.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // This activity is passed as both the context and the item action listener.
        this.videoAdapter = new DownloadedVideoAdapter(this, this, this.videoPaths);
        recyclerView.setAdapter(this.videoAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from request code 12 triggers a reload.
        if (resultCode == RESULT_OK && requestCode == 12) {
            fetchDownloadedVideos();
        }
    }

    @Override
    public void onBackPressed() {
        // Tells the caller the screen closed normally.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloaded_video);
        pendingRequest = 1;
        // Replacing the VM policy with an empty one turns off the default file-URI exposure check,
        // so the file Uri in onShareClicked can go to other apps.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        recyclerView = findViewById(R.id.rv_video_list);
        noVideoView = findViewById(R.id.rv_no_video_view);
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Must run before fetchDownloadedVideos, which uses videoAdapter.
        setupRecyclerView();
        fetchDownloadedVideos();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any callbacks still queued on this handler.
        this.handler.removeCallbacksAndMessages(null);
    }
}
