/*
 * Builds Gage objects from XML through DataObjectBuilder, which calls Gage's Element constructor
 * once for each element it picks. Without an XPath every child of the root becomes a Gage, the
 * group element included; with "//gage", every gage element at any depth does. A document that
 * declares an external entity must not bring that file's text into the parsed root.
 */
package hec.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.jdom.Element;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataObjectBuilderTest
{
	public static class Gage
	{
		final String name;

		/**
		 * The builder calls this public constructor that takes an Element, once per element.
		 */
		public Gage(Element e)
		{
			name = e.getAttributeValue("name");
		}
	}

	@Test
	void buildsOneObjectPerElementAndLeavesExternalEntitiesUnread(@TempDir File dir) throws Exception
	{
		DataObjectBuilder<Gage> builder = new DataObjectBuilder<>(Gage.class);
		String xml = "<gages><gage name='a'/><group><gage name='b'/></group></gages>";
		List<Gage> top = builder.buildDataObjectList(xml);
		// The root has two children, gage "a" and group, so two objects are built; the nested "b"
		// is not one of them.
		assertEquals(2, top.size());
		assertEquals("a", top.get(0).name);
		List<Gage> all = builder.buildDataObjectList(DataObjectBuilder.getDocumentReader(xml), "//gage");
		// With "//gage" the list is a, then b, so the nested gage is second.
		assertEquals("b", all.get(1).name);

		File secret = new File(dir, "secret.txt");
		Files.writeString(secret.toPath(), "SECRET");
		String hostile = "<!DOCTYPE r [<!ENTITY x SYSTEM \"" + secret.toURI() + "\">]><r>&x;</r>";
		Element root = DataObjectBuilder.getRootElement(hostile);
		// The check passes either when parsing gives null or when the entity is left unread.
		assertFalse(root != null && root.getText().contains("SECRET"));
	}
}
