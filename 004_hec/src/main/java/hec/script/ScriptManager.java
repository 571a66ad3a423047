/*
 * Lists, reads, writes and deletes the .py files in a folder that the subclass supplies.
 * getScripts builds one identifier per file from the file's leading "# key=value" lines.
 * getScriptText returns the lines after those, and saveScript writes a new header from the
 * identifier followed by the text.
 */
package hec.script;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Keeps a program's scripts as Jython files in its script folder. A script file starts with
 * comment lines that describe it ("# name=", "# description=", "# group=", "# displaytoolbar=",
 * "# displaymenu="); the rest is the script.
 */
public abstract class ScriptManager
{
	/**
	 * These are the header keys that getScriptText strips; a "# key=" line with any other key ends
	 * the stripped part.
	 */
	private static final String[] KEYS = {"name", "description", "group", "displaytoolbar", "displaymenu"};

	/** The folder of a module's scripts ("Scripts/HecDssVue" and the like). */
	public abstract String getPathFromTreePath(String treePath);

	/** The folder the scripts are kept in. */
	public abstract File getScriptDirectory();

	/** The scripts of the folder, by name. */
	public List<ScriptIdentifier> getScripts()
	{
		List<ScriptIdentifier> scripts = new ArrayList<ScriptIdentifier>();
		// listFiles gives null when the folder is missing or cannot be read, and that yields an
		// empty list.
		File[] files = getScriptDirectory().listFiles((d, n) -> n.toLowerCase().endsWith(".py"));
		if (files != null) {
			for (File f : files) {
				try {
					scripts.add(readScriptIdentifier(f));
				}
				catch (IOException e) {
					// A file that cannot be read is reported and skipped, so the other scripts
					// still load.
					System.out.println("ScriptManager: cannot read " + f + ": " + e);
				}
			}
		}
		// Sorting ignores case and uses the header name when one is given, otherwise the file
		// name.
		scripts.sort((a, b) -> a.getName().compareToIgnoreCase(b.getName()));
		return scripts;
	}

	/** The names of the groups the scripts belong to, and those given. */
	public List<String> getGroups(List<String> more)
	{
		// The TreeSet sorts the group names and drops duplicates; more must not be null.
		TreeSet<String> groups = new TreeSet<String>(more);
		for (ScriptIdentifier s : getScripts()) {
			if (!s.getGroup().isEmpty()) {
				groups.add(s.getGroup());
			}
		}
		return new ArrayList<String>(groups);
	}

	private static ScriptIdentifier readScriptIdentifier(File f) throws IOException
	{
		// The extension is removed whatever its case, e.g. Flow.PY gives Flow.
		String name = f.getName().replaceFirst("\\.[pP][yY]$", "");
		ScriptIdentifier id = new ScriptIdentifier(name, f.getPath());
		for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
			// Reading stops at the first line without "# " or "="; lines with unknown keys are
			// passed over and do not stop it.
			if (!line.startsWith("# ") || line.indexOf('=') < 0) {
				break;
			}
			// The line splits at its first "=", so "# description=a=b" gives the value a=b.
			String key = line.substring(2, line.indexOf('=')).trim(), value = line.substring(line.indexOf('=') + 1).trim();
			switch (key) {
				case "name": id.setName(value); break;
				// Turns the literal backslash-n that saveScript writes back into a line break.
				case "description": id.setDescription(value.replace("\\n", "\n")); break;
				case "group": id.setGroup(value); break;
				case "displaytoolbar": id.setDisplayOnToolbar(Boolean.parseBoolean(value)); break;
				case "displaymenu": id.setDisplayInMenu(Boolean.parseBoolean(value)); break;
				default: break;
			}
		}
		return id;
	}

	/** The script's text, without its describing comment lines. */
	public String getScriptText(ScriptIdentifier id) throws IOException
	{
		List<String> lines = Files.readAllLines(new File(id.getFileName()).toPath(), StandardCharsets.UTF_8);
		int i = 0;
		// Unlike readScriptIdentifier, a line with an unknown key ends the header here and stays
		// in the body.
		while (i < lines.size() && lines.get(i).startsWith("# ") && lines.get(i).indexOf('=') > 0
				&& List.of(KEYS).contains(lines.get(i).substring(2, lines.get(i).indexOf('=')).trim())) {
			i++;
		}
		// Joining with \n drops the trailing newline and turns \r\n line endings into \n.
		return String.join("\n", lines.subList(i, lines.size()));
	}

	/** Writes the script (its description lines, then its text) to its file. */
	public void saveScript(ScriptIdentifier id, String text) throws IOException
	{
		File f = new File(id.getFileName());
		if (f.getParentFile() != null) {
			f.getParentFile().mkdirs();
		}
		// Line breaks in the description are written as backslash-n, so every key stays on one
		// line.
		String head = "# name=" + id.getName() + "\n# description=" + id.getDescription().replace("\n", "\\n") + "\n# group="
				+ id.getGroup() + "\n# displaytoolbar=" + id.isDisplayOnToolbar() + "\n# displaymenu=" + id.isDisplayInMenu() + "\n";
		Files.write(f.toPath(), (head + text).getBytes(StandardCharsets.UTF_8));
	}

	public boolean deleteScript(ScriptIdentifier id)
	{
		return new File(id.getFileName()).delete();
	}
}
