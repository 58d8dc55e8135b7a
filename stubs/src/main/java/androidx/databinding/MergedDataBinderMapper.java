// Stand-in for androidx.databinding:databinding-runtime MergedDataBinderMapper (not served by Maven Central): asks
// each module's mapper in turn. The app's androidx.databinding.DataBinderMapperImpl extends it.
package androidx.databinding;

import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MergedDataBinderMapper extends DataBinderMapper {
    private final List<DataBinderMapper> mappers = new CopyOnWriteArrayList<>();

    protected void addMapper(DataBinderMapper mapper) {
        mappers.add(mapper);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        for (DataBinderMapper mapper : mappers) {
            ViewDataBinding binding = mapper.getDataBinder(bindingComponent, view, layoutId);
            if (binding != null) return binding;
        }
        return null;
    }
}
