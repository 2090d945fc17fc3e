package unnamed;

public class PropertyCallbackRegistry extends CallbackList<ObservableModel.Callback, ObservableModel, Void> {

    /**
     * One shared notifier instance serves every registry.
     */
    public static final CallbackList.Notifier<ObservableModel.Callback, ObservableModel, Void> defaultFactory = new PropertyNotifier();

    public PropertyCallbackRegistry() {
        super(defaultFactory);
    }
}
