/*
 * A FilePath naming a file under the server root; ServerWar.openFile joins it onto that root, and
 * toString tags it with "{Server}:".
 */
package com.i2.explore.jasper.servlet;

public class ServerPath extends FilePath {
	
	public ServerPath(String path) {
		super(path);
	}
	
	public ServerPath(String dir, String file) {
		super(dir, file);
	}
	
	public String toString() {
		return "{Server}:" + getPath();
	}
}
