/*
 * Updates the owner's info panel when the compute tree selection changes. A run node shows its
 * simulation and run, and any other node clears the panel with nulls.
 */
package hec.client;

import hec.model.SimulationPeriod;
import hec.model.SimulationRun;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

class SimulationTreeSelectionListener implements TreeSelectionListener {
  final ComputeAccessory owner;

  SimulationTreeSelectionListener(ComputeAccessory owner) {
    this.owner = owner;
  }

  @Override
  public void valueChanged(TreeSelectionEvent e) {
    // getPath gives the event's first changed path, and its last component is the node that gets
    // checked.
    TreePath path = e.getPath();
    Object obj = path.getLastPathComponent();
    if (obj instanceof SimulationRunTreeNode) {
      SimulationRunTreeNode node = (SimulationRunTreeNode)obj;
      SimulationRun run = node.getSimulationRun();
      SimulationPeriod period = node.getSimulation();
      // When infoPanel is null, nothing happens for either kind of node.
      if (owner.infoPanel != null)
        owner.infoPanel.fillPanel(period,run);
    } else {
      if (owner.infoPanel != null)
        owner.infoPanel.fillPanel(null,null);
    }
  }
}
