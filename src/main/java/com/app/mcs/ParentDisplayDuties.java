package com.app.mcs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Shows one duty: its date, the class name and the picture at its link. It reads date, classname
 * and link from its arguments bundle.
 */
public class ParentDisplayDuties extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.displayduties, container, false);
        // getArguments is null when the fragment was added without a bundle. The caller must
        // supply date, classname and link. The date is shown as received, for example 2024-03-04.
        Bundle extras = getArguments();
        ((TextView) rootView.findViewById(R.id.date)).setText(extras.getString("date"));
        ((TextView) rootView.findViewById(R.id.title)).setText(extras.getString("classname"));
        // Glide ties the load to this fragment's lifecycle. DiskCacheStrategy.ALL keeps the
        // picture on disk, so reopening the same duty needs no new download.
        Glide.with(this).load(extras.getString("link"))
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into((ImageView) rootView.findViewById(R.id.imgview));
        return rootView;
    }
}
