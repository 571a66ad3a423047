/*
 * Looks up texts in the BrowserI18n, ProjectI18n and MessageI18n bundles. Each one must say more
 * than its key and must keep a {n} placeholder for every argument its caller formats in. Further
 * checks format a few texts with real arguments and compare the whole result or look for the
 * argument in it.
 */
package com.ixnebex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixnebex.examples.sampleApp.model.GeoLabelManager;
import com.ixnebex.message.MessageI18n;
import com.ixnebex.model.ProjectI18n;
import com.ixnebex.util.ActionInfo;

import org.junit.jupiter.api.Test;

/** The framework's dialog titles, questions and messages say what they are about, with the arguments their callers pass. */
class BrowserTextsTest
{
	/** Each key with the number of arguments its caller formats into it. */
	private static final Object[][] BROWSER_KEYS = { { "DeleteAlignCmd.Msg.LastAlignment", 1 },
		{ "DeleteAlignCmd.Msg.LastAlignment.Title", 0 }, { "FilePropsDialog.Title", 1 }, { "FilePropsDialog.SizeField", 1 },
		{ "InvalidShapeTypeSelected.Msg.Title", 0 }, { "LoadingManager.Msg", 2 }, { "Manager.DeletedMessage", 1 },
		{ "Manager.EnterFreezeComments.Msg", 0 }, { "Manager.EnterFreezeComments.Msg.Title", 0 }, { "Manager.ReadOnlyStatus", 0 },
		{ "Manager.RemovedMessage", 1 }, { "Manager.Unfreeze.Msg", 3 }, { "MapPropDialog.Title", 1 }, { "NameExists.Message", 1 },
		{ "NameExists.Message.Title", 0 }, { "NewObject.CreateDirectoryFailed", 1 }, { "NewObject.MissingFile", 1 },
		{ "NewObject.MissingName", 1 }, { "Object.RenamedMessage", 2 }, { "OpenObjectDialog.Title", 0 }, { "OptionsEditor.Title", 1 },
		{ "OverwriteExisting.Message", 1 }, { "OverwriteExisting.Message.Title", 0 }, { "Project.SavedAs", 2 },
		{ "ProjectDialog.NoFileSelectedMessage", 0 }, { "ProjectDialog.NoFileSelectedMessage.Title", 0 }, { "ProjectDialog.Title", 0 },
		{ "SelectMapDialog.Title", 0 }, { "StreamAlign.LoadFile.Msg.Title", 0 }, { "StreamAlignment.ReverseAllStreams.Msg.Title", 0 },
		{ "ObjectChooser.NameColumn", 0 }, { "ObjectChooser.DescriptionColumn", 0 }, { "BrowserFrame.RefreshMenu", 0 },
		{ "ProjectNode.Action.BrowserFolder", 1 } };

	/**
	 * A text fails when its letters and digits, lowercased, form the end of the key's letters. For
	 * example, "NameExists.Message.Title" becomes "nameexistsmessagetitle", so a text reading
	 * "Title" or "Message Title" fails. An empty text fails too, since every string ends with the
	 * empty string.
	 */
	private static void assertPlain(ActionInfo info, String key, int args)
	{
		String text = info.getText();
		assertFalse(key.replaceAll("[^A-Za-z]", "").toLowerCase().endsWith(text.replaceAll("[^A-Za-z0-9]", "").toLowerCase()),
			key + " only restates its key: " + text);
		// The check matches the literal {i}, so a placeholder written with a format type, such as
		// {0,number}, would not count.
		for (int i = 0; i < args; i++)
		{
			assertTrue(text.contains("{" + i + "}"), key + " drops argument " + i + ": " + text);
		}
	}

	@Test
	void textsSayWhatTheyAreAboutWithTheirArguments()
	{
		for (Object[] k : BROWSER_KEYS)
		{
			assertPlain(BrowserI18n.getI18n((String) k[0]), (String) k[0], (Integer) k[1]);
		}
		assertPlain(ProjectI18n.getI18n("Manager.OnNewFileExistsMessage"), "Manager.OnNewFileExistsMessage", 1);
		assertPlain(ProjectI18n.getI18n("Manager.OnNewFileExistsMessage.Title"), "Manager.OnNewFileExistsMessage.Title", 0);
		assertPlain(MessageI18n.getI18n("MessagesArea.Msg.ConfirmFileOverWrite"), "MessagesArea.Msg.ConfirmFileOverWrite", 1);
		assertPlain(MessageI18n.getI18n("MessagesArea.Msg.ConfirmFileOverWrite.Title"), "MessagesArea.Msg.ConfirmFileOverWrite.Title", 0);
		// the manager's popup hands the frame its type (ManagerNode.deleteManager) as the question's first argument
		GeoLabelManager m = new GeoLabelManager();
		m.setName("L1");
		// The manager type goes in as the first argument and the name as the second; the expected
		// text shows that the type reads GeoLabel.
		assertEquals("Delete the GeoLabel L1 and its file?",
			BrowserI18n.getI18n("BrowserFrame.DeleteQuestion").format(m.getManagerType(), m.getName()));
	}

	@Test
	void textsShowTheArgumentTheirCallersPass()
	{
		// a container's Delete and Rename chooser titles, a stream element's popup, a recent project's delete column
		for (String key : new String[] { "ObjectChooser.Title.Delete", "ObjectChooser.Title.Rename", "StreamAlign.EditElement",
			"StreamAlign.RenameElement", "StreamAlign.DeleteElement", "BrowserFrame.DeleteFromMenu" })
		{
			// One argument is formatted in; the result must contain it and no brace, so no
			// placeholder is left unfilled.
			String text = BrowserI18n.getI18n(key).format("Arg1");
			assertTrue(text.contains("Arg1") && !text.contains("{"), key + ": " + text);
		}
		assertEquals("The project P1 exists already.", ProjectI18n.getI18n("NewProject.ProjectExists").format("P1"));
	}
}
