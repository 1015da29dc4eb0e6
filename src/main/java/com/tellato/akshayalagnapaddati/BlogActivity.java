package com.tellato.akshayalagnapaddati;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class BlogActivity extends h.d_2 {
	public RecyclerView postList;
	public PostsAdapter adapter;
	public ArrayList posts;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blog_content);
		posts = new ArrayList();

		this.postList = ((RecyclerView) findViewById(R.id.post_list_));
		 m2.p_2 queue = n2.l_2.a(this);
		 m2.o_2 request = new n2.g_2(null, new BlogResponseListener(this), new BlogListener(this));
		 // Register the request with the queue, then hand it to the network or cache queue
		 request.h = queue;
		 synchronized (queue.b) {
			 queue.b.add(request);
		 }
		 request.g = queue.a.incrementAndGet();
		 request.a("add-to-queue");
		 queue.a(request, 0);
		 if (!request.i) {
			 queue.d.add(request);
		 } else {
			 queue.c.add(request);
		 }
		 GridLayoutManager layoutManager = new GridLayoutManager(this);
		 this.postList.setLayoutManager(layoutManager);
		 PostsAdapter postsAdapter = new PostsAdapter();
		 postsAdapter.posts = this.posts;
		 this.adapter = postsAdapter;
		 this.postList.setAdapter(postsAdapter);
		
	}
}
