/*
 * Shows blog posts in a single-column RecyclerView. onCreate sends one Volley JSON array request
 * for the blog_url string and attaches a PostsAdapter over the posts list. Responses and errors go
 * to BlogResponseListener and BlogListener, each given this activity.
 */
package com.tellato.akshayalagnapaddati;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

public class BlogActivity extends AppCompatActivity {
	public RecyclerView postList;
	public PostsAdapter adapter;
	public ArrayList posts;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blog_content);
		posts = new ArrayList();

		this.postList = ((RecyclerView) findViewById(R.id.post_list_));
		 RequestQueue queue = Volley.newRequestQueue(this);
		 JsonArrayRequest request = new JsonArrayRequest(getString(R.string.blog_url), new BlogResponseListener(this), new BlogListener(this));
		 queue.add(request);
		 GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
		 this.postList.setLayoutManager(layoutManager);
		 PostsAdapter postsAdapter = new PostsAdapter();
		 // The adapter holds the same list object as posts rather than a copy, so entries put into
		 // posts become the adapter's items.
		 postsAdapter.posts = this.posts;
		 this.adapter = postsAdapter;
		 this.postList.setAdapter(postsAdapter);
		
	}
}
