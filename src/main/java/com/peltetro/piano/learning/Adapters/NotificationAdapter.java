/*
 * Binds two parallel string lists into rows: an HTML notification body with clickable links, and
 * its creation date text. Both lists are read at the same position, so entry i of each list
 * describes the same notification.
 */
package com.peltetro.piano.learning.Adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltetro.piano.learning.R;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyHolder> {

    private ArrayList<String> notifications;
    /**
     * Must hold at least as many entries as notifications, because only that list sets the item
     * count.
     */
    private ArrayList<String> notifications_date;

    public NotificationAdapter(ArrayList<String> notifications, ArrayList<String> notifications_date) {
        this.notifications = notifications;
        this.notifications_date = notifications_date;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_item,parent,false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder viewHolder, int position) {
        // Without LinkMovementMethod, links produced by Html.fromHtml are drawn but do nothing
        // when tapped.
        viewHolder.textView.setMovementMethod(LinkMovementMethod.getInstance());
        viewHolder.textView.setText(Html.fromHtml(notifications.get(position)));
        // The date string is shown as given, with no parsing or formatting.
        viewHolder.created_on.setText(notifications_date.get(position));

    }

    @Override
    public int getItemCount() {
        // Only the notifications list sets the count; the date list is read at the same indexes.
        return notifications.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        TextView textView,created_on;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.txtNotification);
            created_on = itemView.findViewById(R.id.created_on);
        }
    }
}
