package com.ixnebex.client;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The remote side of the project broadcaster: programs on this machine hand it their projects.
 */
public interface ProjectCallback extends Remote
{
	/** Adds a project to the broadcaster's projects. */
	void addProject(ProjectInfo projectInfo) throws RemoteException;
}
