package unnamed;

import com.torvodor.app.jobs.DataUploadJob;

/**
 * The application's dependency component. App keeps the built one, and each screen receives it
 * in its inject hook and casts it to the component class to read the providers it needs. The
 * methods here are the few provided or injected through the holder itself.
 */
public interface ComponentHolder {
    String getAppString();

    boolean isSerialPresent();

    Preference2<SettingOption> getSettingOption();

    GlucoseUnit getGlucoseUnit();

    void inject(DataUploadJob job);

    void inject(NoDependencyTarget target);
}
