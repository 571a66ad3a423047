package com.ixnebex.factory;

/**
 * Imports an existing object (a manager's file) into the open project (see ImportObjectFactoryRegistry).
 */
public interface ImportObjectFactory
{
	/** Asks for what to import and imports it. @return the object imported, or null */
	Object importObject();
}
