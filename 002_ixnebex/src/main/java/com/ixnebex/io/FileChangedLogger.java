/*
 * Reacts to a file change event by printing the changed file to standard output.
 */
package com.ixnebex.io;

final class FileChangedLogger implements FileChangedListener {
    @Override
    public void fileChanged(FileChangeEvent event)
        {
        System.out.println ("fileChanged:file changed " + event.getFile());
        }		
}
