package unnamed;

import java.lang.reflect.Type;

public class ConverterSupplier implements ValueSupplier {
  public final TypeTokenResolver converter;
  public final Type valueType;

  public ConverterSupplier(GsonContext gsonContext, TypeTokenResolver converter, Type valueType) {
    this.converter = converter;
    this.valueType = valueType;
  }

  /**
   * Nothing is held here; each call asks the resolver for valueType.
   */
  @Override
  public Object getValue() {
    return converter.resolve(valueType);
  }
}
