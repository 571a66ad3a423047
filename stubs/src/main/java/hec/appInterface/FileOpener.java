// Stand-in for the HEC application interface (hec.appInterface): opens and creates files, not the HEC original.
package hec.appInterface;

import hec.io.Identifier;

/** Opens and creates the file an identifier names, and hangs the opened file on it. */
public interface FileOpener
{
	/** The identifier with its file set, or null when the file cannot be opened. */
	Identifier openFile(Identifier id, boolean write);

	/** The identifier with its new (empty) file set, or null when the file cannot be created. */
	Identifier createFile(Identifier id);
}
