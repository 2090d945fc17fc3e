/*
 * Holds alert settings as a message with a target value, an enabled flag and low and high
 * GlucoseTarget submessages, each tracked by a presence bit in bitField. The instance setters and
 * the static helpers write a field and set its bit. The submessage getters fall back to
 * GlucoseTarget.DEFAULT_INSTANCE when nothing was set. dynamicMethod picks, by ordinal, a new
 * instance, a builder, message info, the default instance or a lazily built shared parser.
 */
package unnamed;

public final class AlertSettings extends ProtoLib<AlertSettings, AlertSettings.Builder> implements ProtoMessageOwner {
    public static final AlertSettings DEFAULT_INSTANCE;
    public static volatile ProtoParser<AlertSettings> parser;
    /**
     * Presence bits: 1 is targetValue, 2 is lowTarget, 4 is highTarget and 8 is enabled; nothing
     * in this class clears them.
     */
    public int bitField;
    public boolean enabled;
    public GlucoseTarget highTarget;
    public GlucoseTarget lowTarget;
    public int targetValue;

    static {
        // The default instance is created and registered once during class initialization, so both
        // Builder constructors and the parser in dynamicMethod can start from it.
        AlertSettings defaultInstance = new AlertSettings();
        DEFAULT_INSTANCE = defaultInstance;
        ProtoLib.defaultInstances.put(AlertSettings.class, defaultInstance);
    }

    public final boolean hasHighTarget() {
        return (this.bitField & 4) != 0;
    }

    public final GlucoseTarget getHighTarget() {
        GlucoseTarget target = this.highTarget;
        // Unset returns the shared default instead of null, so callers never get null here; use
        // hasHighTarget to tell an unset target from an empty one.
        return target == null ? GlucoseTarget.DEFAULT_INSTANCE : target;
    }

    public final void setHighTarget(GlucoseTarget target) {
        // getClass() on null throws NullPointerException, so a null target is rejected before the
        // field or its presence bit changes.
        target.getClass();
        this.highTarget = target;
        this.bitField |= 4;
    }

    public final GlucoseTarget getLowTarget() {
        GlucoseTarget target = this.lowTarget;
        return target == null ? GlucoseTarget.DEFAULT_INSTANCE : target;
    }

    public final void setLowTarget(GlucoseTarget target) {
        target.getClass();
        this.lowTarget = target;
        this.bitField |= 2;
    }

    public final boolean hasTargetValue() {
        return (this.bitField & 1) != 0;
    }

    public final int getTargetValue() {
        return this.targetValue;
    }

    public static void setTargetValue(AlertSettings alertSettings, int i) {
        // Bit 1 is set even when i is 0, so hasTargetValue can tell an explicit zero from an unset
        // value.
        alertSettings.bitField |= 1;
        alertSettings.targetValue = i;
    }

    public final boolean hasEnabled() {
        return (this.bitField & 8) != 0;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public final Object dynamicMethod(int i, Object obj, Object obj2) {
        // i is first mapped through the ordinal table, so the case labels are the mapped values,
        // not i itself; i of 0 reads index -1 and throws ArrayIndexOutOfBoundsException.
        switch (OrdinalSwitchMap.ordinalMap[i - 1]) {
            case 1:
                return new AlertSettings();
            case 2:
                return new Builder((OrdinalSwitchMap) null);
            case 3:
                Object[] objArr = {"", "", "", "", ""};
                return ProtoLib.newMessageInfo(DEFAULT_INSTANCE, "", objArr);
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                // Double-checked locking: the volatile field is read into a local and checked
                // again under the class lock, so concurrent first calls create only one parser.
                ProtoParser<AlertSettings> localParser = parser;
                if (localParser == null) {
                    synchronized (AlertSettings.class) {
                        localParser = parser;
                        if (localParser == null) {
                            localParser = new ProtoLib.DefaultInstanceParser<>(DEFAULT_INSTANCE);
                            parser = localParser;
                        }
                    }
                }
                return localParser;
            case 6:
                return (byte) 1;
            case 7:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static void setLowTarget(AlertSettings alertSettings, GlucoseTarget target) {
        alertSettings.setLowTarget(target);
    }

    public static void setHighTarget(AlertSettings alertSettings, GlucoseTarget target) {
        alertSettings.setHighTarget(target);
    }

    public static void setEnabled(AlertSettings alertSettings, boolean z) {
        alertSettings.bitField |= 8;
        alertSettings.enabled = z;
    }

    public static final class Builder extends ProtoLib.BuilderBase<AlertSettings, Builder> implements ProtoMessageOwner {
        public Builder() {
            super(AlertSettings.DEFAULT_INSTANCE);
        }

        public Builder(OrdinalSwitchMap switchMap) {
            super(AlertSettings.DEFAULT_INSTANCE);
        }
    }
}
