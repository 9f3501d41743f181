/*
 * Serializable value passed as one message to and from the device: a command string with an
 * optional boolean, three ints, a string, an identifier and a byte array. Strings start empty,
 * ints start at -1 and the array starts null. toString prints every field, with the array via
 * Arrays.toString, which prints null as "null".
 */
package com.solriza.gaofit.bluetoothutil;

import java.io.Serializable;
import java.util.Arrays;

public class MessageBean implements Serializable {
    /**
     * Java serialization needs the same value on the writing and reading side, so changing it
     * stops objects written with the old value from being read.
     */
    private static final long serialVersionUID = 12141117L;
    private String cmd = "";

    private boolean true_false = false;
    private int order = -1;
    private int maxValue = -1;
    private int currentValue = -1;


    private String str = "";

    private String identifier = "";
    /**
     * setBytes stores the given array and getBytes returns the same array, so later changes to it
     * show up in the bean.
     */
    private byte[] bytes;


    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public boolean getTrue_false() {
        return true_false;
    }

    public void setTrue_false(boolean true_false) {
        this.true_false = true_false;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public int getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(int currentValue) {
        this.currentValue = currentValue;
    }


    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public String toString() {
        // The printed label is BluetoothMessage rather than the class name, which matters when
        // searching logs.
        return "BluetoothMessage{" +
                "cmd='" + cmd + '\'' +
                ", true_false=" + true_false +
                ", order=" + order +
                ", maxValue=" + maxValue +
                ", currentValue=" + currentValue +
                ", str='" + str + '\'' +
                ", identifier='" + identifier + '\'' +
                ", bytes=" + Arrays.toString(bytes) +
                '}';
    }
}
