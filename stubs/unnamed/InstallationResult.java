// Stand-in for an internal of the app-installations client library (no served library holds it under a usable form: the served response base declares builder methods that InstallationResponse lacks): the abstract base that InstallationResponse extends.
package unnamed;

/**
 * Base of the result returned by the installation-registration call.
 */
public abstract class InstallationResult {
}
