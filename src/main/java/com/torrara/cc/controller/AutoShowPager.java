/*
 * Advances a pager on a timer. autoShow schedules a task that first waits time ms, then repeats
 * every time ms. Each run moves the current index and posts it to the handler as the message's
 * what value. stopAutoShow cancels the task.
 */
package com.torrara.cc.controller;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

public class AutoShowPager {
	private Timer timer;
	private boolean ownTimer;
	private TimerTask task;
	private Handler handler;
	/**
	 * Volatile because setCurdotpos runs on the caller's thread while the timer thread reads and
	 * writes it.
	 */
	private volatile int curdotpos;
	private int counter = 0;
	private int dotsize;
	private long time;
	private boolean right;

	public AutoShowPager(Handler handler, Timer timer, boolean right,
			int curdotpos, int dotsize, long time) {
		this.timer = timer;
		this.handler = handler;
		this.right = right;
		this.curdotpos = curdotpos;
		this.dotsize = dotsize;

		// 未指定间隔时默认 4 秒
		if (time <= 0) {
			this.time = 4000L;
		} else {
			this.time = time;
		}
	}

	public void autoShow() {
		// 处理广告的自动显示

		if (timer == null) {
			timer = new Timer();
			ownTimer = true;
		}

		// Cancelling the earlier task keeps repeated autoShow calls from stacking two schedules.
		if (task != null) {
			task.cancel();
		}

		task = new TimerTask() {
			@Override
			public void run() {
				// With dotsize 3, starting at 0 moving right, the ticks send 1 and 2. At the last
				// dot, counter (reset to 0 on each rightward step) gives 0 and right turns false.
				// The next tick sees 0, goes to 1 and turns right back on, so the sequence
				// repeats.
				if (right) {
					if (curdotpos == dotsize - 1) {
						curdotpos = counter++;
						right = false;
					} else {
						curdotpos++;
						counter = 0;
						right = true;
					}
				} else {
					if (curdotpos == 0) {
						curdotpos++;
						counter = 0;
						right = true;
					} else {
						curdotpos = counter++;
						right = false;
					}
				}

				handler.sendEmptyMessage(curdotpos);
			}
		};

		timer.schedule(task, time, time);
	}

	protected void stopAutoShow() {
		if (task != null) {
			task.cancel();
		}
		// A timer made by autoShow is ended with its thread; a caller's timer is the caller's.
		if (ownTimer) {
			timer.cancel();
			timer = null;
			ownTimer = false;
		}
	}

	public void setCurdotpos(int curdotpos) {
		this.curdotpos = curdotpos;
	}

}
