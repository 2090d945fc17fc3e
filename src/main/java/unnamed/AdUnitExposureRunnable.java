/*
 * Callback task tied to its enclosing service; when run, it begins ad unit exposure for the stored
 * id at the timestamp held by the superclass.
 */
package unnamed;

public final class AdUnitExposureRunnable extends AppMeasurementService.ConditionalPropertyCallback {
    public final AppMeasurementService together;
    public final String adUnitId;

    public AdUnitExposureRunnable(final AppMeasurementService service, final String adUnitId) {
        service.super(true);
        this.together = service;
        this.adUnitId = adUnitId;
    }

    @Override
    public final void run() {
        AppMeasurementService.getInstance(this.together).beginAdUnitExposure(this.adUnitId, super.timestamp);
    }
}
