package unnamed

import android.content.Context

/** What shares a copied file: the context the share, or its failure, is shown on. */
class ShareController(val context: Context)
