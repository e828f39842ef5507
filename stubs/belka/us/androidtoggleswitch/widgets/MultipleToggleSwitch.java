// Stand-in for AndroidToggleSwitch's MultipleToggleSwitch: a row of toggle buttons labelled from the layout's android:entries.
package belka.us.androidtoggleswitch.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.List;

public class MultipleToggleSwitch extends LinearLayout {
    private OnToggleSwitchChangeListener mListener;

    public MultipleToggleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only android:entries is read here, so any colour, separator or toggle-width attributes
        // that the AndroidToggleSwitch library styles its toggles from are ignored, and each
        // toggle keeps the default ToggleButton look.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.entries});
        CharSequence[] labels = a.getTextArray(0);
        a.recycle();
        for (int i = 0; i < labels.length; i++) {
            final int position = i;
            final ToggleButton button = new ToggleButton(context);
            button.setText(labels[i]);
            button.setTextOn(labels[i]);
            button.setTextOff(labels[i]);
            button.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onToggleSwitchChangeListener(position, button.isChecked());
                }
            });
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setCheckedTogglePosition(int position) {
        ((ToggleButton) getChildAt(position)).setChecked(true);
    }

    public void setUncheckedTogglePosition(int position) {
        ((ToggleButton) getChildAt(position)).setChecked(false);
    }

    public List<Integer> getCheckedTogglePositions() {
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (((ToggleButton) getChildAt(i)).isChecked()) {
                positions.add(i);
            }
        }
        return positions;
    }

    public void setOnToggleSwitchChangeListener(OnToggleSwitchChangeListener listener) {
        mListener = listener;
    }

    public interface OnToggleSwitchChangeListener {
        void onToggleSwitchChangeListener(int position, boolean isChecked);
    }
}
