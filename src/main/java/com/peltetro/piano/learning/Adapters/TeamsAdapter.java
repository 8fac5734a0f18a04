/*
 * Lists team members from TeamsData. Each row shows a 1-based index, the last login text, the user
 * name and the credit value. The list is kept by reference, and its size sets the row count.
 */
package com.peltetro.piano.learning.Adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltetro.piano.learning.R;
import com.peltetro.piano.learning.model.TeamsData;

import java.util.ArrayList;

public class TeamsAdapter extends RecyclerView.Adapter<TeamsAdapter.Myholder> {
    private ArrayList<TeamsData> TeamsDataList;

    public TeamsAdapter(ArrayList<TeamsData> TeamsDataList) {
        this.TeamsDataList = TeamsDataList;
    }

    @NonNull
    @Override
    public Myholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.teams_item,parent,false);
        return new Myholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Myholder myholder, int position) {
        TeamsData teamsData=TeamsDataList.get(position);
        // Evaluated left to right: the int sum comes first, then the string concatenation, so
        // position 2 shows "3".
        myholder.index.setText((position+1+""));
        myholder.txtLastLogin.setText(teamsData.getLastLogin());
        myholder.txtUserName.setText(teamsData.getUserName());
        // Credit is shown as the text the data object returns, without formatting.
        myholder.txtCredit.setText(teamsData.getCredit());
    }

    @Override
    public int getItemCount() {
        return TeamsDataList.size();
    }

    /**
     * Caches the four TextViews of a teams_item row.
     */
    public class Myholder extends RecyclerView.ViewHolder {
       TextView index,txtLastLogin,txtUserName,txtCredit;

        public Myholder(@NonNull View itemView) {
            super(itemView);
            index=itemView.findViewById(R.id.index);
            txtLastLogin=itemView.findViewById(R.id.txtLastLogin);
            txtUserName=itemView.findViewById(R.id.txtUserName);
            txtCredit=itemView.findViewById(R.id.txtCredit);
        }
    }
}
