package com.tallano.location.toolkit.model;

import com.tallano.location.toolkit.control.Controller;

/**
 * A controller the screen receiver restarts on screen on, with its interval and delay.
 */
public class ControllerEntry {
	public Controller controller;
	public int interval;
	public int delay;
	public boolean isControllerNeedToContinueAfterScreenOn;
}
