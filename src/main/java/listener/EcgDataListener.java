package listener;

import com.solriza.gaofit.model.EcgDetailsViewModel;

import java.util.List;

/**
 * Answers of EcgPresenter: the reports of a category (fetchEcgList), or the one record of counts
 * per category (fetchEcgStatusNum).
 */
public interface EcgDataListener {
    void onEcgDataLoaded(List<EcgDetailsViewModel> ecgList);
}
