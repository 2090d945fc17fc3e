/*
 * A string test interface whose implicitly static field constructs a DefaultStringFilter and a
 * FalseStringFilter when the interface is initialized.
 */
package unnamed;

public interface StringPredicate {
	
	public static boolean initialized = initialize();
	
	static boolean initialize()
	{
		new DefaultStringFilter();
		new FalseStringFilter();
		
		return true;
	}
	
	public boolean accepts(String property);
}
