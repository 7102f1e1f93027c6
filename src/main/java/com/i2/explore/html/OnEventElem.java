/*
 * Event-handler attribute written as the event name followed by =" and the script, then a closing
 * quote; e.g. ("onClick", "go()") renders onClick="go()". The subclasses only fix the event name.
 */
package com.i2.explore.html;

public class OnEventElem extends HtmlElem {

   public OnEventElem(String eventType, String jsAction) {
      _event = eventType;
      _jsAction = jsAction;
   }

   public void send(Receiver receiver) throws Receiver.ReceiverException {
      if (isFrozen()) {
         receiver.receive(_frozenHtml);
         return;
      }

      receiver.receive(_event);
      receiver.receive("=\"");
      receiver.receive(_jsAction);
      receiver.receive("\"");
   }

   public String getJavaScriptAction() {
      return _jsAction;
   }

   private String _event, _jsAction;
}
