/*
 * Picks the main coroutine dispatcher once, when the object is first used: it finds every
 * MainDispatcherFactory through a service loader, takes the one with the highest loadPriority and
 * asks it to build the dispatcher. Failures along the way are caught here and turned into a
 * MissingMainCoroutineDispatcher that carries the error and, when a factory was chosen, its hint.
 */
package unnamed

import kotlinx.coroutines.internal.MainDispatcherFactory

internal object MainDispatcherLoader {

    /**
     * Read from a system property that defaults to true; true selects FastServiceLoader, with the
     * standard ServiceLoader as the fallback.
     */
    val fastServiceLoading: Boolean
        = Preconditions.systemProp("kotlinx.coroutines.fast.service.loader", true)

    val mainDispatcher: MainCoroutineDispatcher
        = createMainDispatcher()

    private fun createMainDispatcher(): MainCoroutineDispatcher { // private function
        return try {
            val factories =
                when(fastServiceLoading){
                    true -> {
                        val classLoader
                          = MainDispatcherFactory::class.java.classLoader
                    try {

                        FastServiceLoader.load(
                            MainDispatcherFactory::class.java, classLoader
                        )
                    } catch (e: Throwable) {
                        // If the fast loader throws for any reason, the standard ServiceLoader is
                        // tried instead with the same class loader.
                        java.util.ServiceLoader
                          .load(
                            MainDispatcherFactory
                            ::class.java,
                            classLoader
                        ).toList()
                    }
                    }
                    else
                        -> java.util.ServiceLoader /* load service */
                         .load(
                            MainDispatcherFactory::class.java,
                            MainDispatcherFactory::class.java.classLoader
                        ).iterator().asSequence().toList()
                }
            // maxByOrNull returns null when no factory was found, and that case ends in a
            // MissingMainCoroutineDispatcher with no cause and no hint.
            val main =
                factories
                 .maxByOrNull { sFactory ->
                     sFactory
                        .loadPriority
                }
            val main2 =
                if(main != null) {
                    try {
                        main.createDispatcher(factories)
                    } catch (e: Throwable) {
                        MissingMainCoroutineDispatcher(
                            e,
                            main.hintOnError()
                        )
                    }
                } else null
            main2 ?: MissingMainCoroutineDispatcher(
                null,
                null
            )
        }
        catch (e: Throwable) { MissingMainCoroutineDispatcher(e, null) }
    }
}
