/*
 * Turns a Volley JSON array response of blog posts into ArticleEntry objects, appends them to the
 * activity's posts list and asks the activity's adapter to redraw once all are added.
 */
package com.tellato.akshayalagnapaddati;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BlogResponseListener implements Response.Listener<JSONArray> {
    public final BlogActivity activity;

    public BlogResponseListener(BlogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(JSONArray response) {
        // Each post {title, content (HTML), image (URL)} becomes one ArticleEntry.
        for (int i = 0; i < response.length(); i++) {
            JSONObject post = response.optJSONObject(i);
            ArticleEntry entry = new ArticleEntry();
            entry.title = post.optString("title");
            entry.content = post.optString("content");
            // A post without an "image" key leaves extra as null rather than an empty string, so
            // code reading it must check for null.
            entry.extra = post.optString("image", null);
            activity.posts.add(entry);
        }
        // Notifying once after the loop redraws the list a single time, however many posts
        // arrived.
        activity.adapter.notifyDataSetChanged();
    }
}
