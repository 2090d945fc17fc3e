/*
 * Function object that puts one fixed prefix before each line.
 */
package unnamed

class LinePrefixer(private val prefix: String) : (String) -> String {
    override fun invoke(line: String): String = prefix + line
}
