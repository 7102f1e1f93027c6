/*
 * Keeps a named list of DataObj outputs and fills their values from the submitted form fields that
 * belong to each one. A model can also hold a popup parent, and it counts as a popup only while
 * that parent is non-null.
 */
package com.i2.explore.jasper.util;

import com.i2.explore.html.FastStringBuffer;
import com.i2.explore.jasper.api.RequestBuiltin;

import java.util.Enumeration;
import java.util.Vector;

public class DataModel   {

    private String _name;
    /**
     * Outputs keep their insertion order, and the same DataObj can be added twice.
     */
    private Vector _outputs = new Vector();    //Vector of DataObj


    public DataModel(String name) {
        super();
        this._name = name;
    }


    public void addOutput( DataObj dataObj ) {
        _outputs.addElement( dataObj );
    }


    /**
     * Overwrites every output's value with whatever the form returns for its field, missing fields
     * included.
     */
    public void setValues(RequestBuiltin request) {
        for (Enumeration e = getOutputs(); e.hasMoreElements(); ) {
            DataObj model = (DataObj) e.nextElement();

            // For example, a model named "Orders" reads output index 3 from the field
            // "HiddenOrders3".
            String fieldName = getHiddenFieldName(model.getIndex());
            String value = request.Form().getString(fieldName);
            model.setValue(value);
        }

    }

    public String getHiddenFieldName(int index) {
        // The capacity is only a starting size: the name length plus 10 covers the 6-character
        // prefix and up to 4 digits.
        FastStringBuffer buf = new FastStringBuffer(getName().length() + 10);
        buf.append("Hidden");
        buf.append(getName());
        buf.append(index);
        return buf.toString();
    }

    public Enumeration getOutputs() {
        return _outputs.elements();
    }

    public String getName() {
        return _name;
    }


    public void setPopupParent(DataModel parent) {
        _popupParentModel = parent;
    }

    public boolean isPopup() {
        return _popupParentModel != null;
    }

    public DataModel getPopupParent() {
        return _popupParentModel;
    }


    private DataModel _popupParentModel = null;



    public String getPopupOnCloseScriptFunc( DataModel popupParent,  String endl ) {
        return "";
    }

}
