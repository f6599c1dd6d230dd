/*
 * Builds a numeric input from eleven cyclic digit wheels, six for the integer part and up to five
 * for the fraction, and converts between their positions and a decimal string. setValue spreads a
 * string such as "123.45" across the wheels, and getValue reads them back with as many fraction
 * digits as initView made visible from Config.ApiVersion and CommonUtils.MeterDecimalQuantity. The
 * scroll and change listeners share wheelScrolled and wrappedWheel, so a drag that rolls a wheel
 * forward from 9 past 0 can carry one into the wheel on its left. Finished drags, and changes made
 * outside a drag, are reported to the registered OnUpDateHandler. A broadcast with the
 * "startscroll" action reloads the wheels from SelfInfo.Value.
 */
package jeez.pms.wheelview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import jeez.pms.bean.SelfInfo;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.Config;
import jeez.pms.mobilesys.R;

public class WheelKeyBoardView extends LinearLayout {

    /**
     * Root returned by the inflater; because inflation attaches to this layout, every findViewById
     * through it searches this view's own children.
     */
    private View view;

    /**
     * Digit wheels in place order: wheels 1 to 6 hold the integer part with wheel 6 as the units
     * digit, and wheels 7 to 11 hold the fraction, tenths first.
     */
    private WheelView wheelView1;
    private WheelView wheelView2;
    private WheelView wheelView3;
    private WheelView wheelView4;
    private WheelView wheelView5;
    private WheelView wheelView6;
    private WheelView wheelView7;
    private WheelView wheelView8;
    private WheelView wheelView9;
    private WheelView wheelView10;
    private WheelView wheelView11;

    /**
     * Taken from the inflated layout and handed out through the getters; this class attaches no
     * click handling to them.
     */
    private TextView tv_confirm;
    private TextView tv_cancel;
    private TextView tv_change;

    /**
     * Set through setOnClick and may stay null, so every call to Update is guarded by a null
     * check.
     */
    private OnUpDateHandler mOnUpDateHandler;

    private Context mContext;

    public WheelKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(attrs);


