/*
 * Exposes the views of layout activity_body_temp_layout as typed, non-null fields so callers need
 * no findViewById casts. Each inflate overload inflates that layout and hands its root to bind.
 * bind looks up 23 ids beneath the root in a fixed order, stops at the first one it cannot find,
 * and throws with that id's name. If all 23 are found, it passes every view positionally to the
 * constructor. Along the way, two included sub-layouts are wrapped in their own StatsGridBinding
 * and TitleBarBinding2 objects, and getRoot returns the bound top ConstraintLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solriza.gaofit.R;
import com.solriza.gaofit.view.BodyTempView;

/**
 * Holds one final reference per required view. Each is set once in the constructor and never
 * reassigned, so an instance stays tied to the view tree it was bound from.
 */
public final class BodyTempActivityBinding implements ViewBinding {
    /**
     * The exact View passed to bind, cast to ConstraintLayout. It is never looked up by id, and
     * getRoot returns it.
     */
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final BodyTempView bodyTempView;
    @NonNull
    public final CardView cardView;
    /**
     * Holds the view with id card_view1. In the constructor it comes from the second CardView
     * argument, which is named cardView2.
     */
    @NonNull
    public final CardView cardView1;
    /**
     * Holds the view with id card_view2, taken from the third CardView argument, named cardView3,
     * so field and parameter names differ by one.
     */
    @NonNull
    public final CardView cardView2;
    @NonNull
    public final ImageButton ibNext;
    /**
     * Holds the ImageButton with id ib_pre.
     */
    @NonNull
    public final ImageButton previousButton;
    /**
     * This is a nested binding built by StatsGridBinding.bind over the view with id
     * include_overview, not that view itself, so its children are reached through this object.
     */
    @NonNull
    public final StatsGridBinding overview;
    @NonNull
    public final RelativeLayout layoutChart;
    @NonNull
    public final RadioButton rbDay;
    @NonNull
    public final RadioButton rbMonth;
    @NonNull
    public final RadioButton rbWeek;
    @NonNull
    public final RadioButton rbYear;
    /**
     * Holds the RadioGroup with id rg_date.
     */
    @NonNull
    public final RadioGroup dateGroup;
    /**
     * Holds the NestedScrollView with id step_scroll_view.
     */
    @NonNull
    public final NestedScrollView scrollView;
    /**
     * Nested binding built by TitleBarBinding2.bind over the view with id title_layout_new.
     */
    @NonNull
    public final TitleBarBinding2 titleLayout;
    @NonNull
    public final TextView tvCard1TitleName;
    /**
     * Holds the TextView with id tvDate.
     */
    @NonNull
    public final TextView dateText;
    /**
     * Holds the TextView with id tv_select_temp.
     */
    @NonNull
    public final TextView selectTempText;
    @NonNull
    public final TextView timeRangeText;
    @NonNull
    public final TextView tipText1;
    @NonNull
    public final TextView tipText2;
    @NonNull
    public final TextView tipText3;
    /**
     * A second ConstraintLayout, found by id viewChart, and distinct from root.
     */
    @NonNull
    public final ConstraintLayout viewChart;

