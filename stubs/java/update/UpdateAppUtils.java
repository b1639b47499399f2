// Stand-in for UpdateAppUtils: downloads the APK at apkUrl into the app's cache on a background thread,
// reporting start, percent, finish or error on the main thread.
package update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import listener.UpdateDownloadListener;
import model.UiConfig;
import model.UpdateConfig;

public class UpdateAppUtils {
    private static Context context;
    private static UpdateAppUtils instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String apkUrl, updateTitle, updateContent;
    private UiConfig uiConfig = new UiConfig();
    private UpdateConfig updateConfig = new UpdateConfig();
    private UpdateDownloadListener listener;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static synchronized UpdateAppUtils getInstance() {
        if (instance == null) instance = new UpdateAppUtils();
        return instance;
    }

    public UpdateAppUtils apkUrl(String url) {
        apkUrl = url;
        return this;
    }

    public UpdateAppUtils updateTitle(String title) {
        updateTitle = title;
        return this;
    }

    public UpdateAppUtils updateContent(String content) {
        updateContent = content;
        return this;
    }

    public UpdateAppUtils uiConfig(UiConfig config) {
        uiConfig = config;
        return this;
    }

    public UpdateAppUtils updateConfig(UpdateConfig config) {
        updateConfig = config;
        return this;
    }

    public UpdateAppUtils setUpdateDownloadListener(UpdateDownloadListener l) {
        listener = l;
        return this;
    }

    /** Starts the download; the APK is saved as cache/<apkSaveName>.apk. */
    public void update() {
        // Unlike UpdateAppUtils, which first shows an update dialog with the title and content and
        // then installs the downloaded APK, this stub shows no dialog and installs nothing: it
        // only downloads, and it never reads updateTitle, updateContent, uiConfig or the
        // alwaysShow flags.
        final String url = apkUrl;
        final UpdateDownloadListener l = listener;
        String name = updateConfig.getApkSaveName() == null ? "update" : updateConfig.getApkSaveName();
        final File file = new File(context.getCacheDir(), name + ".apk");
        new Thread(new Runnable() {
            public void run() {
                post(l, -1, null);
                try {
                    download(url, file, l);
                    post(l, 101, null);
                } catch (IOException | RuntimeException e) {
                    file.delete();
                    post(l, 0, e);
                }
            }
        }, "UpdateAppUtils").start();
    }

    private void download(String url, File file, UpdateDownloadListener l) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " " + conn.getResponseMessage());
            }
            long total = conn.getContentLength(), done = 0;
            int last = -1;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != last) {
                        last = percent;
                        post(l, percent, null);
                    }
                }
            }
            if (last != 100) post(l, 100, null);
        } finally {
            conn.disconnect();
        }
    }

    /** step -1: start, 0..100: percent, 101: finish; error when e is set. */
    private void post(final UpdateDownloadListener l, final int step, final Throwable e) {
        if (l == null) return;
        main.post(new Runnable() {
            public void run() {
                if (e != null) l.onError(e);
                else if (step < 0) l.onStart();
                else if (step > 100) l.onFinish();
                else l.onDownload(step);
            }
        });
    }
}
