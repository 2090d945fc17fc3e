/*
 * Factory that calls the module's createHipaaAgreement on every get and rejects a null result
 * through Preconditions.checkNotNull.
 */
package unnamed;

public final class ModuleValueProvider implements Factory {
  public final AppModule2 module;
  
  public ModuleValueProvider(AppModule2 module) {
    super();
    this.module = module;
  }
  
  @Override
  public Object get() {
    ParcelableModel hipaaAgreement = this.module.createHipaaAgreement();
    Preconditions.checkNotNull(hipaaAgreement, "Cannot return null from a non-@Nullable @Provides method");
    return hipaaAgreement;
  }
}
