/*
 * Wraps a stream source so that any IOException thrown while reading is stored on the owning
 * body's exception field and then rethrown unchanged.
 */
package unnamed;

import java.io.IOException;

public class ErrorRecordingSource extends ForwardingSource {
   public final RetrofitCall.ErrorCatchingBody this$0;

   public ErrorRecordingSource(RetrofitCall.ErrorCatchingBody body, StreamSource source) {
      super(source);
      this.this$0 = body;
   }

   @Override
   public long read(Buffer sink, long byteCount) {
      try {
         return super.read(sink, byteCount);
      } catch (Throwable e) {
         if (e instanceof IOException) {
            this.this$0.exception = (IOException) e;
         }
         // Other throwables are rethrown too; sneakyThrow never returns and throws the original
         // throwable unwrapped, even a checked one that read does not declare.
         throw sneakyThrow(e);
      }
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
