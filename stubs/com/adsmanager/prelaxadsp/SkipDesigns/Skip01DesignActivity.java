// Stand-in for the prelaxadsp ad manager's Skip01DesignActivity: a layout holding only a Skip button, no ad.
package com.adsmanager.prelaxadsp.SkipDesigns;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class Skip01DesignActivity {

    private SkipListener.OnSkipListener onSkipListener;

    public LinearLayout SkipDesignInit(Context context) {
        LinearLayout layout = new LinearLayout(context);
        Button skip = new Button(context);
        skip.setText("Skip");
        // The listener is read at tap time, since callers set it after adding the layout.
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSkipListener.onClick();
            }
        });
        layout.addView(skip);
        return layout;
    }

    public void setOnSkipClickListener(SkipListener.OnSkipListener onSkipListener) {
        this.onSkipListener = onSkipListener;
    }
}