    /**
     * Arguments are positional and must follow the order bind uses. Several share a type: three
     * CardViews, four RadioButtons and seven TextViews. Swapping two of them still compiles but
     * puts the wrong view in a field.
     */
    public BodyTempActivityBinding(@NonNull ConstraintLayout constraintLayout, @NonNull BodyTempView bodyTempView, @NonNull CardView cardView, @NonNull CardView cardView2, @NonNull CardView cardView3, @NonNull ImageButton imageButton, @NonNull ImageButton imageButton2, @NonNull StatsGridBinding statsGridBinding, @NonNull RelativeLayout relativeLayout, @NonNull RadioButton radioButton, @NonNull RadioButton radioButton2, @NonNull RadioButton radioButton3, @NonNull RadioButton radioButton4, @NonNull RadioGroup radioGroup, @NonNull NestedScrollView nestedScrollView, @NonNull TitleBarBinding2 titleBarBinding2, @NonNull TextView textView, @NonNull TextView textView2, @NonNull TextView textView3, @NonNull TextView textView4, @NonNull TextView textView5, @NonNull TextView textView6, @NonNull TextView textView7, @NonNull ConstraintLayout constraintLayout2) {
        this.root = constraintLayout;
        this.bodyTempView = bodyTempView;
        this.cardView = cardView;
        this.cardView1 = cardView2;
        this.cardView2 = cardView3;
        this.ibNext = imageButton;
        this.previousButton = imageButton2;
        this.overview = statsGridBinding;
        this.layoutChart = relativeLayout;
        // The four radio arguments map in the order day, month, week, year, which matches bind's
        // lookup order rb_day, rb_month, rb_week, rb_year.
        this.rbDay = radioButton;
        this.rbMonth = radioButton2;
        this.rbWeek = radioButton3;
        this.rbYear = radioButton4;
        this.dateGroup = radioGroup;
        this.scrollView = nestedScrollView;
        this.titleLayout = titleBarBinding2;
        this.tvCard1TitleName = textView;
        this.dateText = textView2;
        this.selectTempText = textView3;
        this.timeRangeText = textView4;
        this.tipText1 = textView5;
        this.tipText2 = textView6;
        this.tipText3 = textView7;
        this.viewChart = constraintLayout2;
    }

