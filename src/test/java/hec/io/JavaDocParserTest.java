/*
 * Checks that JavaDocParser finds the doc of a method or constructor in HTML pages under the
 * directory named by the javaDocHome system property. Each test writes a small page at the class's
 * package path in a temporary directory. It runs its checks inside withJavaDocHome, so the parser
 * looks there and the property is restored afterwards. The tests cover newer anchors with dashes
 * and older ones with parentheses, and the text returned must stop at the next method.
 */
package hec.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.refresh.RefreshEvent;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

class JavaDocParserTest
{
	/** Runs body with the javaDocHome property set to home, then restores it. */
	private static void withJavaDocHome(File home, Executable body) throws Throwable
	{
		String old = System.getProperty("javaDocHome");
		System.setProperty("javaDocHome", home.getPath() + File.separator);
		try {
			body.execute();
		}
		finally {
			// clearProperty is needed when there was no earlier value, because setProperty throws
			// on a null value.
			if (old == null) System.clearProperty("javaDocHome");
			else System.setProperty("javaDocHome", old);
		}
	}

	@Test
	void findsTheDocOfAMethodInTheJavaDocHome(@TempDir File home) throws Throwable
	{
		// The page sits at the class's package path below the home directory.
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
		withJavaDocHome(home, () -> {
			JavaDocParser parser = JavaDocParser.createParser(RefreshEvent.class);
			Method m = RefreshEvent.class.getMethod("getMessage");
			// getMethodCall gives the name with parentheses; here there are no parameters.
			assertEquals("getMessage()", JavaDocParser.getMethodCall(m));
			String doc = parser.getJavaDoc(m);
			assertTrue(doc.contains("The text sent with the event."), doc);
			// Text from the earlier method on the page must not leak in.
			assertTrue(!doc.contains("getSource()"), doc);
			// The URL anchor is expected in the parentheses form, not the dashed form written in
			// the page.
			assertTrue(parser.getJavaDocUrl(m).endsWith("RefreshEvent.html#getMessage()"));
		});
	}

	/** An old-style page: anchors with ", " between parameters, methods ended by an uppercase HR. */
	@Test
	void findsConstructorsAndMethodsOnAnOldStylePage(@TempDir File home) throws Throwable
	{
		File page = new File(home, "hec/data/ParamDouble.html");
		page.getParentFile().mkdirs();
		Files.writeString(page.toPath(), String.join("\n",
			"<HTML><BODY>",
			"<A NAME=\"ParamDouble(double, int)\"><!-- --></A>",
			"<PRE>public <B>ParamDouble</B>(double value, int parameterId)</PRE>",
			"<DL>",
			"<DD>A value of the parameter.",
			"</DL>",
			"<A NAME=\"getUnits()\"><!-- --></A>",
			"<PRE>public java.lang.String <B>getUnits</B>()</PRE>",
			"<DD>The units of the value.</DD>",
			"<HR>",
			"<A NAME=\"toString()\"><!-- --></A>",
			"<DD>The value as text.</DD>",
			"</BODY></HTML>"));
		withJavaDocHome(home, () -> {
			JavaDocParser parser = JavaDocParser.createParser(hec.data.ParamDouble.class);
			// The constructor is found by its anchor, which separates parameter types with a comma
			// and a space.
			String ctor = parser.getJavaDoc(hec.data.ParamDouble.class.getConstructor(double.class, int.class));
			assertTrue(ctor != null && ctor.contains("A value of the parameter."), ctor);
			String doc = parser.getJavaDoc(hec.data.ParamDouble.class.getMethod("getUnits"));
			assertTrue(doc.contains("The units of the value."), doc);
			// The uppercase HR ends getUnits, so the text of toString stays out.
			assertTrue(!doc.contains("The value as text."), doc);
		});
		// the signature on the pre tag's own line is all the syntax
		assertEquals("<pre>public String getMessage()</pre>",
			JavaDocParser.getMethodSyntaxFromJavaDoc("<pre>public String getMessage()</pre>\n<div>The text</div>\nsee also getSource()"));
	}
}
