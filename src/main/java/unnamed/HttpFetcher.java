/*
 * Performs blocking HTTP GET or POST requests through the MIDP connection framework and returns
 * the whole response body. Parameters from a Hashtable are joined as key=value pairs, with the
 * session copy_id added, and sent either as a query string or as a form body. The body is read one
 * byte at a time while an optional MainCanvas listener gets code 0 before connecting, 1 after a
 * 200 reply, 2 every 512 bytes and 3 at the end. fetch returns a stream over gunzipped data;
 * fetchBytes returns raw bytes and also reports -1 on failure; fetchString and openStream delegate
 * to fetch.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class HttpFetcher
{
    private static HttpFetcher instance;
    /**
     * Optional progress receiver shared by every caller of the singleton; each call to it is
     * null-checked, so leaving it null turns reporting off.
     */
    public MainCanvas listener;
    /**
     * Only the space character (code 32) is escaped; everything else, including &, =, ? and
     * non-ASCII text, passes through unchanged, e.g. "a b&c" becomes "a%20b&c". The output has no
     * spaces, so applying it again changes nothing.
     */
    public final String encodeSpaces(String url)
    {
        StringBuffer sbuf = new StringBuffer();
        for (int i = 0; i < url.length(); i++)
        {
            if (url.charAt(i) == (char) 32)
            {
                sbuf.append("%20");
            }
            else
            {
                sbuf.append(url.charAt(i));
            }
        }
        return sbuf.toString();
    }
    
    /**
     * fetch has already read and gunzipped the whole body into memory, so this loop only copies
     * bytes before decoding them as UTF-8. params must not be null, because fetch enumerates it
     * without a check.
     */
    public final String fetchString(String url, String method, Hashtable params) throws Exception
    {
        InputStream in = fetch(encodeSpaces(url), method, params);
        int c;
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        while ((c = in.read()) != -1)
        {
            bout.write(c);
        }
        return new String(bout.toByteArray(), "UTF-8");
    }
    
    /**
     * A fresh empty table means no caller parameters are sent, though copy_id may still be added
     * to it.
     */
    public final InputStream openStream(String url, String method) throws Exception
    {
        return fetch(url, method, new Hashtable());
    }
    
    public final InputStream fetch(String url, String method, Hashtable params) throws Exception
    {
        String finalUrl = encodeSpaces(url);
        HttpConnection httpConnection = null;
        if (listener != null)
        {
            listener.setConnectionStatus(0, finalUrl, -1, -1);
        }
        
        // copy_id is written into the caller's own table, so the table keeps that entry after the
        // call returns.
        if (params != null
                        && !"".equals(Session.getInstance().getCopyId()))
        {
            params.put("copy_id", Session.getInstance().getCopyId());
        }
        
        InputStream instr = null;
        StringBuffer parameter = new StringBuffer();
        // Keys come out in Hashtable order, which is unspecified, and values get no escaping
        // except for spaces; {a=1, b=2} may give "a=1&b=2" or "b=2&a=1".
        Enumeration keys = params.keys();
        while (keys.hasMoreElements())
        {
            String key = (String) keys.nextElement();
            String value = (String) params.get(key);
            parameter.append(key).append('=').append(value);
            if (keys.hasMoreElements())
            {
                parameter.append('&');
            }
        }
        byte[] data = null;
        try
        {
            // The comparison is case-sensitive: any method other than exactly "POST" takes the GET
            // branch.
            if ("POST".equals(method))
            {
                finalUrl = encodeSpaces(finalUrl);
                System.out.println("ULR = " + finalUrl
                                );
                httpConnection = (HttpConnection) Connector
                                .open(finalUrl);
                
                httpConnection
                                .setRequestProperty("Accept-Encoding", "gzip");
                httpConnection.setRequestProperty("Content-Type",
                                "application/x-www-form-urlencoded");
                httpConnection.setRequestMethod(HttpConnection.POST);
                // Opening the output stream ends the connection's setup state, so the headers and
                // the request method must be set before this line.
                DataOutputStream dos = httpConnection
                                .openDataOutputStream();
                dos.write(parameter.toString().getBytes("UTF-8"));
                dos.flush();
                
                try
                {
                    dos.close();
                }
                catch (Exception e)
                {
                }
            }
            else
            {
                if (parameter.length() > 0)
                {
                    finalUrl = encodeSpaces(finalUrl + "?"
                                    + parameter.toString());
                }
                else
                {
                    finalUrl = encodeSpaces(finalUrl);
                }
                System.out.println("ULR = " + finalUrl
                                );
                httpConnection = (HttpConnection) Connector
                                .open(finalUrl);
                httpConnection
                                .setRequestProperty("Accept-Encoding", "gzip");
                httpConnection.setRequestMethod(HttpConnection.GET);
            }
            // Opening the input stream sends the request. Any status other than 200 throws, and
            // the finally block still closes the connection.
            instr = httpConnection.openInputStream();
            System.out.println("Http Code: "
                            + httpConnection.getResponseCode()
                            );
            if (httpConnection.getResponseCode() != HttpConnection.HTTP_OK)
            {
                throw new Exception(
                                                "Can not connect to server"
                                
                                                );
            }
            
            if (listener != null)
            {
                listener.setConnectionStatus(1, finalUrl, -1, -1);
            }
            
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            int ch;
            // getLength returns -1 when the server sends no Content-Length, so the listener can
            // receive -1 as the size; with gzip transfer the length is that of the compressed
            // body.
            int requestSize = (int) httpConnection.getLength();
            System.out
                            .println("Content lenght: " + requestSize
                                            );
            int total = 0;
            synchronized (instr)
            {
                while ((ch = instr.read()) != -1)
                {
                    total++;
                    
                    // Progress is reported only on every 512th byte: a 1300-byte body gives
                    // reports at 512 and 1024, and the last 276 bytes are covered only by the
                    // final code 3.
                    if (total % 512 == 0)
                    {
                        if (listener != null)
                        {
                            listener.setConnectionStatus(
                                            2,
                                            finalUrl, requestSize, total);
                        }
                    }
                    
                    bout.write(ch);
                }
            }
            data = bout.toByteArray();
            try
            {
                bout.close();
            }
            catch (Exception e)
            {
            }
            if (listener != null)
            {
                // The final report passes requestSize as both size and count, so it always looks
                // complete, even when the header length was -1.
                listener.setConnectionStatus(
                                3,
                                finalUrl, requestSize, requestSize);
            }
        }
        catch (Exception e)
        {
            // The exception is rethrown unchanged; unlike fetchBytes, this path sends no failure
            // status to the listener.
            throw e;
        }
        finally
        {
            // The connection is closed before its input stream; if the first close throws
            // IOException, the second close is skipped.
            try
            {
                if (httpConnection != null)
                {
                    httpConnection.close();
                }
                if (instr != null)
                {
                    instr.close();
                }
            }
            catch (IOException xe)
            {
                // dont need to log anything
            }
        }
        
        // Asks the VM to collect garbage once the download buffers have become unreachable.
        System.gc();
        // A decompression error is only printed, so a body that is not gzip comes back as it was
        // received; on success the decompressed bytes replace the raw ones.
        try
        {
            data = GzipCodec.decompress(data);
        }
        catch (Exception e)
        {
            System.out.println("Err = " + e.getMessage()
                            );
        }
        return new ByteArrayInputStream(data);
    }
    
    /**
     * Follows the same request flow as fetch but returns the raw bytes without gunzipping them,
     * leaving that to callers such as CategoryManager. On failure it reports status -1 to the
     * listener, with the exception message in place of the URL, before rethrowing.
     */
    public final byte[] fetchBytes(String url, String method, Hashtable params) throws Exception
    {
        String finalUrl = encodeSpaces(url);
        HttpConnection httpConnection = null;
        if (listener != null)
        {
            listener.setConnectionStatus(0,
                            finalUrl, -1, -1);
        }
        
        if (params != null
                        && !"".equals(Session.getInstance().getCopyId()))
        {
            params.put("copy_id", Session.getInstance().getCopyId());
        }
        
        InputStream instr = null;
        StringBuffer parameter = new StringBuffer();
        Enumeration keys = params.keys();
        while (keys.hasMoreElements())
        {
            String key = (String) keys.nextElement();
            String value = (String) params.get(key);
            parameter.append(key).append('=').append(value);
            if (keys.hasMoreElements())
            {
                parameter.append('&');
            }
        }
        byte[] data = null;
        try
        {
            if ("POST".equals(method))
            {
                finalUrl = encodeSpaces(finalUrl);
                System.out.println("ULR = " + finalUrl + "\nRequest: "
                                + parameter + "");
                httpConnection = (HttpConnection) Connector
                                .open(finalUrl);
                httpConnection
                                .setRequestProperty("Accept-Encoding", "gzip");
                httpConnection.setRequestProperty("Content-Type",
                                "application/x-www-form-urlencoded");
                httpConnection.setRequestMethod(HttpConnection.POST);
                DataOutputStream dos = httpConnection
                                .openDataOutputStream();
                dos.write(parameter.toString().getBytes("UTF-8"));
                dos.flush();
                try
                {
                    dos.close();
                }
                catch (Exception e)
                {
                }
            }
            else
            {
                finalUrl = encodeSpaces(finalUrl + "?"
                                + parameter.toString());
                System.out.println("ULR = " + finalUrl
                                );
                httpConnection = (HttpConnection) Connector
                                .open(finalUrl);
                httpConnection
                                .setRequestProperty("Accept-Encoding", "gzip");
                httpConnection.setRequestMethod(HttpConnection.GET);
            }
            instr = httpConnection.openInputStream();
            System.out.println("Http Code: "
                            + httpConnection.getResponseCode()
                            );
            if (httpConnection.getResponseCode() != HttpConnection.HTTP_OK)
            {
                throw new Exception(
                                "Can not connect to server"
                                                
                                                );
            }
            
            if (listener != null)
            {
                listener.setConnectionStatus(
                                1,
                                finalUrl, -1, -1);
            }
            
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            int ch;
            int requestSize = (int) httpConnection.getLength();
            System.out
                            .println("Content lenght: " + requestSize
                                            );
            int total = 0;
            while ((ch = instr.read()) != -1)
            {
                total++;
                
                if (total % 512 == 0)
                {
                    if (listener != null)
                    {
                        listener.setConnectionStatus(
                                        2,
                                        finalUrl, requestSize, total);
                    }
                }
                
                bout.write(ch);
            }
            data = bout.toByteArray();
            try
            {
                bout.close();
            }
            catch (Exception e)
            {
            }
            if (listener != null)
            {
                listener.setConnectionStatus(
                                3,
                                finalUrl, requestSize, requestSize);
            }
        }
        catch (Exception e)
        {
            if (listener != null)
            {
                listener.setConnectionStatus(
                                -1,
                                e.getMessage(), 0, 0);
            }
            throw e;
        }
        finally
        {
            try
            {
                if (httpConnection != null)
                {
                    httpConnection.close();
                }
                if (instr != null)
                {
                    instr.close();
                }
            }
            catch (IOException xe)
            {
                // dont need to log anything
            }
        }
        
        System.gc();
        return data;
    }
    
    /**
     * Creates the single shared instance on first use; every caller then shares it, including its
     * listener field.
     */
    public static final HttpFetcher getInstance()
    {
        if (instance == null)
        {
            instance = new HttpFetcher();
        }
        return instance;
    }
}
