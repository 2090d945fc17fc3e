package unnamed;

public abstract class PushConstants {

    public enum PushPlatform {
        /** Unknown platform */
        UNKNOWN(0),

        /** Firebase android platform */
        ANDROID_FIREBASE(23);

        private PushPlatform(int id) {
        }
    }

}
