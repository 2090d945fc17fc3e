package unnamed;

/**
 * Where the accepted versions of the agreements are kept. The app module provides it
 * ({@link AppModule2#createAgreementStore}); no screen asks it for anything yet, as each
 * {@link LicenseAgreement} reads and writes its own entry.
 */
public interface AgreementStore {
}
