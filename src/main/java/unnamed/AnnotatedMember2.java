/*
 * Base for reflective members that carry a type context and an annotation map, answering
 * annotation lookups from that map's entries keyed by annotation class. Subclasses supply the
 * value read, the declaring class and the underlying reflection member, and setAccessible and
 * getFullName build on those abstract accessors. Both fields are transient, so they are left out
 * when an instance is serialized.
 */
package unnamed;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.lang.reflect.Member;
import java.util.HashMap;

public abstract class AnnotatedMember2
    extends AnnotatedMemberBase
    implements Serializable
{
    public final transient TypeContext typeContext;

    public final transient AnnotationMap2 annotations;

    public AnnotatedMember2(TypeContext typeContext, AnnotationMap2 annotations)
    {
        this.typeContext = typeContext;
        this.annotations = annotations;
    }

    @Override
    public final boolean hasAnnotation(Class<?> acls) {
        // A null map and null entries both mean no annotations, so each lookup answers false or
        // null instead of throwing.
        if (annotations == null) {
            return false;
        }
        HashMap<?, ?> map = annotations.entries;
        return (map != null) ? map.containsKey(acls) : false;
    }

    public abstract Object getValue(Object pojo);

    public abstract Class<?> getDeclaringClass();

    public abstract Member getMember();

    public abstract AnnotatedMemberBase withAnnotations(AnnotationMap2 ann);

    @Override
    public boolean hasAnyAnnotation(Class<? extends Annotation>[] curConvClasses)
    {
        if (annotations == null) {
            return false;
        }
        if (annotations.entries != null) {
            // Returns at the first listed type that is present; an empty array gives false.
            for (Class<? extends Annotation> annotationType : curConvClasses) {
                if (annotations.entries.containsKey(annotationType)) {
                    return true;
                }
            }
        }
        return false;
    }

    public final void setAccessible(boolean force) {
        Member m = getMember();
        if (m != null) {
            AccessUtil.makeAccessible(m, force);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public final <A extends Annotation> A getAnnotation(Class<A> acls) {
        if (annotations == null) {
            return null;
        }
        HashMap<?, ?> map = annotations.entries;
        return (map != null) ? (A) map.get(acls) : null;
    }

    public String getFullName() {
        // For a member whose getName returns value in class a.B, this gives a.B#value.
        return getDeclaringClass().getName() + "#" + getName();
    }
}
