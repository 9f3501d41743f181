/*
 * Shows one row per MessageAlert with its icon, title and an on/off switch, and forwards every
 * switch change to the single listener given through setCheckListener. Each switch is tagged with
 * its row position so that the listener can tell which alert changed. checkedStates records the
 * state of each package name as last bound.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.solriza.gaofit.R;
import com.solriza.gaofit.pojo.MessageAlert;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageAlertAdapter extends RecyclerView.Adapter<MessageAlertAdapter.AlertViewHolder> {

    public List<MessageAlert> alerts;
    public CompoundButton.OnCheckedChangeListener checkListener;


    /**
     * Keyed by package name, so when two alerts share a package only the one bound last is kept;
     * entries are added only in onBindViewHolder.
     */
    public Map<String, Boolean> checkedStates = new HashMap<>();


    public MessageAlertAdapter(List<MessageAlert> alerts) {
        this.alerts = alerts;
    }

    @Override
    public AlertViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_message_alert, parent, false);
        return new AlertViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull AlertViewHolder holder, int position) {
        // Marks the holder as not recyclable, so RecyclerView will not rebind this holder to a
        // different position.
        holder.setIsRecyclable(false);
        MessageAlert alert = alerts.get(position);

        LogUtils.i("RecyclerView, onBindViewHolder复用次数");

        checkedStates.put(alert.getPackageName(), alert.isOpen());

        holder.imgvIcon.setImageDrawable(alert.getIconDra());
        holder.tvTitle.setText(alert.getTitle());
        // The tag carries the row position to checkListener, which receives only the
        // CompoundButton.
        holder.switchOpen.setTag(position);
        // setChecked fires the switch's change listener when the value actually changes, so
        // binding a row can itself reach checkListener.
        holder.switchOpen.setChecked(alert.isOpen());
    }

    public void setCheckListener(CompoundButton.OnCheckedChangeListener listener) {
        this.checkListener = listener;
    }

    @Override
    public int getItemCount() {
        return alerts != null ? alerts.size() : 0;
    }

    public class AlertViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgvIcon;
        public TextView tvTitle;
        public Switch switchOpen;

        public AlertViewHolder(@NonNull View itemView) {
            super(itemView);
            imgvIcon = itemView.findViewById(R.id.imgvIcon);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            switchOpen = itemView.findViewById(R.id.switchOpen);
            // Installed once per holder; it reads checkListener only when it fires, so a listener
            // set after the rows exist is still used.
            switchOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (checkListener != null) {
                        checkListener.onCheckedChanged(buttonView, isChecked);
                    }
                }
            });
        }
    }
}
