package unnamed;

import timber.log.Timber;

/**
 * The app's logging front. Every call is handed on to Timber, so messages go to whatever trees
 * the app has planted there (none planted means they are dropped), with Timber's formatting:
 * the message is a {@link String#format} pattern when arguments are given.
 *
 * <p>Callers reach it three ways: the static methods ({@code Logger.d(...)}), one of the shared
 * untagged {@link Tree} instances (TREE, tree, DEFAULT, INSTANCE, LOG, Logger, ROOT, root, global,
 * instance, log, logger: all the same object) and a tagged tree from {@link #tag}, {@link #forTag}
 * or {@link #withTag}.
 */
public final class Logger {

    /** The untagged tree; every alias below is this same instance. */
    public static final Tree TREE = new Tree(null);
    public static final Tree tree = TREE;
    public static final Tree DEFAULT = TREE;
    public static final Tree INSTANCE = TREE;
    public static final Tree LOG = TREE;
    public static final Tree Logger = TREE;
    public static final Tree ROOT = TREE;
    public static final Tree root = TREE;
    public static final Tree global = TREE;
    public static final Tree instance = TREE;
    public static final Tree log = TREE;
    public static final Tree logger = TREE;

    private Logger() {
    }

    /** A tree whose messages all carry {@code tag}. */
    public static Tree tag(String tag) {
        return new Tree(tag);
    }

    /** Same as {@link #tag}. */
    public static Tree forTag(String tag) {
        return new Tree(tag);
    }

    /** Same as {@link #tag}. */
    public static Tree withTag(String tag) {
        return new Tree(tag);
    }

    /** Verbose message. */
    public static void v(String message, Object... args) {
        Timber.v(message, args);
    }

    /** Debug message. */
    public static void d(String message, Object... args) {
        Timber.d(message, args);
    }

    /** Info message. */
    public static void i(String message, Object... args) {
        Timber.i(message, args);
    }

    /** Error message. */
    public static void e(String message, Object... args) {
        Timber.e(message, args);
    }

    /** Error message with the throwable that caused it. */
    public static void e(Throwable t, String message, Object... args) {
        Timber.e(t, message, args);
    }

    /**
     * One logging target: untagged (the shared instances on {@link Logger}) or with a fixed tag.
     * Each call sets the tag, if any, for that one message only, as {@link Timber#tag} does.
     * It must never be planted in Timber: it forwards to Timber and would call itself.
     */
    public static final class Tree {
        private final String tag;

        Tree(String tag) {
            this.tag = tag;
        }

        private Timber.Tree target() {
            return tag == null ? Timber.asTree() : Timber.tag(tag);
        }

        public void v(String message, Object... args) {
            target().v(message, args);
        }

        public void v(Throwable t, String message, Object... args) {
            target().v(t, message, args);
        }

        public void v(Throwable t) {
            target().v(t);
        }

        /** Same as {@link #v(String, Object...)}. */
        public void verbose(String message, Object... args) {
            target().v(message, args);
        }

        public void d(String message, Object... args) {
            target().d(message, args);
        }

        public void d(Throwable t, String message, Object... args) {
            target().d(t, message, args);
        }

        public void d(Throwable t) {
            target().d(t);
        }

        public void i(String message, Object... args) {
            target().i(message, args);
        }

        public void i(Throwable t, String message, Object... args) {
            target().i(t, message, args);
        }

        public void i(Throwable t) {
            target().i(t);
        }

        public void w(String message, Object... args) {
            target().w(message, args);
        }

        public void w(Throwable t, String message, Object... args) {
            target().w(t, message, args);
        }

        public void w(Throwable t) {
            target().w(t);
        }

        /** Same as {@link #w(Throwable)}. */
        public void warn(Throwable t) {
            target().w(t);
        }

        public void e(String message, Object... args) {
            target().e(message, args);
        }

        public void e(Throwable t, String message, Object... args) {
            target().e(t, message, args);
        }

        public void e(Throwable t) {
            target().e(t);
        }

        /** Logs a caught exception at error level. */
        public void logException(Throwable t) {
            target().e(t);
        }
    }
}
