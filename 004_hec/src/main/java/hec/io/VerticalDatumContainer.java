/*
 * Holds a location's vertical datum and converts it to and from an XML element. toXml writes the
 * fields that are set, and the String constructor reads them back with regular expressions that
 * match exactly the shape toXml writes. toXml leaves out values equal to UNDEFINED, and the reader
 * then keeps that default, so the sentinel survives a round trip. The getters give the offsets and
 * the datum names, and throw VerticalDatumException when the field they need is unset.
 */
package hec.io;

import hec.data.VerticalDatumException;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The vertical datum of a location: its native datum, elevation, and the offsets from the native
 * datum to NGVD 29 and NAVD 88. An offset that is not known is -Float.MAX_VALUE. The text form is
 * a small XML element, as kept in a record's supplemental information.
 */
public class VerticalDatumContainer implements Serializable
{
	/** Marks an unknown offset or elevation. */
	public static final double UNDEFINED = -Float.MAX_VALUE;

	public String unit = "ft";
	public String nativeDatum = "";
	public String localDatumName = "";
	public String currentDatum = "";
	public double elevation = UNDEFINED;
	public double ngvd29Offset = UNDEFINED;
	public double navd88Offset = UNDEFINED;
	public boolean ngvd29OffsetIsEstimate;
	public boolean navd88OffsetIsEstimate;

	public VerticalDatumContainer()
	{
	}

	public VerticalDatumContainer(VerticalDatumContainer other)
	{
		unit = other.unit;
		nativeDatum = other.nativeDatum;
		localDatumName = other.localDatumName;
		currentDatum = other.currentDatum;
		elevation = other.elevation;
		ngvd29Offset = other.ngvd29Offset;
		navd88Offset = other.navd88Offset;
		ngvd29OffsetIsEstimate = other.ngvd29OffsetIsEstimate;
		navd88OffsetIsEstimate = other.navd88OffsetIsEstimate;
	}

	/** Reads the XML text written by toXml. */
	public VerticalDatumContainer(String xml) throws VerticalDatumException
	{
		// A null string, or one without the root tag, is refused before any field is read.
		if (xml == null || !xml.contains("<vertical-datum-info")) {
			throw new VerticalDatumException("Not vertical datum information: " + xml);
		}
		// Takes the first unit attribute anywhere in the text; without one, unit stays "ft".
		Matcher m = Pattern.compile("unit=\"([^\"]*)\"").matcher(xml);
		if (m.find()) unit = m.group(1);
		nativeDatum = element(xml, "native-datum", "");
		localDatumName = element(xml, "local-datum-name", "");
		// The current datum starts as the native one because the XML keeps no current datum.
		currentDatum = nativeDatum;
		// Elevation text that is not a number throws NumberFormatException, not
		// VerticalDatumException.
		elevation = Double.parseDouble(element(xml, "elevation", String.valueOf(UNDEFINED)));
		ngvd29Offset = offset(xml, "NGVD-29");
		ngvd29OffsetIsEstimate = estimate(xml, "NGVD-29");
		navd88Offset = offset(xml, "NAVD-88");
		navd88OffsetIsEstimate = estimate(xml, "NAVD-88");
	}

	private static String element(String xml, String name, String dflt)
	{
		// The first matching element wins, and its text runs only up to the next '<', so a value
		// containing one does not read back.
		Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
		return m.find() ? m.group(1).trim() : dflt;
	}

	private static Matcher offsetMatcher(String xml, String datum)
	{
		// Matches an offset block only when the estimate attribute comes first and there is
		// nothing but whitespace between its child elements, which is how appendOffset writes it.
		Matcher m = Pattern.compile("<offset estimate=\"(true|false)\">\\s*<to-datum>" + datum
				+ "</to-datum>\\s*<value>([^<]*)</value>\\s*</offset>").matcher(xml);
		return m.find() ? m : null;
	}

	private static double offset(String xml, String datum)
	{
		Matcher m = offsetMatcher(xml, datum);
		// When the XML has no offset block for that datum, the offset reads as UNDEFINED.
		return m == null ? UNDEFINED : Double.parseDouble(m.group(2));
	}

	private static boolean estimate(String xml, String datum)
	{
		Matcher m = offsetMatcher(xml, datum);
		// When the XML has no offset block for that datum, the estimate flag reads as false.
		return m != null && Boolean.parseBoolean(m.group(1));
	}

	/** The offset to add to a native elevation to get an NGVD 29 one. */
	public double getNGVD29Offset() throws VerticalDatumException
	{
		// Returns 0 only when nativeDatum is exactly "NGVD29"; an offset still at UNDEFINED throws
		// instead of being returned.
		if ("NGVD29".equals(nativeDatum)) return 0.;
		if (ngvd29Offset == UNDEFINED) throw new VerticalDatumException("No offset to NGVD 29");
		return ngvd29Offset;
	}

	/** The offset to add to a native elevation to get an NAVD 88 one. */
	public double getNAVD88Offset() throws VerticalDatumException
	{
		if ("NAVD88".equals(nativeDatum)) return 0.;
		if (navd88Offset == UNDEFINED) throw new VerticalDatumException("No offset to NAVD 88");
		return navd88Offset;
	}

	/** The native datum; for a local datum its name. */
	public String getNativeVerticalDatum() throws VerticalDatumException
	{
		if (nativeDatum == null || nativeDatum.isEmpty()) throw new VerticalDatumException("No native datum");
		// A LOCAL datum with no name falls back to "LOCAL" itself.
		if ("LOCAL".equals(nativeDatum) && localDatumName != null && !localDatumName.isEmpty()) return localDatumName;
		return nativeDatum;
	}

	/** The datum the values are currently in: the native one unless set otherwise. */
	public String getCurrentVerticalDatum() throws VerticalDatumException
	{
		// A null or empty current datum falls back to the native one; if both are empty, the
		// method throws.
		String datum = currentDatum == null || currentDatum.isEmpty() ? nativeDatum : currentDatum;
		if (datum == null || datum.isEmpty()) {
			throw new VerticalDatumException("No vertical datum given");
		}
		return datum;
	}

	@Override
	public String toString()
	{
		return toXml();
	}

	/** The XML text that the String constructor reads. */
	public String toXml()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("<vertical-datum-info unit=\"").append(unit).append("\">");
		sb.append("<native-datum>").append(nativeDatum).append("</native-datum>");
		if (localDatumName != null && !localDatumName.isEmpty()) {
			sb.append("<local-datum-name>").append(localDatumName).append("</local-datum-name>");
		}
		// The == test works because unset values keep the exact constant; an elevation or offset
		// equal to it is left out.
		if (elevation != UNDEFINED) sb.append("<elevation>").append(elevation).append("</elevation>");
		appendOffset(sb, "NGVD-29", ngvd29Offset, ngvd29OffsetIsEstimate);
		appendOffset(sb, "NAVD-88", navd88Offset, navd88OffsetIsEstimate);
		return sb.append("</vertical-datum-info>").toString();
	}

	private static void appendOffset(StringBuilder sb, String datum, double value, boolean estimate)
	{
		if (value == UNDEFINED) return;
		sb.append("<offset estimate=\"").append(estimate).append("\"><to-datum>").append(datum)
			.append("</to-datum><value>").append(value).append("</value></offset>");
	}
}
