/*
 * Loads an animation composition as a Callable by trying the fetcher's network cache first and
 * fetching from the network on a miss. A cached entry is a pair of file extension and stream. Zip
 * entries are parsed as a zip stream and all others as JSON, both keyed by the fetcher's URL. The
 * result is a LoadResult holding either the composition or the IOException from the network fetch.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;
import java.util.zip.ZipInputStream;

public class AnimationLoader implements Callable {
    public final AnimationFetcher fetcher;

    public AnimationLoader(AnimationFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public Object call() {
        AnimationFetcher fetcher = this.fetcher;
        Pair cached = fetcher.networkCache.fetch();
        Composition composition = null;
        // A cache hit whose parse yields a null value leaves composition null, so it falls through
        // to the network path just like a miss.
        if (cached != null) {
            FileExtension extension = (FileExtension) cached.first;
            InputStream stream = (InputStream) cached.second;
            Object value = (extension == FileExtension.Zip ? CompositionFactory.fromZipStream(new ZipInputStream(stream), fetcher.url) : CompositionFactory.fromJsonStream(stream, fetcher.url)).value;
            if (value != null) {
                composition = (Composition) value;
            }
        }
        LoadResult result;
        if (composition != null) {
            result = new LoadResult<>(composition);
        } else {
            // Message is built but not emitted.
            Strings.startBuilder("Animation for ").append(fetcher.url).append(" not found in cache. Fetching from network.").toString();
            boolean debug = DebugFlags.enabled;
            try {
                result = fetcher.fetchFromNetwork();
            } catch (IOException e) {
                // An IOException is returned inside the LoadResult rather than thrown to the
                // caller of call.
                result = new LoadResult<>(e);
            }
        }
        return result;
    }
}
