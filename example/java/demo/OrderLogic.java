/*
 * Prices an order as qty from the query string (default 1) times 250 and stores it as total in the
 * dialog state, so qty=3 gives 750.
 */
package demo;

import com.i2.explore.jasper.api.AppLogic;

/**
 * Java logic of the example: prices an order from the request and keeps the total in the
 * dialog state.
 */
public class OrderLogic extends AppLogic {

    public void total() {
        int quantity = i2Request.QueryString().getInt("qty", 1);
        i2State.set("total", quantity * 250);
    }
}
