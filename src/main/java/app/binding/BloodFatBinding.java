/*
 * Binds the activity_blood_fat layout: a chart, buttons, cards, text views, day/week/month radio
 * buttons and several included sub-layouts, each wrapped in its own nested binding. inflate builds
 * the tree without attaching, optionally adds it to parent and hands the root to bind. bind runs
 * one chain of lookups nested by success, so a view is searched for only if every earlier one was
 * found. A found include root goes straight to ItemValueBinding.bind, ItemImageNameBinding.bind or
 * TitleBarBinding2.bind. The chain ends either in the constructor, with the root cast to
 * ConstraintLayout, or in a NullPointerException naming the first absent ID.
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

import com.google.android.material.button.MaterialButton;
import com.solriza.gaofit.R;
import com.solriza.gaofit.view.BloodFatChartView;

/**
 * All 42 fields are final and set once by the constructor. Every field except rootView comes from
 * one lookup below rootView, so the whole object describes a single inflated tree.
 */
public final class BloodFatBinding implements ViewBinding {
    /**
     * The view that was passed to bind, cast to ConstraintLayout. getRoot returns it, and every
     * other field is found among its descendants.
     */
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Found under R.id.barChartView. It is the first lookup in bind, so a layout missing it
     * reports that ID before any other.
     */
    @NonNull
    public final BloodFatChartView chartView;

    @NonNull
    public final MaterialButton calibrationButton;

    /**
     * cardView and secondCardView come from R.id.card_view and R.id.card_view1. The second field's
     * name does not follow the ID's suffix.
     */
    @NonNull
    public final CardView cardView;

    @NonNull
    public final CardView secondCardView;

    /**
     * constraintLayout through constraintLayout3 come from R.id.constraintLayout through
     * R.id.constraintLayout3. Each field's suffix matches its ID's suffix, and bind looks them up
     * in ascending order.
     */
    @NonNull
    public final ConstraintLayout constraintLayout;

    @NonNull
    public final ConstraintLayout constraintLayout1;

    @NonNull
    public final ConstraintLayout constraintLayout2;

    @NonNull
    public final ConstraintLayout constraintLayout3;

    /**
     * constraintLayoutValue through constraintLayoutValue3 follow the same rule with
     * R.id.constraintLayoutValue through R.id.constraintLayoutValue3. They are plain
     * ConstraintLayout references, not nested bindings.
     */
    @NonNull
    public final ConstraintLayout constraintLayoutValue;

    @NonNull
    public final ConstraintLayout constraintLayoutValue1;

    @NonNull
    public final ConstraintLayout constraintLayoutValue2;

    @NonNull
    public final ConstraintLayout constraintLayoutValue3;

    /**
     * These four fields hold ItemValueBinding objects, not raw views. Each was built from the view
     * found at detail_layout through detail_layout3, so the children of that include are reached
     * through the nested binding.
     */
    @NonNull
    public final ItemValueBinding detailLayout;

    @NonNull
    public final ItemValueBinding detailLayout1;

    @NonNull
    public final ItemValueBinding detailLayout2;

    @NonNull
    public final ItemValueBinding detailLayout3;

    @NonNull
    public final ImageButton nextButton;

    @NonNull
    public final ImageButton previousButton;

    /**
     * item through item3 wrap the views at R.id.item through R.id.item3 in ItemImageNameBinding
     * objects. itemValue through itemValue3 use the same binding type for item_value through
     * item_value3, so both groups of four expose the same child fields.
     */
    @NonNull
    public final ItemImageNameBinding item;

    @NonNull
    public final ItemImageNameBinding item1;

    @NonNull
    public final ItemImageNameBinding item2;

    @NonNull
    public final ItemImageNameBinding item3;

    @NonNull
    public final ItemImageNameBinding itemValue;

    @NonNull
    public final ItemImageNameBinding itemValue1;

    @NonNull
    public final ItemImageNameBinding itemValue2;

    @NonNull
    public final ItemImageNameBinding itemValue3;

    /**
     * chartLayout is a RelativeLayout found at R.id.layoutChart. It is a separate view from
     * chartContainer, which is a ConstraintLayout at R.id.viewChart, and from chartView.
     */
    @NonNull
    public final RelativeLayout chartLayout;

    /**
     * The three radio buttons come from rb_day, rb_month and rb_week. bind looks up month before
     * week, so when both are absent the message names rb_month.
     */
    @NonNull
    public final RadioButton dayButton;

