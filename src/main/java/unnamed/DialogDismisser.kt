package unnamed

class DialogDismisser(val dialog: AlertDialogRef?) : Task3 {
    /**
     * A null dialog makes this a no-op.
     */
    override fun run() {
        if (dialog != null) {
            dialog.dismiss()
        }
    }
}
