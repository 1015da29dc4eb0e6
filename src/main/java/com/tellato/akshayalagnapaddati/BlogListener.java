package com.tellato.akshayalagnapaddati;

import blog.BlogDialogs;

/**
 * Holds the BlogActivity it was built with; it overrides no callback here.
 */
public final class BlogListener implements BlogDialogs.ItemListener {

    public final BlogActivity activity;

    public BlogListener(BlogActivity activity) {
        this.activity = activity;
    }
}
