/*
 * Verifies the stored country and birth date, passing null when no birth date is set, and returns
 * false when the account model or verification call is null.
 */
package unnamed

suspend fun dateCheck(coroutine: NetworkServiceDisposableCoroutine): Boolean {
  return coroutine.host.accountModel()?.run {
    val dob = dateOfBirthPref.takeIf { it.hasValue }?.get()
    verifyBirthDate(countryPref.get(), dob)?.awaitNullDefault(false)
  } ?: false
}
