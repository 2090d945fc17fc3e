/*
 * Produces one chunk per call and advances resumeOffset past each one; when skipDuplicates is set,
 * it skips a chunk whose digest equals the previous chunk's.
 */
package unnamed;

public class ChunkFetcher extends FetchTask {
    public final ChunkSequence outer;

    public int count;
    public ChunkKey lastKey;
    public int resumeOffset;

    public ChunkFetcher(ChunkSequence sequence, FetchContext context, int index) {
        super(context, index);
        outer = sequence;
    }

    @Override
    public Object fetchNext(FetchRequest request) {
        // count is a field, so the attempt limit covers all calls together; once it is exceeded,
        // markDone runs and null is returned.
        while (++count <= ChunkSource.maxAttempts(outer.this$0)) {
            Chunk chunk = new Chunk(outer.this$0.channel, request, outer.this$0, resumeOffset, outer.chunkLimit, outer.chunkFlags);
            ChunkKey lastKeyCopy = lastKey;
            lastKey = (ChunkDigest) ChunkDigest.of(chunk);
            resumeOffset = chunk.nextOffset;

            // Retry while duplicates are skipped and the chunk repeats the previous one.
            if (!outer.skipDuplicates || lastKeyCopy == null || !((DigestValue) lastKeyCopy).equals(lastKey)) {
                return chunk;
            }
        }

        markDone();
        return null;
    }
}
