/*
 * Uses the existence of an empty file in the app's files directory as a lasting flag: create sets
 * it, isPresent tests it, remove clears it.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public class FileMarker {

  public final String fileName;
  public final gna context;

  public FileMarker(String fileName, gna context) {
    this.fileName = fileName;
    this.context = context;
  }

  public final File getMarkerFile() {
    return new File(context.getFilesDir(), fileName);
  }

  /**
   * Returns false both when the file already exists and when creation fails; only the I/O failure
   * is logged.
   */
  public boolean create() {
    try {
      return getMarkerFile().createNewFile();
    } catch (IOException e) {
      rka.Kpb.b(
          Strings.startBuilder("Error creating marker: ").append(fileName).toString(), e);
      return false;
    }
  }

  public boolean isPresent() {
    return getMarkerFile().exists();
  }

  public boolean remove() {
    return getMarkerFile().delete();
  }
}