    @NonNull
    public static BodyTempActivityBinding bind(@NonNull View view) {
        // i records the id being looked up and is reassigned before every lookup, so the throw at
        // the end reports the first id that came back null. It starts at body_temp_view because
        // that is the first lookup.
        int i = R.id.body_temp_view;
        // findChildViewById returns null when no view with this id exists beneath view. Any null
        // falls out through every enclosing if straight to the throw and skips all later lookups.
        BodyTempView bodyTempView = (BodyTempView) ViewBindings.findChildViewById(view, R.id.body_temp_view);
        if (bodyTempView != null) {
            i = R.id.card_view;
            CardView cardView = (CardView) ViewBindings.findChildViewById(view, R.id.card_view);
            if (cardView != null) {
                i = R.id.card_view1;
                CardView cardView2 = (CardView) ViewBindings.findChildViewById(view, R.id.card_view1);
                if (cardView2 != null) {
                    i = R.id.card_view2;
                    CardView cardView3 = (CardView) ViewBindings.findChildViewById(view, R.id.card_view2);
                    if (cardView3 != null) {
                        i = R.id.ib_next;
                        ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.ib_next);
                        if (imageButton != null) {
                            i = R.id.ib_pre;
                            ImageButton imageButton2 = (ImageButton) ViewBindings.findChildViewById(view, R.id.ib_pre);
                            if (imageButton2 != null) {
                                i = R.id.include_overview;
                                // include_overview is fetched as a plain View and wrapped by
                                // StatsGridBinding.bind right away. Anything that call throws
                                // propagates unchanged out of this method, before layoutChart is
                                // checked.
                                View viewById = ViewBindings.findChildViewById(view, R.id.include_overview);
                                if (viewById != null) {
                                    StatsGridBinding overviewBinding = StatsGridBinding.bind(viewById);
                                    i = R.id.layoutChart;
                                    RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.layoutChart);
                                    if (relativeLayout != null) {
                                        i = R.id.rb_day;
                                        RadioButton radioButton = (RadioButton) ViewBindings.findChildViewById(view, R.id.rb_day);
                                        if (radioButton != null) {
                                            i = R.id.rb_month;
                                            RadioButton radioButton2 = (RadioButton) ViewBindings.findChildViewById(view, R.id.rb_month);
                                            if (radioButton2 != null) {
                                                i = R.id.rb_week;
                                                RadioButton radioButton3 = (RadioButton) ViewBindings.findChildViewById(view, R.id.rb_week);
                                                if (radioButton3 != null) {
                                                    i = R.id.rb_year;
                                                    RadioButton radioButton4 = (RadioButton) ViewBindings.findChildViewById(view, R.id.rb_year);
                                                    if (radioButton4 != null) {
                                                        i = R.id.rg_date;
                                                        RadioGroup radioGroup = (RadioGroup) ViewBindings.findChildViewById(view, R.id.rg_date);
                                                        if (radioGroup != null) {
                                                            i = R.id.step_scroll_view;
                                                            NestedScrollView nestedScrollView = (NestedScrollView) ViewBindings.findChildViewById(view, R.id.step_scroll_view);
                                                            if (nestedScrollView != null) {
                                                                i = R.id.title_layout_new;
                                                                // title_layout_new is handled the same way as
                                                                // include_overview, being wrapped by
                                                                // TitleBarBinding2.bind before the remaining
                                                                // TextView lookups run.
                                                                View viewById2 = ViewBindings.findChildViewById(view, R.id.title_layout_new);
                                                                if (viewById2 != null) {
                                                                    TitleBarBinding2 titleBinding = TitleBarBinding2.bind(viewById2);
                                                                    i = R.id.tv_card1_title_name;
                                                                    TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tv_card1_title_name);
                                                                    if (textView != null) {
                                                                        i = R.id.tvDate;
                                                                        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.tvDate);
                                                                        if (textView2 != null) {
                                                                            i = R.id.tv_select_temp;
                                                                            TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_select_temp);
                                                                            if (textView3 != null) {
                                                                                i = R.id.tv_time_range;
                                                                                TextView textView4 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_time_range);
                                                                                if (textView4 != null) {
                                                                                    i = R.id.tv_tip_1;
                                                                                    TextView textView5 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_tip_1);
                                                                                    if (textView5 != null) {
                                                                                        i = R.id.tv_tip_2;
                                                                                        TextView textView6 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_tip_2);
                                                                                        if (textView6 != null) {
                                                                                            i = R.id.tv_tip_3;
                                                                                            TextView textView7 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_tip_3);
                                                                                            if (textView7 != null) {
                                                                                                i = R.id.viewChart;
                                                                                                ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.viewChart);
                                                                                                if (constraintLayout != null) {
                                                                                                    // Reached only when all 23 lookups succeed. The cast
                                                                                                    // assumes the layout's top element is a
                                                                                                    // ConstraintLayout; any other root type fails here
                                                                                                    // with ClassCastException rather than the
                                                                                                    // missing-view message.
                                                                                                    return new BodyTempActivityBinding((ConstraintLayout) view, bodyTempView, cardView, cardView2, cardView3, imageButton, imageButton2, overviewBinding, relativeLayout, radioButton, radioButton2, radioButton3, radioButton4, radioGroup, nestedScrollView, titleBinding, textView, textView2, textView3, textView4, textView5, textView6, textView7, constraintLayout);
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if body_temp_view through ib_next are found but ib_pre is not, i holds
        // R.id.ib_pre. The message is then the prefix followed by getResourceName's full
        // package:type/entry name for that id.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static BodyTempActivityBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Inflates with no parent and no attaching. Without a parent, the layout_ attributes on
        // the layout's top element have nothing to generate LayoutParams from.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static BodyTempActivityBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // The parent is passed so LayoutParams are generated for the new root. attachToRoot is
        // always false so that inflate returns that root rather than the parent, because bind must
        // receive the root.
        View inflate = layoutInflater.inflate(R.layout.activity_body_temp_layout, viewGroup, false);
        // Attaching is done by hand instead. Calling with z true and a null viewGroup throws
        // NullPointerException at addView, so a parent is required whenever z is set.
        if (z) {
            viewGroup.addView(inflate);
        }
        // bind runs after attaching, so if a required view is missing and z was true, the inflated
        // tree is already in viewGroup when the exception is thrown.
        return bind(inflate);
    }

    /**
     * Meets ViewBinding with a narrowed ConstraintLayout return type, so callers get the root
     * without casting.
     */
    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
