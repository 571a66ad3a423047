/*
 * Pairs a key with a display label. toString returns only the label, so components that render
 * items through toString show it.
 */
package hec.client;

public class NamedChoiceItem {
  public String key;
  public String label;
  final CreateSimulationDialog dialog;

  public NamedChoiceItem(CreateSimulationDialog dialog, String key, String label) {
    this.dialog = dialog;
    this.key = key;
    this.label = label;
  }

  @Override
  public String toString() {
    return label;
  }
}
