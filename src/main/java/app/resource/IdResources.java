/*
 * Groups fixed int constants named after view ids, tags, notification parts, swipe parts and
 * load-more text. Each value is a static final int literal, so Java copies it into every caller at
 * compile time, and callers must be recompiled after a value changes. Nothing here checks the
 * numbers against ids assigned elsewhere, so each one is kept in step by hand.
 */
package app.resource;

/*
资源id
 */
public final class IdResources {
    /**
     * No two constants in this class share a value, so a number maps back to exactly one name
     * here.
     */
    public static final int icon                = 2131296800;
    public static final int text                = 2131297425;
    public static final int text2               = 2131297426;
    public static final int title               = 2131297456;
    public static final int line1               = 2131296944;
    public static final int line3               = 2131296945;
    public static final int top                 = 2131297472;
    public static final int bottom              = 2131296415;
    public static final int left                = 2131296933;
    public static final int right               = 2131297205;
    public static final int normal              = 2131297090;
    public static final int italic              = 2131296839;
    public static final int start               = 2131297365;
    public static final int end                 = 2131296642;

    public static final int none                = 2131297089;
    public static final int notification_background         = 2131297092;
    public static final int notification_main_column        = 2131297093;
    public static final int notification_main_column_container = 2131297094;

    public static final int item_touch_helper_previous_elevation = 2131296871;

    public static final int right_icon = 2131297207;
    public static final int right_side = 2131297208;

    public static final int swipe_left = 2131297401;
    public static final int swipe_content = 2131297400;
    public static final int swipe_right = 2131297403;

    public static final int progress_bar = 2131297137;        //进度条

    public static final int tv_load_more_message = 2131297649;

    public static final int action_container    = 2131296330;
    public static final int action_divider      = 2131296332;
    public static final int action_image        = 2131296333;
    public static final int action_text         = 2131296339;
    public static final int actions             = 2131296341;
    public static final int icon_group          = 2131296802;
    public static final int info                = 2131296834;
    public static final int time                = 2131297453;

    /**
     * These three tag constants take consecutive values.
     */
    public static final int tag_transition_group= 2131297419;
    public static final int tag_unhandled_key_event_manager = 2131297420;
    public static final int tag_unhandled_key_listeners = 2131297421;

    public static final int async               = 2131296360;
    public static final int blocking            = 2131296411;
    public static final int chronometer         = 2131296511;
    public static final int forever             = 2131296694;

}
