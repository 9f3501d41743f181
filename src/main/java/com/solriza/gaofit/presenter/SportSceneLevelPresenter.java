package com.solriza.gaofit.presenter;

/**<pre>
 *     desc   : 加载场景等级Presenter接口
 * </pre>
 */

public interface SportSceneLevelPresenter {
    //加载场景等级
    void loadLevel(int type);
}
