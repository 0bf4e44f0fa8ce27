/*
 * Single-digit code entry box that inflates lo_code_item into itself, watches its EditText and
 * passes each typed value to an ICompCode listener. gatherFocus moves focus into the field and
 * then opens the keyboard.
 */
package com.synorix.synorix.ui.components;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.synorix.core.utils.UtilSystem;
import com.synorix.synorix.ui.R;

public class CompCodeItem extends RelativeLayout {

    private static final String TAG = "CompCodeItem";

    /**
     * Holds this view so the delayed Runnable in gatherFocus can pass it to showKeyboard, because
     * inside that anonymous Runnable plain this would refer to the Runnable.
     */
    private CompCodeItem mInstance;

    private EditText mEditTextValue;

    /**
     * Must be set through setICompCode before any text is entered, since the text watcher calls it
     * directly.
     */
    private ICompCode mICompCode;

    public CompCodeItem(Context context) {
        super(context);
        initCustomComponent(context);
    }

    public CompCodeItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCustomComponent(context);
    }

    public CompCodeItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCustomComponent(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CompCodeItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initCustomComponent(context);
    }

    private void initCustomComponent(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.lo_code_item, this);

        mInstance = this;

        mEditTextValue = (EditText) findViewById(R.id.edtCodItmValue);
        mEditTextValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters just inserted, so deletions (count 0) are
                // ignored. The whole field text, not only the new character, is parsed with
                // Integer.decode; for example "7" gives 7.
                if (count == 1) {
                    mICompCode.onCodeFilled(Integer.decode(s.toString()));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d(TAG, "beforeTextChanged");
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d(TAG, "afterTextChanged");
            }
        });
    }

    public void setICompCode(ICompCode mICompCode) {
        this.mICompCode = mICompCode;
    }

    public void gatherFocus() {
        mEditTextValue.requestFocus();

        // new Handler() binds to the calling thread's Looper, so gatherFocus must run on a thread
        // that has one, such as the UI thread. The keyboard opens 250 ms after focus is requested.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Show the keyboard after a short delay
                UtilSystem.INSTANCE.showKeyboard(mInstance);
            }
        }, 250);
    }
}
