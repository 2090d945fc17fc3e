/*
 * Wraps an NFC reader so each connection it opens sets the NFC-V transceive timeout around every
 * exchange. openConnection wraps the delegate's connection in TagTimeoutConnection. Each
 * transceive sets the tag service timeout through reflection, sends the data through the delegate,
 * then restores the earlier timeout in a finally block. Tag id reads, connect and close pass
 * straight through.
 */
package unnamed;

import android.nfc.Tag;
import android.nfc.tech.TagTechnology;
import android.os.Build;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NfcTagWrapper implements NfcReader {
    public final NfcReader delegate;
    public final int timeoutMs;

    public NfcTagWrapper(NfcReader delegate, int timeoutMs) {
        this.delegate = delegate;
        this.timeoutMs = timeoutMs;
    }

    @Override
    public TagConnection openConnection(Tag tag) {
        TagConnection connection = delegate.openConnection(tag);
        // A null connection from the delegate is returned as null rather than wrapped.
        return connection == null
            ? null
            : new TagTimeoutConnection(connection, tag, timeoutMs);
    }

    @Override
    public byte[] readTagId(Tag tag) {
        return delegate.readTagId(tag);
    }

    private static class TagTimeoutConnection implements TagConnection {
        public final TagConnection delegate;
        public final Tag tag;
        public final int timeoutMs;

        public TagTimeoutConnection(TagConnection delegate, Tag tag, int timeoutMs) {
            this.delegate = delegate;
            this.tag = tag;
            this.timeoutMs = timeoutMs;
        }

        // Sets the NFC-V transceive timeout via reflection; returns the previous timeout or -1
        public static int setNfcTimeout(Tag tag, int timeoutMs) throws
                IllegalAccessException,
                NoSuchFieldException,
                NoSuchMethodException,
                InvocationTargetException{
            // Above Android 8.1 reflection is skipped and -1 is returned, so no timeout is changed
            // or restored.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                Logger.TREE.i("API Compatibility prevents introspection of NFC timeout commands");
                return -1;
            }
            // Reaches the hidden tag service through getTagService, then looks up getTimeout(int)
            // and setTimeout(int,int) on its declared return type.
            final Method getTagService = tag.getClass().getMethod("getTagService");
            final Class<?> tagService = getTagService.getReturnType();
            final Method getTimeout = tagService.getMethod("getTimeout", int.class);
            final Method setTimeout = tagService.getMethod("setTimeout", int.class, int.class);

            // The technology id is read from TagTechnology.NFC_V by reflection.
            final int tech = TagTechnology.class.getField("NFC_V").getInt(null);

            final Object service = getTagService.invoke(tag);

            final int oldTimeout = (int) getTimeout.invoke(service, tech);
            setTimeout.invoke(service, tech, timeoutMs);
            // Reading the timeout back confirms that the OS kept the new value, rather than
            // trusting that setTimeout succeeded.
            final int newCurrentTimeout = (int) getTimeout.invoke(service, tech);

            if (newCurrentTimeout == timeoutMs) {
                Logger.TREE.v("timeout changed from %d to %d", oldTimeout, newCurrentTimeout);

                return oldTimeout;
            } else {
                Logger.TREE.e(new AccountEvents(AccountEvents.EventType.NFC_SET_TIMEOUT_FAILURE), "timeout change ignored by OS");

                return -1;
            }
        }

        /**
         * Any reflection failure is logged and mapped to -1, so transceive goes ahead with the
         * current timeout.
         */
        public static int trySetNfcTimeout(Tag tag, int timeoutMs) {
            try {
                return setNfcTimeout(tag, timeoutMs);
            } catch (Exception e) {
                Logger.TREE.e(new AccountEvents(AccountEvents.EventType.NFC_SET_TIMEOUT_FAILURE, e), "unable to change timeout");
                return -1;
            }
        }

        @Override
        public void close() throws IOException {
            delegate.close();
        }

        @Override
        public void connect() throws IOException {
            delegate.connect();
        }

        @Override
        public byte[] transceive(byte[] data) {
            // The timeout is changed for each call, not for each connection; finally puts the old
            // value back even when transceive throws, and a -1 result means nothing was changed,
            // so nothing is restored.
            int oldTimeout = trySetNfcTimeout(tag, timeoutMs);
            try {
                return delegate.transceive(data);
            } finally {
                if (oldTimeout != -1) {
                    trySetNfcTimeout(tag, oldTimeout);
                }
            }
        }
    }
}
