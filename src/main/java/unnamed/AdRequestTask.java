/*
 * Runs as a client task that resets the client's list, works out from the ad unit and format
 * whether this is a load request, and builds a backend for the context, which it stores on the
 * client. It then derives a timeout in minutes and a flag from two values read from the context.
 * These are passed with the ids and extras to the backend's initialize call. If no backend is
 * created, it resolves the id again and stops. Any exception goes to the client's exception
 * handler.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Initializes the backend with the given parameters.
 */
public final class AdRequestTask extends MeasurementClient.Task {
  public final MeasurementClient client;
  public final String adUnitId;
  public final String adFormat;
  public final Context context;
  public final Bundle extras;

  public AdRequestTask(MeasurementClient client, String s, String adFormat,
      Context context,
      Bundle extras) {
    // The task is an inner class of MeasurementClient, so the outer client instance is given
    // explicitly to the superclass constructor.
    client.super(true);
    this.client = client;
    this.adUnitId = s;
    this.adFormat = adFormat;
    this.context = context;
    this.extras = extras;
  }

  @Override
  public final void execute() {
    try {
      MeasurementClient.setList(this.client, new ArrayList());
      String userId = null;
      String adUnitId = null;
      String adFormat = null;

      // The ids stay null unless the ad unit and format pass the check, and in that case
      // isLoadRequest can only be true through the forced flag.
      if (MeasurementClient.checkParams(this.adUnitId, this.adFormat)) {
        userId = MeasurementClient.resolveId(this.client);
        adUnitId = this.adUnitId;
        adFormat = this.adFormat;
      }

      MeasurementClient.prepareContext(context);
      boolean isLoadRequest = MeasurementClient.isForced || adUnitId != null;
      MeasurementClient.setBackend(this.client, this.client.createBackend(context, isLoadRequest));
      if (MeasurementClient.getBackend(this.client) == null) {
        MeasurementClient.resolveId(this.client);
        return;
      }

      int expirationTimeoutMinutes = MeasurementClient.readPrimaryValue(context);
      int expirationTimeoutIfNoExpTimeMinutes = MeasurementClient.readSecondaryValue(context);
      int loaderExpirationTimeoutMinutes;
      // For a load request the larger value wins, and the flag is true only when the primary is
      // larger. For example, primary 10 and secondary 30 give 30 with the flag false.
      if (isLoadRequest) {
        loaderExpirationTimeoutMinutes =
            Math.max(expirationTimeoutMinutes, expirationTimeoutIfNoExpTimeMinutes);
        isLoadRequest = expirationTimeoutIfNoExpTimeMinutes < expirationTimeoutMinutes;
      }
      else {
        // Otherwise the primary is used when positive, else the secondary. For example, primary 0
        // and secondary 15 give 15 with the flag false.
        if (expirationTimeoutMinutes > 0) {
          loaderExpirationTimeoutMinutes = expirationTimeoutMinutes;
        }
        else {
          loaderExpirationTimeoutMinutes = expirationTimeoutIfNoExpTimeMinutes;
        }

        isLoadRequest = expirationTimeoutMinutes > 0;
      }

      InitParams dk =
          new InitParams(
              29000L,
              loaderExpirationTimeoutMinutes,
              isLoadRequest,
              userId,
              adUnitId,
              adFormat,
              this.extras);

      MeasurementClient.getBackend(this.client).initialize(
          new WrappedObject<>(this.context),
          dk,
          timestamp);
    } catch (Exception e) {
      MeasurementClient.handleException(this.client, e, true, false);
    }
  }
}
