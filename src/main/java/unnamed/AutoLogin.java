package unnamed;

/**
 * What a password change needs: the job that asked for it (it gives the account manager), the
 * user's name and current password for the login that must come first, and the new password.
 * {@link AutoLoginCoroutine} does the work.
 */
public final class AutoLogin {

    public final PasswordChangeJob owner;
    public final String userName;
    public final String password;
    public final String newPassword;

    public AutoLogin(PasswordChangeJob owner, String userName, String password, String newPassword) {
        this.owner = owner;
        this.userName = userName;
        this.password = password;
        this.newPassword = newPassword;
    }
}
