/*
 * Lists TaskHistoryData entries as balance rows. Each row shows a signed amount based on the
 * transaction type, the part of the created timestamp before the first space, the action, and the
 * total amount. The list passed in is kept by reference and read at each bind.
 */
package com.peltetro.piano.learning.Adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltetro.piano.learning.R;
import com.peltetro.piano.learning.model.TaskHistoryData;

import java.util.ArrayList;

public class PolicyBalanceAdapter extends RecyclerView.Adapter<PolicyBalanceAdapter.MyViewHolder>
{
    private ArrayList<TaskHistoryData> taskHistoryDataList;
    public PolicyBalanceAdapter(ArrayList<TaskHistoryData> taskHistoryDataList)
    {
        this.taskHistoryDataList=taskHistoryDataList;
    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.my_balance_item,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position)
    {
        TaskHistoryData taskHistoryData=taskHistoryDataList.get(position);
        // "c" marks a credit; anything else is shown as a debit
        if(taskHistoryData.getTransactionType().equalsIgnoreCase("c")){
            holder.txtAmount.setText(taskHistoryData.getAmount());
        }else{
            // The amount text gets a minus prefix, so a stored "50" shows as "-50".
            holder.txtAmount.setText("-"+taskHistoryData.getAmount());
        }
        // Splitting on spaces keeps only the text before the first space; a value with no space is
        // shown whole.
        holder.txtCreatedDate.setText(taskHistoryData.getCreatedDate().split(" ")[0]);
        holder.txtAction.setText(taskHistoryData.getAction());

        // The total comes straight from the entry; the adapter does not sum amounts itself.
        holder.txtTotalAmount.setText(taskHistoryData.getTotalAmount());
    }

    @Override
    public int getItemCount() {
        return taskHistoryDataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        TextView txtCreatedDate,txtAction,txtAmount,txtTotalAmount;
        public MyViewHolder(@NonNull View itemView)
        {
            super(itemView);
            txtCreatedDate=itemView.findViewById(R.id.txtCreatedDate);
            txtAction=itemView.findViewById(R.id.txtAction);
            txtAmount=itemView.findViewById(R.id.txtAmount);
            txtTotalAmount=itemView.findViewById(R.id.txtTotalAmount);

        }
    }
}
