package unnamed;

public final class ModelProvider implements Factory {
  public final SensorDependencies module;

  public ModelProvider(SensorDependencies module) {
    this.module = module;
  }

  @Override
  public Object get() {
    // Asks the module on every call and returns its SensorSwitchState. A null result is flagged with
    // the message below.
    SensorSwitchState settings = module.provideTimeHelper();
    Preconditions.checkNotNull(settings, "Cannot return null from a non-@Nullable @Provides method");
    return settings;
  }
}
