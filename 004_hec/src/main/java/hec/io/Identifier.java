package hec.io;

import hec.lang.NamedType;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;

import rma.util.RMAIO;

public class Identifier extends NamedType implements Serializable, Comparable {
	private static final long serialVersionUID = -7190855186692778112L;
/**
 * Maps an identifier class name or a type key to a server file class, given either as a Class or
 * as a class name.
 */
protected static final Hashtable RMI_FILE_MAP = new Hashtable();
    protected static final String DEFAULT_RMI_FILE = "hec.server.RmiFileImpl";

    // static initializer used to establish mapping between HecFile identifier 
    // and RmiHecFile class used for server implementation.
    static {
        // The dbf entries are added unless the system property Disable.DbfFileHandling is "true".
        if (!Boolean.getBoolean("Disable.DbfFileHandling")) {
            RMI_FILE_MAP.put(".dbf", "hec.server.RmiDbfFileImpl");
            RMI_FILE_MAP.put("hec.io.dbf.DbfIdentifier", "hec.server.RmiDbfFileImpl");             
        }   
    }

    /**
     * Looks up the class by the identifier's class name, then by typeName, then falls back to the
     * default. It returns null instead of throwing when the class or constructor cannot be
     * resolved or invoked.
     */
    public static Object instantiateRmiFile(Identifier id, String typeName, Object[] params) { 
        Object rmiFileType = RMI_FILE_MAP.get(id.getClass().getName());
        if ( rmiFileType == null )
            rmiFileType = RMI_FILE_MAP.get(typeName);
            // This check runs on its own and only overrides a null result from the lookups above.
            if ( rmiFileType == null )
                rmiFileType = DEFAULT_RMI_FILE;
            
        Class realType = null;
        if ( rmiFileType instanceof Class ) {
            realType = (Class)rmiFileType;
        } else {
            try {
                realType = Class.forName(rmiFileType.toString());
            } catch (ClassNotFoundException fne) {
                System.out.println("Unable to determine Remote File Type for: "  + rmiFileType.toString());
                return null;
            }
        }
        Object rtnObj = null;
        try {
            if ( params != null && params.length > 0 ) {
                // The constructor is matched on the exact runtime classes of params, so no element
                // may be null and each class must equal the declared parameter type.
                Class[] paramtypes = new Class[params.length];
                for ( int i = 0; i < params.length; i++ ) {
                    paramtypes[i] = params[i].getClass();                     
                } 
                Constructor c = realType.getConstructor(paramtypes);
                rtnObj = c.newInstance(params);
            } else {
                // With no params, a public no-argument constructor is required.
                rtnObj = realType.newInstance();
            }
        } catch (NoSuchMethodException nsme) {
            System.out.println("Unable to determine Rmi File Constructor to use with: "  + params);
            return null;
        } catch (InstantiationException ie) {
            System.out.println("Unable to instantiate Rmi File. " + ie);
            return null;
        } catch (InvocationTargetException ite) {
            System.out.println("Exception when instantiating Rmi File. " + ite);
            return null;
        } catch (IllegalAccessException iae) {
            System.out.println("Unable to instantiate Rmi File. " + iae);
            return null;
        }
        return rtnObj;
    }


    public String _path; // Path to file

    @Deprecated
    public Class _type;

    /**
     * name of the class of the file
     */
    public String _stringClass;

    public HecFile _file; // Pointer to the file

    public boolean _directory;

    /**
     * -1 means not set. The stored value is used only when no file is attached.
     */
    protected long _length = -1;

    protected long _lastModified = -1;

    protected boolean _readOnly = false;

    protected boolean _hidden = false;

    public Identifier() {
        _path = null;
        _file = null;
        _directory = false;
    }

    public Identifier(String strPath) {
        this();
        _path = strPath;
    }

    /**
     * setFile comes first so an unnamed identifier can take the file's name.
     */
    public Identifier(String strPath, HecFile file) {
        this();
        setFile(file);
        setPath(strPath);
    }

    /** Copy constructor */
    public Identifier(Identifier p) {
        this();
        if (p != null) {
            if (p.getName() != null) {
                setName(p.getName());
            }
            if (p.getDescription() != null) {
                setDescription(p.getDescription());
            }
            if (p.getPath() != null) {
                setPath(p.getPath());
            }
            if (p.getFile() != null) {
                setFile(p.getFile());
            }
            if (p.getType() != null) {
                setType(p.getType());
            }
            _directory = p._directory;
        }
    }

