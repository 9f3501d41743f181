// Stand-in for BaseRecyclerViewAdapterHelper 4's LoadState (cut-short name e2.a_2):
// d_2 = not loading (with "end reached"), b = loading, a_3 = failed.
package e2;

public abstract class a_2 {
    public static final a_2 b = new a_2() { };

    public static final class d_2 extends a_2 {
        public final boolean endReached;

        public d_2(boolean endReached) {
            this.endReached = endReached;
        }
    }

    public static final class a_3 extends a_2 {
        public final Throwable error;

        public a_3(Throwable error) {
            this.error = error;
        }
    }
}
