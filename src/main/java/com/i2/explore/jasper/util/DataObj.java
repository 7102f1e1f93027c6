/*
 * Holds one output of a DataModel: a fixed index, which names its hidden form field, an optional
 * query string, and a value that stays null until it is set.
 */
package com.i2.explore.jasper.util;

public class DataObj {

    private String _query;
    private String _value;
    private int _index;

    public DataObj(int index) {
        super();
        this._index = index;
        this._value = null;
    }

    public String getQueryString() {
        return _query;
    }

    public void setQueryString(String queryString) {
        _query = queryString;
    }

    public void setValue(String value) {
        this._value = value;
    }

    public String getValue() {
        return _value;
    }


    public int getIndex() {
        return _index;
    }

     public final static String CHECKED = "checked";
     public final static String VALUE = "value";

}
