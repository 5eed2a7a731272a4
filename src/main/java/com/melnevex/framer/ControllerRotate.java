/*
 * Presents rotate, flip and scale controls and turns each user action into a Message for the
 * Handler given by setHandler. Each message has what set to the caller's command number, arg1 set
 * to a Frame.Rotate code and, for scaling, arg2 set to the seek bar progress. Every listener does
 * nothing while EditActivity.bNowProcessing is set. Holding the minus or plus button starts a
 * background thread that steps the bar every 20 ms until release, and setValue moves the bar
 * without reporting the change back.
 */
package com.melnevex.framer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.melnevex.framer_e.EditActivity;
import com.melnevex.picq.R;

public class ControllerRotate extends LinearLayout {

	private final String TAG = getClass().getName();

	private Context mContext;
	/**
	 * Caller-chosen message number set by setHandler and copied into what of every message; it is
	 * 0 until then.
	 */
	private int RET_CMD;
	private Handler mHandler;
	
	private Button mBtn_90left;
	private Button mBtn_90right;
	private Button mBtn_landflip;
	private Button mBtn_portflip;
	private SeekBar mSeekBar_scale;
	private Button mBtn_minus_scale;
	private Button mBtn_plus_scale;

	// cleared by setValue so a programmatic progress change is not reported back
	private boolean bSendChangeMessage;

	public ControllerRotate(Context context) {
		super( context);
		mContext = context;
		init();
	}

