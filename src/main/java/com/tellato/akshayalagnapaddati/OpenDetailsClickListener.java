/*
 * Opens the Details screen for one post, passing the title and content of the entry at the stored
 * position in the adapter's posts list.
 */
package com.tellato.akshayalagnapaddati;

import android.content.Intent;
import android.view.View;

public final class OpenDetailsClickListener implements View.OnClickListener {

    public final PostsAdapter items;
    public final int position;

    public OpenDetailsClickListener(PostsAdapter items, int position){
        this.items = items;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        Intent i = new Intent(v.getContext(), Details.class);
        // The entry is looked up when clicked, so the list must still hold that position then.
        i.putExtra("title", items.posts.get(position).title);
        i.putExtra("content", items.posts.get(position).content);
        v.getContext().startActivity(i);
    }
}
