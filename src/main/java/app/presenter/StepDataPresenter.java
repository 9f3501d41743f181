/*
 * Declares loading step statistics for a date and a period name.
 */
package app.presenter;

import java.util.Date;

public interface StepDataPresenter {
    void loadStepData(Date time, String index);
}
