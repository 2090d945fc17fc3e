/*
 * Filter, built on the filterSet of the Components instance, that applies to enabled items and
 * blocks values that are false.
 */
package unnamed;

import android.content.Context;

public class FilterableSwitch extends BaseFilter {

    public FilterableSwitch(Context app, WorkTaskExecutor workTaskExecutor) {
        super(Components.getInstance(app, workTaskExecutor).filterSet);
    }

    @Override
    public boolean appliesTo(ItemType item) {
        return item.info.enabled;
    }

    @Override
    public boolean isBlocked(Object value) {
        // The value must be a non-null Boolean, otherwise the cast or unboxing throws.
        return !((Boolean) value);
    }
}
