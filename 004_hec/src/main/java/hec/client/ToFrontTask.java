/*
 * Brings the client frame to the front; WorkspaceOpener posts it through EventQueue.invokeLater
 * after a workspace opens.
 */
package hec.client;

class ToFrontTask implements Runnable {

    final HecClientFrame f;
    final WorkspaceOpener owner;

    ToFrontTask(WorkspaceOpener opener, HecClientFrame aValue) {
        owner = opener;
        f = aValue;
    }

    @Override
    public void run() {
      f.toFront();
    }
  }
