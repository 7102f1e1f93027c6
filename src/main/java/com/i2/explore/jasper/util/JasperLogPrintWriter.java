/*
 * Routes PrintWriter output to the server log through ServerBuiltin.log. Single characters are
 * buffered up to 512 and logged together when the buffer fills or on flush. Longer array writes
 * and string writes first log any buffered text, then log their own text as a separate message, so
 * output order is kept.
 */
package com.i2.explore.jasper.util;

import com.i2.explore.jasper.api.ServerBuiltin;

import java.io.PrintWriter;
import java.io.Writer;

public class JasperLogPrintWriter extends PrintWriter
{
    public JasperLogPrintWriter( ServerBuiltin jasperServer )
    {
        super( new JasperLogWriter( jasperServer ) );
    }

    static class JasperLogWriter extends Writer
    {
        private static final int BUF_SIZE = 512;

        JasperLogWriter( ServerBuiltin jasperServer )
        {
            _jasperServer = jasperServer;
        }

        /**
         * Logs the characters still buffered.
         */
        public void close()
        {
            flush();
        }

        public void flush()
        {
            // An empty buffer logs nothing, so repeated flushes add no empty messages.
            if( _bufIdx > 0 )
            {
                String strbuf = new String( _buf, 0, _bufIdx );
                _jasperServer.log( strbuf );
                _bufIdx = 0;
            }
        }

        public void write( char c )
        {
            if( _bufIdx == _buf.length )
                flush();
            _buf[_bufIdx++] = c;
        }

        public void write( char[] cbuf, int offset, int len )
        {
            // Single characters go to the buffer; anything longer flushes first, so earlier
            // buffered text is logged before it.
            if( len == 1 )
            {
                write( cbuf[offset] );
                return;
            }

            flush();
            String strbuf = new String( cbuf, offset, len );
            _jasperServer.log( strbuf );
        }

        public void write( String str )
        {
            flush();
            _jasperServer.log( str );
        }
        
        private char _buf[] = new char[BUF_SIZE];
        private int _bufIdx = 0;
        private ServerBuiltin _jasperServer;
    }
}
