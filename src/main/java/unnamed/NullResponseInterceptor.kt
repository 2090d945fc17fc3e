package unnamed

class NullResponseInterceptor : ResponseInterceptor {
    /**
     * Always returns null, whatever chain and response are passed.
     */
    override fun intercept(chain: Chain?, response: HttpResponse): HttpRequest? {
        return null
    }
}
