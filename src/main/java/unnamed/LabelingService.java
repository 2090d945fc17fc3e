package unnamed;

import io.reactivex.Observable;

/**
 * The app's view of the document/labeling server: whether the server-delivered app configuration
 * is stored, and the latest version of an agreement. LabelingManager implements it.
 */
public interface LabelingService {

    /**
     * Emits the latest version number of an agreement type ("terms_of_use", "privacy_notice")
     * for a locale; the request runs on subscription.
     */
    Observable<Integer> getLatestAgreementVersion(String locale, String agreementType);

    /**
     * Whether the app configuration downloaded from the document server is stored.
     */
    boolean hasAppConfiguration();
}
