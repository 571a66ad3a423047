/*
 * Finds or creates an RMI registry on a local port and binds or unbinds remote objects in it.
 * bindObjectInRegistry and unbindObjectInRegistry both fetch the registry through getRmiRegistry
 * first. They return false when no registry is obtained or the call throws. A name beginning with
 * "//" or "rmi:" is handled by java.rmi.Naming as a URL instead of by the local registry. Errors
 * are printed or logged, never rethrown.
 */
package com.ixnebex.rmi;

import java.rmi.Naming;
import java.rmi.Remote;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RmiRegistryUtil
{
	private static final Logger log = Logger.getLogger(RmiRegistryUtil.class.getName());

	private RmiRegistryUtil()
	{
		/* utility class */
	}
	public static Registry getRmiRegistry(int port)
	{
		Registry r = null;
		try
        {
	        // getRegistry only builds a stub without contacting anything; the list() call forces a
	        // remote call, which throws when nothing listens, and the catch then creates the
	        // registry.
	        r = LocateRegistry.getRegistry(port);
	        String [] list = r.list();
	        if(r == null || list == null)
	        {
	        	System.out.println("Creating registry on " + port);
	        	r = LocateRegistry.createRegistry(port);
	        }
        }
        catch (Exception ex)
        {
        	System.out.println("Creating registry on " + port);
        	try
	        {
        		r = LocateRegistry.createRegistry(port);
	        }
        	catch (Exception e)
	        {
        		System.out.println("getRmiRegistry:Error creating registry on port " + port + " Error:" + e);
	        }
        }
		// Null when both the lookup and the creation failed, for example when the port is taken by
		// something that is not a registry.
		return r;
	}
	public static boolean hasRmiRegistry(String host, int port)
	{
		try
        {
	        // Any exception from listing the URL, such as no registry listening, counts as absent
	        // and is logged only at FINE level.
	        Naming.list("//" + host + ":" + port);
	        return true;
        }
        catch (Exception ex)
        {
        	log.log(Level.FINE, "hasRmiRegistry:" + ex);
        }
        return false;
	}
	/**
	 * This will replace any existing binding.
	 * @param o - the object to bind
	 * @param name - the name to bind the object under
	 * @param port - registry port
	 * @return true if the object was bound
	 */
	public static boolean bindObjectInRegistry(Remote o, String name, int port)
	{
		// This may create a registry in this JVM even when the name is a URL that Naming resolves
		// elsewhere.
		Registry r = RmiRegistryUtil.getRmiRegistry(port);
		try
        {
			if(r == null)
			{
				return false;
			}
	        // URL-form names can point at another host; plain names are rebound in the registry on
	        // the given port.
	        if(name.startsWith("//") || name.startsWith("rmi:"))
	        {
	        	Naming.rebind(name, o);
	        }
	        else
	        {
	        	r.rebind(name, o);
	        }
	        System.out.println("rebinding to " + name);
	        return true;
        }
        catch (Exception e)
        {
        	System.out.println("bindObjectInRegistry:Exception bind object to registry on " + port + " " + name + " Error:" + e);
        }
		return false;
	}
	public static boolean unbindObjectInRegistry(Remote o, String name,
	                                             int port)
	{
	    // Unbinding a name that is not bound throws, which is caught and reported as false.
	    Registry r = RmiRegistryUtil.getRmiRegistry(port);
		try
        {
			if(r == null)
			{
				return false;
			}
	        if(name.startsWith("//") || name.startsWith("rmi:"))
	        {
	        	Naming.unbind(name);
	        }
	        else
	        {
	        	r.unbind(name);
	        }
	        return true;
        }
        catch (Exception e)
        {
        	System.out.println("unbindObjectInRegistry:Exception unbinding object to registry on " + port + " " + name + " Error:" + e);
        }
		return false;
	}
}
