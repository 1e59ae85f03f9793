/*
 * Feeds a list of VideoItem objects to an AdapterView, inflating one row per position with its
 * title and a thumbnail that Picasso loads at full screen width. The list passed to the
 * constructor is kept by reference, so getCount follows any changes made to it.
 */
package com.allera.videosfans.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allera.videosfans.R;
import com.allera.videosfans.model.VideoItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class VideoItemAdapter extends BaseAdapter {
    ArrayList<VideoItem> list =new ArrayList<VideoItem>();
    Context context;

    public VideoItemAdapter(Context context, ArrayList<VideoItem> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position index itself rather than the VideoItem at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated on every call, and the recycled view argument is not reused.
        View v = inflater.inflate(R.layout.model_video_item, null);
        TextView titleTV;
        ImageView thumbNailIV;


        titleTV=v.findViewById(R.id.title);
        thumbNailIV=v.findViewById(R.id.thumbnail);

        titleTV.setText(list.get(position).getTitle());

        int width = context.getResources().getDisplayMetrics().widthPixels;
        // The integer division runs first: width 1080 gives 1080/36=30, times 18 is 540, while
        // width 1000 gives 27*18=486, slightly under half.
        int heightimg = width/36*18;

        thumbNailIV.setLayoutParams(new LinearLayout.LayoutParams(width, heightimg));


        Picasso.get()
                .load(list.get(position).getThumbnail())
                .resize(width,heightimg)
                .into(thumbNailIV);
        return v;
    }
}
