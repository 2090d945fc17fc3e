package unnamed;

/**
 * Told of an error the sensor patch reported: the patch's uid, its age in minutes since
 * activation (the lifecount) and the error number.
 */
public interface PatchListener {
    void onPatchEvent(String uid, int lifecount, int errorNum);
}
