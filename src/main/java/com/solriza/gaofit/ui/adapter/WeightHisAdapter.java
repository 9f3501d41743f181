/*
 * Binds a list of weight records to rows that show the weight with the body-fat percentage and the
 * record's time. The unit is read once in the constructor, so each bind formats in either
 * kilograms or pounds without checking the preference again. Each row's views are looked up once
 * in its view holder and reused on later binds.
 */
package com.solriza.gaofit.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solriza.gaofit.R;
import com.solriza.gaofit.db.WeightDetails;
import com.solriza.gaofit.utils.NumberUtil;
import com.solriza.gaofit.utils.SPUtil;

import java.util.List;

public class WeightHisAdapter extends RecyclerView.Adapter<WeightHisAdapter.VH> {
    /**
     * Backing list; it may be null, which getItemCount treats as empty.
     */
    List<WeightDetails> data;
    Context mContext;
    /**
     * Read once at construction, so a unit change made later only shows in a new adapter.
     */
    boolean isMetric;

    public WeightHisAdapter(List<WeightDetails> data, Context mContext) {
        this.data = data;
        this.mContext = mContext;
        isMetric = SPUtil.unitIsMetric(mContext);
    }

    @NonNull
    @Override
    public WeightHisAdapter.VH onCreateViewHolder(@NonNull  ViewGroup viewGroup, int i) {
        return new VH(
                LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_weight_his, viewGroup, false)
        );
    }

    /**
     * Only replaces the list reference; the caller must trigger a refresh for rows already on
     * screen to change.
     */
    public void setData(List<WeightDetails> data){
        this.data=data;
    }

    @Override
    public void onBindViewHolder(@NonNull WeightHisAdapter.VH vh, final int i) {
        WeightDetails details = data.get(i);
        float fat = details.getFat();
        String fatName = mContext.getString(R.string.weight_fat);
        String str;
        // Example: with weight 70.5 and fat 20.0 in metric this builds "70.5kg (" + fatName +
        // "20.0%)". In imperial the weight is converted and rounded to one decimal, and the fat
        // percentage is shown unchanged.
        if (isMetric) {
            str = details.getWeight() + "kg (" + fatName + fat + "%)";
        } else {
            str = NumberUtil.setScale(NumberUtil.kg2lb(details.getWeight()), 1) + "lb (" + fatName + fat + "%)";
        }
        vh.weightHisTv.setText(str);
        vh.dateTv.setText(details.getTime());

    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    public class VH extends RecyclerView.ViewHolder {

        TextView weightHisTv;
        TextView dateTv;

        public VH(@NonNull View itemView) {
            super(itemView);
            weightHisTv = itemView.findViewById(R.id.tv_weight_his);
            dateTv = itemView.findViewById(R.id.tv_weight_his_date);
        }
    }

}
