/*
 * When invoked, passes the source's tokens and the request URL's host to the provider's cleaner.
 */
package unnamed

class HostRequestFunction(
		val hostProvider: ProviderHolder,
		val tokenSource: TokenSource,
		val requestInfo: RequestContext
) : () -> Any? {

	/**
	 * The !! throws a NullPointerException when the provider has no cleaner.
	 */
	override fun invoke(): Any? = hostProvider.cleaner()!!.clean(tokenSource.tokens(), requestInfo.url.host)
}
