/*
 * Generic callback that is handed the loaded list of items.
 */
package app.picker;

import java.util.List;

public interface ListCallback<T> {
    void onDataLoaded(List<T> list);
}
