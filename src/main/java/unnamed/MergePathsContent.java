/*
 * Describes a merge-paths content item by name and merge mode. createContent builds a MergePaths
 * node for a drawable only when that drawable has merge paths enabled; otherwise it logs a warning
 * through Flags and returns null, so callers must handle a missing node.
 */
package unnamed;

public class MergePathsContent implements ContentFactory {
   public final String name;
   public final MergeMode mode;

   public MergePathsContent(String name, MergeMode mode) {
      this.name = name;
      this.mode = mode;
   }

   @Override
   public NamedNode createContent(AnimationDrawable drawable, AnimationHost host) {
      if (!drawable.mergePathsEnabled) {
         Flags.warn("Animation contains merge paths but they are disabled.");
         return null;
      }
      return new MergePaths(this);
   }

   @Override
   public String toString() {
      StringBuilder builder = Strings.startBuilder("MergePaths{mode=");
      return Strings.appendObjectChar(builder, this.mode, '}');
   }

   public enum MergeMode {
      Merge,
      Add,
      Subtract,
      Intersect,
      ExcludeIntersections
   }
}
