// Stand-in for com.devbrackets.android.exomedia.listener.OnErrorListener: told when the video fails to play;
// returns whether it handled the error.
package com.devbrackets.android.exomedia.listener;

public interface OnErrorListener {
    boolean onError(Exception e);
}
