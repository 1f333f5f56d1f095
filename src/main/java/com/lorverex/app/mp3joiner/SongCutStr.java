/*
 * A plain bean: both fields start null, and the setters store whatever they get with no check on
 * the name or path.
 */
package com.lorverex.app.mp3joiner;

/**
 * Name and path of one MP3 file in the output lists.
 */
public class SongCutStr {

	private String strName;

	private String strPath;

	public String getStrName() {
		return strName;
	}

	public void setStrName(String strName) {
		this.strName = strName;
	}

	public String getStrPath() {
		return strPath;
	}

	public void setStrPath(String strPath) {
		this.strPath = strPath;
	}
}