	public ControllerRotate(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	private void init() {
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		addView(li.inflate(R.layout.controller_rotate, this, false));
		bSendChangeMessage = true;
		mBtn_90left = (Button)findViewById(R.id.btn_rotate_90_left);
		mBtn_90right = (Button)findViewById(R.id.btn_rotate_90_right);
		mBtn_landflip = (Button)findViewById(R.id.btn_rotate_land_flip);
		mBtn_portflip = (Button)findViewById(R.id.btn_rotate_port_flip);
		mSeekBar_scale = (SeekBar)findViewById(R.id.seekbar_rotate_scale);
		mBtn_minus_scale = (Button)findViewById(R.id.btn_seekbarctrl_minus_scale);
		mBtn_plus_scale = (Button)findViewById(R.id.btn_seekbarctrl_plus_scale);
		setClickListener();
	}

	private void setClickListener() {
		// Each of the four buttons sends one message whose arg1 names the action and leaves arg2
		// unset.
		mBtn_90left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!EditActivity.bNowProcessing) {
					Message msg = Message.obtain();
					msg.what = RET_CMD;
					msg.arg1 = Frame.Rotate.ROTATE_90_LEFT;
					mHandler.sendMessage(msg);
				}
			}
		});
		mBtn_90right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!EditActivity.bNowProcessing) {
					Message msg = Message.obtain();
					msg.what = RET_CMD;
					msg.arg1 = Frame.Rotate.ROTATE_90_RIGHT;
					mHandler.sendMessage(msg);
				}
			}
		});
		mBtn_landflip.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!EditActivity.bNowProcessing) {
					Message msg = Message.obtain();
					msg.what = RET_CMD;
					msg.arg1 = Frame.Rotate.ROTATE_LAND_FLIP;
					mHandler.sendMessage(msg);
				}
			}
		});
		mBtn_portflip.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!EditActivity.bNowProcessing) {
					Message msg = Message.obtain();
					msg.what = RET_CMD;
					msg.arg1 = Frame.Rotate.ROTATE_PORT_FLIP;
					mHandler.sendMessage(msg);
				}
			}
		});
		mSeekBar_scale.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Ending a drag sends ROTATE_SCALING_FINISH unless setValue has just suppressed
				// reporting; either way the flag is re-armed.
				if (!EditActivity.bNowProcessing) {
					if (bSendChangeMessage) {
						Message msg = Message.obtain();
						msg.what = RET_CMD;
						msg.arg1 = Frame.Rotate.ROTATE_SCALING_FINISH;
						mHandler.sendMessage(msg);	
					}
					bSendChangeMessage = true;
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// fromUser is not checked, so any progress change while the flag is set, including
				// steps made by the minus and plus buttons, also sends a ROTATE_SCALING message
				// with the new progress.
				if (!EditActivity.bNowProcessing) {
					if (bSendChangeMessage) {
						Message msg = Message.obtain();
						msg.what = RET_CMD;
						msg.arg1 = Frame.Rotate.ROTATE_SCALING;
						msg.arg2 = progress;
						mHandler.sendMessage(msg);	
					}
					bSendChangeMessage = true;
				}
			}
		});
		// Both buttons share one listener, which tells them apart by view id.
		mBtn_minus_scale.setOnTouchListener(onBtnTouchListener);
		mBtn_plus_scale.setOnTouchListener(onBtnTouchListener);
	}

	// true while a minus/plus button is held down; the repeat thread runs until it is cleared
	private volatile boolean mDownLoop = false;
	// the latest press's repeat thread; an older one stops when another press starts
	private volatile Thread mStepThread;

	private OnTouchListener onBtnTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent e) {
			if (!EditActivity.bNowProcessing) {
				int seekvalue = 0;
				switch(v.getId()) {
					case R.id.btn_seekbarctrl_minus_scale:
						seekvalue = -1;
						break;
					case R.id.btn_seekbarctrl_plus_scale:
						seekvalue = 1;
						break;
				}
				switch (e.getAction()) {
					case MotionEvent.ACTION_DOWN :
						// keep stepping the scale every 20 ms while the button is held and nothing is
						// processing
						mDownLoop = true;
						final int step = seekvalue;
						Thread thread = new Thread(new Runnable() {
							int stepValue = step;
							@Override
							public void run() {
								// The identity check ends an older thread once a newer press has
								// replaced mStepThread, even though mDownLoop is true again; the
								// processing check ends the loop if work starts mid-hold, when the
								// release would be ignored by the listener.
								while(mDownLoop && mStepThread == Thread.currentThread() && !EditActivity.bNowProcessing){
									int scale =  mSeekBar_scale.getProgress();
									// For example, with progress at 50 the plus button sets 51 and
									// sends 51 in arg2; at the bar's end it sends the end again.
									mSeekBar_scale.setProgress(stepValue + scale);
									Message msg = Message.obtain();
									msg.what = RET_CMD;
									msg.arg1 = Frame.Rotate.ROTATE_SCALING;
									msg.arg2 = mSeekBar_scale.getProgress();
									mHandler.sendMessage(msg);
									try {
										// An interrupt is only printed; the loop keeps going until
										// one of its conditions fails.
										Thread.sleep(20);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							}
						});
						// Stored before start so the new thread's first identity check already
						// matches and the loop does not exit at once.
						mStepThread = thread;
						thread.start();
						break;
					case MotionEvent.ACTION_MOVE :
						// Each move event while held adds one more step on top of the repeating
						// thread's steps and reports the result at once.
						mSeekBar_scale.setProgress(mSeekBar_scale.getProgress() + seekvalue);
						Message msg2 = Message.obtain();
						msg2.what = RET_CMD;
						msg2.arg1 = Frame.Rotate.ROTATE_SCALING;
						msg2.arg2 = mSeekBar_scale.getProgress();
						mHandler.sendMessage(msg2);
						break;
					case MotionEvent.ACTION_CANCEL :
					case MotionEvent.ACTION_UP :
						// stops the repeat thread
						mDownLoop = false;
						// ROTATE_SCALING_FINISH is sent on every release or cancel, even if the
						// repeat thread has already ended.
						Message msg = Message.obtain();
						msg.what = RET_CMD;
						msg.arg1 = Frame.Rotate.ROTATE_SCALING_FINISH;
						mHandler.sendMessage(msg);
						break;
				}
			}
			// Returning false leaves the event to the Button's own handling; a clickable Button
			// consumes the DOWN, so later MOVE and UP events still reach this listener.
			return false;
		}
	};
	
	public void setValue(int scale) {
		// Cleared first so the onProgressChanged triggered by this setProgress sends nothing.
		bSendChangeMessage = false;
    	mSeekBar_scale.setProgress(scale);	
		// re-armed here too, since an unchanged progress calls no onProgressChanged
		bSendChangeMessage = true;
	}

	/**
	 * Must be called before any control is touched, since every listener sends through mHandler;
	 * msgnum becomes what in every message so the handler can tell these messages apart.
	 */
	public void setHandler(Handler handler, int msgnum) {
		mHandler = handler;
		RET_CMD = msgnum;
	}
}
