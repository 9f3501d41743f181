// Stand-in for BaseRecyclerViewAdapterHelper 4's LoadState: NotLoading (with "end reached"),
// Loading, Error.
package com.chad.library.adapter4.loadState;

public abstract class LoadState {
    /**
     * There is no None state here, unlike the library. The trailing adapter's null state hides the
     * footer instead.
     */
    public static final LoadState Loading = new LoadState() { };

    public static final class NotLoading extends LoadState {
        public final boolean endReached;

        public NotLoading(boolean endReached) {
            this.endReached = endReached;
        }
    }

    public static final class Error extends LoadState {
        public final Throwable error;

        public Error(Throwable error) {
            this.error = error;
        }
    }
}
