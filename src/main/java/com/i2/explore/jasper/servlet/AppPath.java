/*
 * A FilePath whose string form prefixes the path with "{App}:".
 */
package com.i2.explore.jasper.servlet;

class AppPath extends FilePath
{
    AppPath(String dir)  {  super(dir);       }
    AppPath(String dir, String jspName)  {  super(dir, jspName);  }

    public String toString()  {  return "{App}:" + this.getPath();  }
}
