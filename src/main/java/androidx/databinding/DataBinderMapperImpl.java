package androidx.databinding;

/**
 * The mapper DataBindingUtil creates by name: this module's mapper, which brings in the mappers of
 * its libraries.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.quabera.timekeeping.DataBinderMapperImpl());
  }
}
