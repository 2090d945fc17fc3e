/*
 * Mutable holder of per-property settings. Each field stays null until assigned. Default is a
 * subclass that sets nothing and is shared through its INSTANCE.
 */
package unnamed;

public abstract class PropertyOverrides {
    public InclusionSettings.Value inclusion;
    public Boolean cachable;
    public Boolean mergeable;
    public VisibilitySettings.Value getterVisibility;
    public VisibilitySettings.Value setterVisibility;
    public IncludeAsSettings.Value includeAs;
    public JsonIgnoreProperties.Value ignorals;
    public JsonFormat2.Value format;

    static final class Default extends PropertyOverrides {
        public final static Default INSTANCE = new Default();

        public Default() {
        }
    }
}
