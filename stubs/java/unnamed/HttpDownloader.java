// Stand-in for the HTTP download manager's OkHttpDownloader (coolerfall's
// Android-HttpDownloadManager): sends the GET of one download through the HttpClient.
package unnamed;

import android.net.Uri;

import java.io.IOException;
import java.net.HttpURLConnection;

public class HttpDownloader {
    public final HttpClient client;

    public HttpDownloader(HttpClient client) {
        this.client = client;
    }

    // The connected request; the caller reads its status and body, then disconnects it.
    public HttpURLConnection start(Uri uri) throws IOException {
        HttpURLConnection connection = client.open(uri);
        connection.setRequestMethod("GET");
        connection.connect();
        return connection;
    }
}
