/*
 * setText gathers message text from any thread into a shared buffer, and run moves everything
 * buffered into the frame's message text area, then puts the caret at the end. Both methods lock
 * the buffer itself, so text added while run drains it is kept for the next run.
 */
package hec.client;

import javax.swing.text.Document;

public class MessageAppender implements Runnable {

	private final StringBuilder buffer;
	final HecClientFrame frame;
	
	public MessageAppender(HecClientFrame hecclientframe) {
		frame=  hecclientframe;
		buffer = new StringBuilder();
	}
	
	public void setText(String text) {
		// Null and empty text are dropped, and any other text gets a newline unless it already
		// ends with one.
		if (text != null && text.length() != 0) {
			boolean appendNL = text.charAt(text.length() -
					1) != '\n';
			
			synchronized (buffer) {
				buffer.append(text);
				if (appendNL)
					buffer.append('\n');
			}
			System.out.print(text);
		}
	}
	
	public void run() {
		String relevantToAppend;
		synchronized (buffer) {
			if (buffer.length() == 0)
				return;
			
			// The trailing newline is dropped and one is put in front instead, so a buffer of
			// "a\nb\n" is appended as "\na\nb".
			if (buffer.charAt(buffer.length() - 1) == '\n') {
				relevantToAppend = buffer.substring(0, buffer.length() - 1);				
			} else {
				relevantToAppend = buffer.toString();
			}
			buffer.delete(0, buffer.length());
		}

		frame.textAreaMessages.append("\n" + relevantToAppend);
		int i =0;
		Document document = frame.textAreaMessages.getDocument();
		if (document != null && document.getLength() > 0)
			i = document.getLength() - 1;
		frame.textAreaMessages.setCaretPosition(i);
		
	}
}
