/*
 * Chooses, by report status, whether to send app details to the API endpoint and whether to call
 * priority.a. A status of "new" sends the request through Rna and calls priority.a only if that
 * returns true. "configured" calls priority.a straight away. Any other status sends through Una
 * when report.hub is set, with no follow-up call.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.concurrent.Executor;

public class ReportUploadHandler {

  public final xja settingsCache;
  public final Context context;
  public final Yma httpRequestFactory = new Yma();
  public Jla appData;
  public Dla settingsData;
  public String installationId;
  public String buildId;
  public String versionCode;
  public String versionName;
  public String installerPackageName;
  public String packageName;
  public PackageInfo packageInfo;
  public PackageManager packageManager;

  public ReportUploadHandler(
      xja settingsCache, Context context, Jla appData, Dla settingsData) {
    this.settingsCache = settingsCache;
    this.context = context;
    this.appData = appData;
    this.settingsData = settingsData;

  }

  /**
   * Reads versionName, versionCode, buildId, installationId and installerPackageName from public
   * fields that the constructor does not set, so they must be assigned before a report is handled.
   */
  public final Ina createReportRequest(String reportId, String apiKey) {

    String appIcon = Oka.d(Oka.xa(context), apiKey, versionName, versionCode);

    // Maps the installer package name to a numeric delivery mechanism id.
    final int deliveryMechanism = Fla.id(installerPackageName).id;

    return new Ina(reportId, apiKey, appData.esb, versionName, versionCode, appIcon, buildId, deliveryMechanism, installationId, "0");
  }

  public String getApiEndpoint() {
    return Oka.w(context, "com.crashlytics.ApiEndpoint");
  }

  public static String getVersion() {
    return "17.1.0";
  }

  public final void handleReport(final Jna report, final String apiKey, final Dna priority,
      final Executor executor, final boolean dataCollectionToken) {

    // The literal comes first in each comparison, so a null status falls through to the hub check
    // without throwing.
    if ("new".equals(report.status)) {
      final Ina requestData = createReportRequest(report.Mtb, apiKey);
      if (new Rna(getApiEndpoint(), report.url,
          httpRequestFactory, getVersion())
          .a(requestData, dataCollectionToken)) {
        priority.a(Bna.SKIP_CACHE_LOOKUP, executor);
      } else {
        rka logger = rka.Kpb;
        if (logger.Zd(6)) {
          String tag = logger.tag;
        }
      }

    } else if ("configured".equals(report.status)) {
      priority.a(Bna.SKIP_CACHE_LOOKUP, executor);
    } else if (report.hub) {
      rka logger = rka.Kpb;
      if (logger.Zd(3)) {
        String tag = logger.tag;
      }
      final Ina requestData = createReportRequest(report.Mtb, apiKey);
      new Una(getApiEndpoint(), report.url,
          httpRequestFactory, getVersion())
          .a(requestData, dataCollectionToken);
    }
  }
}
