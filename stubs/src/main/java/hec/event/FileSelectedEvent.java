// Stand-in for hec.event.FileSelectedEvent (HEC event library, not served by any registry).
package hec.event;

import java.util.EventObject;

/** A file chosen in a file field (the source). */
public class FileSelectedEvent extends EventObject
{
	private static final long serialVersionUID = 1L;
	private final String _path;

	public FileSelectedEvent(Object source, String path)
	{
		super(source);
		_path = path;
	}

	/** @return the path of the file chosen */
	public String getPath()
	{
		return _path;
	}
}
