/*
 * Holds direct references to the views of the blood-sugar screen layout, so callers can reach them
 * without repeated lookups. Construction runs through inflate, then bind, then the constructor.
 * inflate builds the view tree from the layout resource, optionally attaches it, and hands the
 * root to bind. bind looks up every required child by resource ID in a fixed order, stops at the
 * first one absent, and throws a NullPointerException naming that ID. Only when all are found does
 * it cast the root to ConstraintLayout and build the binding, with the title bar wrapped in its
 * own binding rather than stored as a bare view.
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

import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.button.MaterialButton;
import com.solriza.gaofit.R;
import com.solriza.gaofit.view.BloodSugarChartView;

/**
 * Each public field is final and assigned once in the constructor, so a binding never changes
 * which view it points at, and it keeps no other state. bind and inflate check that every
 * reference was found in the tree before construction; the constructor itself checks nothing.
 */
public final class BloodSugarLayoutBinding implements ViewBinding {
    /**
     * Root of the inflated tree, returned by getRoot. bind obtains it by casting the view it was
     * given, so the layout's top element must be a ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final BloodSugarChartView barChartView;

    @NonNull
    public final MaterialButton btnCalibration;

    @NonNull
    public final ConstraintLayout cardLinearLayout;

    @NonNull
    public final ConstraintLayout cardLinearLayout1;

    @NonNull
    public final ConstraintLayout cardLinearLayout2;

    /**
     * Typed only as View, so callers get no widget-specific methods. bind fills it from the
     * card2_view ID, not from a card_view ID.
     */
    @NonNull
    public final View cardView;

    @NonNull
    public final View cardView1;

    @NonNull
    public final View card3CenterLine;

    @NonNull
    public final ConstraintLayout card3ConstraintLayout;

    @NonNull
    public final ConstraintLayout card3ConstraintLayout1;

    @NonNull
    public final ConstraintLayout card3ConstraintLayout2;

    @NonNull
    public final View card3View;

    /**
     * Filled from the card_view ID, while cardView3 comes from card_view1. The fields card_view2
     * and card_view3 keep the underscore form of their own IDs, so for cardView2 and cardView3 the
     * digit in the field name does not match the digit in the ID.
     */
    @NonNull
    public final CardView cardView2;

    @NonNull
    public final CardView cardView3;

    @NonNull
    public final CardView card_view2;

    @NonNull
    public final CardView card_view3;

    /**
     * Pie chart widget from the charting library, looked up by the chart ID. It is required
     * alongside barChartView, and a missing instance of either one fails bind.
     */
    @NonNull
    public final PieChart chart;

    @NonNull
    public final ImageButton ibNext;

    @NonNull
    public final ImageButton ibPre;

    @NonNull
    public final RelativeLayout layoutChart;

    /**
     * Despite the name, this is typed ConstraintLayout; if the layout used another container class
     * at this ID, the assignment in bind would fail with a ClassCastException.
     */
    @NonNull
    public final ConstraintLayout linearLayout;

    @NonNull
    public final ConstraintLayout linearLayout1;

    @NonNull
    public final ConstraintLayout linearLayout2;

    @NonNull
    public final ConstraintLayout linearLayout3;

    /**
     * The four period buttons and their group are each looked up from the root independently, so
     * the binding does not rely on them being children of rgDate.
     */
    @NonNull
    public final RadioButton rbDay;

    @NonNull
    public final RadioButton rbMonth;

    @NonNull
    public final RadioButton rbWeek;

    @NonNull
    public final RadioButton rbYear;

    @NonNull
    public final RadioGroup rgDate;

    @NonNull
    public final ConstraintLayout rlSelectStep;

    @NonNull
    public final NestedScrollView stepScrollView;

    /**
     * Not a view but the nested binding for the title bar, built in bind from the view with ID
     * title_layout_new; reach the title bar's views through this object.
     */
    @NonNull
    public final TitleBarBinding2 titleLayoutNew;

    @NonNull
    public final TextView tv1;

    @NonNull
    public final TextView tvCard1ItemName;

    @NonNull
    public final TextView tvCard1ItemName1;

    @NonNull
    public final TextView tvCard1ItemName2;

    @NonNull
    public final TextView tvCard1ItemName3;

    @NonNull
    public final TextView tvCard1TitleName;

    @NonNull
    public final TextView tvCard2Unit;

    @NonNull
    public final TextView tvCard2Unit1;

    @NonNull
    public final TextView tvCard2Unit2;

    @NonNull
    public final TextView tvCard2Value;

