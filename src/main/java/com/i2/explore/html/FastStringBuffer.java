/*
 * Accumulates characters in a growable char array and turns them into a String on demand, with one
 * append overload per value type. Every append first calls makeroom with the needed length, then
 * copies into the array and advances _count, which marks the end of valid data. getCharArray
 * exposes that same array, so anything past length() in it is unused space.
 */
package com.i2.explore.html;

import com.i2.explore.util.Constants;

/**
 * <p/>
 * A fast, barebones copy of the JDK's StringBuffer class. In particular, the
 * actual character-buffer access is not synchronized the way StringBuffer is.
 */
public class FastStringBuffer {

    public FastStringBuffer() {
        this(16);
    }

    public FastStringBuffer(int length) {
        _value = new char[length];
        _count = 0;
    }

    public final String toString() {
        // Only the first _count characters form the result; the rest of the array is spare
        // capacity.
        return new String(_value, 0 /* offset */, _count);
    }

    public final void append(boolean value) {
        if (value) {
            append(TRUE_STRING);
        } else {
            append(FALSE_STRING);
        }
    }

    public final void append(char charValue) {
        makeroom(_count + 1);
        _value[_count++] = charValue;
    }

    public final void append(char[] charArray) {
        makeroom(_count + charArray.length);
        System.arraycopy(charArray, 0, _value, _count, charArray.length);
        _count += charArray.length;
    }

    public final void append(char[] charArray, int offset, int length) {
        makeroom(_count + length);
        System.arraycopy(charArray, offset, _value, _count, length);
        _count += length;
    }

    public final void append(String strValue) {
        if (strValue == null) {
            // A null string is appended as the four characters null, matching what String.valueOf
            // gives for a null object.
            strValue = NULL_STRING;
        }
        int strlen = strValue.length();
        makeroom(_count + strlen);
        strValue.getChars(0 /* start */, strlen /* end */, _value, _count);
        _count += strlen;
    }

    public final void append(String strValue, int start, int end) {
        int strlen = end - start;
        makeroom(_count + strlen);
        strValue.getChars(start, end, _value, _count);
        _count += strlen;
    }

    public final void append(Object objValue) {
        append(String.valueOf(objValue));
    }

    public final void append(int intValue) {
        append(Integer.toString(intValue));
    }

    public final void append(long longValue) {
        append(Long.toString(longValue));
    }

    public final void append(float floatValue) {
        append(Float.toString(floatValue));
    }

    public final void append(double doubleValue) {
        append(Double.toString(doubleValue));
    }

    public final void appendNewline() {
        // When the platform newline is one character, the single-char append is used instead of
        // the String path.
        if (IS_NEWLINE_SINGLE_CHAR) {
            append(NEWLINE_SINGLE_CHAR);
        } else {
            append(Constants.NEWLINE);
        }
    }

    public final void setLength(int newLength) {
        if (newLength < 0) {
            throw new StringIndexOutOfBoundsException(newLength);
        }

        makeroom(newLength);

        // Growing pads with NUL characters; shrinking just lowers _count and leaves the old
        // characters in the array.
        if (_count < newLength) {
            // Null-out the extra characters.
            while (_count < newLength) {
                _value[_count] = '\0';
                ++_count;
            }
        }

        _count = newLength;
    }

    public final char[] getCharArray() {
        return _value;
    }

    public final int length() {
        return _count;
    }

    private final void makeroom(int minimumCapacity) {
        int oldCapacity = _value.length;
        if (minimumCapacity > oldCapacity) {
            // Roughly doubles: with capacity 16, needing 17 gives (16 + 1) * 2 = 34, while needing
            // 100 jumps straight to 100 since that exceeds 34. Only the first _count characters
            // are copied because the rest hold nothing valid.
            int newCapacity = (oldCapacity + 1) * 2;
            if (minimumCapacity > newCapacity) {
                newCapacity = minimumCapacity;
            }
            char[] newValue = new char[newCapacity];
            System.arraycopy(_value, 0 /* src start */, newValue, 0 /* dest start */, _count);
            _value = newValue;
        }
    }

    /**
     * cached values from String class
     */
    private static final String NULL_STRING = "null";
    private static final String TRUE_STRING = String.valueOf(true);
    private static final String FALSE_STRING = String.valueOf(false);

    private static final boolean IS_NEWLINE_SINGLE_CHAR = (Constants.NEWLINE.length() == 1);
    private static final char NEWLINE_SINGLE_CHAR = Constants.NEWLINE.charAt(0);

    private char[] _value;
    private int _count;
}
