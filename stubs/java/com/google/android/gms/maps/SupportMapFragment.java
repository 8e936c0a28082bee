/* Stand-in for the Google Play services Maps SDK class of this name (stubs/, see README): a
 * Fragment whose plain view holds the stand-in GoogleMap. */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private GoogleMap map;

    public SupportMapFragment() {}

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        map = new GoogleMap(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        deliver();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        map = null;
    }

    /** Hands the map to the callback on the main thread once the map view has been laid out. */
    public void getMapAsync(OnMapReadyCallback callback) {
        // This stub does not check the thread, unlike the Maps SDK, which throws
        // IllegalStateException when getMapAsync is called off the main thread.
        waiting.add(callback);
        if (getView() != null) deliver();
    }

    private void deliver() {
        View view = getView();
        if (view.getWidth() > 0) {
            view.post(this::handOver);
        } else {
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                    if (r - l <= 0) return;
                    v.removeOnLayoutChangeListener(this);
                    v.post(SupportMapFragment.this::handOver);
                }
            });
        }
    }

    private void handOver() {
        GoogleMap ready = map;
        List<OnMapReadyCallback> callbacks = new ArrayList<>(waiting);
        waiting.clear();
        if (ready != null) for (OnMapReadyCallback c : callbacks) c.onMapReady(ready);
    }
}
