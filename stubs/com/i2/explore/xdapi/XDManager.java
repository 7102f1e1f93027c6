/*
 * Stand-in for the XDAPI data access library, which cannot be had: reads
 * and writes the XDAPI settings file.  Each entry is a line "[label]"
 * followed by its "name=value" lines; what writeConfig writes, readConfig
 * reads back unchanged and in order.
 */
package com.i2.explore.xdapi;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

public class XDManager {

    private XDManager() {
    }

    public static XDConfigEntry[] readConfig(Reader pReader) throws XDException {
        Vector entries = new Vector();
        Properties settings = null;
        try {
            BufferedReader in = new BufferedReader(pReader);
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.length() == 0 || line.startsWith("#")) {
                    continue;
                }
                int eq = line.indexOf('=');
                if (line.startsWith("[") && line.endsWith("]")) {
                    settings = new Properties();
                    entries.addElement(new XDConfigEntry(line.substring(1, line.length() - 1), settings));
                } else if (settings == null || eq < 0) {
                    throw new XDException("Unexpected line: " + line);
                } else {
                    settings.setProperty(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                }
            }
        } catch (IOException e) {
            throw new XDException(e.toString());
        }
        XDConfigEntry[] result = new XDConfigEntry[entries.size()];
        entries.copyInto(result);
        return result;
    }

    /**
     * Writes the XDConfigEntry elements of pEntries to pFile.
     */
    public static void writeConfig(File pFile, Vector pEntries) throws IOException, XDException {
        PrintWriter out = new PrintWriter(new FileWriter(pFile));
        try {
            for (int i = 0; i < pEntries.size(); i++) {
                if (!(pEntries.elementAt(i) instanceof XDConfigEntry)) {
                    throw new XDException("Not an XDConfigEntry: " + pEntries.elementAt(i));
                }
                XDConfigEntry entry = (XDConfigEntry) pEntries.elementAt(i);
                out.println("[" + entry.getLabel() + "]");
                for (Enumeration e = entry.getSettings().propertyNames(); e.hasMoreElements();) {
                    String name = (String) e.nextElement();
                    out.println(name + "=" + entry.getSettings().getProperty(name));
                }
            }
        } finally {
            out.close();
        }
        if (out.checkError()) {
            throw new IOException("Cannot write " + pFile);
        }
    }
}
