/*
 * Works out the running Java major version once, at class load, from the java.version property,
 * and falls back to 6 when it cannot be parsed.
 */
package unnamed;

public final class JavaVersion {
    public static final int JAVA_VERSION_MAJOR;
    static {
        int javaVersionMajor = -1;
        {
            final String jvmVersionString = System.getProperty("java.version");
            try {
                // Splits on dots and underscores; under the old 1.x scheme the second part is the
                // major, so "1.8.0_292" gives 8, while "11.0.2" gives 11.
                final String[] parts = jvmVersionString.split("[._]");
                javaVersionMajor = Integer.parseInt(parts[0]);
                if (javaVersionMajor == 1 && parts.length > 1) {
                    javaVersionMajor = Integer.parseInt(parts[1]);
                }
            } catch (final NumberFormatException ignore) {
                javaVersionMajor = -1;
            }

            // The fallback takes only the leading digits, so "17-ea" gives 17; with no leading
            // digit the parse throws and -1 is kept.
            if (javaVersionMajor == -1) {
                try {
                    final StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < jvmVersionString.length(); i++) {
                        final char ch = jvmVersionString.charAt(i);
                        if (Character.isDigit(ch)) {
                            sb.append(ch);
                        } else {
                            break;
                        }
                    }
                    javaVersionMajor = Integer.parseInt(sb.toString());
                } catch (final NumberFormatException ignore) {
                }
            }
        }

        // defaults back to Java 6 behaviour if we can't determine it
        if (javaVersionMajor == -1) {
            javaVersionMajor = 6;
        }
        JAVA_VERSION_MAJOR = javaVersionMajor;
    }
}
