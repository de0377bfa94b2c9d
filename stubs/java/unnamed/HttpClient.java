// Stand-in for OkHttp's OkHttpClient as the download manager uses it: opens HTTP connections
// (java.net.HttpURLConnection) with the builder's timeouts.
package unnamed;

import android.net.Uri;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpClient {
    public static class Builder {
        /**
         * These defaults of 15 s to connect and 20 s to read differ from OkHttp, whose client
         * defaults to 10 s for each.
         */
        public int connectTimeoutMillis = 15000;
        public int readTimeoutMillis = 20000;
    }

    public final int connectTimeoutMillis;
    public final int readTimeoutMillis;

    public HttpClient(Builder builder) {
        this.connectTimeoutMillis = builder.connectTimeoutMillis;
        this.readTimeoutMillis = builder.readTimeoutMillis;
    }

    public HttpURLConnection open(Uri uri) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
        connection.setConnectTimeout(connectTimeoutMillis);
        connection.setReadTimeout(readTimeoutMillis);
        return connection;
    }
}
