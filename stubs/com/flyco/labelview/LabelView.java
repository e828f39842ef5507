// Stand-in for FlycoLabelView's LabelView: a plain TextView showing the label's text.
package com.flyco.labelview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class LabelView extends TextView {

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
