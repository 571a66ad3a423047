/*
 * Lists the descriptors of a lock catalog. A descriptor can be looked up by position or by name
 * with case ignored, and the lookup returns null when nothing matches. The interface also gives
 * the count and the descriptors of the catalog's columns.
 */
package hec.data.lock;

import hec.data.IColumnDescriptor;

import java.util.List;

/** A catalog of locks: a descriptor a lock, found by index or name, and the catalog's columns. */
public interface ILockCatalog {
    List<ILockDescriptor> getLockDescriptorList();

    /** The descriptor at the index; null when out of range. */
    ILockDescriptor getLockDescriptor(int index);

    /** The descriptor whose name is the name given, case ignored; null when there is none. */
    ILockDescriptor getLockDescriptor(String name);

    int size();

    List<IColumnDescriptor> getColumnList();
}
