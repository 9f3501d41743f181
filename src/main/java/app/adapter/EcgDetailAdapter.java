/*
 * Lists ECG category titles with a number beside each, and opens EcgReportListActivity for the
 * tapped category. The host supplies the numbers through setHeartRateData, which redraws every
 * row. It also sets the time and the selected heart rate, which are read only when a row is
 * clicked. toStatus maps a displayed title back to a status string taken from resource arrays, and
 * that status is passed to the next screen.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.solriza.gaofit.R;
import com.solriza.gaofit.ui.activity.EcgReportListActivity;
import com.solriza.gaofit.utils.EcgUtils;

import java.util.List;

public class EcgDetailAdapter extends RecyclerView.Adapter<EcgDetailAdapter.EcgDetailViewHolder> {

    public final Context context;
    public List<String> items;

    /**
     * Holds the values for rows 1 onward: row n shows heartRates.get(n - 1), while row 0 shows the
     * separate heartRate value.
     */
    public List<Integer> heartRates;

    public String time;

    public int heartRate = 0;

    /**
     * Sent as the "heartRate" extra when a row is opened; it is never displayed.
     */
    public int selectedHeartRate = 0;

    public EcgDetailAdapter(Context context, List<String> titles) {
        this.context = context;
        this.items = titles;
    }

    @NonNull
    @Override
    public EcgDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_ecg_details_layout, parent, false);
        return new EcgDetailViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull EcgDetailViewHolder holder, int position) {
        String title = items.get(position);
        holder.textHistory.setText(title);
        // Before setHeartRateData has been called, binding sets only the title and leaves the
        // number and divider untouched.
        if (heartRates != null) {
            if (position == 0) {
                holder.tvNumber.setText(String.valueOf(heartRate));
            } else {
                holder.tvNumber.setText(String.valueOf(heartRates.get(position - 1)));
            }
            // The divider is hidden on the row whose position equals heartRates.size(), e.g.
            // position 3 when there are 3 values. That is the last row when items holds one more
            // title than heartRates.
            if (position == heartRates.size()) {
                holder.view.setVisibility(View.INVISIBLE);
            } else {
                holder.view.setVisibility(View.VISIBLE);
            }
        }

        holder.itemLayout.setOnClickListener(v -> openReportDetail(title, v));
    }

    private void openReportDetail(String title, View view) {
        String status = toStatus(title);
        Intent intent = new Intent(context, EcgReportListActivity.class);
        intent.putExtra("status", status);
        // If setTime was never called, the current date from EcgUtils is sent instead.
        intent.putExtra("time", time != null ? time : EcgUtils.getCurrentDate());
        intent.putExtra("heartRate", selectedHeartRate);
        context.startActivity(intent);
    }

    /**
     * Works by matching against the displayed strings. The all-data title gives statusArray[0],
     * and the title at names[i] gives statusArray[i + 1], so names[2] maps to statusArray[3]. A
     * title that matches nothing returns the all-data string itself, not an entry of statusArray.
     */
    public final String toStatus(String title) {
        String status = context.getResources().getString(R.string.ecg_all_data);
        String[] names = context.getResources().getStringArray(R.array.item_name);
        String[] statusArray = context.getResources().getStringArray(R.array.item_status);
        if (title.equals(status)) {
            return statusArray[0];
        }
        for (int i = 0; i < names.length; i++) {
            if (title.equals(names[i])) {
                // statusArray is offset by one: index 0 belongs to the all-data entry
                return statusArray[i + 1];
            }
        }
        return status;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void setSelectedHeartRate(int hr) {
        this.selectedHeartRate = hr;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setHeartRateData(List<Integer> heartRates, int heartRate) {
        this.heartRates = heartRates;
        this.heartRate = heartRate;
        notifyDataSetChanged();
    }

    public static final class EcgDetailViewHolder extends RecyclerView.ViewHolder {
        public TextView textHistory;
        public TextView tvNumber;

        public View view;
        public ConstraintLayout itemLayout;

        public EcgDetailViewHolder(@NonNull View itemView) {
            super(itemView);
            textHistory = itemView.findViewById(R.id.tv_item_name);
            tvNumber = itemView.findViewById(R.id.tv_number_value);
            itemLayout = itemView.findViewById(R.id.item_layout);
            view = itemView.findViewById(R.id.view);
        }
    }
}
