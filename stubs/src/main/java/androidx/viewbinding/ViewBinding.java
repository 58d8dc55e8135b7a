// Stand-in for androidx.viewbinding:viewbinding (the AGP-versioned artifact is not served by Maven Central):
// the interface fastadapter-extensions-binding types its items on, and ViewDataBinding implements.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
