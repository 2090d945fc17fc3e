/*
 * A deferred call that, when executed, passes a user property with its origin and persistence flag
 * to the measurement service's client.
 */
package unnamed;

/**
* Task that sets a user property.
*/
public final class UserPropertyTask extends AppMeasurementService.ConditionalPropertyCallback {
  public final AppMeasurementService service;
  public final String origin;
  public final String propertyName;
  public final Object propertyValue;
  public final boolean persist;

  public UserPropertyTask(AppMeasurementService service, String origin, String propertyName, Object propertyValue, boolean persist) {
    // The base callback is an inner class of the service, so it needs this qualified super call.
    service.super(true);
    this.service = service;
    this.origin = origin;
    this.propertyName = propertyName;
    this.propertyValue = propertyValue;
    this.persist = persist;
  }

  @Override
  public final void execute() {
    MeasurementClient e = AppMeasurementService.getClient(service);
    // The value is wrapped before it is sent, and timestamp is inherited from the base callback.
    e.setUserProperty(origin, propertyName, new ValueWrapper(propertyValue), persist, timestamp);
  }
}
