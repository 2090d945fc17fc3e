// Stand-in for an internal of the coroutines library (the list of completion handlers a job keeps; no served
// library holds it under this name): only the member that DebugListWrapper calls, getString(state), which
// renders the list for debugging with the given state name.
package unnamed;

public abstract class CompletionList {
    public abstract String getString(String state);
}
