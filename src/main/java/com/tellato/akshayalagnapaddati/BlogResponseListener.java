package com.tellato.akshayalagnapaddati;

import org.json.JSONArray;

/**
 * Keeps a reference to the BlogActivity it was created for.
 */
public final class BlogResponseListener implements m2.q_2.b_2<JSONArray> {
    public final BlogActivity activity;

    public BlogResponseListener(BlogActivity activity) {
        this.activity = activity;
    }
}
