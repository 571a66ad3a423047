package com.ixnebex.factory;

import com.ixnebex.model.Project;
import com.ixnebex.model.ProjectRecord;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Create project of appropriate type
 */

public class ProjectFactory {
	/*
	 * Project constructor needs two arguments
	 * - parent - Project that contains new project
	 * - file - project file for new project
	 */
	/**
	 * Constructor Parameter types
	 */
	private static Class[] constructorParams = new Class[] {com.ixnebex.model.Project.class,java.io.File.class};
	/**
	 * Private constructor - static class
	 */

	private ProjectFactory() {
		
	}
	/**
	 *  Create project of right type for application context.
	 * Project uses reflections  
	 * @param pr class information stored in project file.
	 * @param file can be yet to be create project or existing file
	 * @param parent - parent project, null for top level files
	 * @return project - null if project can't be created.
	 */
	public static Project createProject(ProjectRecord pr, File file,Project parent) {
		Project npj = null;
		String className = null;
		Class csclass = null;
		Constructor constructor = null;
		try {
			// pr.path must hold a fully qualified class name that can be loaded.
			csclass = Class.forName(pr.path);
		} catch (ClassNotFoundException ce) {
			System.out.println("createProject:No Project Class found " + ce);
			return null;
		}
		try {
			// getConstructor finds only a public constructor with exactly the parameter types
			// (Project, File).
			constructor = csclass.getConstructor(constructorParams);
		} catch (SecurityException e) {
			System.out.println("createProject:SecurityException occurred " + e);
			e.printStackTrace(System.out);
			return null;
		} catch (NoSuchMethodException e) {
			System.out.println("createProject:NoSuchMethodException occurred " + e);
			e.printStackTrace(System.out);
			return null;
		}
		
		
		// parent is null for top-level projects and is passed through as given.
		Object[] args = new Object[] {parent,file};
		
		try {
			// Any failure leaves npj null. For an InvocationTargetException, the constructor's own
			// exception is printed.
			npj = (Project) constructor.newInstance(args);
		} catch (java.lang.reflect.InvocationTargetException ite) {
			System.out.println("createProject::failed to create project " + ite.getCause());
			ite.getCause().printStackTrace(System.out);
		} catch (Exception e1) {
			System.out.println("createProject:failed to create project " + e1);
		}

		return npj;
	}
}
