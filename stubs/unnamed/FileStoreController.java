// Stand-in for an internal of the crash reporting library (no served library holds it under this name): the owner PrefixFilenameFilter's constructor takes and ignores; no member of it is used.
package unnamed;

/**
 * Owner of the report files that PrefixFilenameFilter selects.
 */
public class FileStoreController {
}
