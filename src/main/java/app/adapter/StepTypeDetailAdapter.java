/*
 * Lists step-activity segments, one row each, with distance, calories, minutes, steps, a
 * begin-to-end time range, and a name and icon chosen by motion type 0 to 4. Distance is shown in
 * kilometres or converted to miles, according to the flag fixed at construction. getItemCount
 * shows at most three rows until showAll is set. Setting that field triggers no refresh, so the
 * caller has to notify the adapter afterwards for the row count to change.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solriza.gaofit.R;
import com.solriza.gaofit.model.StepTypeDetailModel;
import com.solriza.gaofit.utils.ByteUtil;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class StepTypeDetailAdapter extends RecyclerView.Adapter<StepTypeDetailAdapter.StepDetailViewHolder> {
    /**
     * May be null; getItemCount then returns zero and no row is bound.
     */
    public List<StepTypeDetailModel> items;
    public Context context;
    /**
     * False by default, which caps the list at three rows.
     */
    public boolean showAll;
    public boolean useKilometers;

    public StepTypeDetailAdapter(Context context, List<StepTypeDetailModel> items, boolean useKilometers){
        this.items = items;
        this.context = context;
        this.useKilometers = useKilometers;
    }

    @NonNull
    @Override
    public StepDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_step_tepy, parent, false);
        return new StepDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StepDetailViewHolder holder, int position) {
        // Distance keeps two decimal places in either unit.
        final int horTotalDistance = 2;
        StepTypeDetailModel model = items.get(position);
        String disStr ;
        if (useKilometers){
            disStr = ByteUtil.roundFloatWithMode(
                    model.getDistance(), horTotalDistance, true)
                    + context.getString(R.string.step_unit_km);
        }else {
            // The model distance is taken as kilometres and converted before rounding.
            float disMi = ByteUtil.kmToMile(model.getDistance());
            disStr = ByteUtil.roundFloatWithMode(disMi, horTotalDistance, true)
                    + context.getString(R.string.unit_mi);
        }
        holder.distanceText.setText(disStr);
        holder.caloriesText.setText(ByteUtil.roundFloatWithMode(model.getCalorie(), 2, true) +
                context.getString(R.string.unit_kcal));
        // Duration and steps are appended unformatted to their unit strings.
        holder.durationText.setText(model.getMotionDuration() + context.getString(R.string.minute));
        holder.stepsText.setText(model.getStep() + context.getString(R.string.unit_step));
        holder.timeRangeText.setText(model.getBeginTime() + " - " + model.getEndTime());

        // An unknown motion type leaves an empty title and icon id 0.
        String nameStr = "";
        int iconId = 0;
        switch (model.getMotionType()){
            case 0:
                //轻微运动
                nameStr = context.getString(R.string.minor_activity);
                iconId = R.mipmap.health_step_slight;
                break;
            case 1:
                //慢走
                nameStr = context.getString(R.string.walk_slowly);
                iconId = R.mipmap.health_step_walkslow;
                break;
            case 2:
                //快走
                nameStr = context.getString(R.string.go_fast);
                iconId = R.mipmap.health_step_go_fast;
                break;
            case 3:
                //慢跑
                nameStr = context.getString(R.string.trot);
                iconId = R.mipmap.health_step_trot;
                break;
            case 4:
                //快跑
                nameStr = context.getString(R.string.run_fast);
                iconId = R.mipmap.health_step_runfast;
                break;
        }
        holder.typeTitleText.setText(nameStr);
        holder.iconImage.setImageResource(iconId);
    }

    @Override
    public int getItemCount() {
        if (items != null){
            // With five items this returns 3 unless showAll is true, then 5; with two items it
            // returns 2 either way.
            if (items.size() >= 3){
                return showAll ? items.size(): 3;
            }else {
                return items.size();
            }
        }else {
            return 0;
        }

    }



    public class StepDetailViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.activity_iv)
        public ImageView iconImage;

        @ViewInject(R.id.step_type_title)
        public TextView typeTitleText;

        @ViewInject(R.id.start_end_time_tv)
        public TextView timeRangeText;

        @ViewInject(R.id.distance_tv)
        public TextView distanceText;

        @ViewInject(R.id.calorie_tv)
        public TextView caloriesText;

        @ViewInject(R.id.time_tv)
        public TextView durationText;

        @ViewInject(R.id.step_tv)
        public TextView stepsText;
        /**
         * Once super has set itemView, xUtils injection fills the annotated fields from their
         * ViewInject ids.
         */
        public StepDetailViewHolder(@NonNull View itemView) {
            super(itemView);
            x.view().inject(this,itemView);
        }
    }
}
