// Stand-in for the prelaxadsp ad manager's SkipListener: holds the Skip tap callback.
package com.adsmanager.prelaxadsp.SkipDesigns;

public interface SkipListener {

    interface OnSkipListener {
        void onClick();
    }
}
