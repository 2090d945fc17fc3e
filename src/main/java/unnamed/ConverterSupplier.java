/*
 * Gives Gson an ObjectConstructor that builds nothing itself: each construct call asks the stored
 * resolver for a fresh result for the fixed valueType.
 */
package unnamed;

import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;

import java.lang.reflect.Type;

public class ConverterSupplier implements ObjectConstructor {
  public final TypeTokenResolver converter;
  public final Type valueType;

  public ConverterSupplier(ConstructorConstructor gsonContext, TypeTokenResolver converter, Type valueType) {
    this.converter = converter;
    this.valueType = valueType;
  }

  @Override
  public Object construct() {
    return converter.resolve(valueType);
  }
}
