package com.brilara.android.noaafireweather.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brilara.android.noaafireweather.R;
import com.brilara.android.noaafireweather.utilities.Constants;

import java.util.HashMap;

/**
 * A custom list array adapter for markers displayed on the map.
 */
public class MarkerTunableListAdapter extends BaseAdapter {
    private Context mContext;

    /**
     * These fields hold only the views of the most recently bound row.
     */
    private TextView txtCurrentValue;

    private TextView txtName;

    private SeekBar seekBar;
    private HashMap<Integer, Integer> mData;
    private Integer[] mKeys;
    /**
     * The offset maps bar progress 0..900 to stored values 100..1000. For example, a stored 350
     * shows as progress 250.
     */
    private int SEEKBAR_OFFSET = 100;

    /**
     * Default constructor.
     * @param context activity's context
     * @param data HashMap of data for the list of items
     */
    public MarkerTunableListAdapter(Context context, HashMap<Integer,Integer> data){
        this.mContext = context;
        this.mData = data;
        this.mKeys = this.mData.keySet().toArray(new Integer[this.mData.keySet().size()]);
    }

    /**
     * Gets the count of the data set
     * @return the size of the data
     */
    @Override
    public int getCount() {
        return this.mData.size();
    }

    /**
     * Gets the item at a position
     * @param position position of the list being traversed
     * @return the corresponding value for data set item at this position
     */
    @Override
    public Object getItem(int position) {
        Integer key = this.mKeys[position];
        return this.mData.get(key);
    }

    /**
     * Gets the item ID for the key or index of the specified data set item
     * @param i the position of the item whose data we want
     * @return the id for the specified item position
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Applies a view to a specific item in the data set
     * @param position the position of the item we want to inflate the view with
     * @param convertView the view to re-use if possible
     * @param parent the parent whose layout params will be modified
     * @return map item view with contents from the data adapter
     */
    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        int key = this.mKeys[position];
        Integer aItem = this.mData.get(key);
        if (convertView == null)
        {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.marker_tunable_item, parent, false);
        }



        // get current View's object handles
        seekBar = convertView.findViewById(R.id.sliderBar);
        txtCurrentValue = convertView.findViewById(R.id.txtCurrentNum);
        txtName = convertView.findViewById(R.id.txtName);
        // The name is looked up by row position in the overlay list, so row order must match that
        // list's order.
        txtName.setText(Constants.MapOverlayData._MAP_OVERLAYS.get(position)[0]);
        // With the offset, a maximum of 900 makes the top stored value 1000.
        seekBar.setMax(900); // if there is no minimum value, just set the max to whatever value you want, zero always starts it at the min value
        // A stored value below 100 gives negative progress, which the bar clamps to 0, so the
        // display reads 100. A recycled row's listener still holds its old position, so it is
        // removed first.
        seekBar.setOnSeekBarChangeListener(null);
        seekBar.setProgress(aItem - SEEKBAR_OFFSET);
        txtCurrentValue.setText("(" + Integer.toString(seekBar.getProgress() + SEEKBAR_OFFSET) + ")");



        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
                // The text view is found through the bar's own row rather than the shared field,
                // which points to the last-bound row.
                View v = (View)seek.getParent();
                if(v != null) {
                    // The row position is used as the map key, so this updates the intended entry
                    // only when keys equal positions.
                    mData.put(position, seek.getProgress() + SEEKBAR_OFFSET);
                    TextView txtCurrentValueLocal = v.findViewById(R.id.txtCurrentNum);
                    txtCurrentValueLocal.setText("(" + Integer.toString(seek.getProgress() + SEEKBAR_OFFSET) + ")");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seek) {
                // not used, but required
            }

            @Override
            public void onStopTrackingTouch(SeekBar seek) {
                // not used, but required
            }
        });

        return convertView;
    }
}
