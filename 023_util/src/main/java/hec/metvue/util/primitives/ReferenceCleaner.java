/*
 * Drains the owner's reference queue, removing each cache entry whose weak reference has been
 * cleared, looked up by the reference's hash code. It clears the owner's running flag when done,
 * even if draining throws.
 */
package hec.metvue.util.primitives;

import java.lang.ref.Reference;

class ReferenceCleaner implements Runnable {
  final LazyTRNPointList owner;

  ReferenceCleaner(LazyTRNPointList o) {
    super();
    this.owner = o;
  }

  public void run() {
    Reference<?> r;
    try {
      while ((r = owner.referenceQueue.poll()) != null) {
        synchronized (owner.cache) {
          PointWeakReference ref = owner.cache.get(r.hashCode());
          if (ref != null && ref.get() == null) {
            owner.cache.remove(Integer.valueOf(r.hashCode()));
          }
        }
      }
    }
    finally {
      owner.cleanerRunning = false;
    }
  }
}
