package hec.metvue.util.primitives;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * The purpose of this class is to remove the weak references that have been
 * collected. The reference object has a valid hashCode method.
 * <p>
 * Objects are put on a ReferenceQueue when falling into the State of being
 * weakly reachable.
 */
class WeakReferenceCleaner implements Runnable{
  final AbstractTriangleList owner;

  /**
   * 
   * @param _owner
   *          the list whose triangle cache is cleaned
   */
  WeakReferenceCleaner(AbstractTriangleList _owner){
    owner = _owner;
  }

  /**
   * Removes cache entries whose triangles have been collected, then clears
   * the owner's scheduled flag.
   */
  @Override
  public void run(){
    try{
      /*
       * This loop runs until the poll method returns null.
       */
      Reference<? extends Triangle> r = null;
      // Drains every reference queued so far. poll does not block, so the run ends once the queue
      // is empty.
      while((r = owner.queue.poll()) != null){
        synchronized(owner.triangleCache){
          // The key is the reference's hashCode. A live triangle under that key means a newer
          // reference took the slot, and it must stay.
          WeakReference<Triangle> weakRef =
                                          owner.triangleCache.get(r.hashCode());
          // only remove the entry if its triangle no longer exists
          if(weakRef != null && weakRef.get() == null){
            owner.triangleCache.remove(Integer.valueOf(r.hashCode()));
          }
        }
      } // end of while poll is not null
    }finally{
      // Cleared even if draining throws, so the owner can schedule another run.
      owner.cleanerScheduled = false;
    }
  }

}
