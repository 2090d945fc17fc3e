package unnamed

import kotlinx.coroutines.CoroutineScope

/** The scope a file task (FileCopyTask) runs its copy in. */
typealias TaskScope = CoroutineScope
