/*
 * Shared Cancellable singleton whose start and cancel do nothing.
 */
package unnamed;

public final class NoOpSubscription implements Cancellable {
   public static final NoOpSubscription INSTANCE = new NoOpSubscription();

   @Override
   public final void start() {
   }

   @Override
   public final void cancel() {
   }
}