    @NonNull
    public final RadioButton monthButton;

    @NonNull
    public final RadioButton weekButton;

    /**
     * Looked up on its own at R.id.rg_date. bind does not check that the three radio buttons are
     * children of this group.
     */
    @NonNull
    public final RadioGroup dateGroup;

    /**
     * Found under R.id.rlSelectStep and declared as ConstraintLayout. findChildViewById casts to
     * the declared type, so a view of another class at that ID throws ClassCastException instead
     * of returning null.
     */
    @NonNull
    public final ConstraintLayout stepSelectLayout;

    @NonNull
    public final NestedScrollView stepScrollView;

    /**
     * Holds the TitleBarBinding2 built from the view at R.id.title_layout_new, so the title bar's
     * children are reached through that binding.
     */
    @NonNull
    public final TitleBarBinding2 titleLayout;

    /**
     * The five TextView fields map to tvDate, tv_description, tv_description_name,
     * tv_detail_and_time and tv_time_range, looked up in that order.
     */
    @NonNull
    public final TextView dateText;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final TextView descriptionNameText;

    @NonNull
    public final TextView detailTimeText;

    @NonNull
    public final TextView timeRangeText;

    /**
     * A plain View found at R.id.view. Any view class is accepted there, so the cast inside
     * findChildViewById cannot fail for this field.
     */
    @NonNull
    public final View divider;

    /**
     * The last lookup in bind. It is reached only if all 40 lookups before it found their views.
     */
    @NonNull
    public final ConstraintLayout chartContainer;

    public BloodFatBinding(@NonNull ConstraintLayout rootView,
                           @NonNull BloodFatChartView chartView,
                           @NonNull MaterialButton calibrationButton,
                           @NonNull CardView cardView,
                           @NonNull CardView secondCardView,
                           @NonNull ConstraintLayout constraintLayout,
                           @NonNull ConstraintLayout constraintLayout1,
                           @NonNull ConstraintLayout constraintLayout2,
                           @NonNull ConstraintLayout constraintLayout3,
                           @NonNull ConstraintLayout constraintLayoutValue,
                           @NonNull ConstraintLayout constraintLayoutValue1,
                           @NonNull ConstraintLayout constraintLayoutValue2,
                           @NonNull ConstraintLayout constraintLayoutValue3,
                           @NonNull ItemValueBinding detailLayout,
                           @NonNull ItemValueBinding detailLayout1,
                           @NonNull ItemValueBinding detailLayout2,
                           @NonNull ItemValueBinding detailLayout3,
                           @NonNull ImageButton nextButton,
                           @NonNull ImageButton previousButton,
                           @NonNull ItemImageNameBinding item,
                           @NonNull ItemImageNameBinding item1,
                           @NonNull ItemImageNameBinding item2,
                           @NonNull ItemImageNameBinding item3,
                           @NonNull ItemImageNameBinding itemValue,
                           @NonNull ItemImageNameBinding itemValue1,
                           @NonNull ItemImageNameBinding itemValue2,
                           @NonNull ItemImageNameBinding itemValue3,
                           @NonNull RelativeLayout chartLayout,
                           @NonNull RadioButton dayButton,
                           @NonNull RadioButton monthButton,
                           @NonNull RadioButton weekButton,
                           @NonNull RadioGroup dateGroup,
                           @NonNull ConstraintLayout stepSelectLayout,
                           @NonNull NestedScrollView stepScrollView,
                           @NonNull TitleBarBinding2 titleLayout,
                           @NonNull TextView dateText,
                           @NonNull TextView descriptionText,
                           @NonNull TextView descriptionNameText,
                           @NonNull TextView detailTimeText,
                           @NonNull TextView timeRangeText,
                           @NonNull View divider,
                           @NonNull ConstraintLayout chartContainer) {
        this.rootView = rootView;
        this.chartView = chartView;
        this.calibrationButton = calibrationButton;
        this.cardView = cardView;
        this.secondCardView = secondCardView;
        this.constraintLayout = constraintLayout;
        this.constraintLayout1 = constraintLayout1;
        this.constraintLayout2 = constraintLayout2;
        this.constraintLayout3 = constraintLayout3;
        this.constraintLayoutValue = constraintLayoutValue;
        this.constraintLayoutValue1 = constraintLayoutValue1;
        this.constraintLayoutValue2 = constraintLayoutValue2;
        this.constraintLayoutValue3 = constraintLayoutValue3;
        // The nested bindings are stored whole, so a caller reaches their children as
        // detailLayout.someField. Replacing one means building a new BloodFatBinding, since the
        // fields are final.
        this.detailLayout = detailLayout;
        this.detailLayout1 = detailLayout1;
        this.detailLayout2 = detailLayout2;
        this.detailLayout3 = detailLayout3;
        this.nextButton = nextButton;
        this.previousButton = previousButton;
        this.item = item;
        this.item1 = item1;
        this.item2 = item2;
        this.item3 = item3;
        this.itemValue = itemValue;
        this.itemValue1 = itemValue1;
        this.itemValue2 = itemValue2;
        this.itemValue3 = itemValue3;
        this.chartLayout = chartLayout;
        this.dayButton = dayButton;
        this.monthButton = monthButton;
        this.weekButton = weekButton;
        this.dateGroup = dateGroup;
        this.stepSelectLayout = stepSelectLayout;
        this.stepScrollView = stepScrollView;
        this.titleLayout = titleLayout;
        this.dateText = dateText;
        this.descriptionText = descriptionText;
        this.descriptionNameText = descriptionNameText;
        this.detailTimeText = detailTimeText;
        this.timeRangeText = timeRangeText;
        this.divider = divider;
        this.chartContainer = chartContainer;
    }

