/*
 * Holds int literals named after notification and recycler layouts. Like the id constants, they
 * are compile-time constants copied into callers, so a change here needs every caller recompiled.
 */
package app.resource;

/*
资源Layout
 */
public final class LayoutResources {
    public static final int notification_action                 = 2131493114;
    public static final int notification_action_tombstone       = 2131493115;
    public static final int notification_template_custom_big    = 2131493116;
    public static final int notification_template_icon_group    = 2131493117;
    public static final int notification_template_part_chronometer = 2131493118;
    public static final int notification_template_part_time     = 2131493119;

    public static final int x_recycler_view_item = 2131493186;
    public static final int x_recycler_view_load_more = 2131493187;

}
