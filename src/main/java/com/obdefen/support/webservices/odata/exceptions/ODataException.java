/*
 * Checked exception for OData failures, built from a cause or a message.
 */
package com.obdefen.support.webservices.odata.exceptions;

public class ODataException
    extends Exception
{
    public ODataException(Exception e)
    {
        super(e);
    }

    public ODataException(String s)
    {
        super(s);
    }
}
