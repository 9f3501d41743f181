/*
 * Binds a list of sport records into RecyclerView rows, each showing a type icon, duration text,
 * distance, pace and a month/day date. onCreateViewHolder inflates a row, and VH fills its view
 * fields through xUtils injection. onBindViewHolder then fills those views from the record at that
 * position, choosing metric or imperial output from a stored preference. A tap on a row passes the
 * record's track id to the listener set through setOnItemClickListener, if one is set.
 */
package com.solriza.gaofit.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solriza.gaofit.R;
import com.solriza.gaofit.WatchApplication;
import com.solriza.gaofit.model.SportItemModel;
import com.solriza.gaofit.utils.DateUtil;
import com.solriza.gaofit.utils.NumberUtil;
import com.solriza.gaofit.utils.SPUtil;
import com.solriza.gaofit.utils.SportUtil;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SportItemAdapter extends RecyclerView.Adapter<SportItemAdapter.VH> {

    /**
     * Stored as given; the adapter reads this list on every bind and count, so changes to it show
     * after a notify call.
     */
    private List<SportItemModel> sportItemModels;

    public SportItemAdapter(List<SportItemModel> sportItemModels) {
        this.sportItemModels = sportItemModels;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sport_outdoor, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        SportItemModel detail = sportItemModels.get(position);

        holder.tvTime.setText(detail.getTime());
        // 1 = walk, 2 = run, 3 = bike
        if (detail.getType() == 1) {
            holder.imgvTrack.setImageResource(R.mipmap.sports_walk);
        } else if (detail.getType() == 2) {
            holder.imgvTrack.setImageResource(R.mipmap.sports_run);
        } else if (detail.getType() == 3) {
            holder.imgvTrack.setImageResource(R.mipmap.sports_bike);
        }
        // The unit preference is read on every bind, so after it changes a rebind of the rows
        // shows the new units.
        if (SPUtil.unitIsMetric(WatchApplication.sApp)) {
            holder.tvValueUnit.setText(R.string.unit_km);
            // Metric rows show the stored pace and distance values as they are, with no extra
            // formatting.
            holder.tvRunningPace.setText(String.valueOf(detail.getMatchSpeed()));
            holder.tvValue.setText(String.valueOf(detail.getMileage()));
        } else {
            holder.tvValueUnit.setText(R.string.unit_mi);
            String magMi = NumberUtil.floatToString(NumberUtil.km2mi((float) detail.getMileage()), 2);
            holder.tvValue.setText(magMi);
            // Pace here is seconds per mile: 3600 divided by the converted speed, so 6 mph gives
            // 600. A speed of 0 shows a pace of 0.
            float speedMi = NumberUtil.km2mi((float) detail.getSpeed());
            int speed = speedMi != 0f ? (int) (3600f / speedMi) : 0;
            holder.tvRunningPace.setText(SportUtil.formatRunningPace(speed));
        }
        // The creation time string is parsed and reformatted to month and day, so a record created
        // on the 5th of March shows 03/05.
        holder.dateTv.setText(DateUtil.format(DateUtil.parseDateTime(detail.getCreateTime()),"MM/dd"));

        // A new listener is made on each bind and holds this row's record; it reads the adapter's
        // listener field at tap time, so a listener set after binding still gets the tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener != null){
                    onItemClickListener.onItemClick(detail.getTrackId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return sportItemModels != null ? sportItemModels.size() : 0;
    }

    public class VH extends RecyclerView.ViewHolder {

        @ViewInject(R.id.imgvTrack)
        ImageView imgvTrack;
        @ViewInject(R.id.tvTime)
        TextView tvTime;
        @ViewInject(R.id.tvValueUnit)
        TextView tvValueUnit;
        @ViewInject(R.id.tvValue)
        TextView tvValue;
        @ViewInject(R.id.tvRunningPace)
        TextView tvRunningPace;
        @ViewInject(R.id.date_tv)
        TextView dateTv;
        public VH(@NonNull View itemView) {
            super(itemView);
            // Fills the annotated fields by looking up each view id inside the inflated row.
            x.view().inject(this,itemView);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener{
        void onItemClick(String trackId);
    }
}
