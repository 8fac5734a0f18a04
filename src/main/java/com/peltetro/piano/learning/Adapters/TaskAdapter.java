/*
 * Draws task tiles from a list of TaskData, choosing each tile's image from its flags in a fixed
 * order. Click tasks come first, then download tasks. Any other task shows a completed or pending
 * background with a 1-based number. setData swaps in a new list and forces every visible tile to
 * rebind.
 */
package com.peltetro.piano.learning.Adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltetro.piano.learning.R;
import com.peltetro.piano.learning.model.TaskData;

import java.util.ArrayList;

public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.MyViewHolder> {
    private ArrayList<TaskData> tasksDataList;

    public TaskAdapter(ArrayList<TaskData> taskDataArrayList) {
        this.tasksDataList = taskDataArrayList;
    }


    /**
     * Replaces the list reference; notifyDataSetChanged makes RecyclerView re-query getItemCount
     * and rebind, otherwise it keeps showing the old rows.
     */
    public void setData(ArrayList<TaskData> newInfoList){
        tasksDataList=newInfoList;
        notifyDataSetChanged();

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.task_list_item,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        TaskData data = tasksDataList.get(position);
        // The click flag is checked first, so a task marked both click and download shows the
        // click icon.
        if(data.isClick()) {
                holder.imgTask.setImageResource(R.drawable.icn_click);
                // Holders are recycled, so the numbered branch below must set VISIBLE again or a
                // reused click or download tile would keep its number hidden.
                holder.txtTaskNumber.setVisibility(View.GONE);
        }

       else if(data.isDownload()) {
            holder.imgTask.setImageResource(R.drawable.icn_download);
            holder.txtTaskNumber.setVisibility(View.GONE);
        }
        else {
            if (data.isCompleted()){
                holder.imgTask.setImageResource(R.drawable.task_bg_completed);
            }else {
                holder.imgTask.setImageResource(R.drawable.task_background);
            }


            holder.txtTaskNumber.setVisibility(View.VISIBLE);
            // The label is the position plus one, so position 0 shows "1". Click and download rows
            // still take up numbers, because the label comes from the position.
            holder.txtTaskNumber.setText((position+1)+"");
        }
    }

    @Override
    public int getItemCount() {
        // Prints the list size to standard output on every call, and RecyclerView calls this
        // often.
        System.out.println("TaskDatalist Array size................................................"+tasksDataList.size());
        return tasksDataList.size();
    }

    /**
     * Holds the tile's icon and number views.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imgTask;
        TextView txtTaskNumber;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            imgTask=itemView.findViewById(R.id.imgTask);
            txtTaskNumber= itemView.findViewById(R.id.txtTaskNumber);
        }
    }
}
