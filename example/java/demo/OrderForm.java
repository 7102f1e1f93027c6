/*
 * Form callback reached by dispatch: add copies the request's posted values into the DataModel it
 * is given, then stores the first dispatch parameter as the module's item and the model's first
 * output value as its note.
 */
package demo;

import com.i2.explore.jasper.api.AppLogic;
import com.i2.explore.jasper.util.DataModel;
import com.i2.explore.jasper.util.DataObj;
import com.i2.explore.jasper.util.FormAction;
import java.util.Vector;

/**
 * Callback of the order form: i2Module.dispatch() calls the method named by the submitted form.
 */
public class OrderForm extends AppLogic implements FormAction {

    public void onInit() {
    }

    /** Adds the item given as the dispatch parameter, with the note from the DataModel. */
    public void add(Vector params, Object data) {
        DataModel notes = (DataModel) data;
        notes.setValues(i2Request);
        // With no dispatch parameters, elementAt(0) throws ArrayIndexOutOfBoundsException.
        i2Module.set("item", params.elementAt(0));
        i2Module.set("note", ((DataObj) notes.getOutputs().nextElement()).getValue());
    }
}
