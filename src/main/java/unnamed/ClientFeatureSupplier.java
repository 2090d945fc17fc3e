package unnamed;

public abstract class ClientFeatureSupplier extends ApiCallBase {
	public ClientFeatureSupplier(int after) { super(after); }

	/** Returns the features for the given request. */
	public abstract Feature[] buildFeatures(ApiRegistry.ApiRequest<?> request);
}
