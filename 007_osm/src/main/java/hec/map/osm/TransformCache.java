/*
 * Caches one Transform per ordered pair of reference systems in two nested concurrent maps, the
 * outer keyed by source and the inner by destination; get returns null for a pair not yet stored,
 * and putIfAbsent keeps the first transform stored for a pair.
 */
package hec.map.osm;

import hec.map.crs.CoordinateReferenceSystem;
import hec.map.crs.Transform;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class TransformCache
{
    ConcurrentMap<CoordinateReferenceSystem,  ConcurrentMap<CoordinateReferenceSystem, Transform>>
        cache = new ConcurrentHashMap<>();

    public Transform get(CoordinateReferenceSystem source,
                         CoordinateReferenceSystem destination)
    {
        Transform transform = null;
        ConcurrentMap<CoordinateReferenceSystem, Transform> map = cache.get(source);
        if (map != null)
            transform = map.get(destination);
        return transform;
    }

    public void putIfAbsent(CoordinateReferenceSystem source,
                            CoordinateReferenceSystem destination,
                            Transform transform)
    {
        ConcurrentMap<CoordinateReferenceSystem, Transform> map = cache.get(source);
        if (map == null)
        {
            map = new ConcurrentHashMap<>();
            cache.putIfAbsent(source, map);
        }
        // A transform already held for this pair stays in place; a null destination or transform
        // throws NullPointerException, since ConcurrentHashMap rejects null keys and values.
        map.putIfAbsent(destination, transform);
    }

}
