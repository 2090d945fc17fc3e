/*
 * Base for suspend lambdas and continuations whose toString reports where they are. With no
 * completion it renders as a lambda. Otherwise it reads the subclass's ContinuationMetadata
 * annotation and, by reflection, its field named label, and prints "Continuation at " followed by
 * a StackTraceElement built from them. Without the annotation it prints the plain class name.
 */
package unnamed

import java.lang.reflect.Field

abstract class ContinuationImpl2(
    @JvmField val arity: Int,
    completion: Continuation<Any?>?
) : BaseContinuationImpl(completion), FunctionBase<Any?>, ContinuationAs {
    /**
     * Returns the arity given at construction; for example, RunnersAwaitContinuation passes 2.
     */
    override fun getArity(): Int = arity

    override fun toString(): String {
        val s: String
        if (completion == null) {
            s = Reflection.factory.renderLambdaToString(this) // this is lambda
        } else {
            // this is continuation
            val builder = Strings.startBuilder("Continuation at ")
            var element: StackTraceElement? = null
            val annotation = javaClass.getAnnotation(ContinuationMetadata::class.java)
            if (annotation != null) {
                val version = annotation.version
                // Only metadata version 1 or lower is accepted; anything higher throws instead of
                // printing.
                if (version > 1) {
                    throw IllegalStateException(
                        "Debug metadata version mismatch. Expected: 1, got " + version +
                                ". Please update the Kotlin standard library."
                    )
                }
                var index = -1
                try {
                    val field: Field = javaClass.getDeclaredField("label")
                    field.isAccessible = true
                    val label = field.get(this)
                    // The label is one ahead of the line index. Label 1 gives index 0, which is
                    // lineNumbers[0]. Label 0, or a label that is not an Int, gives -1 and so line
                    // -1.
                    index = ((label as? Int) ?: 0) - 1
                } catch (e: Exception) {
                    // no readable label: the line stays unknown
                }
                val line = if (index >= 0) annotation.lineNumbers[index] else -1
                val moduleName = ModuleNameLookup.INSTANCE.moduleNameOf(this)
                // With a module name "m", the class prints as "m/com.torvodor...". Without one,
                // only the class name appears.
                val className = if (moduleName == null) annotation.className else moduleName + "/" + annotation.className
                element = StackTraceElement(className, annotation.methodName, annotation.sourceFile, line)
            }
            // If no annotation was found, element stays null and the class name is printed
            // instead.
            s = builder.append(element ?: javaClass.name).toString()
        }
        return s
    }
}
