/*
 * Base for components with a one-shot initialization flag; construction counts the component in
 * the runtime, and each completed initialization increments the runtime's initialized counter.
 */
package unnamed;

public abstract class InitializableEntity extends ScopedComponent {
   public boolean initialized;

   public InitializableEntity(MeasurementRuntime runtime) {
      super(runtime);
      this.runtime.componentCount++;
   }

   public final boolean isInitialized() {
      return this.initialized;
   }

   public void onBeforeInitialize() {
   }

   public final void ensureInitialized() {
      if(!this.isInitialized()) {
         throw new IllegalStateException("Not initialized");
      }
   }

   public abstract boolean doInitialize();

   /**
    * doInitialize returning false completes initialization here; returning true leaves the flag
    * unset and the counter unchanged. Any call after completion throws.
    */
   public final void initialize() {
      if(this.initialized) {
         throw new IllegalStateException("Can\'t initialize twice");
      } else if(!this.doInitialize()) {
         this.runtime.initializedCount.incrementAndGet();
         this.initialized = true;
      }
   }

   /**
    * Runs the onBeforeInitialize hook, then marks initialized without calling doInitialize.
    */
   public final void initializeAfterHook() {
      if(this.initialized) {
         throw new IllegalStateException("Can\'t initialize twice");
      } else {
         this.onBeforeInitialize();
         this.runtime.initializedCount.incrementAndGet();
         this.initialized = true;
      }
   }
}
