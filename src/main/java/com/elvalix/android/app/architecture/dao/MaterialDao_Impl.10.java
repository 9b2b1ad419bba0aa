package com.elvalix.android.app.architecture.dao;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MaterialDao_Impl implements MaterialDao {

  // Declares no required type converters; the returned empty list is immutable.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
