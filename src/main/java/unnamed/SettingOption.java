package unnamed;

/**
 * The choices of the option setting that the component hands out through
 * ComponentHolder.getSettingOption; stored by constant name. No screen offers another choice yet.
 */
public enum SettingOption {
    DEFAULT
}
