/*
 * JAXB adapter that maps a path string in XML to an RmaFile and back, resolving the path against
 * basePath. Both directions need a basePath, so an adapter built with the no-arg constructor
 * always gives null or "".
 */
package com.ixnebex.io.adapters;

import com.ixnebex.io.FileManagerImpl2;
import com.ixnebex.io.RmaFile;

import java.io.File;

import javax.xml.bind.annotation.adapters.XmlAdapter;

import rma.util.RMAIO;

public class RmaFileAdapter extends XmlAdapter<String, RmaFile> {
    String basePath;

    public RmaFileAdapter() {
    }
    
    public RmaFileAdapter(String basePath) {
        this.basePath = basePath;
    }

    @Override
    public RmaFile unmarshal(String v) throws Exception {
        try {
            if((basePath == null) || (v == null)) 
                return null;
            if( v.isEmpty() ) 
                return null;

            v = RMAIO.makeAbsolutePath(basePath, v );
            v = new File(v).getCanonicalPath();
            return FileManagerImpl2.getFileManager().getFile(v);
        }
        catch (Exception e) {
            throw unwrap(e);
        }
    }

    /**
     * Writes the file's absolute path as relative to basePath. Without a basePath or a file, it
     * writes "".
     */
    @Override
    public String marshal(RmaFile v) throws Exception {
        String s = "";
        try {
            if((basePath == null) || (v == null)) 
                return s;
            s = RMAIO.getRelativePath(basePath, v.getAbsolutePath(), true, false);
        } catch (Exception e) {
            throw unwrap(e);
        }
        return s;
    }
    
    // Returns the caught exception unchanged
    private static Exception unwrap(Exception caught) {
        return caught;
    }
    
}
