package unnamed;

public final class NonNullListenerHolder extends SettingsCallbacksStub {

    public Response<Payload> listener;

    public NonNullListenerHolder(Response<Payload> listener) {
        // Construction fails when the listener is null.
        JsonUtils.checkArgument(listener != null, "listener can't be null.");
        this.listener = listener;
    }
}
