/*
 * A single-method contract: showDialog opens the contributed dialog over parentComponent.
 */
package hec.metvue.util.interfaces;

import java.awt.Component;

/** Opens a dialog that a plug-in contributes, over the given parent. */
public interface IDialogFactory
{
	void showDialog(Component parentComponent);
}
