/*
 * Robolectric tests of BlogActivity's article list, which is fetched with Volley. The first test
 * starts a local Python server that serves two posts, waits for the list to fill, lays out the
 * list, taps the second post and checks that Details shows its title and HTML. The second test
 * runs with no server and expects an error toast and an empty list.
 */
package com.tellato.akshayalagnapaddati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The articles against the blog server stand-in (stubs/blog-server) on the app's blog_url. */
@RunWith(RobolectricTestRunner.class)
public class BlogActivityTest {
    /**
     * Only the first test starts a server; stopServer destroys it after each test and skips the
     * call when it is null.
     */
    private Process server;

    @After
    public void stopServer() {
        if (server != null) server.destroy();
    }

    /** Runs the main looper until Volley has answered (on its own threads) or 10 s have passed. */
    private static void awaitVolley(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 50 ms, which is the 10 s limit. The main looper is idled each
        // round so that Volley's responses, delivered to the main thread, run.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void listFillsFromServerAndOpensPost() throws Exception {
        // The server listens on port 8317, which has to be the port in blog_url.
        server = new ProcessBuilder("python3", "stubs/blog-server/blog_server.py", "8317").start();
        // Blocks until the server prints its first line, so no request is sent before it is
        // listening.
        new BufferedReader(new InputStreamReader(server.getInputStream())).readLine(); // listening
        StartApp.createProviders();
        BlogActivity blog = Robolectric.buildActivity(BlogActivity.class).setup().get();
        awaitVolley(() -> blog.posts.size() == 2);
        assertEquals(2, blog.adapter.getItemCount());

        RecyclerView list = blog.findViewById(R.id.post_list_);
        // RecyclerView creates its rows only during layout, so it is measured at 480 x 1600 and
        // laid out to make child 1 exist.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        View second = list.getChildAt(1);
        assertEquals("Vimshottari Dasha periods", ((android.widget.TextView) second.findViewById(R.id.post_title)).getText().toString());
        second.performClick();

        Intent open = shadowOf(blog).getNextStartedActivity();
        assertEquals(Details.class.getName(), open.getComponent().getClassName());
        Details details = Robolectric.buildActivity(Details.class, open).setup().get();
        assertEquals("Vimshottari Dasha periods", details.getSupportActionBar().getTitle());
        // Details puts the post's HTML into its WebView with loadDataWithBaseURL, and the shadow
        // keeps the data of the last such call.
        String html = shadowOf((WebView) details.findViewById(R.id.contentView)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.startsWith("<h2>Vimshottari Dasha</h2><p>The Moon's nakshatra"));
    }

    @Test
    public void failedFetchIsReported() throws Exception {
        // No server on blog_url's port: Volley's error listener reports it and the list stays empty.
        BlogActivity blog = Robolectric.buildActivity(BlogActivity.class).setup().get();
        // Waits until the error listener's toast appears, or until 10 s have passed.
        awaitVolley(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Could not load the articles", ShadowToast.getTextOfLatestToast());
        assertEquals(0, blog.adapter.getItemCount());
    }
}
