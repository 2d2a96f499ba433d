/*
 * Stand-in for the material-design library's Switch (not served by any registry we reach): a
 * plain view that flips when tapped and tells its listener.
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class Switch extends View {
    private boolean check;
    private OnCheckListener onCheckListener;

    public interface OnCheckListener {
        void onCheck(boolean check);
    }

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setChecked(!check);
                if (onCheckListener != null) {
                    onCheckListener.onCheck(check);
                }
            }
        });
        setChecked(false);
    }

    public void setChecked(boolean check) {
        this.check = check;
        // Only a colour fill here; the library's Switch draws a ball that slides.
        setBackgroundColor(check ? Color.rgb(0x2E, 0x7D, 0x32) : Color.GRAY);
    }

    public void setOncheckListener(OnCheckListener onCheckListener) {
        this.onCheckListener = onCheckListener;
    }
}
