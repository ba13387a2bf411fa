// Stand-in for com.sdsmdg.tastytoast.TastyToast: a Toast whose text sits on the colour of its kind.
package com.sdsmdg.tastytoast;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

public class TastyToast {

    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;
    public static final int SUCCESS = 1;

    public static Toast makeText(Context context, String msg, int length, int type) {
        Toast toast = Toast.makeText(context, msg, length);
        TextView view = new TextView(context);
        view.setText(msg);
        view.setTextColor(Color.WHITE);
        view.setPadding(32, 16, 32, 16);
        // Other kinds share dark grey, without the library's animated icons.
        view.setBackgroundColor(type == SUCCESS ? 0xFF4CAF50 : Color.DKGRAY);
        toast.setView(view);
        return toast;
    }
}
