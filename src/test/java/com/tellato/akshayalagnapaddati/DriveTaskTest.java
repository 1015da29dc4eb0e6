/*
 * Runs the Drive sync code and the articles list against a local Python server that each test
 * starts on a fresh temporary folder and stops afterwards. The SignIn shadow answers token
 * requests, so the Drive client can authenticate without device Google services. run() drives a
 * DriveUploader the way background work would: it calls runTask off the main thread, waits for the
 * uploader's task, then drains the main looper so callbacks posted there have run before any
 * assertion. remoteCharts() reads the server's folder directly, so the assertions check what
 * actually reached the server rather than what the app reports.
 */
package com.tellato.akshayalagnapaddati;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.api.client.http.ByteArrayContent;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.util.DateTime;
import com.google.api.services.drive.Drive;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.InputStream;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

// Drive sync (DriveUploader/DriveTask) and the articles list against stubs/drive-server.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DriveTaskTest.SignIn.class, instrumentedPackages = "com.google.android.gms.auth")
public class DriveTaskTest {
    /**
     * NAME is the account registered with the shadow AccountManager and later stored as the chosen
     * Google account; ARTICLES is the parent folder id under which the articles list is expected
     * to find its files.
     */
    static final String NAME = "tester@example.com", ARTICLES = "1SV7-oIYXShsV1JV_Uap4o3Q1O52yKkuE";
    /**
     * Every field is reassigned in startServer before each test, so no state carries over between
     * tests.
     */
    Context ctx;
    AstroUtils utils;
    Account account;
    File store;
    Process server;

    // Sign-in stand-in: the token the device's Google services would hand to GoogleAccountCredential.
    @Implements(value = GoogleAuthUtil.class, isInAndroidSdk = false)
    public static class SignIn {
        /**
         * Both overloads build the token from the account name, so the same token comes back
         * whichever overload the credential code calls.
         */
        @Implementation
        protected static String getToken(Context context, Account account, String scope) {
            return "token-for-" + account.name;
        }

        @Implementation
        protected static String getToken(Context context, String accountName, String scope) {
            return "token-for-" + accountName;
        }
    }

