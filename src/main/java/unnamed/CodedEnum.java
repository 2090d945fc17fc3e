package unnamed;

/**
 * An enum constant stored and shown by a fixed numeric code rather than by its ordinal. EnumIdType
 * persists the code; EnumRadioGroupFragment uses it as the id of the constant's radio button.
 */
public interface CodedEnum {

    String getLabel();

    int getCode();

    /**
     * The view id of this constant's radio button: its code.
     */
    default int getId() {
        return getCode();
    }

    /**
     * Turns a stored or checked id back into its constant.
     */
    interface Resolver<T> {
        T fromId(int id);
    }
}
