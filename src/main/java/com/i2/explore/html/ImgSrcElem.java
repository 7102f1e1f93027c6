/*
 * Renders an IMG tag in one of two ways. It can write a single raw attribute string held in
 * AllInit, or it can build the tag from optional NAME, a quoted SRC, optional ALT, a raw size
 * string and optional BORDER, each preceded by one space.
 */
package com.i2.explore.html;

/**
 * Represents an &lt;IMG&gt; tag and its SRC, NAME, ALT and BORDER
 * attributes.
 */
public class ImgSrcElem extends HtmlElem {

   /**
    * Carries complete attribute text that is written verbatim after "<IMG "; when it is set, every
    * other field is ignored.
    */
   public static class AllInit {
      public AllInit(String s) {
         _initVal = s;
      }
      public String getInit() {
         return _initVal;
      }
      private String  _initVal;
   }

   public ImgSrcElem(String imgUrl) {
      this(imgUrl, null);
   }

   public ImgSrcElem(String imgUrl, String size) {
      this(imgUrl, null, size);
   }

   public ImgSrcElem(String imgUrl, NameElem name, String size) {
      this(imgUrl, name, size, null);
   }

   public ImgSrcElem(String imgUrl, NameElem name, String size, BorderElem border) {
      this(imgUrl, name, null, size, border);
   }

   /**
    * All shorter constructors funnel here, and a null optional part is left out of the output.
    * Only this constructor can set ALT.
    */
   public ImgSrcElem(String imgUrl, NameElem name, AltElem alt, String size, BorderElem border) {
      _imgUrl = imgUrl;
      _name = name;
      _alt = alt;
      _size = size;
      _border = border;
   }

   /**
    * Leaves _imgUrl and the other parts null; send() never reads them on this path.
    */
   public ImgSrcElem(AllInit allInit) {
      _allInit = allInit;
   }

   public void send(Receiver receiver) throws Receiver.ReceiverException {
      if (isFrozen()) {
         receiver.receive(_frozenHtml);
         return;
      }

      // e.g. URL a.gif with name x and nothing else gives <IMG NAME=x SRC="a.gif">.
      receiver.receive("<IMG");
      if (_allInit != null) {
         receiver.receiveSpace();
         receiver.receive(_allInit.getInit());
      } else {
         if (_name != null) {
            receiver.receiveSpace();
            _name.send(receiver);
         }
         // SRC is always written and quoted, even in the per-part form when no other part is set.
         receiver.receive(" SRC=\"");
         receiver.receive(_imgUrl);
         receiver.receive("\"");
         if (_alt != null) {
            receiver.receiveSpace();
            _alt.send(receiver);
         }
         // _size is written verbatim as attribute text, so the caller supplies any attribute name
         // and quoting.
         if (_size != null) {
            receiver.receiveSpace();
            receiver.receive(_size);
         }
         if (_border != null) {
            receiver.receiveSpace();
            _border.send(receiver);
         }
      }
      receiver.receive(">");
   }

   private String _imgUrl;
   private NameElem _name;
   private AltElem _alt;
   private String _size;
   private BorderElem _border;
   private AllInit _allInit;
}
