/*
 * Holds int literals named after a notification overflow string and the recycler load-more, empty
 * and error messages; being compile-time constants, they are inlined wherever used.
 */
package app.resource;

/*
资源string
 */
public final class StringResources {

    public static final int status_bar_notification_info_overflow = 2131887135;

    public static final int x_recycler_click_load_more = 2131887342;       // 点击加载更多
    public static final int x_recycler_data_empty = 2131887343;            // 数据为空
    public static final int x_recycler_load_error = 2131887344;            // 加载错误
    public static final int x_recycler_load_more_message = 2131887345;     // 加载更多提示信息
    public static final int x_recycler_more_not = 2131887346;              // 没有更多

}
