// Stand-in for androidx.databinding:databinding-runtime DataBinderMapper (not served by Maven Central): turns an
// inflated layout into its binding; the app's generated-style DataBinderMapperImpl extends it.
package androidx.databinding;

import android.view.View;

public abstract class DataBinderMapper {
    /** The binding of the layout with this id on its inflated root view, or null when the layout has none. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);
}
