package com.ixnebex.client;

import com.ixnebex.rmi.RmiRegistryUtil;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * This class implements the remote interface.
 */
public class ProjectBroadcasterThread$ProjectCallbackImpl
          extends UnicastRemoteObject
          implements ProjectCallback{

  final ProjectBroadcasterThread broadcaster;


  /**
   * Calls the super constructor to initialize the UnicastRemoteObject,
   * then binds this object in the registry.
   */
  public ProjectBroadcasterThread$ProjectCallbackImpl(
    ProjectBroadcasterThread broadcaster) throws RemoteException {
    // super() exports this object for remote calls before it is bound in the registry.
    super();
    this.broadcaster = broadcaster;
    int trynum = ProjectBroadcasterThread.getInitialTryNumber();
    // The broadcaster keeps the registry URL chosen from the initial try number.
    broadcaster.url = ProjectBroadcasterThread.getUrl(trynum);
    if (!RmiRegistryUtil.bindObjectInRegistry(this, broadcaster.url, trynum)) {
      trynum++;
      UnicastRemoteObject.unexportObject(this, true);
      throw new RemoteException("Could not bind callback at " + broadcaster.url);
    }
  }

  /**
   * Adds a ProjectInfo to the broadcaster's project collection.
   * @param   projectInfo The ProjectInfo request.
   */
  public void addProject(ProjectInfo projectInfo) {
    // Null infos are ignored, so the collection never gets a null entry from here.
    if (projectInfo != null)
      this.broadcaster.projects.add(projectInfo);
  }

}
