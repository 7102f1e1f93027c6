package com.i2.explore.jasper.servlet;

import com.i2.explore.html.FastStringBuffer;

/*  FullPath.java
**
**  Class for the representation of a full path to an Explore file.
*/


public class FullPath extends FilePath {

    public FullPath(String path) {
        super(path);
        // The parent fills in dir and file first. Only a non-empty dir gets the leading slash.
        adjustDirForLeadingSlash();
    }


    public FullPath(String dir, String file) {
        super(dir, file);
        adjustDirForLeadingSlash();
    }


    public String toString() {
        return "{Root}:" + getPath();
    }



    // adjustDirForLeadingSlash()       Private:
    //
    //   Ensure that a FullPath has a leading slash in its directory part.
    //
    private void adjustDirForLeadingSlash() {
        String dir = getDir();
        if (dir.length() > 0) {
            if (dir.charAt(0) != '/') {
                // For example, FullPath("a/b/c.jt") ends with dir "/a/b" and path "/a/b/c.jt".
                FastStringBuffer fsb = new FastStringBuffer(dir.length()+2);
                fsb.append('/');
                fsb.append(dir);
                setDir(fsb.toString());
            }
        }
    }

}
