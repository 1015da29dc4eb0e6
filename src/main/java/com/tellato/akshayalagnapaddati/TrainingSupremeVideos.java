package com.tellato.akshayalagnapaddati;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The supreme training series, listed as TrainingBasicVideos lists its series: each row is {key, video id
 * from the secret store}, with the keys Supreme_Class_1, Supreme_Class_2, ... as far as the store holds ids.
 */
public class TrainingSupremeVideos extends AppCompatActivity {
    public RecyclerView recyclerView;
    public AstroUtils resourceLookup;
    public ArrayList<String[]> classList;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youtube_recycleview);
        resourceLookup = new AstroUtils(this);
        classList = new ArrayList<String[]>();
        for (int n = 1; !resourceLookup.getSecretPreference("Supreme_Class_" + n).isEmpty(); n++)
            classList.add(new String[]{"Supreme_Class_" + n, resourceLookup.getSecretPreference("Supreme_Class_" + n)});
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new YoutubeAdapter(this, classList));
        recyclerView.addOnItemTouchListener(new RecyclerTapListener(this, new ListVideoClickListener(this, classList)));
    }
}
