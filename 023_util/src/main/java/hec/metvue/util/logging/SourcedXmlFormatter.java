/*
 * Extends the XML formatter so a MetVueLogRecord with a non-empty source gets that source as its
 * own line ahead of the message.
 */
package hec.metvue.util.logging;

import java.util.logging.LogRecord;

import rma.swing.logging.ImprovedXMLFormatter;

public class SourcedXmlFormatter extends ImprovedXMLFormatter {

	@Override
	public synchronized String formatMessage(final LogRecord record) {

		final String msg = super.formatMessage(record);
		// Plain LogRecords, and records whose source is null or empty, keep the unchanged message.
		if (record instanceof MetVueLogRecord) {
			MetVueLogRecord metVueLogRecord = (MetVueLogRecord) record;
			if (metVueLogRecord.getSource() != null) {
				if (!metVueLogRecord.getSource().isEmpty()) {
					return metVueLogRecord.getSource() + '\n' + msg;
				}
			}
		}
		return msg;

	}
}
