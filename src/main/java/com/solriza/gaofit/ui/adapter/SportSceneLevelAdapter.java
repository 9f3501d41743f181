/*
 * Fills a ListView of achievement levels for one sport scene, one row per level, with a title, a
 * badge image, a done or not-done line and connecting lines above and below. The sport type given
 * to the constructor picks a title format string once, and getView formats it with each level's
 * value, except that the first row may show a fixed caption. Rows are recycled through a
 * ViewHolder stored as the view tag, so every visual property is set on each call, in both the
 * done and undone branches. The context, dataList and getItem used here come from WiiBaseAdapter.
 */
package com.solriza.gaofit.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solriza.gaofit.R;
import com.solriza.gaofit.model.SportSceneLevelModel;
import com.solriza.gaofit.utils.DateUtil;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SportSceneLevelAdapter extends WiiBaseAdapter<SportSceneLevelModel.Detail> {

    /**
     * Format string, chosen by type in the constructor, that getView fills with each level's value
     * as an integer.
     */
    private String title;
    private int type;

    public SportSceneLevelAdapter(Context context, List<SportSceneLevelModel.Detail> list, int type) {
        super(context, list);
        this.type = type;
        // 1/2 = running, 3 = cycling, 10 = walking, others are calorie based
        if(type == 1 || type == 2){
            title = context.getString(R.string.sport_scene_level_title_running);
        }else if(type == 3){
            title = context.getString(R.string.sport_scene_level_title_cycling);
        }else if(type == 10){
            title = context.getString(R.string.sport_scene_level_title_walking);
        }else {
            title = context.getString(R.string.sport_scene_level_title_calorie);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_scene_sport_level, parent, false);
            // Inflating and injecting happen only when no view is recycled; the holder is kept as
            // the tag so later calls skip both steps.
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SportSceneLevelModel.Detail detail = getItem(position);

        if (position == 0) {
            holder.viewLineTop.setVisibility(View.GONE);
            // The first row shows a fixed per-type caption instead of the formatted title. Types
            // with no case here show the formatted title.
            switch (type) {
                case 1: { // outdoor running
                    holder.tvTitle.setText(R.string.sport_scene_level_first_outdoor_running);
                }
                break;
                case 2: { // indoor running
                    holder.tvTitle.setText(R.string.sport_scene_level_first_indoor_running);
                }
                break;
                case 3: { // cycling
                    holder.tvTitle.setText(R.string.sport_scene_level_first_cycling);
                }
                break;
                case 10: { // walking
                    holder.tvTitle.setText(R.string.sport_scene_level_first_walking);
                }
                break;
                case 4: { // fiit
                    holder.tvTitle.setText(R.string.sport_scene_level_first_fiit);
                }
                break;

                case 11: { // plank
                    holder.tvTitle.setText(R.string.sport_scene_level_first_plank);
                }
                break;
                default: {
                    // The value is cast to int, which drops the fraction: a value of 20.9 is
                    // formatted as 20.
                    holder.tvTitle.setText(String.format(title, Integer.valueOf((int) detail.getValue())));
                }
                break;
            }
        } else {
            // The top line is reset to visible because a recycled view may come from the first
            // row, which hid it.
            holder.viewLineTop.setVisibility(View.VISIBLE);
            String titleResult = String.format(title, Integer.valueOf((int) detail.getValue()));
            holder.tvTitle.setText(titleResult);
        }

        // The last row hides its bottom line; with a single row, both lines are hidden.
        if (position == dataList.size() - 1) {
            holder.viewLineBottom.setVisibility(View.GONE);
        } else {
            holder.viewLineBottom.setVisibility(View.VISIBLE);
        }

        // The badge image is loaded from the level's URL by xUtils on every bind.
        x.image().bind(holder.imgvLevel, detail.getLevelImgUrl());

        String descriptionStr;

        // A level counts as done when its done time is non-empty; the description then becomes
        // that time as a four-digit year, month and day joined by dots, followed by the done text,
        // and the lines and texts take the done colours.
        if (!TextUtils.isEmpty(detail.getDoneTime())) {
            descriptionStr = DateUtil.format(DateUtil.parseDateTime(detail.getDoneTime()), "yyyy.MM.dd")
                    + " "
                    + context.getString(R.string.sport_scene_level_done);
            holder.viewLineTop.setBackgroundResource(R.color.sport_scene_level_line_done);
            holder.viewLineBottom.setBackgroundResource(R.color.sport_scene_level_line_done);
            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.sport_scene_level_item_title_normal));
            holder.tvDes.setTextColor(context.getResources().getColor(R.color.sport_scene_level_item_des_normal));

        } else {
            descriptionStr = context.getString(R.string.sport_scene_level_undone);
            holder.viewLineTop.setBackgroundResource(R.color.sport_scene_level_line_undone);
            holder.viewLineBottom.setBackgroundResource(R.color.sport_scene_level_line_undone);
            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.sport_scene_level_item_title_disabled));
            holder.tvDes.setTextColor(context.getResources().getColor(R.color.sport_scene_level_item_des_disabled));
        }

        holder.tvDes.setText(descriptionStr);

        return convertView;
    }

    static class ViewHolder {

        @ViewInject(R.id.tvDes)
        TextView tvDes;
        @ViewInject(R.id.tvTitle)
        TextView tvTitle;
        @ViewInject(R.id.viewLineTop)
        View viewLineTop;
        @ViewInject(R.id.viewLineBottom)
        View viewLineBottom;
        @ViewInject(R.id.imgvLevel)
        ImageView imgvLevel;
    }
}
