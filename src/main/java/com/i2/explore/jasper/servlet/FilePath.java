package com.i2.explore.jasper.servlet;

import com.i2.explore.html.FastStringBuffer;

/*  FilePath.java
**
**  Abstract class for the representation of a path to a file.
*/


public abstract class FilePath {
    protected FilePath(String path) {
        // The path is kept as given, so "x" here and ("", "x") from the other constructor, which
        // yields "/x", are not equal.
        _path = path;
        // Splits at the last slash. For example, "a/b/c.jt" gives dir "a/b" and file "c.jt"; "/x"
        // gives dir "" and file "x"; "a/" gives dir "a" and file "".
        int slashIndex = path.lastIndexOf('/');
        int pathLen    = path.length();
        if (slashIndex == -1) {
            // There is no leading directory,
            // (or the slashes are system-dependent).
            _dir  = "";
            _file = path;
        }
        else if (slashIndex == 0) {
            // Leading slash
            _dir  = "";
            _file = path.substring(1);
        }
        else if (slashIndex == pathLen-1) {
            // Trailing slash means the file is ""
            _dir  = path.substring(0, slashIndex);
            _file = "";
        }
        else {
            _dir  = path.substring(0, slashIndex);
            _file = path.substring(slashIndex+1);
        }
    }


    protected FilePath(String dir, String file) {
        // Note: We may wish to check that the directory ends with an ending
        //   slash, but this removes the designer's flexibility in specifying
        //   something like ".." as a directory (which should presumably
        //   result in the file being appended without a slash).
        //   This is necessary for templates whose parent is ".." or "."!
        //
        _dir  = dir;
        _file = file;
        // The path is always dir + "/" + file. For example, ("..", "a.jt") gives "../a.jt", and a
        // dir ending in a slash gives a double slash.
        genPath();
    }


    /*  getPath(), getDir(), getFile()
    */
    public String getPath() {
        return _path;
    }

    public String getDir() {
        return _dir;
    }

    public String getFile() {
        return _file;
    }


    // equals()
    //
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        else if (o instanceof FilePath) {
            FilePath other = (FilePath) o;
            // Equality and hashCode use only the full path string, so different spellings of the
            // same file are not equal.
            return _path.equals(other.getPath());
        }
        else {
            return false;
        }
    }

    // hashCode()
    //
    public int hashCode() {
        return _path.hashCode();
    }


    // setDir()
    //
    protected void setDir(String dir) {
        _dir = dir;
        // The path is regenerated, so equals and hashCode change too. Do not mutate a path while
        // it sits in a hash table.
        genPath();
    }


    // setFile()
    //
    protected void setFile(String file) {
        _file = file;
        genPath();
    }

    // Data members:
    //
    private String _path;
    private String _dir;
    private String _file;


    // genPath()          Internal:
    //   Generate the path string, given the dir and file.
    //
    private void genPath() {
        FastStringBuffer fsb = new FastStringBuffer(50);
        fsb.append(_dir);
        fsb.append('/');
        fsb.append(_file);
        _path = fsb.toString();
    }

}
