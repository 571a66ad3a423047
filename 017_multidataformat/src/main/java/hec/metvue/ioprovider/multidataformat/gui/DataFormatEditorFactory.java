/*
 * Opens the modal data product list dialog centred on the given component, which is cast to Frame,
 * so it must be a Frame or null.
 */
package hec.metvue.ioprovider.multidataformat.gui;

import hec.metvue.util.interfaces.IDialogFactory;

import java.awt.Component;
import java.awt.Frame;

public class DataFormatEditorFactory implements IDialogFactory
{

    @Override
	public void showDialog(Component parentComponent)
    {
        DataProductListDialog dialog = new DataProductListDialog((Frame)parentComponent, true);
        dialog.setLocationRelativeTo(parentComponent);
        dialog.pack();
        dialog.setVisible(true);
    }
}
