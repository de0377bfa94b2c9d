/*
 * Serves as the launch screen: on creation it requests storage permission, clears the app's
 * working folder and cached files, loads a full-screen ad, writes a watermark image to external
 * storage and wires three buttons. The start and album buttons show the ad when it is loaded and
 * otherwise open their screens directly, recording which one was tapped in lastClickedId. The
 * status button scans the WhatsApp status folder into the static lists on StatusStore and then,
 * after a delay, opens the status saver main screen through MainScreenLauncher. Back presses open
 * an exit dialog with store links instead of leaving.
 */
package com.syririx.videostatusmaker.onebitmaker.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.syririx.videostatusmaker.onebitmaker.StatusSaver.Activity.Activity_MainScreen;
import com.onebitmaker.syririx.videostatusmaker.magicvideostatus.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import unnamed.AppFiles;
import unnamed.AdRequestInfo;
import unnamed.StatusStore;
import unnamed.AdCallback;
import unnamed.BaseActivity;
import unnamed.ConfirmClickListener;
import androidx.core.app.ActivityCompat;
import unnamed.CancelClickListener;
import unnamed.FullScreenAd;

public class FirstActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    public ImageView albumView;
    public ImageView startView;
    /**
     * Holds the view id of the last start or album tap; it is written before the ad is shown
     * because the ad path does not navigate here, so this public field is what remains of the
     * user's choice.
     */
    public int lastClickedId;
    /**
     * Created in onCreate before any click handler can run; the handlers call isLoaded and
     * delegate.show on it.
     */
    public FullScreenAd adHelper;

    // Collects WhatsApp status files, falling back to the first existing external storage root
    public static void loadStatuses(final FirstActivity activity) {
        String sd_main = "/storage/sdcard0/";
        String sd_removable = "/storage/usbcard1/";
        String sd_removable_sys_Def = "/storage/sdcard1/";
        String sd_removable_samsung = "/storage/extSdCard/";
        // Resets AdvFlag to 0 on every scan; commit writes synchronously, so the value is stored
        // before the lists are rebuilt.
        StatusStore.prefs = activity.getSharedPreferences("StatusSaver", Context.MODE_PRIVATE);
        StatusStore.editor = StatusStore.prefs.edit();
        StatusStore.editor.putInt("AdvFlag", 0);
        StatusStore.editor.commit();
        try {
            // mkdirs creates the folder if it is absent, so the fallback below runs only when the
            // primary folder neither exists nor can be created.
            File selectedDir = new File(Environment.getExternalStorageDirectory().getPath() + "/WhatsApp/Media/.Statuses");
            selectedDir.mkdirs();
            if (selectedDir.exists()) {
                String[] names = selectedDir.list();
                // The three lists are replaced rather than cleared, so each scan starts empty; all
                // holds images and videos together in directory-listing order.
                StatusStore.images = new ArrayList();
                StatusStore.videos = new ArrayList();
                StatusStore.all = new ArrayList();
                for (String filename : names) {
                    // Only .png, .jpg and .jpeg names, in any letter case, count as images; every
                    // other entry, including non-media files, goes to videos.
                    if (filename.toLowerCase().endsWith(".png") || filename.toLowerCase().endsWith(".jpg") || filename.toLowerCase().endsWith(".jpeg")) {
                        StatusStore.images.add(Environment.getExternalStorageDirectory().getPath() + "/WhatsApp/Media/.Statuses/" + filename);
                        StatusStore.all.add(Environment.getExternalStorageDirectory().getPath() + "/WhatsApp/Media/.Statuses/" + filename);
                    } else {
                        StatusStore.videos.add(Environment.getExternalStorageDirectory().getPath() + "/WhatsApp/Media/.Statuses/" + filename);
                        StatusStore.all.add(Environment.getExternalStorageDirectory().getPath() + "/WhatsApp/Media/.Statuses/" + filename);
                    }
                }
                // Both this branch and the fallback branch open the main screen, after 3000 ms.
                new Handler().postDelayed(activity.new MainScreenLauncher(), 3000);
                return;
            }
            File sd_Main = new File(sd_removable_samsung);
            File sd_Rem = new File(sd_removable_sys_Def);
            File sd_Rem_Kitkat = new File(sd_removable);
            File sd_Main_talon = new File(sd_main);
            // The four checks chain so that sd_main ends up as the first existing root in the
            // order sdcard0, usbcard1, sdcard1, extSdCard, or empty if none exist. Example: with
            // only /storage/sdcard1/ present, the Samsung path becomes empty, sdcard1 stays,
            // usbcard1 takes the sdcard1 path, and sdcard0 then takes that same value.
            if (!sd_Main.exists()) {
                sd_removable_samsung = "";
            }
            if (!sd_Rem.exists()) {
                sd_removable_sys_Def = sd_removable_samsung;
            }
            if (!sd_Rem_Kitkat.exists()) {
                sd_removable = sd_removable_sys_Def;
            }
            if (!sd_Main_talon.exists()) {
                sd_main = sd_removable;
            }
            // When no root exists, sd_main is empty and this resolves to /WhatsApp/Media/.Statuses
            // at the file system root.
            File f1 = new File(sd_main + "/WhatsApp/Media/.Statuses");
            String[] names1;
            if (f1.exists()) {
                names1 = f1.list();
                StatusStore.images = new ArrayList();
                StatusStore.videos = new ArrayList();
                StatusStore.all = new ArrayList();
                for (String filename2 : names1) {
                    if (filename2.toLowerCase().endsWith(".png") || filename2.toLowerCase().endsWith(".jpg") || filename2.toLowerCase().endsWith(".jpeg")) {
                        StatusStore.images.add(sd_main + "/WhatsApp/Media/.Statuses/" + filename2);
                        StatusStore.all.add(sd_main + "/WhatsApp/Media/.Statuses/" + filename2);

                    } else {
                        StatusStore.videos.add(sd_main + "/WhatsApp/Media/.Statuses/" + filename2);
                        StatusStore.all.add(sd_main + "/WhatsApp/Media/.Statuses/" + filename2);

                    }
                }
                new Handler().postDelayed(activity.new MainScreenLauncher(), 3000);

            } else {
                // Reached when no status folder is found; the dialog ignores outside touches and
                // back, so the user must pick ok or cancel, which the two listener classes handle.
                final View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_error, null);
                final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
                alertDialog.setView(dialogView);
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setCancelable(false);

                dialogView.findViewById(R.id.ok).setOnClickListener(new ConfirmClickListener(activity, alertDialog));
                dialogView.findViewById(R.id.cancel).setOnClickListener(new CancelClickListener(activity, alertDialog));
                alertDialog.show();
            }
        } catch (Exception ee) {
        }
    }

    public boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A missing active network gives null; a connection that is still being set up counts as
        // available.
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
            return false;
        }
        return true;
    }

    public final void requestStoragePermission() {
        // Runtime requests exist only from API 23; on older versions the manifest grant applies
        // and nothing is asked. The answer arrives in onRequestPermissionsResult under
        // REQUEST_PERMISSIONS.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, REQUEST_PERMISSIONS);
        }
    }

    public void saveWatermark() {
        try {
            // Rewrites watermark.png at the external storage root from the bundled drawable on
            // every launch; PNG is lossless, so the quality argument has no effect.
            Bitmap bm = BitmapFactory.decodeResource(this.getResources(), R.drawable.watermark);
            FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory().toString(), "watermark.png"));
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (Exception ee) {
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default finish, so leaving through back always goes via the exit dialog.
        showExitDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_first);
        requestStoragePermission();

        try {
            // Each launch deletes the app's root folder on external storage, named by
            // root_directory, plus the two cached files, so leftovers from a previous session are
            // gone before new work starts.
            File fdelete = new File(Environment.getExternalStorageDirectory().toString() + "/" + getString(R.string.root_directory) +"/");
            deleteFolder(fdelete);
            AppFiles.cacheFile.delete();
            AppFiles.tempFile.delete();
        } catch (Exception e) {
        }
        // The ad unit id is set before loadAd; the listener is attached afterwards and receives
        // this activity.
        adHelper = new FullScreenAd(this);
        this.adHelper.setAdUnitId(getString(R.string.fullscreen));
        this.adHelper.delegate.loadAd(new AdRequestInfo.Builder().build().internalRequest);
        this.adHelper.setAdListener(new AdCallback(this));
        saveWatermark();
        startView = (ImageView) findViewById(R.id.ivStart);
        startView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                lastClickedId = R.id.ivStart;
                // When an ad is ready it is shown instead of navigating; otherwise the editor
                // opens only with a network connection, and a toast explains the refusal.
                if (adHelper.isLoaded()) {
                    adHelper.delegate.show();
                } else if (isNetworkAvailable()) {
                    startActivity(new Intent(FirstActivity.this, MainActivity.class));
                } else {
                    Toast.makeText(FirstActivity.this, "Please check your internet connection...", Toast.LENGTH_SHORT).show();
                }
            }
        });

        albumView = (ImageView) findViewById(R.id.ivMyalbum);
        albumView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                lastClickedId = R.id.ivMyalbum;
                // Unlike start, the album path opens saved videos without checking the network.
                if (adHelper.isLoaded()) {
                    adHelper.delegate.show();
                } else {
                    startActivity(new Intent(FirstActivity.this, DownloadedVideoActivity.class));
                }
            }
        });

        findViewById(R.id.ivStatus).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Scanning runs on the main thread on each tap, and a found folder schedules the
                // main screen.
                loadStatuses(FirstActivity.this);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Posted with a 3000 ms delay by loadStatuses; finishing afterwards removes this screen from
     * the back stack, so back from the main screen does not return here.
     */
    public class MainScreenLauncher implements Runnable {
        @Override
        public void run() {
            startActivity(new Intent(FirstActivity.this, Activity_MainScreen.class));
            FirstActivity.this.finish();
        }
    }

    /**
     * Deletes a directory tree depth-first: children are handled from last to first,
     * subdirectories recurse and plain files are deleted, then the folder itself. listFiles
     * returns null for a missing path or a plain file, which only prints a message; an empty
     * folder gives an empty array and is still deleted.
     */
    public final void deleteFolder(File fl) {
        String nam;
        File[] fileNames = fl.listFiles();
        if (fileNames != null) {
            for (int i = fileNames.length - 1; i >= 0; i--) {
                nam = fileNames[i].toString();
                File ffdd = new File(nam);
                if (ffdd.isDirectory()) {
                    ffdd.getName();
                    deleteFolder(ffdd);
                } else if (ffdd.exists()) {
                    ffdd.delete();
                }
                System.out.println(nam);
            }
            // The folder is removed only after its contents, since File.delete does not remove a
            // non-empty directory.
            if (!(fl == null || !fl.exists() || fl == null || !fl.exists())) {
                fl.delete();
            }
        } else {
            System.out.println("Empty Folder");
        }
    }

    private static final int REQUEST_PERMISSIONS = 786;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSIONS:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                }
                return;

        }
    }

    public void showExitDialog() {
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        final AlertDialog.Builder builder = new AlertDialog.Builder(FirstActivity.this);
        LayoutInflater inflater = getLayoutInflater();

        // Inflated with a null parent because the dialog supplies its own container.
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.dialog_exit, null);
        builder.setView(dialogView);

        Button exitbtn = (Button) dialogView.findViewById(R.id.exitbtn);
        Button ratebtn = (Button) dialogView.findViewById(R.id.ratebtn);
        ImageView rating_img = (ImageView) dialogView.findViewById(R.id.rating_img);

        // The dialog is created before the listeners so they can dismiss it; the exit button
        // finishes the activity without dismissing first.
        final AlertDialog b = builder.create();

        rating_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                // The market scheme opens this app's store page by package name; the rating image
                // and the rate button do the same.
                i.setData(Uri.parse("market://details?id=" + getPackageName()));
                startActivity(i);
                b.dismiss();
            }
        });

        exitbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                finish();
            }
        });
        ratebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("market://details?id=" + getPackageName()));
                startActivity(i);
                b.dismiss();
            }
        });
        b.show();
    }
}
