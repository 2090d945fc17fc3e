/*
 * Logs in with the stored username and the dialog title, returning false when the account model or
 * login call is null.
 */
package unnamed

suspend fun connectionCheck(coroutine: SubmitClickedCoroutine): Boolean {
  return coroutine.host.accountModel()
          ?.login(coroutine.host.usernamePreference()?.get(),
                  coroutine.dialogTitle, false, false)
          ?.awaitNullDefault(false) ?: false
}
