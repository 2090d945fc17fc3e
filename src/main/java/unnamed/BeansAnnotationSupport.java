/*
 * Maps java.beans annotations onto the annotation-support hooks. @ConstructorProperties marks
 * creators and names constructor parameters by position, @Transient supplies the transient flag,
 * and Path types get a PathSerializer. Each hook returns null when it has nothing to report.
 */
package unnamed;

import java.beans.ConstructorProperties;
import java.beans.Transient;
import java.lang.annotation.Annotation;
import java.nio.file.Path;
import java.util.HashMap;

public class BeansAnnotationSupport extends AnnotationSupport {

  @Override
  public Boolean hasCreatorAnnotation(AnnotatedMemberBase ann) {
    if (ann.getAnnotation(ConstructorProperties.class) != null) {
      return true;
    }
    // Returns null, not false, when the annotation is absent.
    return null;
  }
  @Override
  public Boolean findTransient(AnnotatedMemberBase a) {
    Transient _t = a.getAnnotation(Transient.class);
    if (_t != null) {
      return _t.value();
    }
    return null;
  }

  @Override
  public TypedSerializer<?> getSerializerForPath(Class<?> jsonSerializerClass) {
    // Uses isAssignableFrom, so any Path implementation also gets the serializer.
    if (Path.class.isAssignableFrom(jsonSerializerClass)) {
      return new PathSerializer();
    }
    return null;
  }

  @Override
  public PropertyAnnotation findConstructorName(AnnotatedParam inputPropertyDescriptor) {
    AnnotatedMember2 am = inputPropertyDescriptor.owner;
    if (am != null) {
      AnnotationHolder holder = am.annotations;
      HashMap map;
      Annotation found;
      // Reads the owner's annotation map directly, so a missing holder or map counts as no
      // annotation.
      if (holder != null && (map = holder.entries) != null) {
        found = (Annotation) map.get(ConstructorProperties.class);
      } else {
        found = null;
      }
      ConstructorProperties ann = (ConstructorProperties) found;
      if (ann != null) {
        String[] names = ann.value();
        int i = inputPropertyDescriptor.index;
        // Names are matched by parameter index. With @ConstructorProperties({"x","y"}), index 1
        // gives "y" and index 2 gives null.
        if (i < names.length) {
          return PropertyAnnotation.of(names[i]);
        }
      }
    }
    return null;
  }

}
