/*
 * Supplies the DSS browser's script folder to the shared script manager, one instance per JVM
 * created on first request. The folder is read from the system property each time it is asked for,
 * so changing the property takes effect on the next call. Every tree path maps to that same
 * folder.
 */
package hec.dssgui;

import hec.script.ScriptManager;

import java.io.File;

/**
 * The DSS browser's scripts: Jython files in its script folder, the system property
 * "dssvue.scripts" or "scripts" in the user's directory.
 */
public class ScriptManagerImpl extends ScriptManager {
	/**
	 * Created lazily by getInstance; never reset once set.
	 */
	private static ScriptManagerImpl _instance;

	/**
	 * Synchronized so two threads asking at once cannot each create an instance.
	 */
	public static synchronized ScriptManagerImpl getInstance() {
		if (_instance == null) {
			_instance = new ScriptManagerImpl();
		}
		return _instance;
	}

	@Override
	public File getScriptDirectory() {
		// With the property unset and user.dir at /home/u, this gives /home/u/scripts; the folder
		// is not created or checked for existence here.
		return new File(System.getProperty("dssvue.scripts", new File(System.getProperty("user.dir"), "scripts").getPath()));
	}

	/** All the browser's folders keep their scripts in its one script folder. */
	@Override
	public String getPathFromTreePath(String treePath) {
		// The tree path is ignored, so every folder of the tree resolves to the same directory.
		return getScriptDirectory().getPath();
	}
}
