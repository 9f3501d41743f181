package app.util.collect;

import java.util.List;

import app.presenter.ImmutableListHelper;

public final class ObjectLists {

    /**
     * Puts the five arguments, in order, into one array and hands it to ImmutableListHelper.fromArray.
     */
    public static List listOf(Object t1, Object t2, Object t3, Object t4, Object t5) {
        return ImmutableListHelper.fromArray(new Object[]{t1, t2, t3, t4, t5});
    }
}
