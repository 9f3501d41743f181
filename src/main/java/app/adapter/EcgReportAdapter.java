/*
 * Lists stored ECG recordings, with each row showing the creation time and a count cut from the
 * file name, and opens EcgActivity for the tapped recording. The host supplies the list through
 * setReports, which redraws every row. It supplies the heart rate through setHeartRate, which is
 * read only on a click and sent along with the recording.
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
import com.solriza.gaofit.model.EcgDetailsViewModel;
import com.solriza.gaofit.ui.activity.EcgActivity;

import java.util.List;

public class EcgReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;

    /**
     * Stays null until setReports is called, and while it is null getItemCount reports zero rows.
     */
    public List<EcgDetailsViewModel> reports;

    public LayoutInflater inflater;

    public int heartRate = 0;

    public EcgReportAdapter(Context context) {
        this.context = context;
        this.reports = reports;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.ecg_report_layout, parent, false);
        return new ReportViewHolder(itemView);
    }

    public void setHeartRate(int hr) {
        this.heartRate = hr;
    }


    public void setReports(List<EcgDetailsViewModel> reports) {
        this.reports = reports;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return reports != null ? reports.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ReportViewHolder viewHolder) {
            EcgDetailsViewModel item = reports.get(position);
            viewHolder.tvTime.setText(item.getCreateTime());
            String fileName = item.getFileName();
            // The count is the text between the last underscore and the first dot of the file
            // name: "ecg_20_5.dat" gives "5". A null file name shows an empty string.
            String count = fileName != null ? fileName.substring(fileName.lastIndexOf("_") + 1, fileName.indexOf(".")) : "";
            viewHolder.tvCount.setText(count);
            viewHolder.layout.setOnClickListener(v -> openEcgDetail(item, v));
        }
    }

    private void openEcgDetail(EcgDetailsViewModel item, View v) {
        Intent intent = new Intent(context, EcgActivity.class);
        // The whole EcgDetailsViewModel object goes into the intent as an extra, together with the
        // heart rate last set through setHeartRate.
        intent.putExtra("item", item);
        intent.putExtra("heartRate", heartRate);
        context.startActivity(intent);
    }

    public class ReportViewHolder extends RecyclerView.ViewHolder {

        public TextView tvTime;

        public TextView tvCount;

        public ConstraintLayout layout;

        public ReportViewHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_report_time);
            tvCount = itemView.findViewById(R.id.tv_report_number);
            layout = itemView.findViewById(R.id.ecg_report_layout);
        }
    }
}
