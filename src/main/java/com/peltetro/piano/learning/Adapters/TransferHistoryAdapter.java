/*
 * Shows TransferHistoryData entries as rows with the created date, status, amount, charges and net
 * amount, each copied as text into its own TextView. The list is kept by reference and read by
 * position at each bind.
 */
package com.peltetro.piano.learning.Adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltetro.piano.learning.R;
import com.peltetro.piano.learning.model.TransferHistoryData;

import java.util.ArrayList;

public class TransferHistoryAdapter extends RecyclerView.Adapter<TransferHistoryAdapter.holder> {
    private ArrayList<TransferHistoryData> transferHistoryDataList;

    public TransferHistoryAdapter(ArrayList<TransferHistoryData> transferHistoryDataList) {
        this.transferHistoryDataList = transferHistoryDataList;
    }
    @NonNull
    @Override
    public holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.transfer_history_item,parent,false);
        return new holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull holder viewHolder, int position) {
        TransferHistoryData data=transferHistoryDataList.get(position);
        viewHolder.txtCreatedDate.setText(data.getCreatedDate());
        // The status goes into the view whose ID is txtAction, which the holder looks up under
        // that ID.
        viewHolder.txtStatus.setText(data.getStatus());
        viewHolder.txtAmount.setText(data.getAmount());
        viewHolder.txtCharges.setText(data.getCharges());
        // The net amount goes into the view with ID txtTotalAmount.
        viewHolder.txtTotalAmount.setText(data.getNetAmount());
    }

    @Override
    public int getItemCount() {
        return transferHistoryDataList.size();
    }

    /**
     * Holds the five TextViews of a transfer_history_item row, looked up once when the row is
     * created.
     */
    public class holder extends RecyclerView.ViewHolder {
        TextView txtCreatedDate,txtStatus,txtAmount,txtCharges,txtTotalAmount;
        public holder(@NonNull View itemView) {
            super(itemView);
            txtCreatedDate=itemView.findViewById(R.id.txtCreatedDate);
            txtStatus=itemView.findViewById(R.id.txtAction);
            txtAmount=itemView.findViewById(R.id.txtAmount);
            txtCharges=itemView.findViewById(R.id.txtCharges);
            txtTotalAmount=itemView.findViewById(R.id.txtTotalAmount);
        }
    }
}