    /** Copies the attributes of the given identifier */
    public void copy(Identifier p) {
        if (p != null) {
            setName(p.getName());
            setDescription(p.getDescription());
            setPath(p.getPath());
            setFile(p.getFile());
            setType(p.getType());
            _directory = p._directory;
        }
    }

    public void setFile(HecFile f) {
        _file = f;
        // A null, empty or "Untitled" name is replaced by the file's name. A null file leaves the
        // name as it is.
        if ((getName() == null || getName().isEmpty() || getName().equals("Untitled")) && _file != null) {
            // without a name of its own, use the file's name
            setName(_file.getName());
        }
    }

    public void setPath(String f) {
        _path = f;
    }

    public String getPath() {
        return _path;
    }

    public HecFile getFile() {
        return _file;
    }

    public String toString() {
        // An "Untitled" identifier shows the file part of its path instead.
        if ("Untitled".equals(getName()) && _path != null)
            return RMAIO.getFileFromPath(_path);
        return getName();
    }
    
    public String paramString() {
        return "Identifier:Path=" + _path +
                (_stringClass!= null ? "\n Class=" + _stringClass : "") +
                (_file != null ?  "\n File="+ _file : "" ) +
                "\n isDirectory=" + _directory + " Length=" + _length +
                "\n Read Only=" + _readOnly + " Hidden=" + _hidden +
                " Last Modified=" + _lastModified;
    }

    /**
     * This method is deprecated; users should use {@link #setClassName(String)} instead
     * Instead of a class object, a classname will be used to reference the class instead
     */
    @Deprecated
    public void setType(Class c) {
        _type = c;
    }

    /**
     * This method is deprecated; users should use {@link #getClassName()} instead
     * Instead of a class object, a classname will be used to reference the class instead
     */
    @Deprecated
    public Class getType() {
        return _type;
    }

    public void setClassName(String className) {
        _stringClass = className;
    }

    public String getClassName() {
        return _stringClass;
    }

    /** Return the length of the file */
    public long length() {
        // An attached file takes precedence over stored values, as in lastModified and isReadOnly.
        // isHidden always uses the stored flag.
        if (_file != null) {
            return _file.length();
        }
        return _length;
    }

    /** Return the last time the file was modified */
    public long lastModified() {
        if (_file != null) {
            return _file.lastModified();
        }
        return _lastModified;
    }

    /** Sets the length of the file */
    public void setLength(long lgth) {
        _length = lgth;
    }

    /** Sets the last time the file was modified */
    public void setLastModified(long lst) {
        _lastModified = lst;
    }

    /** Used to set read only attribute */
    public void setReadOnly(boolean ro) {
        _readOnly = ro;
    }

    /** Returns true if the file is read only */
    public boolean isReadOnly() {
        if (_file != null) {
            return !_file.canWrite();
        }
        return _readOnly;
    }

    /** Used to set hidden attribute */
    public void setHidden(boolean ro) {
        _hidden = ro;
    }

    /** Returns true if the file is hidden */
    public boolean isHidden() {
        return _hidden;
    }

    /** Used to set the directory flag attribute */
    public void setIsDirectory(boolean id) {
        _directory = id;
    }

    /** Returns true if this is a directory */
    public boolean isDirectory() {
        return _directory;
    }

    /** Returns the hashcode of the path */
    public int hashCode() {
        // Without a path, the identity hash matches equals, which treats a null path as unequal to
        // everything but itself.
        if (_path == null) {
            return super.hashCode();
        }
        return _path.hashCode();
    }

    /** Tests to see if path matches */
    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (!(obj instanceof Identifier))
            return false;
        Identifier id = (Identifier)obj;
        if (id._path != null && _path != null) {
            if (RMAIO.pathsEqual(id._path, _path))
                return true;
        } else
            return false;
        return false;
    }

    /**
     * Orders by name ignoring case, while equals compares paths, so the two can disagree. Both
     * names must be non-null.
     */
    public int compareTo(Object o) {
        Identifier ref = (Identifier)o;
        return _name.toLowerCase().compareTo(ref._name.toLowerCase());
    }
    
    /**
     * Copies a snapshot of the attributes only. The path and file are left unchanged.
     */
    public void initToFile(File f){
    	setIsDirectory(f.isDirectory());
        setLength(f.length());
        setLastModified(f.lastModified());
        setReadOnly(!f.canWrite());
        setHidden(f.isHidden());
    }
};
