/*
 * Shows outdoor sport records in a RecyclerView, one row per model. Each bind picks an icon and
 * label from the record type. It shows distance and pace in kilometres or converted to miles,
 * depending on the unit preference read at bind time, and shows the creation date as month/day.
 * Row taps send the record's track id to an optional listener. setItems swaps the list reference
 * and redraws every row; the list is kept as given, not copied.
 */
package app.adapter;

import android.util.Log;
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
import com.solriza.gaofit.utils.ByteUtil;
import com.solriza.gaofit.utils.DateUtil;
import com.solriza.gaofit.utils.PreferenceUtil;
import com.solriza.gaofit.utils.TimeFormatUtils;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SportItemAdapter extends RecyclerView.Adapter<SportItemAdapter.SportItemViewHolder> {
    /**
     * May be null; getItemCount then reports zero, so onBindViewHolder is never reached with a
     * null list.
     */
    public List<SportItemModel> items;

    public interface OnItemClickListener{
        void onItemClick(String trackId);
    }

    /**
     * Left null, taps on rows are ignored.
     */
    public OnItemClickListener listener;

    public SportItemAdapter(List<SportItemModel> items){
        this.items = items;
    }


    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<SportItemModel> items) {
        this.items = items;
        // Without this the RecyclerView keeps showing rows from the old list; every row is rebound
        // because no per-item change is computed.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SportItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sport_outdoor, parent, false);
        return new SportItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SportItemViewHolder holder, int position) {
        SportItemModel item = items.get(position);
        holder.timeText.setText(item.getTime());
        // Only the last row shows the divider; every other row hides it explicitly so a recycled
        // view does not keep it visible.
        if (position == getItemCount()-1){
            holder.bottomDivider.setVisibility(View.VISIBLE);
        }else {
            holder.bottomDivider.setVisibility(View.GONE);
        }
        // Types other than 1, 2 and 3 set neither the icon nor the label.
        if (item.getType() == 1){
            holder.trackIcon.setBackgroundResource(R.mipmap.sports_walk);
            holder.sportTypeText.setText(R.string.sports_walk);
        }else if (item.getType() == 2){
            holder.trackIcon.setBackgroundResource(R.mipmap.sports_run);
            holder.sportTypeText.setText(R.string.sports_run);
        }else if (item.getType() == 3){
            holder.trackIcon.setBackgroundResource(R.mipmap.sports_bike);
            holder.sportTypeText.setText(R.string.sports_bike);
        }

        // The preference is read on every bind, so a unit change shows up as rows are rebound. In
        // kilometres the stored match speed and mileage are shown unchanged.
        if (PreferenceUtil.getUnit(WatchApplication.instance)){
            holder.valueUnitText.setText(R.string.unit_km);
            holder.paceText.setText(String.valueOf(item.getMatchSpeed()));
            holder.valueText.setText(String.valueOf(item.getMileage()));
        }else {
            holder.valueUnitText.setText(R.string.unit_mi);
            // Mileage is converted to miles and cut to two decimals for display.
            float mileage = ByteUtil.kmToMile((float) item.getMileage());
            String mileageStr = ByteUtil.formatFloat(mileage, 2);
            Log.d("SportItemAdapter","英里:mi" + mileageStr);
            holder.valueText.setText(mileageStr);
            // Treats speed as km per hour and turns it into seconds per mile. For example, 10 km/h
            // is about 6.214 mph, and 3600 / 6.214 is about 579.3, which truncates to 579. A speed
            // of 0 shows a pace of 0.
            float speedMi = ByteUtil.kmToMile((float) item.getSpeed());
            int speed = speedMi != 0f ? (int) (3600 / speedMi) : 0;
            String matchSpeed = TimeFormatUtils.formatDuration(speed);
            holder.paceText.setText(matchSpeed);
        }

        // Parses the stored creation time and keeps only month and day, two digits each.
        holder.dateText.setText(DateUtil.formatDate(DateUtil.parseDateTime(item.getCreateTime()),"MM/dd"));
        // Each bind sets a fresh listener, replacing the one from the row's previous item, so a
        // tap reports the item now bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(item.getTrackId());
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Its fields are filled by xUtils view injection from the ViewInject ids rather than looked up
     * one by one.
     */
    public class SportItemViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.view_bottom)
        public View bottomDivider;
        @ViewInject(R.id.tvTime)
        public  TextView timeText;
        @ViewInject(R.id.textView2)
        public  TextView sportTypeText;
        @ViewInject(R.id.tvValue)
        public  TextView valueText;
        @ViewInject(R.id.tvValueUnit)
        public  TextView valueUnitText;
        @ViewInject(R.id.tvRunningPace)
        public  TextView paceText;
        @ViewInject(R.id.date_tv)
        public  TextView dateText;
        @ViewInject(R.id.imgvTrack)
        public ImageView trackIcon;

        public SportItemViewHolder(@NonNull View itemView) {
            super(itemView);
            // Runs after super so every annotated field is set before the first bind uses it.
            x.view().inject(this,itemView);
        }
    }
}
