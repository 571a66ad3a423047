package hec.data.lock;

/** One lock of a lock catalog; its name (toString) finds it in the catalog. */
public interface ILockDescriptor {
}
