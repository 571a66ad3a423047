/*
 * A linked list that refuses a WeakHashKey whose referent is already gone or is already present;
 * other objects are added without checks.
 */
package hec.metvue.util.util;

import java.util.LinkedList;

class UniqueWeakKeyList extends LinkedList{
    final WeakPropertyChangeSupport owner;
    UniqueWeakKeyList(WeakPropertyChangeSupport parent){
        super();
        owner = parent;
    }
    
    @Override
    public boolean add(Object obj){
    	if(obj instanceof WeakHashKey){
    		WeakHashKey key = (WeakHashKey)obj;
    		if(key.get() == null){
    			return false;
    		}
    		// reject if an equal key is already present or a stale key exists
    		for(Object oo : this){
    			if(oo instanceof WeakHashKey){
    				WeakHashKey kk = (WeakHashKey)oo;
    				// Duplicates are found with equals on the referents, not identity, so distinct
    				// but equal objects count as the same key.
    				if(kk.get() != null && !kk.get().equals(key.get())){
    					continue;
    				}
    				return false;
    			}
    		}
        	return super.add(obj);
    	}
    	else{
    		return super.add(obj);
    	}
    }
}
