/*
 * Feeds a RecyclerView from the public posts list of ArticleEntry items. onCreateViewHolder
 * inflates blogpost_view and stores its root, image and title views in a PostViewHolder.
 * onBindViewHolder puts the entry's title in the text view and loads the image from the entry's
 * extra field through Picasso. Tapping a row passes this adapter and the row's position to
 * OpenDetailsClickListener. posts must be assigned before the RecyclerView first asks for the item
 * count.
 */
package com.tellato.akshayalagnapaddati;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

public final class PostsAdapter extends RecyclerView.Adapter {

    public List<ArticleEntry> posts;

    @Override
    public final int getItemCount() {
        // The count follows the list's current size, so changes to posts only appear after the
        // adapter is notified.
        return posts.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false gives the row layout params from the RecyclerView but
        // leaves attaching to the RecyclerView itself.
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.blogpost_view,
                parent, false);
        PostViewHolder holder = new PostViewHolder(convertView);
        holder.root = convertView;
        holder.image = convertView.findViewById(R.id.post_image);
        holder.title = convertView.findViewById(R.id.post_title);
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PostViewHolder viewHolder = (PostViewHolder) holder;
        viewHolder.title.setText(posts.get(position).title);
        Picasso.get().load(posts.get(position).extra).into(viewHolder.image);
        // Each bind sets a new listener that holds the position as it was at bind time.
        viewHolder.root.setOnClickListener(new OpenDetailsClickListener(PostsAdapter.this, position));
    }

    /**
     * This is an inner class, so each holder keeps a reference to its adapter; its fields are
     * filled by onCreateViewHolder, not by the constructor.
     */
    public final class PostViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView title;
        public View root;

        public PostViewHolder(View itemView) {
            super(itemView);
        }
    }
}
