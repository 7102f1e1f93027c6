/*
 * Ordered, growable list of child elements whose send() renders each child, in insertion order,
 * into the same Receiver, or replays the frozen markup.
 */
package com.i2.explore.html;

/**
 * Represents an extendable array of HTML Elements.
 */
public class HtmlElemList extends HtmlElem {

   public void send(Receiver receiver) throws Receiver.ReceiverException {
      if (isFrozen()) {
         receiver.receive(_frozenHtml);
         return;
      }
      // Only the first _nextElem slots are live; later slots may hold null or leftover references
      // and are never sent.
      for (int i = 0; i < _nextElem; ++i)
         _elemArray[i].send(receiver);
   }

   public void addElem(HtmlElem hElem) {
      if (isFrozen())
         throw new FrozenException(this);
      // Null is rejected here, so send() never meets a null child; the same element may still be
      // added more than once.
      if (hElem == null)
         throw new IllegalArgumentException("addElem() argument cannot be null");

      checkSize();
      _elemArray[_nextElem++] = hElem;
   }

   public void deleteElem(HtmlElem hElem) {
      if (isFrozen())
         throw new FrozenException(this);
      if (hElem == null)
         throw new IllegalArgumentException("deleteElem() argument cannot be null");

      for (int i = 0; i < _nextElem ; ++i) {
         // Matches by identity rather than equals() and removes only the first occurrence; a
         // missing element raises IllegalArgumentException.
         if  (_elemArray[i] ==  hElem) {
            deleteElemAt(i);
            return;
         }
      }

      throw new IllegalArgumentException("Specified Element not found in the list");
   }

   public void deleteElemAt(int pos) {
      if (isFrozen())
         throw new FrozenException(this);
      // Shifts every later element down one slot; e.g. with 4 elements, removing pos 1 moves slots
      // 2 and 3 to slots 1 and 2 and leaves a count of 3.
      for (int i = pos+1; i < _nextElem; ++i)
         _elemArray[i-1] = _elemArray[i];
      --_nextElem;
   }

   private void checkSize() {
      // Doubles capacity when the array is full, growing it from 10 to 20 to 40.
      if (_nextElem == _elemArray.length) {
         HtmlElem[] newArray = new HtmlElem[_elemArray.length * 2];
         System.arraycopy(_elemArray, 0, newArray, 0, _elemArray.length);
         _elemArray = newArray;
      }
   }

   protected HtmlElem[] _elemArray = new HtmlElem[10];
   protected int _nextElem = 0;
}
