package hec.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.refresh.RefreshEvent;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JavaDocParserTest
{
	@Test
	void findsTheDocOfAMethodInTheJavaDocHome(@TempDir File home) throws Exception
	{
		File page = new File(home, "hec/refresh/RefreshEvent.html");
		page.getParentFile().mkdirs();
		Files.writeString(page.toPath(), String.join("\n",
			"<html><body>",
			"<a name=\"getSource--\"><!-- --></a>",
			"<h4>getSource</h4><pre>public Object getSource()</pre>",
			"<hr>",
			"<a name=\"getMessage--\"><!-- --></a>",
			"<h4>getMessage</h4><pre>public String getMessage()</pre>",
			"<div>The text sent with the event.</div>",
			"</ul>",
			"</body></html>"));
		String old = System.getProperty("javaDocHome");
		System.setProperty("javaDocHome", home.getPath() + File.separator);
		try {
			JavaDocParser parser = JavaDocParser.createParser(RefreshEvent.class);
			Method m = RefreshEvent.class.getMethod("getMessage");
			assertEquals("getMessage()", JavaDocParser.getMethodCall(m));
			String doc = parser.getJavaDoc(m);
			assertTrue(doc.contains("The text sent with the event."), doc);
			assertTrue(!doc.contains("getSource()"), doc);
			assertTrue(parser.getJavaDocUrl(m).endsWith("RefreshEvent.html#getMessage()"));
		}
		finally {
			if (old == null) System.clearProperty("javaDocHome");
			else System.setProperty("javaDocHome", old);
		}
	}
}
