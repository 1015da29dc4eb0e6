package com.tellato.akshayalagnapaddati;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Reports a failed fetch of the posts to the BlogActivity it was built with.
 */
public final class BlogListener implements Response.ErrorListener {

    public final BlogActivity activity;

    public BlogListener(BlogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Log.e("BlogActivity", "Could not load the posts", error);
        Toast.makeText(activity, R.string.blog_error, Toast.LENGTH_SHORT).show();
    }
}
