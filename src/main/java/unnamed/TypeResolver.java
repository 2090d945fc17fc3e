/*
 * Single-method contract for turning a reflective Type into an AnnotatedMember; the nested default
 * delegates to Annotated.resolveType with its stored bindings.
 */
package unnamed;

import java.lang.reflect.Type;

public interface TypeResolver {

    public AnnotatedMember resolve(Type typeKey);

    class DefaultResolver
            implements TypeResolver {
        public final Annotated typeFactory;
        public final AnnotationMap bindingsContext;
        
        public DefaultResolver(Annotated typeFactory, AnnotationMap bindingsContext)  {
            this.typeFactory = typeFactory;
            this.bindingsContext = bindingsContext;
        }

        @Override
        public AnnotatedMember resolve(Type typeKey) {
            // The first argument is always null; only the type and the stored bindings vary.
            return this.typeFactory.resolveType(
                    null, typeKey, this.bindingsContext);
        }
    }
}
