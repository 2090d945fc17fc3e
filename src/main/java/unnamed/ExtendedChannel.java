/*
 * A value holder whose values have the nested Option type, which has no members.
 */
package unnamed;

public interface ExtendedChannel extends ValueHolder<ExtendedChannel.Option> {
  interface Option {

  }
}
