/*
 * Shows a page that displays its own index as text over a background color chosen by that index.
 * newInstance stores the index in the arguments, onCreate reads it back into counter, and
 * onViewCreated uses it for both the color and the label.
 */
package com.tellato.akshayalagnapaddati;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

public class TabFragment extends Fragment {
    private Integer counter;
    /**
     * Indexed directly by counter, so only counters from 0 to 11 have a color.
     */
    private int[] COLOR_MAP = {
            R.color.BloodRed,
            R.color.GREEN,
            R.color.BLUE,
            R.color.BROWN,
            R.color.BLACK,
            R.color.ORANGE,
            R.color.DarkGreen,
            R.color.PINK,
            R.color.PURPULE,
            R.color.RED,
            R.color.DarkGreen,
            R.color.colorPrimaryDark
    };

    private static final String ARG_COUNT = "param1";

    public TabFragment() {
    }

    public static TabFragment newInstance(Integer counter) {
        TabFragment fragment = new TabFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COUNT, counter);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only fragments built through newInstance carry the counter argument.
        if (getArguments() != null) {
            counter = getArguments().getInt(ARG_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The background color is the COLOR_MAP entry at this page's counter.
        view.setBackgroundColor(ContextCompat.getColor(getContext(), COLOR_MAP[counter]));

        ((TextView) view.findViewById(R.id.tv_counter)).setText("Fragment No " + (counter + 1));
    }
}
