/*
 * A push registration value whose state field drives the is and needs queries. builder() starts a
 * PushRegistrationValue.Builder with zero token creation time, zero expiry and ATTEMPT_MIGRATION
 * state. Each query casts this to PushRegistrationValue, so any other subclass makes them throw
 * ClassCastException. withRegistrationError derives a new value through toBuilder rather than
 * changing fields in place.
 */
package unnamed;

public abstract class PushRegistration {

  public static Builder builder() {
    PushRegistrationValue.Builder builder = new PushRegistrationValue.Builder();
    builder.setTokenCreationTime(0L);
    builder.setState(Registrations.State.ATTEMPT_MIGRATION);
    builder.setExpiresInSeconds(0L);
    return builder;
  }

  static {
    // Builds one default instance when the class is initialized and discards it, so any failure in
    // build surfaces during class initialization.
    builder().build();
  }

  public abstract Builder toBuilder();

  public boolean isRegistered() {
    return ((PushRegistrationValue) this).state == Registrations.State.REGISTERED;
  }

  public boolean isUnregistered() {
    return ((PushRegistrationValue) this).state == Registrations.State.UNREGISTERED;
  }

  public boolean isAttemptingMigration() {
    return ((PushRegistrationValue) this).state == Registrations.State.ATTEMPT_MIGRATION;
  }

  public boolean isRegistrationError() {
    return ((PushRegistrationValue) this).state == Registrations.State.REGISTER_ERROR;
  }

  /**
   * Returns true for NOT_GENERATED and ATTEMPT_MIGRATION, so a value fresh from builder() reports
   * that it needs an attempt.
   */
  public boolean needsRegistrationAttempt() {
    Registrations.State state = ((PushRegistrationValue) this).state;
    return state == Registrations.State.NOT_GENERATED
        || state == Registrations.State.ATTEMPT_MIGRATION;
  }

  /**
   * Sets the error text directly on the builder's field, because the abstract Builder has no
   * setter for it, then moves the state to REGISTER_ERROR.
   */
  public PushRegistration withRegistrationError(String error) {
    Builder builder = toBuilder();
    ((PushRegistrationValue.Builder) builder).registrationError = error;
    builder.setState(Registrations.State.REGISTER_ERROR);
    return builder.build();
  }

  public abstract static class Builder {

    public abstract Builder setTokenCreationTime(long value);

    public abstract Builder setState(Registrations.State value);

    public abstract Builder setExpiresInSeconds(long value);

    public abstract PushRegistration build();
  }
}
