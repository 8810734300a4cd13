/*
 * Feeds a grid of channel rows from a list of ChannelModel items. Each row shows the model's name
 * and loads its logo image from a URL with Picasso. The list can start null and is swapped
 * wholesale by reInitData, which triggers a full redraw; getItemCount treats null as empty. Each
 * row's holder registers itself as its click handler and hands the tapped model to the MyListener
 * given at construction.
 */
package com.fenvevo.myyoutube;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.DataObjectHolder> {

    private static String LOG_TAG = "ChannelAdapter";

    /**
     * The listener passed to this adapter's constructor.
     */
    private MyListener myListener;
    /**
     * Implemented by the hosting screen; called once per row tap with the model at that row.
     */
    public interface MyListener {

        public void onChannelClick(ChannelModel channel);


    }

    private List<ChannelModel> channelList;
    Context context;

    public ChannelAdapter( Context context, MyListener listener,  List<ChannelModel> channelList) {
        this.context = context;
        this.myListener = listener;
        this.channelList = channelList;



    }


    /**
     * Keeps the caller's list by reference and redraws every row; passing null empties the grid.
     */
    public void reInitData(List<ChannelModel> channelList) {
        this.channelList = channelList;
        notifyDataSetChanged();
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.channel_row, parent, false);

        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        ChannelModel channelModel = channelList.get(position);
            // Picasso loads asynchronously and cancels any earlier load into the same image view,
            // so a recycled row does not end up showing the previous row's logo.
            Picasso.with(context).load(channelModel.getLogo()).into(holder.channelIV);
        holder.channelNameTV.setText(channelModel.getName());


    }

    @Override
    public int getItemCount() {
        return channelList == null ? 0 : channelList.size();
    }

    /**
     * Builds a thumbnail URL by placing the id between the fixed prefix and "/0.jpg"; for id "abc"
     * the path ends in "/vi/abc/0.jpg".
     */
    public String getImageURL(String videoId) {


        return "https://img.youtube.com/vi/"+videoId+"/0.jpg";
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        /**
         * Views are looked up once per holder here and reused on every bind.
         */
        TextView channelNameTV;
        ImageView channelIV;

        public DataObjectHolder(View itemView) {
            super(itemView);
            channelNameTV = itemView.findViewById(R.id.channelTV);
            channelIV = itemView.findViewById(R.id.channelIV);

            Log.i(LOG_TAG, "Adding Listener");
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            // The model is read at click time, so it comes from whatever list reInitData set last.
            // NO_POSITION while the rows wait for the next layout after reInitData.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                myListener.onChannelClick(channelList.get(getAdapterPosition()));
            }
        }
    }
}
