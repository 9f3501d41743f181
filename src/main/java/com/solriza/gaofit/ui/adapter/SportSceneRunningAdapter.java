/*
 * Fills a ListView with one row per past sport session of a scene, showing start day and time,
 * duration, pace, data source, a cover or track image and a distance or calorie value. Rows that
 * carry a month also show a month header with a monthly total. The sport type passed in decides
 * both the image and whether values are shown as kilometres or kilocalories. Views are recycled
 * through a ViewHolder kept as the view tag, and xUtils fills the holder's fields and loads remote
 * track images with the shared ImageOptions.
 */
package com.solriza.gaofit.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solriza.gaofit.R;
import com.solriza.gaofit.model.SportSceneRunningModel;
import com.solriza.gaofit.utils.DateUtil;
import com.solriza.gaofit.utils.SportUtil;

import java.util.Date;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SportSceneRunningAdapter extends BaseAdapter {

    private List<SportSceneRunningModel.Detail> details;
    private Context context;
    private ImageOptions imageOptions;
    private int type;

    public SportSceneRunningAdapter(List<SportSceneRunningModel.Detail> details, Context context, int type) {
        this.details = details;
        this.context = context;
        this.type = type;
        // Built once and reused for every track image load; a failed load shows the empty image
        // drawable.
        imageOptions = new ImageOptions.Builder()
                .setFailureDrawableId(R.mipmap.img_empty)
                .build();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView, which reads the list without a check, is not
        // called for it.
        return details != null ? details.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return details != null ? details.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sport_scene_running, parent, false);
            convertView.setTag(holder);
            x.view().inject(holder, convertView);
        } else {
            holder = (ViewHolder)  convertView.getTag();
        }

        SportSceneRunningModel.Detail detail = details.get(position);

        // The start time is parsed as year-month-day hour:minute:second; the title then shows it
        // as day.hour:minute, so a start on the 7th at 18:30 shows 07.18:30.
        Date startDate = DateUtil.parse(detail.getStartTime(),"yyyy-MM-dd HH:mm:ss");

        holder.tvTime.setText(DateUtil.formatMillisecond(detail.getSportTime()));

        holder.tvRunningPace.setText(SportUtil.formatRunningPace(detail.getRunningPace()));

        holder.tvForm.setText(context.getString(R.string.sport_data_from) + " " + detail.getForm());

        String title = DateUtil.format(startDate,"dd.HH:mm");
        holder.tvTitle.setText(title);

        // Only rows whose month field is non-empty show the month header; others hide it, which
        // also clears the header from a recycled view.
        if (!TextUtils.isEmpty(detail.getMonth())) {
            holder.viewMouth.setVisibility(View.VISIBLE);
            holder.tvMouth.setText(detail.getMonth());
        } else {
            holder.viewMouth.setVisibility(View.GONE);
        }

        // 11 = plank, 4 = hiit, 2 = indoor running; other types show the track image
        if(type == 11){
            holder.imgvTrack.setImageResource(R.mipmap.img_sport_plank_cover);
        }else if(type == 4){
            holder.imgvTrack.setImageResource(R.mipmap.img_sport_hiit_cover);
        }else if(type == 2){
            holder.imgvTrack.setImageResource(R.mipmap.img_sport_indoor_running_cover);
        }else {
            x.image().bind(holder.imgvTrack, detail.getTrackUrl(), imageOptions);
        }

        // Plank and HIIT rows show kilocalories for both the row value and the month total; all
        // other types show kilometres.
        if(type == 11 || type == 4){
            holder.tvMountValue.setText(String.valueOf(detail.getMonthCalorie()));
            holder.tvMountValueUnit.setText(R.string.unit_kcal);
            holder.tvValueUnit.setText(R.string.unit_kcal);
            holder.tvValue.setText(String.valueOf(detail.getCalorie()));
        }else {
            holder.tvMountValue.setText(String.valueOf(detail.getMonthDistance()));
            holder.tvMountValueUnit.setText(R.string.unit_km);
            holder.tvValueUnit.setText(R.string.unit_km);
            holder.tvValue.setText(String.valueOf(detail.getDistance()));
        }
        return convertView;
    }

    class ViewHolder {

        @ViewInject(R.id.tvValueUnit)
        TextView tvValueUnit;
        @ViewInject(R.id.tvValue)
        TextView tvValue;
        @ViewInject(R.id.tvTime)
        TextView tvTime;
        @ViewInject(R.id.tvRunningPace)
        TextView tvRunningPace;
        @ViewInject(R.id.tvMouth)
        TextView tvMouth;
        @ViewInject(R.id.tvTitle)
        TextView tvTitle;
        @ViewInject(R.id.tvForm)
        TextView tvForm;
        @ViewInject(R.id.tvMountValue)
        TextView tvMountValue;
        @ViewInject(R.id.tvMountValueUnit)
        TextView tvMountValueUnit;
        @ViewInject(R.id.imgvTrack)
        ImageView imgvTrack;
        @ViewInject(R.id.viewMouth)
        LinearLayout viewMouth;
    }
}
