// Stand-in for the HEC map library's file openers (hec.map.vrt): files of this machine, not the HEC original.
package hec.map.vrt;

import hec.appInterface.FileOpener;
import hec.io.Identifier;
import hec.io.SimpleFile;

import java.io.File;
import java.io.IOException;

/** Opens and creates files of this machine. */
public class SimpleFileOpeners implements FileOpener
{
	@Override
	public Identifier openFile(Identifier id, boolean write)
	{
		File f = new File(id.getPath());
		if (!f.isFile() || write && !f.canWrite()) {
			return null;
		}
		id.setFile(new SimpleFile(id.getPath()));
		return id;
	}

	@Override
	public Identifier createFile(Identifier id)
	{
		try {
			if (!new File(id.getPath()).createNewFile()) {
				return null;
			}
		}
		catch (IOException e) {
			return null;
		}
		id.setFile(new SimpleFile(id.getPath()));
		return id;
	}
}
