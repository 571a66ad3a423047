/*
 * Holds a freeze flag, who froze it and a comment, and writes them as key=value lines between
 * FreezeInfoBegin and FreezeInfoEnd markers. read is the counterpart of write. It ignores any line
 * whose key it does not know, including the begin marker, and stops after consuming the end
 * marker, so the reader is left positioned just past the block.
 */
package com.ixnebex.model;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

import rma.util.RMAIO;

public class FreezeInfo {
	
	private String frozenBy;
	private boolean frozen;
	private String comments;
	
	public FreezeInfo() {
	}
	
	public boolean isFrozen() {
		return frozen;
	}
	
	public void setFrozen(boolean b) {
		frozen = b;
	}
	
	public void setFrozenBy(String s) {
		frozenBy = s;
	}	

	public void setComments(String s) {
		comments = s;
	}	

	public String getFrozenBy() {
		return frozenBy;
	}
	
	public String getComments() {
		return comments;
	}
				
	public void write(BufferedWriter bw) throws IOException {
		// A null writer writes nothing, not even the markers.
		if (bw == null) return;
		try {
			bw.write("FreezeInfoBegin");
			bw.newLine();
			// Fields are joined by string concatenation, so an unset frozenBy or comment is
			// written as the text null.
			bw.write("Frozen=" + isFrozen());
			bw.newLine();
			bw.write("FrozenBy=" + getFrozenBy());
			bw.newLine();
			bw.write("Comment=" + getComments());
			bw.newLine();
		} finally {
			// Written in finally so the end marker is still attempted when an earlier line fails.
			bw.write("FreezeInfoEnd");
			bw.newLine();
		}
	}
			
	public void read(BufferedReader br) throws IOException {
		String s;
		while((s = br.readLine()) != null) {
			// The marker is matched anywhere in the line. Without it, reading continues to the end
			// of the stream.
			if(s.indexOf("FreezeInfoEnd") > -1) {
				break;
			}
			String type = RMAIO.getType(s, "=");
			String data = RMAIO.getParam(s, "=");
			if("Frozen".equalsIgnoreCase(type)) {
				// Any value other than true, in any letter case, clears the flag.
				setFrozen("true".equalsIgnoreCase(data));
			} else if("FrozenBy".equalsIgnoreCase(type)) {
				setFrozenBy(data);
			} else if("Comment".equalsIgnoreCase(type)) {
				setComments(data);
			}
		}
	}
}
