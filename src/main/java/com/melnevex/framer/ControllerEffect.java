/*
 * A LinearLayout panel that inflates an effect controller with two tabs: a row of effect
 * thumbnails, and three seek bars for brightness, contrast and saturation, each with minus and
 * plus buttons. User choices go out as Messages to the Handler given to setHandler, with what set
 * to RET_CMD, arg1 naming a channel or Frame.EffectNum.EFFECT, and arg2 holding the value or
 * effect id. Holding a minus or plus button starts a thread that posts BUTTON_PRESS messages to
 * mRevHandler every 20 ms, and mRevHandler moves the bar on its own thread. The shared fields
 * btn_num, seekvalue, mDownLoop and mStepThread tie the touch listener, the stepping thread and
 * mRevHandler together. Every listener that acts first checks EditActivity.bNowProcessing and does
 * nothing while it is set.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melnevex.framer_e.EditActivity;
import com.melnevex.picq.R;

public class ControllerEffect extends LinearLayout {
    private final String TAG = this.getClass().getName();

    /**
     * Receives every outgoing message; setHandler must be called before the user can release a
     * bar, touch a step button or click a thumbnail, because each of these calls sendMessage on
     * it.
     */
    private Handler mHandler;
    private Context mContext;

    private Button mBtn_filter;
    private Button mBtn_revision;


    private LinearLayout mLayout_filter;
    private LinearLayout mLayout_revision;

    private SeekBar mSeekBar_brightness;
    private SeekBar mSeekBar_contrast;
    private SeekBar mSeekBar_saturation;
    private Button mBtn_minus_brightness;
    private Button mBtn_plus_brightness;
    private Button mBtn_minus_contrast;
    private Button mBtn_plus_contrast;
    private Button mBtn_minus_saturation;
    private Button mBtn_plus_saturation;

    private LinearLayout mLayout_added;
    private LinearLayout mLayout_tab;

    /**
     * Position of the highlighted thumbnail among mLayout_added's children; it starts at 0.
     */
    private int nSelectedIndex;
    /**
     * Which tab is showing; it starts as the filter tab, and the tab buttons switch it.
     */
    public int nEffectSubMenu;
    /**
     * Set as the what of every message sent to mHandler.
     */
    private int RET_CMD;
    /**
     * Last value of each channel. onProgressChanged keeps it in step with its bar, and so does
     * mRevHandler; it is 100 until the bars report otherwise.
     */
    private int mProgress_brightness;
    private int mProgress_contrast;
    private int mProgress_saturation;

    /**
     * Channel of the most recently touched step button, or -1 before any touch.
     */
    private int btn_num;
    /**
     * Step size of +1 or -1, set together with btn_num.
     */
    private int seekvalue;
    /**
     * Keeps the hold-to-repeat thread looping; cleared on ACTION_UP or ACTION_CANCEL.
     */
    private volatile boolean mDownLoop = false;
    // The latest press's stepping thread; an older one stops when another press starts.
    private volatile Thread mStepThread;
    /**
     * Only used for messages to mRevHandler, never for messages to mHandler.
     */
    private final int BUTTON_PRESS = 0;

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs this view; the stepping thread only posts messages, and the bar is changed
     * on that looper's thread.
     */
    Handler mRevHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BUTTON_PRESS:
                    // A btn_num of -1 makes a step do nothing, and so does a step landing after the
                    // release. The stored value is read back from the bar, which keeps it in range.
                    if (!mDownLoop) break;
                    // setProgress also fires onProgressChanged, which writes the same field unless
                    // processing is on, and reading the value back keeps the field right in both
                    // cases. Example: plus on brightness at 100 sets the bar to 101 and stores
                    // 101.
                    if (btn_num == Frame.EffectNum.BRIGHTNESS) {
                        mSeekBar_brightness.setProgress(mProgress_brightness + seekvalue);
                        mProgress_brightness = mSeekBar_brightness.getProgress();
                    }else if (btn_num == Frame.EffectNum.CONTRAST){
                        mSeekBar_contrast.setProgress(mProgress_contrast + seekvalue);
                        mProgress_contrast = mSeekBar_contrast.getProgress();
                    }else if (btn_num == Frame.EffectNum.SATURATION){
                        mSeekBar_saturation.setProgress(mProgress_saturation + seekvalue);
                        mProgress_saturation = mSeekBar_saturation.getProgress();
                    }
                    break;
            }
        }
    };

    /**
     * Both constructors keep the context and build the whole panel in init.
     */
    public ControllerEffect(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public ControllerEffect(Context context) {
        super(context);
        mContext = context;
        init();
    }

    /**
     * The order matters. mLayout_added must be found before setSubview_item, because every
     * Subview_Item reads its child count, and nSelectedIndex must be 0 before the thumbnails are
     * built. setClickListener runs last, since it needs every view to be found.
     */
    private void init() {
        nEffectSubMenu = Frame.EffectNum.EFFECTSUBMENU_FILTER;
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        addView(li.inflate(R.layout.controller_effect, this, false));
        nSelectedIndex = 0;

        mLayout_added = (LinearLayout) findViewById(R.id.effect_additem);
        setSubview_item();

        mLayout_tab = (LinearLayout) findViewById(R.id.effect_menu_layout);
        mBtn_filter = (Button) findViewById(R.id.btn_ce_filter);
        mBtn_revision = (Button) findViewById(R.id.btn_ce_revision);

        //effect
        mLayout_filter = (LinearLayout) findViewById(R.id.effect_filter_layout);
        mLayout_revision = (LinearLayout) findViewById(R.id.effect_revision_layout);

        //seekbar
        mProgress_brightness = 100;
        mProgress_contrast = 100;
        mProgress_saturation = 100;
        mSeekBar_brightness = (SeekBar) findViewById(R.id.seekbar_brightness);
        mSeekBar_contrast = (SeekBar) findViewById(R.id.seekbar_contrast);
        mSeekBar_saturation = (SeekBar) findViewById(R.id.seekbar_saturation);
        mBtn_minus_brightness = (Button) findViewById(R.id.btn_seekbarctrl_minus_brightness);
        mBtn_plus_brightness = (Button) findViewById(R.id.btn_seekbarctrl_plus_brightness);
        mBtn_minus_contrast = (Button) findViewById(R.id.btn_seekbarctrl_minus_contrast);
        mBtn_plus_contrast = (Button) findViewById(R.id.btn_seekbarctrl_plus_contrast);
        mBtn_minus_saturation = (Button) findViewById(R.id.btn_seekbarctrl_minus_saturation);
        mBtn_plus_saturation = (Button) findViewById(R.id.btn_seekbarctrl_plus_saturation);
        btn_num = -1;

        setClickListener();
    }

    /**
     * Adds one Subview_Item for each entry of Frame.Effect.ids_thumb, in order, so child position
     * i matches index i of Frame.Effect.EFFECTS and of getName; EFFECTS must be at least as long
     * as ids_thumb.
     */
    private void setSubview_item() {
        for (int i = 0; i < Frame.Effect.ids_thumb.length; i++) {
            // The constructor reads mLayout_added's child count before the addView below, so the
            // item's index equals i; for example, the third item sees two children and gets index
            // 2.
            Subview_Item subitem = new Subview_Item(mContext);
            subitem.thumb.setImageResource(Frame.Effect.ids_thumb[i]);
            mLayout_added.addView(subitem);

            // nSelectedIndex is 0 here, so the thumbnail whose EFFECTS entry is 0 starts
            // highlighted.
            if (Frame.Effect.EFFECTS[i] == nSelectedIndex) {
                subitem.thumb.setBackgroundResource(R.drawable.scrollview_item_selected);
            }
            else {
                subitem.thumb.setBackgroundResource(R.drawable.scrollview_item_normal);
            }
            subitem.effectName.setText(Frame.Effect.getName(mContext, i));
        }
    }

    /**
     * Only stores the index and repaints no highlight, unlike setSelected.
     */
    public void setCurEffect(int index) {
        nSelectedIndex = index;
    }

    /**
     * msgnum becomes the what of every message this panel sends to handler.
     */
    public void setHandler(Handler handler, int msgnum) {
        mHandler = handler;
        RET_CMD = msgnum;
    }

    /**
     * The tab buttons swap which layout shows and record the tab, the bars report a value when a
     * drag ends, and the six step buttons share one touch listener.
     */
    private void setClickListener() {

        mBtn_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while processing, so the visible tab cannot change mid-process.
                if (!EditActivity.bNowProcessing) {
                    mLayout_filter.setVisibility(View.VISIBLE);
                    mLayout_revision.setVisibility(View.GONE);
                    mLayout_tab.setBackgroundResource(R.drawable.submenu_twin_01);
                    // The active tab gets the lighter text color and the other tab the darker one;
                    // the revision handler swaps them.
                    mBtn_filter.setTextColor(0xffd8d8d8);
                    mBtn_revision.setTextColor(0xff929292);
                    nEffectSubMenu = Frame.EffectNum.EFFECTSUBMENU_FILTER;
                }

            }
        });

        mBtn_revision.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!EditActivity.bNowProcessing) {
                    mLayout_filter.setVisibility(View.GONE);
                    mLayout_revision.setVisibility(View.VISIBLE);
                    mLayout_tab.setBackgroundResource(R.drawable.submenu_twin_02);
                    mBtn_filter.setTextColor(0xff929292);
                    mBtn_revision.setTextColor(0xffd8d8d8);
                    nEffectSubMenu = Frame.EffectNum.EFFECTSUBMENU_REVISION;
                }

            }
        });

        // A drag is reported once, when it ends, and carries the value last tracked by
        // onProgressChanged. If processing was on during the drag, that value is the older one.
        mSeekBar_brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (!EditActivity.bNowProcessing) {
                    Message msg = Message.obtain();
                    msg.what = RET_CMD;
                    msg.arg1 = Frame.EffectNum.BRIGHTNESS;
                    msg.arg2 = mProgress_brightness;
                    mHandler.sendMessage(msg);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // fromUser is ignored, so setProgress calls from setValues and from stepping update
            // the field too.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!EditActivity.bNowProcessing) {
                    mProgress_brightness = progress;
                }
            }
        });

        // Contrast follows the same report-on-release pattern as brightness.
        mSeekBar_contrast
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        if (!EditActivity.bNowProcessing) {
                            Message msg = Message.obtain();
                            msg.what = RET_CMD;
                            msg.arg1 = Frame.EffectNum.CONTRAST;
                            msg.arg2 = mProgress_contrast;
                            mHandler.sendMessage(msg);
                        }
                    }

                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (!EditActivity.bNowProcessing) {
                            mProgress_contrast = progress;
                        }
                    }
                });

        // Saturation follows the same report-on-release pattern as brightness.
        mSeekBar_saturation
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        if (!EditActivity.bNowProcessing) {
                            Message msg = Message.obtain();
                            msg.what = RET_CMD;
                            msg.arg1 = Frame.EffectNum.SATURATION;
                            msg.arg2 = mProgress_saturation;
                            mHandler.sendMessage(msg);
                        }
                    }

                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (!EditActivity.bNowProcessing) {
                            mProgress_saturation = progress;
                        }
                    }
                });

        // A single listener serves all six buttons and tells them apart by view id.
        mBtn_minus_brightness.setOnTouchListener(onBtnTouchListener);
        mBtn_plus_brightness.setOnTouchListener(onBtnTouchListener);
        mBtn_minus_contrast.setOnTouchListener(onBtnTouchListener);
        mBtn_plus_contrast.setOnTouchListener(onBtnTouchListener);
        mBtn_minus_saturation.setOnTouchListener(onBtnTouchListener);
        mBtn_plus_saturation.setOnTouchListener(onBtnTouchListener);
    }


    OnTouchListener onBtnTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (!EditActivity.bNowProcessing) {
                // Every event, not only ACTION_DOWN, sets btn_num and seekvalue again from the
                // touched view's id.
                switch (v.getId()) {
                    case R.id.btn_seekbarctrl_minus_brightness:
                        btn_num = Frame.EffectNum.BRIGHTNESS;
                        seekvalue = -1;
                        break;
                    case R.id.btn_seekbarctrl_plus_brightness:
                        btn_num = Frame.EffectNum.BRIGHTNESS;
                        seekvalue = 1;
                        break;
                    case R.id.btn_seekbarctrl_minus_contrast:
                        btn_num = Frame.EffectNum.CONTRAST;
                        seekvalue = -1;
                        break;
                    case R.id.btn_seekbarctrl_plus_contrast:
                        btn_num = Frame.EffectNum.CONTRAST;
                        seekvalue = 1;
                        break;
                    case R.id.btn_seekbarctrl_minus_saturation:
                        btn_num = Frame.EffectNum.SATURATION;
                        seekvalue = -1;
                        break;
                    case R.id.btn_seekbarctrl_plus_saturation:
                        btn_num = Frame.EffectNum.SATURATION;
                        seekvalue = 1;
                        break;
                    default:
                        break;
                }

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mDownLoop = true;
                        // The first step at once, so a tap steps once
                        mRevHandler.handleMessage(Message.obtain(mRevHandler, BUTTON_PRESS));

                        // Keep stepping the value while the button is held down
                        Thread thread = new Thread(new Runnable() {
                            public void run() {
                                // One more step every 20 ms while held, about 50 steps per second,
                                // each posted to mRevHandler 20 ms ahead. A new thread starts on
                                // every ACTION_DOWN, and processing ends the stepping.
                                while (mDownLoop && mStepThread == Thread.currentThread() && !EditActivity.bNowProcessing) {
                                    Message message = Message.obtain();
                                    message.what = BUTTON_PRESS;
                                    // The message runs on mRevHandler's thread, so the bars are
                                    // never touched from this stepping thread.
                                    mRevHandler.sendMessageDelayed(message, 20);

                                    try {
                                        // An interrupt is only logged, and the loop then tests its
                                        // condition again.
                                        Thread.sleep(20);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        // Set before start, so the new thread's first test sees itself as current.
                        // On its next pass, any older thread fails the identity test and exits.
                        mStepThread = thread;
                        thread.start();
                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // Clearing the flag ends the loop and turns any steps still queued into
                        // no-ops.
                        mDownLoop = false;
                        // On release the stepping stops and the current channel's value, the one
                        // its bar shows, is sent with arg1 = btn_num.
                        Message msg = Message.obtain();
                        msg.what = RET_CMD;
                        msg.arg1 = btn_num;
                        if (btn_num == Frame.EffectNum.BRIGHTNESS) {
                            // Puts the bar on the stored value so the bar and the message agree;
                            // for example, three plus steps from 100 show 103 and send arg2 as
                            // 103.
                            mSeekBar_brightness.setProgress(mProgress_brightness);
                            msg.arg2 = mProgress_brightness;
                        }else if (btn_num == Frame.EffectNum.CONTRAST) {
                            mSeekBar_contrast.setProgress(mProgress_contrast);
                            msg.arg2 = mProgress_contrast;
                        }else if (btn_num == Frame.EffectNum.SATURATION) {
                            mSeekBar_saturation.setProgress(mProgress_saturation);
                            msg.arg2 = mProgress_saturation;
                        }
                        // Sent for ACTION_CANCEL as well as ACTION_UP, so a cancelled hold still
                        // reports its value.
                        mHandler.sendMessage(msg);
                        break;
                    // Each move event queues one more immediate step while the button is held, on
                    // top of the 20 ms steps.
                    case MotionEvent.ACTION_MOVE:
                        msg = Message.obtain();
                        msg.what = BUTTON_PRESS;
                        mRevHandler.sendMessage(msg);
                        break;

                }
            }
            // Returning false lets the button's own onTouchEvent run too, so it still shows its
            // pressed state.
            return false;

        }

    };

    /**
     * Moves the bars without messaging mHandler; onProgressChanged copies the values into the
     * mProgress fields, unless processing is on, in which case the fields keep their old values.
     */
    public void setValues(int brightness, int contrast, int saturation) {
        mSeekBar_brightness.setProgress(brightness);
        mSeekBar_contrast.setProgress(contrast);
        mSeekBar_saturation.setProgress(saturation);
    }

    /**
     * index is taken as a thumbnail position, and the child at that index gets the highlight.
     */
    public void setSelected(int index) {
        // Repaints highlights only and sends nothing to mHandler, unlike a thumbnail click.
        nSelectedIndex = index;
        for (int i = 0; i < mLayout_added.getChildCount(); i++) {
            Subview_Item item = (Subview_Item) mLayout_added.getChildAt(i);
            if (i == nSelectedIndex) {
                item.thumb.setBackgroundResource(R.drawable.scrollview_item_selected);
            }
            else {
                item.thumb.setBackgroundResource(R.drawable.scrollview_item_normal);
            }
        }
    }

    /**
     * A thumbnail with a name label. As an inner class it reads the outer panel's mLayout_added,
     * nSelectedIndex, mHandler and RET_CMD.
     */
    class Subview_Item extends LinearLayout {
        public ImageView thumb;
        public TextView effectName;
        public int index;

        /**
         * index is -1 only until init replaces it with the item's position.
         */
        public Subview_Item(Context context, AttributeSet attrs) {
            super(context, attrs);
            index = -1;
            init();
        }

        public Subview_Item(Context context) {
            super(context);
            index = -1;
            init();
        }

        private void init() {
            LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            addView(li.inflate(R.layout.controller_effect_filter_item, this, false));

            thumb = (ImageView) findViewById(R.id.img_effect_thumb);
            effectName = (TextView) findViewById(R.id.txt_effect_name);
            // Valid only because init runs before the item is added, so the current child count is
            // this item's position.
            index = mLayout_added.getChildCount();

            thumb.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!EditActivity.bNowProcessing) {
                        // Clears only the previously selected child's highlight before this
                        // thumbnail takes it.
                        for (int i = 0; i < mLayout_added.getChildCount(); i++) {
                            Subview_Item item = (Subview_Item) mLayout_added.getChildAt(i);
                            if (i == nSelectedIndex) {
                                item.thumb.setBackgroundResource(R.drawable.scrollview_item_normal);
                            }
                        }

                        thumb.setBackgroundResource(R.drawable.scrollview_item_selected);
                        nSelectedIndex = index;
                        Message msg = Message.obtain();
                        msg.what = RET_CMD;
                        msg.arg1 = Frame.EffectNum.EFFECT;
                        // arg2 is the EFFECTS entry at this position, not the position itself.
                        msg.arg2 = Frame.Effect.EFFECTS[index];
                        mHandler.sendMessage(msg);
                        ControllerEffect.this.setCurEffect(nSelectedIndex);
                    }
                }
            });
        }
    }
}
