/*
 * The copy runs on a background thread and reports whole percents through publishProgress. On the
 * UI thread those percents are scaled to the dialog, and at the end the dialog closes, a toast
 * reports the outcome and a copied file is handed to the media scanner.
 */
package unnamed;

import android.app.ProgressDialog;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a status video into StatusSaver/Status Videos under its own name (the folder
 * Activity_MainScreen lists as saved videos), moving the caller's progress dialog in units of
 * its max, then closes it. Returns the new path, or null when the copy failed.
 */
public class StatusDownloadTask extends AsyncTask<Void, Integer, String> {
    public String path;
    public ProgressDialog progressDialog;
    public DownloadCallback callback;

    public StatusDownloadTask(String path, ProgressDialog progressDialog, DownloadCallback callback) {
        this.path = path;
        this.progressDialog = progressDialog;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Void... params) {
        File source = new File(path);
        // The new file takes the source's name, so a file of that name already in the folder is
        // truncated and overwritten. Nothing here creates the folder, so if it is missing the
        // output fails to open and the task returns null.
        String target = Environment.getExternalStorageDirectory().getPath() + "/StatusSaver/Status Videos/" + source.getName();
        try {
            InputStream in = new FileInputStream(source);
            OutputStream out = new FileOutputStream(target);
            // The copy moves at most 8 KB per read.
            byte[] buf = new byte[8192];
            long copied = 0;
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                copied += len;
                // The percent is of the source size: 4096 of 8192 bytes gives 50. The multiply is
                // done in long, so large files do not overflow. An empty source never reaches the
                // division, because read returns -1 at once.
                publishProgress((int) (copied * 100 / source.length()));
            }
            out.close();
            in.close();
        } catch (IOException e) {
            // Any read or write failure, including a missing source or folder, ends as null, which
            // onPostExecute turns into the failure toast.
            return null;
        }
        return target;
    }

    @Override
    protected void onProgressUpdate(Integer... percent) {
        // Maps the percent onto the dialog's scale: with max 100, 50 stays 50, and with max 1000
        // it becomes 500. Multiplying before dividing keeps precision when the max is small.
        progressDialog.setProgress(percent[0] * progressDialog.getMax() / 100);
    }

    @Override
    protected void onPostExecute(String target) {
        // The dialog is dismissed first, so it closes on both success and failure.
        progressDialog.dismiss();
        if (target == null) {
            Toast.makeText(progressDialog.getContext(), "Download failed", Toast.LENGTH_LONG).show();
            return;
        }
        // Registers the new file with the media scanner as video/mp4 so that galleries can list
        // it. No completion callback is passed.
        MediaScannerConnection.scanFile(progressDialog.getContext(), new String[]{target}, new String[]{"video/mp4"}, null);
        Toast.makeText(progressDialog.getContext(), "Video Downloaded", Toast.LENGTH_LONG).show();
    }
}