    @Before
    public void startServer() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        utils = new AstroUtils(ctx);
        account = new Account(NAME, "com.google");
        // The account has to exist in AccountManager before DriveUploader looks it up by name.
        shadowOf(AccountManager.get(ctx)).addAccount(account);
        // A new directory under target on each run means every test starts with an empty remote
        // store.
        store = Files.createTempDirectory(new File("target").toPath(), "drive-files").toFile();
        // The port comes from the same URL resource the app's Drive client uses, so the app and
        // the server agree; the URL must name an explicit port, because getPort returns -1
        // otherwise.
        int port = new URL(ctx.getString(R.string.drive_root_url)).getPort();
        server = new ProcessBuilder("python3", "stubs/drive-server/drive_server.py", "--port", "" + port,
                "--dir", store.getPath()).redirectErrorStream(true).redirectOutput(new File("target/drive-server.log")).start();
        // Polls until the server accepts a connection: up to 101 failed attempts with 100 ms
        // between them, about 10 seconds, after which the last connection error is rethrown.
        for (int i = 0; ; i++) {
            try (Socket s = new Socket("127.0.0.1", port)) {
                break;
            } catch (Exception e) {
                if (i > 100) throw e;
                Thread.sleep(100);
            }
        }
    }

    @After
    public void stopServer() throws InterruptedException {
        // waitFor after destroy keeps the port from still being held when the next test's server
        // starts.
        server.destroy();
        server.waitFor();
    }

    /**
     * The executor's get() returns once runTask returns, which does not cover the background task;
     * that is awaited separately with a 30 second limit, and the looper is then idled for the
     * results posted back.
     */
    void run(DriveUploader uploader, int type) throws Exception { // as a Worker runs it: own thread, no Looper
        Executors.newSingleThreadExecutor().submit(() -> uploader.runTask(account, type)).get();
        uploader.task.get(30, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A TreeMap keeps the names sorted, and a later file with the same name overwrites the earlier
     * entry.
     */
    Map<String, String> remoteCharts() throws Exception { // name -> id in the server's folder
        Map<String, String> names = new TreeMap<>();
        for (File f : store.listFiles((d, n) -> n.endsWith(".json"))) {
            JSONObject meta = new JSONObject(new String(Files.readAllBytes(f.toPath())));
            // Only metadata for files whose names end in .alp is counted, so other files on the
            // server do not affect the chart checks.
            if (meta.getString("name").endsWith(".alp")) names.put(meta.getString("name"), meta.getString("id"));
        }
        return names;
    }

    @Test
    public void uploadDownloadReplaceAndDeleteCharts() throws Exception {
        Bundle chart = new Bundle();
        chart.putString("name", "Ravi");
        chart.putInt("day", 15);
        chart.putInt("month", 5);
        chart.putInt("year", 1990);
        chart.putString("placeofbirth", "Chennai");
        // Passing null saves a new chart and returns the file name chosen for it; the second call
        // with a changed name yields a second file.
        String first = utils.saveChartFiles(null, chart);
        chart.putString("name", "Sita");
        String second = utils.saveChartFiles(null, chart);
        // Type 0 is expected to upload every local chart, so both names must appear remotely.
        run(new DriveUploader(ctx, NAME), 0);
        assertEquals(Set.of(first, second), remoteCharts().keySet());

        File local = new File(ctx.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "ALP/" + first);
        byte[] saved = Files.readAllBytes(local.toPath());
        // With false, the chart is removed only locally; the remote copy stays, which the download
        // below relies on.
        utils.deleteRecord(first, false);
        assertFalse(local.exists());
        // Type 1 must bring the missing file back byte for byte.
        run(new DriveUploader(ctx, NAME), 1);
        assertArrayEquals(saved, Files.readAllBytes(local.toPath()));

        chart.putString("placeofbirth", "Madurai"); // upload one: replaces the copy of the same name
        utils.saveChartFiles(second, chart);
        DriveUploader one = new DriveUploader(ctx, NAME);
        one.fileName = second;
        // Type 2 uploads only the file named in fileName; the remote count staying at 2 shows the
        // existing copy was replaced, not duplicated.
        run(one, 2);
        assertEquals(2, remoteCharts().size());
        // The server is expected to keep each file's content under its id in the store folder,
        // which is why the id from remoteCharts locates the bytes.
        assertArrayEquals(Files.readAllBytes(new File(local.getParent(), second).toPath()),
                Files.readAllBytes(new File(store, remoteCharts().get(second)).toPath()));

        // The remote delete below happens only once an account name is stored as a preference.
        utils.setStringPreference("GoogleAccountName", NAME);
        utils.deleteRecord(second, true);
        // The remote delete finishes asynchronously, so the loop polls for up to 300 times 100 ms,
        // 30 seconds, before asserting.
        for (int i = 0; remoteCharts().size() > 1 && i < 300; i++) Thread.sleep(100);
        assertEquals(Set.of(first), remoteCharts().keySet());
    }

    @Test
    public void articlesListShowsTheFolderOldestFirstAndOpensOne() throws Exception {
        // No request initializer is set, so the test creates files straight on the local server
        // without credentials.
        Drive drive = new Drive.Builder(new NetHttpTransport(), new GsonFactory(), null)
                .setRootUrl(ctx.getString(R.string.drive_root_url)).setApplicationName("test").build();
        // Each row is name, parent folder and creation time in milliseconds; the third file sits
        // in another folder and must not be listed, and the creation times run opposite to the
        // insertion order.
        String[][] files = {{"Rahu kalam", ARTICLES, "2000"}, {"Ayanamsa", ARTICLES, "1000"}, {"Other", "elsewhere", "500"}};
        String[] ids = new String[3];
        for (int i = 0; i < 3; i++) {
            ids[i] = drive.files().create(new com.google.api.services.drive.model.File().setName(files[i][0])
                    .setParents(Arrays.asList(files[i][1])).setCreatedTime(new DateTime(Long.parseLong(files[i][2]))),
                    new ByteArrayContent("text/html", ("<p>" + files[i][0] + "</p>").getBytes())).execute().getId();
        }
        utils.setStringPreference("GoogleAccountName", NAME);

        ArticlesList list = Robolectric.buildActivity(ArticlesList.class, new Intent(ctx, ArticlesList.class)).setup().get();
        // Building the activity starts the syncer; its task is awaited and the looper drained
        // before the refresh rebuilds the list.
        list.syncer.task.get(30, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewById(R.id.refresh).performClick();
        ListView view = list.listView;
        // Two entries, because the file outside the ARTICLES folder is filtered out; creation time
        // 1000 sorts before 2000.
        assertEquals(2, view.getAdapter().getCount());
        assertEquals("Ayanamsa", ((ArticlesList.Article) view.getAdapter().getItem(0)).title);
        assertEquals("Rahu kalam", ((ArticlesList.Article) view.getAdapter().getItem(1)).title);

        shadowOf(view).performItemClick(0);
        Intent open = shadowOf(list).getNextStartedActivity();
        // The first list item is the second file created, so its Drive id is ids[1].
        assertEquals(ids[1], open.getStringExtra("fileid"));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        // The URL the WebView loaded is fetched again directly, proving it points at that file's
        // content on the server.
        try (InputStream in = new URL(url).openStream()) {
            assertEquals("<p>Ayanamsa</p>", new String(in.readAllBytes()));
        }
    }

    @Test
    public void noAccountChosenAsksForOneAndTheTaskEndsQuietly() throws Exception {
        ArticlesList list = Robolectric.buildActivity(ArticlesList.class, new Intent(ctx, ArticlesList.class)).setup().get();
        // With no account preference set, the activity starts the account picker for result with
        // request code 10.
        assertEquals(10, shadowOf(list).getNextStartedActivityForResult().requestCode);
        // The task must finish with a null result instead of failing, and no article list is
        // produced.
        assertNull(list.syncer.task.get(30, TimeUnit.SECONDS)); // threw a NullPointerException before
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(list.syncer.articles);
    }
}
