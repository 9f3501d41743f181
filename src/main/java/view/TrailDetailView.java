package view;

import com.solriza.gaofit.model.SportDetailOutdoorModel;

/**
 * The outdoor workout detail screen: shows the record the presenter loaded.
 */
public interface TrailDetailView {
    void showDetail(SportDetailOutdoorModel model);
}
