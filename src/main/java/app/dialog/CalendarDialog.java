/*
 * Shows a year heading with arrows and a three-column grid of twelve month cells so the user can
 * pick a month and year, then reports the pair through OnDateSelectedListener when the confirm
 * button is pressed. newInstance sets selectedMonth and year, onCreate may replace them from saved
 * state, and onViewCreated binds the views before initMonths builds the grid. selectedMonth is a
 * 0-based cell index shared by the dialog and its inner MonthAdapter; a value of 12 or more means
 * no cell is highlighted. Arrow clicks change year and redraw every cell so the dimming of months
 * in the current year is recomputed.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.solriza.gaofit.R;
import com.solriza.gaofit.core.common.base.AdapterScope;
import com.solriza.gaofit.core.common.base.BaseViewHolder;
import com.solriza.gaofit.model.ItemModel;
import com.solriza.gaofit.utils.DateUtil;

import java.util.Arrays;
import java.util.List;

import app.binding.SportMonthItemBinding;

public class CalendarDialog extends DialogFragment implements View.OnClickListener {
    public RecyclerView recyclerView;
    public MonthAdapter adapter;
    public int selectedMonth;
    public int year;
    public Context context;
    public TextView yearView;
    public OnDateSelectedListener listener;
    public ImageView prevButton;
    public ImageView nextButton;

    /**
     * Only the text before the first '-' in date is parsed as the year, and a non-numeric prefix
     * throws NumberFormatException. These fields are not put into arguments, so after the fragment
     * is recreated year and selectedMonth come back only through onSaveInstanceState.
     */
    public static CalendarDialog newInstance(Context context, int month, String date) {
        CalendarDialog calendarDialog = new CalendarDialog();
        calendarDialog.selectedMonth = month;
        calendarDialog.context = context;
        calendarDialog.year = Integer.parseInt(date.split("-")[0]);
        return calendarDialog;
    }

    public final void initMonths() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(requireContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Index i of this array is month cell i, so selectedMonth and adapter positions use the
        // same 0-based numbering.
        ItemModel[] monthNames = {
                new ItemModel(getString(R.string.January)),
                new ItemModel(getString(R.string.February)),
                new ItemModel(getString(R.string.March)),
                new ItemModel(getString(R.string.April)),
                new ItemModel(getString(R.string.May)),
                new ItemModel(getString(R.string.June)),
                new ItemModel(getString(R.string.July)),
                new ItemModel(getString(R.string.August)),
                new ItemModel(getString(R.string.September)),
                new ItemModel(getString(R.string.October)),
                new ItemModel(getString(R.string.November)),
                new ItemModel(getString(R.string.December))
        };
        yearView.setText(String.valueOf(year));
        int currentYear = DateUtil.getCurrentYearMonth()[0];
        // If the shown year is the current year or later, only the previous arrow is visible; an
        // earlier year shows only the next arrow.
        setArrowVisible(year >= currentYear);
        // A value of 12 or more leaves every cell unselected instead of indexing past the array.
        if (selectedMonth < 12) {
            monthNames[selectedMonth].setSelected(true);
        }
        adapter = new MonthAdapter();
        adapter.setItems(Arrays.asList(monthNames));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Exactly one arrow is visible at a time: true shows previous and hides next, false does the
     * reverse.
     */
    public final void setArrowVisible(boolean visible) {
        if (visible) {
            prevButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.GONE);
        } else {
            prevButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.VISIBLE);
        }
    }

    public void setListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_confirm) {
            // Confirm reports the current pair but does not dismiss the dialog itself.
            if (listener != null) listener.onDateSelected(selectedMonth, year);
            return;
        }
        if (id == R.id.iv_previous) {
            year -= 1;
            yearView.setText(String.valueOf(year));
            // Each arrow press hides itself and shows the other arrow, so from the year the dialog
            // opened on the user can step one year away and then back.
            setArrowVisible(false);
        } else if (id == R.id.iv_next) {
            year += 1;
            yearView.setText(String.valueOf(year));
            setArrowVisible(true);
            int currentYear = Integer.parseInt(TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy")));
            // Returning to the current year pulls a selection in a later month back to this month.
            // Example: if MM is 05, currentMonth is 4, so a selectedMonth of 9 is cleared and cell
            // 4 becomes selected.
            if (year == currentYear) {
                int currentMonth = Integer.parseInt(TimeUtils.getNowString(TimeUtils.getSafeDateFormat("MM"))) - 1;
                if (selectedMonth > currentMonth && selectedMonth < 12) {
                    adapter.getItems().get(selectedMonth).setSelected(false);
                    selectedMonth = currentMonth;
                    adapter.getItems().get(selectedMonth).setSelected(true);
                }
            }
        } else {
            // Clicks on any other view cause no refresh.
            return;
        }
        // A full refresh is needed because the year change alters which cells are dimmed, not only
        // the selected ones.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored values replace those set by newInstance; the second argument keeps the current
        // field value when a key is absent.
        if (savedInstanceState != null) {
            year = savedInstanceState.getInt("year", year);
            selectedMonth = savedInstanceState.getInt("selectedMonth", selectedMonth);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("year", year);
        outState.putInt("selectedMonth", selectedMonth);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background lets the inflated layout show without the default dialog
        // background behind it.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.dialog_sport_calendar, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.rv_month);
        yearView = view.findViewById(R.id.tv_year);
        prevButton = view.findViewById(R.id.iv_previous);
        nextButton = view.findViewById(R.id.iv_next);
        // initMonths reads recyclerView, yearView and both arrows, so it must run after they are
        // found.
        initMonths();
        view.findViewById(R.id.btn_confirm).setOnClickListener(this);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    public interface OnDateSelectedListener {
        void onDateSelected(int month, int year);
    }

    /**
     * Binds each ItemModel to one month cell and moves the selection on taps, reading and writing
     * the outer dialog's selectedMonth and year.
     */
    public class MonthAdapter extends AdapterScope<ItemModel, SportMonthItemBinding> {

        public MonthAdapter() {
            super(SportMonthItemBinding::inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder<SportMonthItemBinding> holder, int pos, @Nullable ItemModel itemModel) {
            if (itemModel == null) return;
            SportMonthItemBinding binding = holder.getBinding();
            binding.button.setText(itemModel.getName());
            // The selected cell gets the first tint with white text; every other cell gets the
            // second tint with black text.
            String backgroundColor = itemModel.isSelected() ? "#007AFF" : "#80F0F5F8";
            int textColor = itemModel.isSelected() ? R.color.white : R.color.black;
            binding.button.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(backgroundColor)));
            binding.button.setTextColor(binding.getRoot().getContext().getColor(textColor));
            int[] currentYearMonth = DateUtil.getCurrentYearMonth();
            // The holder's adapter position serves as the month index; when year equals
            // currentYearMonth[0], cells at or beyond currentYearMonth[1] are dimmed to 0.4 and
            // get no click handler.
            boolean futureMonth = holder.getAbsoluteAdapterPosition() >= currentYearMonth[1] && year == currentYearMonth[0];
            if (futureMonth) {
                binding.getRoot().setClickable(false);
                binding.getRoot().setAlpha(0.4f);
            } else {
                binding.getRoot().setAlpha(1.0f);
                // The 300 ms debounce ignores repeated taps on the cell within that window.
                ClickUtils.applySingleDebouncing(binding.getRoot(), 300L, view -> onMonthClick(holder, view));
            }
        }

        private void onMonthClick(BaseViewHolder<SportMonthItemBinding> holder, View view) {
            int newPosition = holder.getAbsoluteAdapterPosition();
            // Tapping the already selected cell does nothing.
            if (selectedMonth == newPosition) return;
            List<ItemModel> data = getItems();
            if (selectedMonth < 12) data.get(selectedMonth).setSelected(false);
            data.get(newPosition).setSelected(true);
            // The old index is refreshed before selectedMonth is overwritten, so both the cleared
            // and the newly selected cell are redrawn.
            if (selectedMonth < 12) notifyItemChanged(selectedMonth);
            notifyItemChanged(newPosition);
            selectedMonth = newPosition;
        }
    }
}
