package com.i2.explore.html;

public class NoBrTag extends SimpleTag {
   public NoBrTag(String tmpTagValue) {
      super(tmpTagValue, "NOBR");
   }

   public NoBrTag(HtmlElem hElem) {
      super(hElem, "NOBR");
   }
}
