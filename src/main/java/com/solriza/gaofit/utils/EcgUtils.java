/*
 * Helpers for an ECG detail screen: decoding little-endian 32-bit integers into decimal strings,
 * giving today's date in a fixed GMT+8 zone, and building three 25-entry lists in fixed order. The
 * lists hold colour resource IDs, arrhythmia values read from EcgDetailsViewModel, and legend item
 * bindings from StatisticalChartBinding. These methods do not link the lists by index themselves,
 * so any caller that pairs entries at the same position relies on the orders written here.
 * Reordering one list changes those pairings.
 */
package com.solriza.gaofit.utils;

import androidx.annotation.NonNull;

import com.solriza.gaofit.R;
import com.solriza.gaofit.model.EcgDetailsViewModel;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import app.binding.CircleItemBinding;
import app.binding.StatisticalChartBinding;

public class EcgUtils {
    public static String[] bytesToIntStrings(byte[] bytes)
    {
        int byteLength = 4;
        // Integer division drops a partial tail: 10 bytes give 2 values and the last 2 bytes are
        // ignored, and fewer than 4 bytes give an empty array.
        int[] ints = new int[(bytes.length) / byteLength];
        String[] intstrings = new  String[(bytes.length) / byteLength];
        ByteBuffer buffer = ByteBuffer.wrap(bytes);

        // Little-endian makes the first byte least significant: bytes 01 00 00 00 read as 1, and
        // FF FF FF FF read as -1.
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        for (int i = 0; i < ints.length; i++)
            intstrings[i] = String.valueOf(ints[i] = buffer.getInt());
        return intstrings;
    }

    public static int[] getItemColors(){
        // These are R.color resource IDs, not ARGB values, so they must be resolved through a
        // Context before drawing.
        return new int[]{R.color.item5, R.color.item6,
                R.color.item7, R.color.item8, R.color.item9,R.color.item10, R.color.item1, R.color.item11,
                R.color.item2, R.color.item3, R.color.item15, R.color.item16, R.color.item17,R.color.item18,
                R.color.item19, R.color.item20, R.color.item12, R.color.item13, R.color.item21, R.color.item22,
                R.color.item4, R.color.item14, R.color.item23, R.color.item24, R.color.item25};
    }

    @NonNull
    public static List<Integer> getArrhythmiaFlags(EcgDetailsViewModel ecgDetailInfoViewModel) {
        // Each getter's value is placed in this order, from sinus arrest to lead-off, so the
        // position of each entry carries its meaning for callers.
        return app.presenter.ImmutableListHelper.fromArray(new Integer[]{ecgDetailInfoViewModel.getSinusArrest(), ecgDetailInfoViewModel.getAtrialFibrillation(), ecgDetailInfoViewModel.getVentricularFibrillation(), ecgDetailInfoViewModel.getVentricularRont(),
                ecgDetailInfoViewModel.getMultifocalPvc(), ecgDetailInfoViewModel.getBiventricularPvc(), ecgDetailInfoViewModel.getUnifocalPvc(), ecgDetailInfoViewModel.getPvcCouplets(),
                ecgDetailInfoViewModel.getPvcTriplets(), ecgDetailInfoViewModel.getPolymorphicPvc(), ecgDetailInfoViewModel.getArrVtl2pac(), ecgDetailInfoViewModel.getArrCoupletpac(),
                ecgDetailInfoViewModel.getArrSinglepac(), ecgDetailInfoViewModel.getArrBigeminypac(), ecgDetailInfoViewModel.getArrTrigeminypac(), ecgDetailInfoViewModel.getArrMultipac(),
                ecgDetailInfoViewModel.getTachycardia(), ecgDetailInfoViewModel.getBradycardia(), ecgDetailInfoViewModel.getArrPnc(), ecgDetailInfoViewModel.getArrPnp(),
                ecgDetailInfoViewModel.getMissedBeat(), ecgDetailInfoViewModel.getSinusArrhythmia(), ecgDetailInfoViewModel.getArrUnknown(), ecgDetailInfoViewModel.getArrNoise(),
                ecgDetailInfoViewModel.getArrLeadoff()});
    }

    public static CircleItemBinding[] getLeadSeries(StatisticalChartBinding stBinding){
        // Legend items 3 to 25 come first, and items 1 and 2 come last.
        return  new CircleItemBinding[]{stBinding.legendItem3, stBinding.legendItem4, stBinding.legendItem5, stBinding.legendItem6,
                stBinding.legendItem7, stBinding.legendItem8, stBinding.legendItem9, stBinding.legendItem10, stBinding.legendItem11, stBinding.legendItem12,
                stBinding.legendItem13, stBinding.legendItem14, stBinding.legendItem15, stBinding.legendItem16, stBinding.legendItem17, stBinding.legendItem18,
                stBinding.legendItem19, stBinding.legendItem20, stBinding.legendItem21, stBinding.legendItem22, stBinding.legendItem23, stBinding.legendItem24,
                stBinding.legendItem25, stBinding.legendItem1, stBinding.legendItem2};
    }

    public static String getCurrentDate(){
        String format = "yyyy-MM-dd";
        // The default locale formats the digits, but the zone is fixed to GMT+8, so from 16:00 UTC
        // onward the result is already the next calendar day.
        DateFormat formatter = new SimpleDateFormat(format);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        Date now = new Date();
        return formatter.format(now);
    }
}
