/*
 * Base pool: obtain returns a queued idle instance, or a new one from create() when the queue is
 * empty.
 */
package unnamed;

import java.util.Queue;

abstract class ObjectPool<T extends Poolable> {
   // keeps at most 20 idle instances for reuse
   private final Queue<T> pool = HexUtils.newQueue(20);

   protected T obtain() {
      T ui = (T)this.pool.poll();
      return ui == null ? this.create() : ui;
   }

   public void recycle(T ui) {
      // When the pool is full, the instance is dropped instead of queued.
      if (this.pool.size() < 20) {
         this.pool.offer(ui);
      }

   }

   protected abstract T create();
}
