package hec.metvue.util.primitives;

/**
 * Holds a reusable lazy triangle bound to a triangle list.
 */
class LazyTriangleHolder {
    final VolatileTriangleList triangles;
    LazyTriangle triangle;
    
    LazyTriangleHolder(VolatileTriangleList triangles) {
        this.triangles = triangles;
        
        // One triangle is created per holder and kept for reuse.
        triangle = new LazyTriangle();
    }
}
