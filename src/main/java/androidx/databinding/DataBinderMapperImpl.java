package androidx.databinding;

/**
 * The mapper DataBindingUtil uses, as the data-binding compiler generates it into the app: the merge of the
 * modules' mappers (here only the app's).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.albelio.backgrounds.DataBinderMapperImpl());
    }
}
