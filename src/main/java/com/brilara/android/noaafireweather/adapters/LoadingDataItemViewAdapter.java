package com.brilara.android.noaafireweather.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brilara.android.noaafireweather.R;
import com.brilara.android.noaafireweather.models.DataLoadingItem;

import java.util.HashMap;
import java.util.Locale;

/**
 * Adapter listing the loading status of each data item.
 */
public class LoadingDataItemViewAdapter extends BaseAdapter {

    private HashMap<Integer, DataLoadingItem> mData;
    private Context mContext;
    private Integer[] mKeys;

    /**
     * Default constructor
     * @param context the Activity context
     * @param mDataMap contains the data about a DataLoadingItem object for tracking progress
     */
    public LoadingDataItemViewAdapter(Context context, HashMap<Integer, DataLoadingItem> mDataMap){
        this.mContext = context;
        this.mData = mDataMap;
        // The keys are snapshotted in HashMap iteration order, not sorted. The map's key set must
        // stay the same after construction, while value changes show up on the next redraw.
        this.mKeys = this.mData.keySet().toArray(new Integer[this.mData.keySet().size()]);
    }

    /**
     * Determines the number of items in the data.
     * @return size of the list data
     */
    @Override
    public int getCount() {
        // This matches the length of the key array only while the key set is unchanged.
        return this.mData.size();
    }

    /**
     * Gets the current data item for a position
     * @param position position of the list being traversed
     * @return DataLoadingItem object
     */
    @Override
    public Object getItem(int position) {
        // A position is mapped to its map key through the snapshot taken in the constructor.
        Integer key = this.mKeys[position];
        return this.mData.get(key);
    }

    /**
     * Gets the id of the item
     * @param position position of the list being traversed
     * @return the int id for the data item
     */
    @Override
    public long getItemId(int position) {
        // Ids are list positions, not the map keys.
        return position;
    }

    /**
     * Return a view just for one data item in this data set
     * @param position position of the list being traversed
     * @param convertView the view
     * @param parent the parent view group.
     * @return a view showing the loading state of the item
     */
    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        int key = this.mKeys[position];
        DataLoadingItem aItem = this.mData.get(key);
        if (convertView == null)
        {
            // Rows are recycled, so both visibilities are set on every bind to clear state left
            // from a previous item.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.loading_item, parent, false);
        }

        // get current View's object handles

        TextView txtItemLoading = convertView.findViewById(R.id.txtItemLoading);
        ImageView imgCompleted = convertView.findViewById(R.id.imgView);
        ProgressBar progressBar = convertView.findViewById(R.id.progressBar);
        txtItemLoading.setText(String.format(Locale.US, "Loading Latest %s", aItem.getName()));
        // Exactly one of the progress bar and the completed image is visible at a time.
        if (aItem.isComplete()) {
            progressBar.setVisibility(View.GONE);
            imgCompleted.setVisibility(View.VISIBLE);
        }
        else{
            progressBar.setVisibility(View.VISIBLE);
            imgCompleted.setVisibility(View.GONE);
        }
        return convertView;
    }
}