    @NonNull
    public final TextView tvCard2Value1;

    @NonNull
    public final TextView tvCard2Value2;

    @NonNull
    public final TextView tvCard3Count;

    @NonNull
    public final TextView tvCard3Max;

    @NonNull
    public final TextView tvCard3MaxValue;

    @NonNull
    public final TextView tvCard3Min;

    @NonNull
    public final TextView tvCard3MinValue;

    @NonNull
    public final TextView tvCard3Name;

    @NonNull
    public final TextView tvCard3Name1;

    @NonNull
    public final TextView tvCard3Name2;

    @NonNull
    public final TextView tvCard3Value;

    @NonNull
    public final TextView tvCard3Value1;

    @NonNull
    public final TextView tvCard3Value2;

    @NonNull
    public final TextView tvDate;

    @NonNull
    public final TextView tvSelectStep;

    @NonNull
    public final TextView tvTimeRange;

    @NonNull
    public final ConstraintLayout viewChart;

    public BloodSugarLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull BloodSugarChartView barChartView, @NonNull MaterialButton btnCalibration,
            @NonNull ConstraintLayout cardLinearLayout,
            @NonNull ConstraintLayout cardLinearLayout1,
            @NonNull ConstraintLayout cardLinearLayout2, @NonNull View cardView,
            @NonNull View cardView1, @NonNull View card3CenterLine,
            @NonNull ConstraintLayout card3ConstraintLayout,
            @NonNull ConstraintLayout card3ConstraintLayout1,
            @NonNull ConstraintLayout card3ConstraintLayout2, @NonNull View card3View,
            @NonNull CardView cardView2, @NonNull CardView cardView3, @NonNull CardView card_view2,
            @NonNull CardView card_view3, @NonNull PieChart chart, @NonNull ImageButton ibNext,
            @NonNull ImageButton ibPre, @NonNull RelativeLayout layoutChart,
            @NonNull ConstraintLayout linearLayout, @NonNull ConstraintLayout linearLayout1,
            @NonNull ConstraintLayout linearLayout2, @NonNull ConstraintLayout linearLayout3,
            @NonNull RadioButton rbDay, @NonNull RadioButton rbMonth,
            @NonNull RadioButton rbWeek, @NonNull RadioButton rbYear, @NonNull RadioGroup rgDate,
            @NonNull ConstraintLayout rlSelectStep, @NonNull NestedScrollView stepScrollView,
            @NonNull TitleBarBinding2 titleLayoutNew, @NonNull TextView tv1,
            @NonNull TextView tvCard1ItemName, @NonNull TextView tvCard1ItemName1,
            @NonNull TextView tvCard1ItemName2, @NonNull TextView tvCard1ItemName3,
            @NonNull TextView tvCard1TitleName, @NonNull TextView tvCard2Unit,
            @NonNull TextView tvCard2Unit1, @NonNull TextView tvCard2Unit2,
            @NonNull TextView tvCard2Value, @NonNull TextView tvCard2Value1,
            @NonNull TextView tvCard2Value2, @NonNull TextView tvCard3Count,
            @NonNull TextView tvCard3Max, @NonNull TextView tvCard3MaxValue,
            @NonNull TextView tvCard3Min, @NonNull TextView tvCard3MinValue,
            @NonNull TextView tvCard3Name, @NonNull TextView tvCard3Name1,
            @NonNull TextView tvCard3Name2, @NonNull TextView tvCard3Value,
            @NonNull TextView tvCard3Value1, @NonNull TextView tvCard3Value2,
            @NonNull TextView tvDate, @NonNull TextView tvSelectStep, @NonNull TextView tvTimeRange,
            @NonNull ConstraintLayout viewChart) {
        this.rootView = rootView;
        this.barChartView = barChartView;
        this.btnCalibration = btnCalibration;
        this.cardLinearLayout = cardLinearLayout;
        this.cardLinearLayout1 = cardLinearLayout1;
        this.cardLinearLayout2 = cardLinearLayout2;
        this.cardView = cardView;
        this.cardView1 = cardView1;
        this.card3CenterLine = card3CenterLine;
        this.card3ConstraintLayout = card3ConstraintLayout;
        this.card3ConstraintLayout1 = card3ConstraintLayout1;
        this.card3ConstraintLayout2 = card3ConstraintLayout2;
        this.card3View = card3View;
        this.cardView2 = cardView2;
        this.cardView3 = cardView3;
        this.card_view2 = card_view2;
        this.card_view3 = card_view3;
        this.chart = chart;
        this.ibNext = ibNext;
        this.ibPre = ibPre;
        this.layoutChart = layoutChart;
        this.linearLayout = linearLayout;
        this.linearLayout1 = linearLayout1;
        this.linearLayout2 = linearLayout2;
        this.linearLayout3 = linearLayout3;
        this.rbDay = rbDay;
        this.rbMonth = rbMonth;
        this.rbWeek = rbWeek;
        this.rbYear = rbYear;
        this.rgDate = rgDate;
        this.rlSelectStep = rlSelectStep;
        this.stepScrollView = stepScrollView;
        // Stores the nested binding, whose root is the view bind found under title_layout_new.
        this.titleLayoutNew = titleLayoutNew;
        this.tv1 = tv1;
        this.tvCard1ItemName = tvCard1ItemName;
        this.tvCard1ItemName1 = tvCard1ItemName1;
        this.tvCard1ItemName2 = tvCard1ItemName2;
        this.tvCard1ItemName3 = tvCard1ItemName3;
        this.tvCard1TitleName = tvCard1TitleName;
        this.tvCard2Unit = tvCard2Unit;
        this.tvCard2Unit1 = tvCard2Unit1;
        this.tvCard2Unit2 = tvCard2Unit2;
        this.tvCard2Value = tvCard2Value;
        this.tvCard2Value1 = tvCard2Value1;
        this.tvCard2Value2 = tvCard2Value2;
        this.tvCard3Count = tvCard3Count;
        this.tvCard3Max = tvCard3Max;
        this.tvCard3MaxValue = tvCard3MaxValue;
        this.tvCard3Min = tvCard3Min;
        this.tvCard3MinValue = tvCard3MinValue;
        this.tvCard3Name = tvCard3Name;
        this.tvCard3Name1 = tvCard3Name1;
        this.tvCard3Name2 = tvCard3Name2;
        this.tvCard3Value = tvCard3Value;
        this.tvCard3Value1 = tvCard3Value1;
        this.tvCard3Value2 = tvCard3Value2;
        this.tvDate = tvDate;
        this.tvSelectStep = tvSelectStep;
        this.tvTimeRange = tvTimeRange;
        this.viewChart = viewChart;
    }

    /**
     * Returns the same root instance on every call, the top of the tree that holds every other
     * field's view.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment, so the returned root is detached and the caller
     * must add it to a hierarchy, for example by passing getRoot to setContentView.
     */
    @NonNull
    public static BloodSugarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout and binds it. parent may be null only when attachToParent is false; with
     * attachToParent true and a null parent, the addView call throws a NullPointerException.
     */
    @NonNull
    public static BloodSugarLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false so the inflater itself never attaches. parent is still passed so the
        // root's layout parameters from XML can be generated against it, and attachment is done
        // explicitly below.
        View root = inflater.inflate(R.layout.activity_blood_sugar_layout, parent, false);
        if (attachToParent) {
            // Attachment happens before bind, so when a view is missing the root is already added
            // to parent as the exception propagates.
            parent.addView(root);
        }
        // bind searches only below root, so other children of parent cannot satisfy a lookup.
        return bind(root);
    }

    /**
     * Walks the layout's required IDs one by one inside the labelled block; each miss breaks out
     * with id still holding the ID that failed, which the code after the block turns into an error
     * message. Example: if every lookup through tv_card1_item_name1 succeeds but
     * tv_card1_item_name2 is absent, id equals R.id.tv_card1_item_name2 at the break and the
     * exception names that entry. The sequence here decides which missing ID is reported first
     * when several are absent.
     */
    @NonNull
    public static BloodSugarLayoutBinding bind(@NonNull View rootView) {
        // Declared outside the block and reassigned before each lookup, so it is still in scope,
        // and still current, when a break leaves the block.
        int id;
        // The label lets any null check exit all lookups at once. The block ends in a return, so
        // reaching the code after it always means a view was missing.
        missingId: {
            id = R.id.barChartView;
            // findChildViewById is generic in its result type, so the cast to the declared local
            // type happens at this assignment. A view with the right ID but an incompatible class
            // throws ClassCastException here rather than the missing-view exception.
            BloodSugarChartView barChartView = ViewBindings.findChildViewById(rootView, id);
            if (barChartView == null) {
                break missingId;
            }

            id = R.id.btn_calibration;
            MaterialButton btnCalibration = ViewBindings.findChildViewById(rootView, id);
            if (btnCalibration == null) {
                break missingId;
            }

            // The three card2 layout IDs map to cardLinearLayout, cardLinearLayout1 and
            // cardLinearLayout2; the card2 prefix from the ID does not appear in the field names.
            id = R.id.card2_linearLayout;
            ConstraintLayout cardLinearLayout = ViewBindings.findChildViewById(rootView, id);
            if (cardLinearLayout == null) {
                break missingId;
            }

            id = R.id.card2_linearLayout1;
            ConstraintLayout cardLinearLayout1 = ViewBindings.findChildViewById(rootView, id);
            if (cardLinearLayout1 == null) {
                break missingId;
            }

            id = R.id.card2_linearLayout2;
            ConstraintLayout cardLinearLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (cardLinearLayout2 == null) {
                break missingId;
            }

            // Both card2 views are held as plain View, so any view class at these IDs is accepted.
            id = R.id.card2_view;
            View cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.card2_view1;
            View cardView1 = ViewBindings.findChildViewById(rootView, id);
            if (cardView1 == null) {
                break missingId;
            }

            // Also a plain View, like card3_view below, so its class in the layout is
            // unconstrained.
            id = R.id.card3_center_line;
            View card3CenterLine = ViewBindings.findChildViewById(rootView, id);
            if (card3CenterLine == null) {
                break missingId;
            }

            id = R.id.card3_constraintLayout;
            ConstraintLayout card3ConstraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (card3ConstraintLayout == null) {
                break missingId;
            }

            id = R.id.card3_constraintLayout1;
            ConstraintLayout card3ConstraintLayout1 = ViewBindings.findChildViewById(rootView, id);
            if (card3ConstraintLayout1 == null) {
                break missingId;
            }

            id = R.id.card3_constraintLayout2;
            ConstraintLayout card3ConstraintLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (card3ConstraintLayout2 == null) {
                break missingId;
            }

            id = R.id.card3_view;
            View card3View = ViewBindings.findChildViewById(rootView, id);
            if (card3View == null) {
                break missingId;
            }

            // card_view and card_view1 go into the locals cardView2 and cardView3, while
            // card_view2 and card_view3 keep their ID names. The constructor call below passes all
            // four in that order.
            id = R.id.card_view;
            CardView cardView2 = ViewBindings.findChildViewById(rootView, id);
            if (cardView2 == null) {
                break missingId;
            }

            id = R.id.card_view1;
            CardView cardView3 = ViewBindings.findChildViewById(rootView, id);
            if (cardView3 == null) {
                break missingId;
            }

            id = R.id.card_view2;
            CardView card_view2 = ViewBindings.findChildViewById(rootView, id);
            if (card_view2 == null) {
                break missingId;
            }

            id = R.id.card_view3;
            CardView card_view3 = ViewBindings.findChildViewById(rootView, id);
            if (card_view3 == null) {
                break missingId;
            }

            // chart and barChartView are separate widgets, and both must be present or the whole
            // binding fails.
            id = R.id.chart;
            PieChart chart = ViewBindings.findChildViewById(rootView, id);
            if (chart == null) {
                break missingId;
            }

            id = R.id.ib_next;
            ImageButton ibNext = ViewBindings.findChildViewById(rootView, id);
            if (ibNext == null) {
                break missingId;
            }

            id = R.id.ib_pre;
            ImageButton ibPre = ViewBindings.findChildViewById(rootView, id);
            if (ibPre == null) {
                break missingId;
            }

            id = R.id.layoutChart;
            RelativeLayout layoutChart = ViewBindings.findChildViewById(rootView, id);
            if (layoutChart == null) {
                break missingId;
            }

            id = R.id.linearLayout;
            ConstraintLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout == null) {
                break missingId;
            }

            id = R.id.linearLayout1;
            ConstraintLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout1 == null) {
                break missingId;
            }

            id = R.id.linearLayout2;
            ConstraintLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout2 == null) {
                break missingId;
            }

            id = R.id.linearLayout3;
            ConstraintLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout3 == null) {
                break missingId;
            }

            // Each period button is found on its own from the root, so a missing button fails bind
            // even if rgDate exists.
            id = R.id.rb_day;
            RadioButton rbDay = ViewBindings.findChildViewById(rootView, id);
            if (rbDay == null) {
                break missingId;
            }

            id = R.id.rb_month;
            RadioButton rbMonth = ViewBindings.findChildViewById(rootView, id);
            if (rbMonth == null) {
                break missingId;
            }

            id = R.id.rb_week;
            RadioButton rbWeek = ViewBindings.findChildViewById(rootView, id);
            if (rbWeek == null) {
                break missingId;
            }

            id = R.id.rb_year;
            RadioButton rbYear = ViewBindings.findChildViewById(rootView, id);
            if (rbYear == null) {
                break missingId;
            }

            // The group is checked after its buttons, so when the whole group is absent the error
            // names rb_day, the first of them, not rg_date.
            id = R.id.rg_date;
            RadioGroup rgDate = ViewBindings.findChildViewById(rootView, id);
            if (rgDate == null) {
                break missingId;
            }

            id = R.id.rlSelectStep;
            ConstraintLayout rlSelectStep = ViewBindings.findChildViewById(rootView, id);
            if (rlSelectStep == null) {
                break missingId;
            }

            // The only scrolling container the binding exposes; its absence fails bind like any
            // other view.
            id = R.id.step_scroll_view;
            NestedScrollView stepScrollView = ViewBindings.findChildViewById(rootView, id);
            if (stepScrollView == null) {
                break missingId;
            }

            id = R.id.title_layout_new;
            // Found as a plain View because only its presence matters here; its children are
            // resolved by the nested binding on the next line.
            View titleLayoutNew = ViewBindings.findChildViewById(rootView, id);
            if (titleLayoutNew == null) {
                break missingId;
            }
            // If this nested bind throws, the exception leaves this method at once and the lookups
            // from tv1 onward never run. The reported error then comes from the title bar's
            // binding, not from the message built at the end of this method.
            TitleBarBinding2 binding_titleLayoutNew = TitleBarBinding2.bind(titleLayoutNew);

            // Every remaining view is a TextView or a layout, each looked up the same way; the
            // first missing one is the one reported.
            id = R.id.tv1;
            TextView tv1 = ViewBindings.findChildViewById(rootView, id);
            if (tv1 == null) {
                break missingId;
            }

            id = R.id.tv_card1_item_name;
            TextView tvCard1ItemName = ViewBindings.findChildViewById(rootView, id);
            if (tvCard1ItemName == null) {
                break missingId;
            }

            id = R.id.tv_card1_item_name1;
            TextView tvCard1ItemName1 = ViewBindings.findChildViewById(rootView, id);
            if (tvCard1ItemName1 == null) {
                break missingId;
            }

            id = R.id.tv_card1_item_name2;
            TextView tvCard1ItemName2 = ViewBindings.findChildViewById(rootView, id);
            if (tvCard1ItemName2 == null) {
                break missingId;
            }

            id = R.id.tv_card1_item_name3;
            TextView tvCard1ItemName3 = ViewBindings.findChildViewById(rootView, id);
            if (tvCard1ItemName3 == null) {
                break missingId;
            }

            id = R.id.tv_card1_title_name;
            TextView tvCard1TitleName = ViewBindings.findChildViewById(rootView, id);
            if (tvCard1TitleName == null) {
                break missingId;
            }

            id = R.id.tv_card2_unit;
            TextView tvCard2Unit = ViewBindings.findChildViewById(rootView, id);
            if (tvCard2Unit == null) {
                break missingId;
            }

            id = R.id.tv_card2_unit1;
            TextView tvCard2Unit1 = ViewBindings.findChildViewById(rootView, id);
            if (tvCard2Unit1 == null) {
                break missingId;
            }

            id = R.id.tv_card2_unit2;
            TextView tvCard2Unit2 = ViewBindings.findChildViewById(rootView, id);
            if (tvCard2Unit2 == null) {
                break missingId;
            }

            id = R.id.tv_card2_value;
            TextView tvCard2Value = ViewBindings.findChildViewById(rootView, id);
            if (tvCard2Value == null) {
                break missingId;
            }

            id = R.id.tv_card2_value1;
            TextView tvCard2Value1 = ViewBindings.findChildViewById(rootView, id);
            if (tvCard2Value1 == null) {
                break missingId;
            }

            id = R.id.tv_card2_value2;
            TextView tvCard2Value2 = ViewBindings.findChildViewById(rootView, id);
            if (tvCard2Value2 == null) {
                break missingId;
            }

            id = R.id.tv_card3_count;
            TextView tvCard3Count = ViewBindings.findChildViewById(rootView, id);
            if (tvCard3Count == null) {
                break missingId;
            }

            id = R.id.tv_card3_max;
            TextView tvCard3Max = ViewBindings.findChildViewById(rootView, id);
            if (tvCard3Max == null) {
                break missingId;
            }

            id = R.id.tv_card3_max_value;
            TextView tvCard3MaxValue = ViewBindings.findChildViewById(rootView, id);
            if (tvCard3MaxValue == null) {
                break missingId;
            }

            id = R.id.tv_card3_min;
            TextView tvCard3Min = ViewBindings.findChildViewById(rootView, id);
            if (tvCard3Min == null) {
                break missingId;
            }

            id = R.id.tv_card3_min_value;
            TextView tvCard3MinValue = ViewBindings.findChildViewById(rootView, id);
            if (tvCard3MinValue == null) {
                break missingId;
            }

            id = R.id.tv_card3_name;
            TextView tvCard3Name = ViewBindings.findChildViewById(rootView, id);
            if (tvCard3Name == null) {
                break missingId;
            }

            id = R.id.tv_card3_name1;
            TextView tvCard3Name1 = ViewBindings.findChildViewById(rootView, id);
            if (tvCard3Name1 == null) {
                break missingId;
            }

            id = R.id.tv_card3_name2;
            TextView tvCard3Name2 = ViewBindings.findChildViewById(rootView, id);
            if (tvCard3Name2 == null) {
                break missingId;
            }

            id = R.id.tv_card3_value;
            TextView tvCard3Value = ViewBindings.findChildViewById(rootView, id);
            if (tvCard3Value == null) {
                break missingId;
            }

            id = R.id.tv_card3_value1;
            TextView tvCard3Value1 = ViewBindings.findChildViewById(rootView, id);
            if (tvCard3Value1 == null) {
                break missingId;
            }

            id = R.id.tv_card3_value2;
            TextView tvCard3Value2 = ViewBindings.findChildViewById(rootView, id);
            if (tvCard3Value2 == null) {
                break missingId;
            }

            // tvDate and tvSelectStep use camel-case IDs while tv_time_range uses snake case. The
            // ID constant must match the layout exactly, and the field name does not reveal which
            // style applies.
            id = R.id.tvDate;
            TextView tvDate = ViewBindings.findChildViewById(rootView, id);
            if (tvDate == null) {
                break missingId;
            }

            id = R.id.tvSelectStep;
            TextView tvSelectStep = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectStep == null) {
                break missingId;
            }

            id = R.id.tv_time_range;
            TextView tvTimeRange = ViewBindings.findChildViewById(rootView, id);
            if (tvTimeRange == null) {
                break missingId;
            }

            // This is the last lookup; passing it means every required view exists and the
            // constructor call below runs.
            id = R.id.viewChart;
            ConstraintLayout viewChart = ViewBindings.findChildViewById(rootView, id);
            if (viewChart == null) {
                break missingId;
            }

            // The root is cast only here, after all children are found, so a root of another class
            // throws ClassCastException rather than the missing-view exception. Arguments must
            // follow the constructor's parameter order one for one, with binding_titleLayoutNew in
            // the titleLayoutNew position.
            return new BloodSugarLayoutBinding((ConstraintLayout) rootView, barChartView,
                    btnCalibration, cardLinearLayout, cardLinearLayout1, cardLinearLayout2,
                    cardView, cardView1, card3CenterLine, card3ConstraintLayout,
                    card3ConstraintLayout1, card3ConstraintLayout2, card3View, cardView2,
                    cardView3, card_view2, card_view3, chart,
                    ibNext, ibPre, layoutChart, linearLayout, linearLayout1, linearLayout2,
                    linearLayout3, rbDay, rbMonth, rbWeek, rbYear, rgDate, rlSelectStep,
                    stepScrollView, binding_titleLayoutNew, tv1, tvCard1ItemName, tvCard1ItemName1,
                    tvCard1ItemName2, tvCard1ItemName3, tvCard1TitleName, tvCard2Unit, tvCard2Unit1,
                    tvCard2Unit2, tvCard2Value, tvCard2Value1, tvCard2Value2, tvCard3Count,
                    tvCard3Max, tvCard3MaxValue, tvCard3Min, tvCard3MinValue, tvCard3Name,
                    tvCard3Name1, tvCard3Name2, tvCard3Value, tvCard3Value1, tvCard3Value2, tvDate,
                    tvSelectStep, tvTimeRange, viewChart);
        }
        // Reached only through a break, since the block otherwise returns. getResourceName turns
        // the numeric ID into its full name, of the form package:id/entry, so the message points
        // at the XML entry rather than an opaque integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Reported as an unchecked NullPointerException, so nothing forces callers to handle it.
        // It carries the resource name from the previous step.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
