/*
 * Hands back a sensor repository implementation unchanged, typed as Marker2.
 */
package unnamed;

public class RequestWrapper {

  public Marker2 adapt(SensorRepository.Impl args) {
    return args;
  }
}
