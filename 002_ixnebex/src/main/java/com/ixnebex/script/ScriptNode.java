/*
 * Tree node wrapping a ScriptFile as its user object. The tooltip, the script text and the
 * modified flag are all read from or written to that object, and no state of their own is kept.
 * Each accessor casts the user object, so replacing it with another type causes
 * ClassCastException.
 */
package com.ixnebex.script;

import hec.script.Script;

import javax.swing.tree.DefaultMutableTreeNode;

import rma.lang.Modifiable;

public class ScriptNode extends DefaultMutableTreeNode
    implements Modifiable
{
    private String _fileName;
    private String _script;

    public ScriptNode(ScriptFile scriptFile)
    {
        super(scriptFile);
    }

    public String getToolTipText()
    {
        ScriptFile scriptFile = (ScriptFile) getUserObject();
        return scriptFile.getFileName();
    }

    public String getScriptText()
    {
        ScriptFile scriptFile = (ScriptFile) getUserObject();
        return scriptFile.getScript();
    }

    public void setScriptText(String scriptText)
    {
        ScriptFile scriptFile = (ScriptFile) getUserObject();
        scriptFile.setScript(scriptText);
    }

	public boolean isModified()
	{
        ScriptFile scriptFile = (ScriptFile) getUserObject();
		return scriptFile.isModified();
	}

	@Override
	public void setModified(boolean isModified)
	{
        ScriptFile scriptFile = (ScriptFile) getUserObject();
        scriptFile.setModified(isModified);
	}

	/**
	 * Casts the same user object to hec.script.Script, which succeeds only if that ScriptFile is
	 * also a Script.
	 */
	public Script getScript()
	{
        return (Script) getUserObject();
	}
}