        // Registers on the constructor's context, so any broadcast with this action makes the
        // wheels show SelfInfo.Value; it comes after initView because onReceive calls setValue,
        // which needs the wheel fields.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("startscroll");
        MyBroadCast = new MyBroadCast();
        mContext.registerReceiver(MyBroadCast, intentFilter);
    }

    /**
     * Receiver that ignores the intent's extras and reads the static SelfInfo.Value instead; its
     * private constructor leaves creation to code inside WheelKeyBoardView.
     */
    public class MyBroadCast extends BroadcastReceiver {

        private MyBroadCast() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            setValue(SelfInfo.Value);

        }
    }

    /**
     * Holds the receiver registered in the constructor; setMyBroadCast replaces only this field,
     * not the receiver the context already holds.
     */
    private MyBroadCast MyBroadCast;

    public WheelKeyBoardView(Context context) {
        super(context);

    }

    /**
     * Inflates the keyboard layout into this view, wires all eleven digit wheels through
     * initWheel, then decides how many fraction wheels to show.
     */
    private void initView(AttributeSet attrs) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        view = layoutInflater.inflate(R.layout.wheelpickerkeyboard, this, true);
        tv_confirm = view.findViewById(R.id.tv_confirm);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_change = view.findViewById(R.id.tv_change);
        wheelView1 = initWheel(R.id.wheelview1);
        wheelView2 = initWheel(R.id.wheelview2);
        wheelView3 = initWheel(R.id.wheelview3);
        wheelView4 = initWheel(R.id.wheelview4);
        wheelView5 = initWheel(R.id.wheelview5);
        wheelView6 = initWheel(R.id.wheelview6);
        wheelView7 = initWheel(R.id.wheelview7);
        wheelView8 = initWheel(R.id.wheelview8);
        wheelView9 = initWheel(R.id.wheelview9);
        wheelView10 = initWheel(R.id.wheelview10);
        wheelView11 = initWheel(R.id.wheelview11);

        // This wheel only gets the "." label here; it has no adapter or listeners from this class
        // and plays no part in reading, writing or carrying digits.
        WheelView wheelView = view.findViewById(R.id.wheelview);
        wheelView.setLabel(".");
        // Visible fraction wheels match the digits getValue returns: below 41300 two (7, 8), from
        // 41300 up to 50000 four (7 to 10), and from 50001 on it follows MeterDecimalQuantity,
        // with 1, 3, 4 or 5 digits and two for any other value. For example, version 50001 with
        // quantity 3 shows wheels 7, 8 and 9. Wheels are only ever made visible here, never
        // hidden.
        if (Config.ApiVersion < 41300) {
            wheelView7.setVisibility(VISIBLE);
            wheelView8.setVisibility(VISIBLE);
        } else if (Config.ApiVersion >= 41300 && Config.ApiVersion < 50001) {
            wheelView7.setVisibility(VISIBLE);
            wheelView8.setVisibility(VISIBLE);
            wheelView9.setVisibility(VISIBLE);
            wheelView10.setVisibility(VISIBLE);
        } else if (CommonUtils.MeterDecimalQuantity == 1) {
            wheelView7.setVisibility(VISIBLE);
        } else if (CommonUtils.MeterDecimalQuantity == 3) {
            wheelView7.setVisibility(VISIBLE);
            wheelView8.setVisibility(VISIBLE);
            wheelView9.setVisibility(VISIBLE);
        } else if (CommonUtils.MeterDecimalQuantity == 4) {
            wheelView7.setVisibility(VISIBLE);
            wheelView8.setVisibility(VISIBLE);
            wheelView9.setVisibility(VISIBLE);
            wheelView10.setVisibility(VISIBLE);
        } else if (CommonUtils.MeterDecimalQuantity == 5) {
            wheelView7.setVisibility(VISIBLE);
            wheelView8.setVisibility(VISIBLE);
            wheelView9.setVisibility(VISIBLE);
            wheelView10.setVisibility(VISIBLE);
            wheelView11.setVisibility(VISIBLE);
        } else {
            wheelView7.setVisibility(VISIBLE);
            wheelView8.setVisibility(VISIBLE);
        }
    }

    /**
     * Gives a wheel the digits 0 to 9 and attaches the shared change and scroll listeners, so
     * every wheel feeds the same carry state.
     */
    private WheelView initWheel(int id) {
        WheelView wheelView = getWheel(id);
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(0, 9);
        wheelView.setAdapter(numericWheelAdapter);
        // Math.random() is below 1, so the start is a random digit from 0 to 9; the wheels show
        // these random digits until setValue runs.
        wheelView.setCurrentItem((int) (Math.random() * 10));
        wheelView.addChangingListener(changedListener);
        wheelView.addScrollingListener(scrolledListener);
        // Cyclic mode lets a wheel roll straight from 9 to 0, the change that changedListener
        // watches to detect a forward wrap.
        wheelView.setCyclic(true);
        wheelView.setInterpolator(new AnticipateOvershootInterpolator());
        return wheelView;
    }

    /**
     * Looks the wheel up again on each call rather than using the fields; getValue and
     * updateStatus read through this.
     */
    private WheelView getWheel(int id) {
        return view.findViewById(id);
    }

    /**
     * True only between onScrollingStarted and onScrollingFinished; changedListener uses it to
     * tell a drag's changes from other changes.
     */
    private boolean wheelScrolled = false;

    /**
     * The wheel that, during the current drag, last rolled forward from 9 to 0.
     */
    private WheelView wrappedWheel;

    /**
     * A single listener shared by all wheels, so its flags and the wrappedWheel field are common
     * state across every wheel.
     */
    OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
        public void onScrollingStarted(WheelView wheel) {
            wheelScrolled = true;
            // Cleared at the start of each drag, so a wrap recorded in an earlier drag cannot
            // cause a carry now.
            wrappedWheel = null;
        }

        // One flag per wheel that has a left neighbour (wheel 1 has none), shared by every wheel
        // through this single listener. A flag stays set until its wheel carries.
        private boolean isnine11;
        private boolean isnine10;
        private boolean isnine9;
        private boolean isnine8;
        private boolean isnine7;
        private boolean isnine6;
        private boolean isnine5;
        private boolean isnine4;
        private boolean isnine3;
        private boolean isnine2;


        // When a digit wheel rolls forward from 9 and wraps to a lower digit, carry one into the wheel on its left.
        public void onScrollingFinished(WheelView wheel) {

            wheelScrolled = false;
            // Each branch does the same two steps for its own wheel and flag. Trace for wheel 3: a
            // drag ending on 9 sets isnine3 and carries nothing, since 9 fails the below-9 test; a
            // later drag of wheel 3 that rolls 9 to 0 and stops on 4 finds the flag set and
            // wrappedWheel equal to wheel 3, so wheel 2 goes up by one. A drag from 7 through 9
            // and 0 to 3 with the flag unset carries nothing.
            if (wheel == wheelView2) {
                if (wheel.getCurrentItem() == 9) {
                    isnine2 = true;
                }
                // With the 0 to 9 adapter the lower bound always holds, so the range test only
                // rules out stopping on 9.
                if (isnine2 && wrappedWheel == wheel && wheel.getCurrentItem() >= 0 && wheel.getCurrentItem() < 9) {
                    isnine2 = false;
                    // The left wheel gets one more than its current digit. For example, if wheel 8
                    // stops on 9 and then rolls forward past 0 to stop on 2, wheel 7 goes up by one.
                    wheelView1.setCurrentItem(wheelView1.getCurrentItem() + 1);
                }
            } else if (wheel == wheelView3) {
                if (wheel.getCurrentItem() == 9) {
                    isnine3 = true;
                }
                if (isnine3 && wrappedWheel == wheel && wheel.getCurrentItem() >= 0 && wheel.getCurrentItem() < 9) {
                    isnine3 = false;
                    wheelView2.setCurrentItem(wheelView2.getCurrentItem() + 1);
                }
            } else if (wheel == wheelView4) {
                if (wheel.getCurrentItem() == 9) {
                    isnine4 = true;
                }
                if (isnine4 && wrappedWheel == wheel && wheel.getCurrentItem() >= 0 && wheel.getCurrentItem() < 9) {
                    isnine4 = false;
                    wheelView3.setCurrentItem(wheelView3.getCurrentItem() + 1);
                }
            } else if (wheel == wheelView5) {
                if (wheel.getCurrentItem() == 9) {
                    isnine5 = true;
                }
                if (isnine5 && wrappedWheel == wheel && wheel.getCurrentItem() >= 0 && wheel.getCurrentItem() < 9) {
                    isnine5 = false;
                    wheelView4.setCurrentItem(wheelView4.getCurrentItem() + 1);
                }
            } else if (wheel == wheelView6) {
                if (wheel.getCurrentItem() == 9) {
                    isnine6 = true;
                }
                if (isnine6 && wrappedWheel == wheel && wheel.getCurrentItem() >= 0 && wheel.getCurrentItem() < 9) {
                    isnine6 = false;
                    wheelView5.setCurrentItem(wheelView5.getCurrentItem() + 1);
                }
            } else if (wheel == wheelView7) {
                if (wheel.getCurrentItem() == 9) {
                    isnine7 = true;
                }
                if (isnine7 && wrappedWheel == wheel && wheel.getCurrentItem() >= 0 && wheel.getCurrentItem() < 9) {
                    isnine7 = false;
                    wheelView6.setCurrentItem(wheelView6.getCurrentItem() + 1);
                }
            } else if (wheel == wheelView8) {
                if (wheel.getCurrentItem() == 9) {
                    isnine8 = true;
                }
                if (isnine8 && wrappedWheel == wheel && wheel.getCurrentItem() >= 0 && wheel.getCurrentItem() < 9) {
                    isnine8 = false;
                    wheelView7.setCurrentItem(wheelView7.getCurrentItem() + 1);
                }
            } else if (wheel == wheelView9) {
                if (wheel.getCurrentItem() == 9) {
                    isnine9 = true;
                }
                if (isnine9 && wrappedWheel == wheel && wheel.getCurrentItem() >= 0 && wheel.getCurrentItem() < 9) {
                    isnine9 = false;
                    wheelView8.setCurrentItem(wheelView8.getCurrentItem() + 1);
                }

            } else if (wheel == wheelView10) {
                if (wheel.getCurrentItem() == 9) {
                    isnine10 = true;
                }
                if (isnine10 && wrappedWheel == wheel && wheel.getCurrentItem() >= 0 && wheel.getCurrentItem() < 9) {
                    isnine10 = false;
                    wheelView9.setCurrentItem(wheelView9.getCurrentItem() + 1);
                }

            } else if (wheel == wheelView11) {
                if (wheel.getCurrentItem() == 9) {
                    isnine11 = true;
                }
                if (isnine11 && wrappedWheel == wheel && wheel.getCurrentItem() >= 0 && wheel.getCurrentItem() < 9) {
                    isnine11 = false;
                    wheelView10.setCurrentItem(wheelView10.getCurrentItem() + 1);
                }

            }
            // Reached after every drag, including drags of wheel 1 and drags that carried nothing;
            // this is the only report for changes made during the drag.
            if (mOnUpDateHandler != null) {
                mOnUpDateHandler.Update();
            }

        }
    };

    /**
     * Records forward wraps during a drag for onScrollingFinished and reports changes that happen
     * while no drag is running.
     */
    private OnWheelChangedListener changedListener = new OnWheelChangedListener() {

        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // A roll from 9 to 0 during a drag marks this wheel as the one that wrapped forward.
            if (wheelScrolled && oldValue == 9 && newValue == 0) {
                wrappedWheel = wheel;
            } else if (wheelScrolled && oldValue == 0 && newValue == 9) {
                // Rolling back from 0 to 9 cancels a recorded wrap, so going past 0 and back again
                // does not carry.
                wrappedWheel = null;
            }
            // Outside a drag each change is reported as it arrives; during a drag the report waits
            // for onScrollingFinished.
            if (!wheelScrolled && mOnUpDateHandler != null) {
                mOnUpDateHandler.Update();
            }
        }
    };

    /**
     * Stores the handler that receives every Update call; passing null stops the reports.
     */
    public void setOnClick(OnUpDateHandler onUpDateHandler) {
        this.mOnUpDateHandler = onUpDateHandler;
    }


    /**
     * Concatenates the digits with no decimal point. Each zero among wheels 1 to 6 adds nothing,
     * wherever it sits, while wheels 7 to 11 always add their digit, whether shown or not.
     */
    public String updateStatus() {

        String a = getWheel(R.id.wheelview1).getCurrentItem() == 0 ? "" : String.valueOf(getWheel(R.id.wheelview1).getCurrentItem());
        String b = getWheel(R.id.wheelview2).getCurrentItem() == 0 ? "" : String.valueOf(getWheel(R.id.wheelview2).getCurrentItem());
        String c = getWheel(R.id.wheelview3).getCurrentItem() == 0 ? "" : String.valueOf(getWheel(R.id.wheelview3).getCurrentItem());
        String d = getWheel(R.id.wheelview4).getCurrentItem() == 0 ? "" : String.valueOf(getWheel(R.id.wheelview4).getCurrentItem());
        String e = getWheel(R.id.wheelview5).getCurrentItem() == 0 ? "" : String.valueOf(getWheel(R.id.wheelview5).getCurrentItem());
        String f = getWheel(R.id.wheelview6).getCurrentItem() == 0 ? "" : String.valueOf(getWheel(R.id.wheelview6).getCurrentItem());
        String g = String.valueOf(getWheel(R.id.wheelview7).getCurrentItem());
        String h = String.valueOf(getWheel(R.id.wheelview8).getCurrentItem());
        String i = String.valueOf(getWheel(R.id.wheelview9).getCurrentItem());
        String j = String.valueOf(getWheel(R.id.wheelview10).getCurrentItem());
        String k = String.valueOf(getWheel(R.id.wheelview11).getCurrentItem());


        // Example: wheels 1 to 6 as 0,1,0,2,0,3 and wheels 7 to 11 as 4,5,0,0,0 give "123" +
        // "45000" = "12345000".
        return a + b + c + d + e + f + g + h + i + j + k;

    }

    public TextView getTv_confirm() {
        return tv_confirm;
    }

    /**
     * Replaces only the field; the view in the layout stays where it is and getTv_confirm then
     * returns the new object. The other two setters work the same way.
     */
    public void setTv_confirm(TextView tv_confirm) {
        this.tv_confirm = tv_confirm;
    }

    public TextView getTv_cancel() {
        return tv_cancel;
    }

    public void setTv_cancel(TextView tv_cancel) {
        this.tv_cancel = tv_cancel;
    }

    public TextView getTv_change() {
        return tv_change;
    }

    public void setTv_change(TextView tv_change) {
        this.tv_change = tv_change;
    }


    public MyBroadCast getMyBroadCast() {
        return MyBroadCast;
    }

    public void setMyBroadCast(MyBroadCast myBroadCast) {
        MyBroadCast = myBroadCast;
    }


    /**
     * Writes a decimal string into the wheels: the integer part is right-aligned so its last digit
     * lands on wheel 6, and the fraction is left-aligned from wheel 7.
     */
    public void setValue(String Value) {
        String VALUE1 = "";
        String VALUE2 = "";
        // TextUtils.isEmpty is true for both null and "", and either one sends control to the
        // branch that zeroes every wheel.
        if (!TextUtils.isEmpty(Value)) {
            // The dot is escaped because split takes a regular expression; trailing empty parts
            // are dropped, so "12." splits to just "12".
            String[] valueSplit = Value.split("\\.");

            // Wheels 9 to 11 start at zero so that a fraction shorter than three digits leaves no
            // stale digits there.
            wheelView9.setCurrentItem(0);
            wheelView10.setCurrentItem(0);
            wheelView11.setCurrentItem(0);
            if (valueSplit.length == 1) {
                VALUE1 = valueSplit[0];
                wheelView7.setCurrentItem(0);
                wheelView8.setCurrentItem(0);
            } else if (valueSplit.length == 2) {
                VALUE1 = valueSplit[0];
                VALUE2 = valueSplit[1];

                // Fraction digits fill wheels from 7 rightward, and wheel 8 is zeroed when only
                // one digit is given. For "5.3", wheel 7 becomes 3 and wheel 8 becomes 0. A
                // fraction longer than five digits matches no branch, so wheels 7 and 8 keep their
                // previous digits.
                if (VALUE2.length() == 1) {
                    wheelView7.setCurrentItem(Integer.valueOf(VALUE2.substring(0, 1)));
                    wheelView8.setCurrentItem(0);
                } else if (VALUE2.length() == 2) {
                    wheelView7.setCurrentItem(Integer.valueOf(VALUE2.substring(0, 1)));
                    wheelView8.setCurrentItem(Integer.valueOf(VALUE2.substring(1, 2)));
                } else if (VALUE2.length() == 3) {
                    wheelView7.setCurrentItem(Integer.valueOf(VALUE2.substring(0, 1)));
                    wheelView8.setCurrentItem(Integer.valueOf(VALUE2.substring(1, 2)));
                    wheelView9.setCurrentItem(Integer.valueOf(VALUE2.substring(2, 3)));
                } else if (VALUE2.length() == 4) {
                    wheelView7.setCurrentItem(Integer.valueOf(VALUE2.substring(0, 1)));
                    wheelView8.setCurrentItem(Integer.valueOf(VALUE2.substring(1, 2)));
                    wheelView9.setCurrentItem(Integer.valueOf(VALUE2.substring(2, 3)));
                    wheelView10.setCurrentItem(Integer.valueOf(VALUE2.substring(3, 4)));
                } else if (VALUE2.length() == 5) {
                    wheelView7.setCurrentItem(Integer.valueOf(VALUE2.substring(0, 1)));
                    wheelView8.setCurrentItem(Integer.valueOf(VALUE2.substring(1, 2)));
                    wheelView9.setCurrentItem(Integer.valueOf(VALUE2.substring(2, 3)));
                    wheelView10.setCurrentItem(Integer.valueOf(VALUE2.substring(3, 4)));
                    wheelView11.setCurrentItem(Integer.valueOf(VALUE2.substring(4, 5)));
                }
            }
            // The integer length picks the first wheel so the last digit lands on wheel 6, and the
            // wheels to its left are zeroed. For "123.45", wheels 4, 5 and 6 become 1, 2 and 3,
            // wheels 1 to 3 become 0, wheel 7 becomes 4 and wheel 8 becomes 5. An integer part
            // longer than six digits leaves wheels 1 to 6 unchanged, and any non-digit character,
            // such as a minus sign, makes Integer.valueOf throw NumberFormatException.
            if (VALUE1.length() == 1) {
                wheelView6.setCurrentItem(Integer.valueOf(VALUE1.substring(0, 1)));
                wheelView5.setCurrentItem(0);
                wheelView1.setCurrentItem(0);
                wheelView2.setCurrentItem(0);
                wheelView3.setCurrentItem(0);
                wheelView4.setCurrentItem(0);
            } else if (VALUE1.length() == 2) {
                wheelView5.setCurrentItem(Integer.valueOf(VALUE1.substring(0, 1)));
                wheelView6.setCurrentItem(Integer.valueOf(VALUE1.substring(1, 2)));
                wheelView1.setCurrentItem(0);
                wheelView2.setCurrentItem(0);
                wheelView3.setCurrentItem(0);
                wheelView4.setCurrentItem(0);
            } else if (VALUE1.length() == 3) {
                wheelView4.setCurrentItem(Integer.valueOf(VALUE1.substring(0, 1)));
                wheelView5.setCurrentItem(Integer.valueOf(VALUE1.substring(1, 2)));
                wheelView6.setCurrentItem(Integer.valueOf(VALUE1.substring(2, 3)));
                wheelView1.setCurrentItem(0);
                wheelView2.setCurrentItem(0);
                wheelView3.setCurrentItem(0);
            } else if (VALUE1.length() == 4) {
                wheelView3.setCurrentItem(Integer.valueOf(VALUE1.substring(0, 1)));
                wheelView4.setCurrentItem(Integer.valueOf(VALUE1.substring(1, 2)));
                wheelView5.setCurrentItem(Integer.valueOf(VALUE1.substring(2, 3)));
                wheelView6.setCurrentItem(Integer.valueOf(VALUE1.substring(3, 4)));
                wheelView1.setCurrentItem(0);
                wheelView2.setCurrentItem(0);
            } else if (VALUE1.length() == 5) {
                wheelView2.setCurrentItem(Integer.valueOf(VALUE1.substring(0, 1)));
                wheelView3.setCurrentItem(Integer.valueOf(VALUE1.substring(1, 2)));
                wheelView4.setCurrentItem(Integer.valueOf(VALUE1.substring(2, 3)));
                wheelView5.setCurrentItem(Integer.valueOf(VALUE1.substring(3, 4)));
                wheelView6.setCurrentItem(Integer.valueOf(VALUE1.substring(4, 5)));
                wheelView1.setCurrentItem(0);
            } else if (VALUE1.length() == 6) {
                wheelView1.setCurrentItem(Integer.valueOf(VALUE1.substring(0, 1)));
                wheelView2.setCurrentItem(Integer.valueOf(VALUE1.substring(1, 2)));
                wheelView3.setCurrentItem(Integer.valueOf(VALUE1.substring(2, 3)));
                wheelView4.setCurrentItem(Integer.valueOf(VALUE1.substring(3, 4)));
                wheelView5.setCurrentItem(Integer.valueOf(VALUE1.substring(4, 5)));
                wheelView6.setCurrentItem(Integer.valueOf(VALUE1.substring(5, 6)));

            }

        } else {
            // Null or empty input sets all eleven wheels to zero.
            wheelView1.setCurrentItem(0);
            wheelView2.setCurrentItem(0);
            wheelView3.setCurrentItem(0);
            wheelView4.setCurrentItem(0);
            wheelView5.setCurrentItem(0);
            wheelView6.setCurrentItem(0);
            wheelView7.setCurrentItem(0);
            wheelView8.setCurrentItem(0);
            wheelView9.setCurrentItem(0);
            wheelView10.setCurrentItem(0);
            wheelView11.setCurrentItem(0);

        }

    }


    /**
     * Reads the wheels back as a decimal string with the integer part, a point, and the configured
     * number of fraction digits.
     */
    public String getValue() {
        // Leading zeros of the integer part are dropped; the units digit is always kept.
        String a = getWheel(R.id.wheelview1).getCurrentItem() == 0 ? "" : String.valueOf(getWheel(R.id.wheelview1).getCurrentItem());
        // Each wheel from 2 to 5 is dropped only while it and every wheel to its left read zero.
        // Example: wheels 1 to 6 as 0,0,1,0,5,0 give "", "", "1", "0", "5", "0", so the integer
        // part is "1050".
        String b = getWheel(R.id.wheelview2).getCurrentItem() == 0 && getWheel(R.id.wheelview1).getCurrentItem() == 0 ? "" : String.valueOf(getWheel(R.id.wheelview2).getCurrentItem());
        String c = getWheel(R.id.wheelview3).getCurrentItem() == 0 && getWheel(R.id.wheelview2).getCurrentItem() == 0 && getWheel(R.id.wheelview1).getCurrentItem() == 0 ? "" : String.valueOf(getWheel(R.id.wheelview3).getCurrentItem());
        String d = getWheel(R.id.wheelview4).getCurrentItem() == 0 && getWheel(R.id.wheelview3).getCurrentItem() == 0 && getWheel(R.id.wheelview2).getCurrentItem() == 0 && getWheel(R.id.wheelview1).getCurrentItem() == 0 ? "" : String.valueOf(getWheel(R.id.wheelview4).getCurrentItem());
        String e = getWheel(R.id.wheelview5).getCurrentItem() == 0 && getWheel(R.id.wheelview4).getCurrentItem() == 0 && getWheel(R.id.wheelview3).getCurrentItem() == 0 && getWheel(R.id.wheelview2).getCurrentItem() == 0 && getWheel(R.id.wheelview1).getCurrentItem() == 0 ? "" : String.valueOf(getWheel(R.id.wheelview5).getCurrentItem());
        String f = getWheel(R.id.wheelview6).getCurrentItem() == 0 ? "0" : String.valueOf(getWheel(R.id.wheelview6).getCurrentItem());
        String g = String.valueOf(getWheel(R.id.wheelview7).getCurrentItem());
        String h = String.valueOf(getWheel(R.id.wheelview8).getCurrentItem());
        String i = String.valueOf(getWheel(R.id.wheelview9).getCurrentItem());
        String j = String.valueOf(getWheel(R.id.wheelview10).getCurrentItem());
        String k = String.valueOf(getWheel(R.id.wheelview11).getCurrentItem());

        String Value = "";
        // Two fraction digits are the default, and the branches below extend or shorten this.
        Value = a + b + c + d + e + f + "." + g + h;
        // These branches give the same digit counts that initView uses to pick visible wheels. For
        // example, with version 50001, quantity 4 and wheels 7 to 10 as 2,5,0,7, the result ends
        // ".2507"; a quantity of 2 or any unlisted value keeps ".25".
        if (Config.ApiVersion >= 41300 && Config.ApiVersion < 50001) {
            Value = Value + i + j;
        } else if (Config.ApiVersion >= 50001) {
            if (CommonUtils.MeterDecimalQuantity == 1) {
                // The result is rebuilt instead of appended to, because Value already holds the
                // second fraction digit that must be dropped.
                Value = a + b + c + d + e + f + "." + g;
            } else if (CommonUtils.MeterDecimalQuantity == 3) {
                Value = Value + i;
            } else if (CommonUtils.MeterDecimalQuantity == 4) {
                Value = Value + i + j;
            } else if (CommonUtils.MeterDecimalQuantity == 5) {
                Value = Value + i + j + k;
            }
        }
        return Value;
    }

    /**
     * Callback told when the shown value may have changed: after each finished drag and for each
     * change made outside a drag.
     */
    public interface OnUpDateHandler {
        void Update();

    }
}
