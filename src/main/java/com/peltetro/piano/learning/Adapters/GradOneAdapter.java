/*
 * Shows a list of drawable resource IDs as tappable images in a RecyclerView, one row per ID, each
 * inflated from gradone_layout. The adapter keeps the caller's list reference, so the item count
 * and every bind read that same list. Tapping a row starts DetailInfoActivity with the tapped
 * position and the whole ID list in its extras.
 */
package com.peltetro.piano.learning.Adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peltetro.piano.learning.R;
import com.peltetro.piano.learning.ui.DetailInfoActivity;

import java.util.ArrayList;

public class GradOneAdapter extends RecyclerView.Adapter<GradOneAdapter.MyHolder> {

    private Activity activity;
    /**
     * Drawable resource IDs indexed by adapter position; the whole list also travels in the click
     * Intent.
     */
    ArrayList<Integer> Images;

    public GradOneAdapter(Activity activity, ArrayList<Integer> Images) {
        this.activity = activity;
        this.Images = Images;
    }
    @NonNull
    @Override
    public GradOneAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
       View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.gradone_layout,parent,false);
       return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final GradOneAdapter.MyHolder holder, final int position) {
        // The Integer at this position is unboxed and used directly as a drawable resource ID.
        holder.image_view.setImageResource(this.Images.get(position));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent intent=new Intent(activity, DetailInfoActivity.class);
                Bundle bundle = new Bundle();
                // The value under "ImageID" is the row position, not a resource ID; the receiver
                // can look up the ID in the "ArrayList" extra.
                bundle.putInt("ImageID", position);
                bundle.putIntegerArrayList("ArrayList", Images);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        return this.Images.size();
    }

    /**
     * Caches the row's ImageView so each bind skips findViewById.
     */
    public class MyHolder extends RecyclerView.ViewHolder {

        ImageView image_view;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            image_view=itemView.findViewById(R.id.image_view);
        }
    }

}
