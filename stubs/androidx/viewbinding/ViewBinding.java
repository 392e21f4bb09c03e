package androidx.viewbinding;

import android.view.View;

/**
 * Stand-in for androidx.viewbinding.ViewBinding, which no reachable registry serves: the one
 * member that FlashLightActivityBinding implements.
 */
public interface ViewBinding {
    View getRoot();
}
