package com.i2.explore.jasper.util;

import com.i2.explore.html.LiTag;
import com.i2.explore.html.UlTag;

import java.util.Enumeration;

public class HtmlUtils
{
    private HtmlUtils() { }

    /**
    *  builds a list with one item per element, using its toString()
    */
    public static UlTag enumToUlTag( Enumeration enm )
    {
        UlTag ul = new UlTag();
        while ( enm.hasMoreElements() )
        {
            Object o = enm.nextElement();
            ul.addLi( new LiTag( o.toString() ) );
        }
        return ul;
    }

}
