package unnamed;

/**
 * The agreement store of the app: the "licenseAgreements" preferences that every
 * {@link LicenseAgreement} keeps its accepted version and language in.
 */
public class DefaultAgreementStore implements AgreementStore {
}