    /**
     * Overrides ViewBinding.getRoot with the narrower ConstraintLayout return type, so callers get
     * the root's own class without a cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BloodFatBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the inflater cannot resolve the layout root's layout_ attributes,
        // and the view is not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BloodFatBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent,
                                          boolean attachToParent) {
        // The inflater is always told not to attach, so it returns the layout root, and
        // parent.addView attaches it by hand. parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_blood_fat, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BloodFatBinding bind(@NonNull View view) {
        // Each lookup is tried only if all before it found a view. For example, if card_view1 is
        // absent, chartView, calibrationButton and cardView are found, id becomes R.id.card_view1,
        // the check fails and control falls through every closing brace to the throw.
        int id = R.id.barChartView;
        // findChildViewById returns null when view is not a ViewGroup or when no descendant has
        // the ID. It searches the children of view and their subtrees, never view itself.
        BloodFatChartView chartView = ViewBindings.findChildViewById(view, id);
        if (chartView != null) {
            id = R.id.btn_calibration;
            MaterialButton calibrationButton = ViewBindings.findChildViewById(view, id);
            if (calibrationButton != null) {
                id = R.id.card_view;
                CardView cardView = ViewBindings.findChildViewById(view, id);
                if (cardView != null) {
                    id = R.id.card_view1;
                    CardView secondCardView = ViewBindings.findChildViewById(view, id);
                    if (secondCardView != null) {
                        id = R.id.constraintLayout;
                        ConstraintLayout constraintLayout = ViewBindings.findChildViewById(view, id);
                        if (constraintLayout != null) {
                            id = R.id.constraintLayout1;
                            ConstraintLayout constraintLayout1 = ViewBindings.findChildViewById(view, id);
                            if (constraintLayout1 != null) {
                                id = R.id.constraintLayout2;
                                ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(view, id);
                                if (constraintLayout2 != null) {
                                    id = R.id.constraintLayout3;
                                    ConstraintLayout constraintLayout3 = ViewBindings.findChildViewById(view, id);
                                    if (constraintLayout3 != null) {
                                        id = R.id.constraintLayoutValue;
                                        ConstraintLayout constraintLayoutValue = ViewBindings.findChildViewById(view, id);
                                        if (constraintLayoutValue != null) {
                                            id = R.id.constraintLayoutValue1;
                                            ConstraintLayout constraintLayoutValue1 = ViewBindings.findChildViewById(view, id);
                                            if (constraintLayoutValue1 != null) {
                                                id = R.id.constraintLayoutValue2;
                                                ConstraintLayout constraintLayoutValue2 = ViewBindings.findChildViewById(view, id);
                                                if (constraintLayoutValue2 != null) {
                                                    id = R.id.constraintLayoutValue3;
                                                    ConstraintLayout constraintLayoutValue3 = ViewBindings.findChildViewById(view, id);
                                                    if (constraintLayoutValue3 != null) {
                                                        id = R.id.detail_layout;
                                                        // For an included layout the lookup returns only the
                                                        // include's root view. It is wrapped by
                                                        // ItemValueBinding.bind only after it proves
                                                        // non-null.
                                                        View detailLayoutView = ViewBindings.findChildViewById(view, id);
                                                        if (detailLayoutView != null) {
                                                            // The nested bind runs before the next outer lookup.
                                                            // Any exception it throws leaves this method at
                                                            // once, without reaching the missing-ID message,
                                                            // even if later outer views exist.
                                                            ItemValueBinding detailLayout = ItemValueBinding.bind(detailLayoutView);
                                                            id = R.id.detail_layout1;
                                                            View detailLayout1View = ViewBindings.findChildViewById(view, id);
                                                            if (detailLayout1View != null) {
                                                                ItemValueBinding detailLayout1 = ItemValueBinding.bind(detailLayout1View);
                                                                id = R.id.detail_layout2;
                                                                View detailLayout2View = ViewBindings.findChildViewById(view, id);
                                                                if (detailLayout2View != null) {
                                                                    ItemValueBinding detailLayout2 = ItemValueBinding.bind(detailLayout2View);
                                                                    id = R.id.detail_layout3;
                                                                    View detailLayout3View = ViewBindings.findChildViewById(view, id);
                                                                    if (detailLayout3View != null) {
                                                                        ItemValueBinding detailLayout3 = ItemValueBinding.bind(detailLayout3View);
                                                                        // ib_next is checked before ib_pre, so if both are
                                                                        // absent the message names ib_next.
                                                                        id = R.id.ib_next;
                                                                        ImageButton nextButton = ViewBindings.findChildViewById(view, id);
                                                                        if (nextButton != null) {
                                                                            id = R.id.ib_pre;
                                                                            ImageButton previousButton = ViewBindings.findChildViewById(view, id);
                                                                            if (previousButton != null) {
                                                                                id = R.id.item;
                                                                                // The item views are wrapped one by one as they are
                                                                                // found. If item2 is absent, item and item1 have
                                                                                // already been bound, but nothing is returned and
                                                                                // those objects are discarded.
                                                                                View itemView = ViewBindings.findChildViewById(view, id);
                                                                                if (itemView != null) {
                                                                                    ItemImageNameBinding item = ItemImageNameBinding.bind(itemView);
                                                                                    id = R.id.item1;
                                                                                    View item1View = ViewBindings.findChildViewById(view, id);
                                                                                    if (item1View != null) {
                                                                                        ItemImageNameBinding item1 = ItemImageNameBinding.bind(item1View);
                                                                                        id = R.id.item2;
                                                                                        View item2View = ViewBindings.findChildViewById(view, id);
                                                                                        if (item2View != null) {
                                                                                            ItemImageNameBinding item2 = ItemImageNameBinding.bind(item2View);
                                                                                            id = R.id.item3;
                                                                                            View item3View = ViewBindings.findChildViewById(view, id);
                                                                                            if (item3View != null) {
                                                                                                ItemImageNameBinding item3 = ItemImageNameBinding.bind(item3View);
                                                                                                id = R.id.item_value;
                                                                                                View itemValueView = ViewBindings.findChildViewById(view, id);
                                                                                                if (itemValueView != null) {
                                                                                                // itemValue through itemValue3 repeat the
                                                                                                // find-then-wrap step with ItemImageNameBinding for
                                                                                                // the item_value IDs.
                                                                                                ItemImageNameBinding itemValue = ItemImageNameBinding.bind(itemValueView);
                                                                                                id = R.id.item_value1;
                                                                                                View itemValue1View = ViewBindings.findChildViewById(view, id);
                                                                                                if (itemValue1View != null) {
                                                                                                ItemImageNameBinding itemValue1 = ItemImageNameBinding.bind(itemValue1View);
                                                                                                id = R.id.item_value2;
                                                                                                View itemValue2View = ViewBindings.findChildViewById(view, id);
                                                                                                if (itemValue2View != null) {
                                                                                                ItemImageNameBinding itemValue2 = ItemImageNameBinding.bind(itemValue2View);
                                                                                                id = R.id.item_value3;
                                                                                                View itemValue3View = ViewBindings.findChildViewById(view, id);
                                                                                                if (itemValue3View != null) {
                                                                                                ItemImageNameBinding itemValue3 = ItemImageNameBinding.bind(itemValue3View);
                                                                                                id = R.id.layoutChart;
                                                                                                RelativeLayout chartLayout = ViewBindings.findChildViewById(view, id);
                                                                                                if (chartLayout != null) {
                                                                                                id = R.id.rb_day;
                                                                                                RadioButton dayButton = ViewBindings.findChildViewById(view, id);
                                                                                                if (dayButton != null) {
                                                                                                id = R.id.rb_month;
                                                                                                RadioButton monthButton = ViewBindings.findChildViewById(view, id);
                                                                                                if (monthButton != null) {
                                                                                                id = R.id.rb_week;
                                                                                                RadioButton weekButton = ViewBindings.findChildViewById(view, id);
                                                                                                if (weekButton != null) {
                                                                                                id = R.id.rg_date;
                                                                                                RadioGroup dateGroup = ViewBindings.findChildViewById(view, id);
                                                                                                if (dateGroup != null) {
                                                                                                id = R.id.rlSelectStep;
                                                                                                ConstraintLayout stepSelectLayout = ViewBindings.findChildViewById(view, id);
                                                                                                if (stepSelectLayout != null) {
                                                                                                id = R.id.step_scroll_view;
                                                                                                NestedScrollView stepScrollView = ViewBindings.findChildViewById(view, id);
                                                                                                if (stepScrollView != null) {
                                                                                                id = R.id.title_layout_new;
                                                                                                // The title bar include is wrapped by
                                                                                                // TitleBarBinding2.bind, another binding type from
                                                                                                // the one in TitleBarBinding, so the expected
                                                                                                // children are those that class requires.
                                                                                                View titleLayoutView = ViewBindings.findChildViewById(view, id);
                                                                                                if (titleLayoutView != null) {
                                                                                                TitleBarBinding2 titleLayout = TitleBarBinding2.bind(titleLayoutView);
                                                                                                id = R.id.tvDate;
                                                                                                TextView dateText = ViewBindings.findChildViewById(view, id);
                                                                                                if (dateText != null) {
                                                                                                id = R.id.tv_description;
                                                                                                TextView descriptionText = ViewBindings.findChildViewById(view, id);
                                                                                                if (descriptionText != null) {
                                                                                                id = R.id.tv_description_name;
                                                                                                TextView descriptionNameText = ViewBindings.findChildViewById(view, id);
                                                                                                if (descriptionNameText != null) {
                                                                                                id = R.id.tv_detail_and_time;
                                                                                                TextView detailTimeText = ViewBindings.findChildViewById(view, id);
                                                                                                if (detailTimeText != null) {
                                                                                                id = R.id.tv_time_range;
                                                                                                TextView timeRangeText = ViewBindings.findChildViewById(view, id);
                                                                                                if (timeRangeText != null) {
                                                                                                // R.id.view is looked up as a plain View and stored
                                                                                                // as divider.
                                                                                                id = R.id.view;
                                                                                                View divider = ViewBindings.findChildViewById(view, id);
                                                                                                if (divider != null) {
                                                                                                id = R.id.viewChart;
                                                                                                ConstraintLayout chartContainer = ViewBindings.findChildViewById(view, id);
                                                                                                if (chartContainer != null) {
                                                                                                    // Reached only when all 41 lookups succeeded. The
                                                                                                    // cast of view to ConstraintLayout happens while the
                                                                                                    // arguments are evaluated, after every lookup, so a
                                                                                                    // root of another class throws ClassCastException
                                                                                                    // only once all children were found.
                                                                                                    return new BloodFatBinding((ConstraintLayout) view, chartView, calibrationButton,
                                                                                                            cardView, secondCardView, constraintLayout, constraintLayout1,
                                                                                                            constraintLayout2, constraintLayout3, constraintLayoutValue,
                                                                                                            constraintLayoutValue1, constraintLayoutValue2, constraintLayoutValue3,
                                                                                                            detailLayout, detailLayout1, detailLayout2, detailLayout3,
                                                                                                            nextButton, previousButton, item, item1, item2, item3,
                                                                                                            itemValue, itemValue1, itemValue2, itemValue3, chartLayout,
                                                                                                            dayButton, monthButton, weekButton, dateGroup, stepSelectLayout,
                                                                                                            stepScrollView, titleLayout, dateText, descriptionText,
                                                                                                            descriptionNameText, detailTimeText, timeRangeText, divider,
                                                                                                            chartContainer);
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
        // id names the failed lookup. If everything but the last view is present, the message
        // reads "Missing required view with ID: com.solriza.gaofit:id/viewChart".
        String missingId = view.getResources().getResourceName(id);
        // A missing view surfaces as NullPointerException, not as a resource exception, so code
        // that wants to handle it must catch that type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
