/*
 * Performs a GET for a URL and returns the response body as a string, or null if the URI is
 * malformed or any I/O error occurs. Connect and read timeouts are 5 seconds, and the body is
 * decoded as ISO-8859-1.
 */
package zennevio.android.loteria;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class Http {

    public String getUrlData(String url)  {
        String websiteData = null;
        // A new client is created on each call, so no connection is reused between requests.
        DefaultHttpClient client = new DefaultHttpClient();
        try  {
            HttpGet method = new HttpGet(new URI(url));
            HttpParams httpparams = new BasicHttpParams();
            method.setParams(httpparams);

            method.setHeader("Accept", "*/*");

            HttpConnectionParams.setConnectionTimeout(httpparams, 5000);
            HttpConnectionParams.setSoTimeout(httpparams, 5000);

            method.setHeader("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 6.1; ru; rv:1.9.2b5) Gecko/20091204 Firefox/3.6b5");

            HttpResponse res = client.execute(method);
            // The status code is not checked, so an error page's body is returned as data just
            // like a normal page.
            websiteData = getResponse(res.getEntity());
        }
        catch(IOException exc) {
            Log.e("loteria", "!!! IOException " + exc.getMessage());        
        }   
        catch (URISyntaxException e) {
            Log.e("loteria", "!!! IOException " + e.getMessage());        
        }
        return websiteData;
    }
    
    private String getResponse(HttpEntity entity)  {
        try  {
            StringBuffer buffer = new StringBuffer();
            // ISO-8859-1 maps each byte to exactly one char, so any byte sequence decodes without
            // error.
            InputStreamReader isr = new InputStreamReader(entity.getContent(),"ISO-8859-1");

            Reader in = new BufferedReader(isr);
            int ch;

            // Reads one char at a time until read returns -1 at the end of the stream.
            while ((ch = in.read()) > -1)  {
                buffer.append((char)ch);
            }
            in.close();
            return buffer.toString();
        }
        catch(UnsupportedEncodingException exc) {
            Log.e("loteria", "!!! IOException " + exc.getMessage());        
        }
        catch(IOException exc){
            exc.printStackTrace();
        }
        // Reached only after a caught exception, and getUrlData passes this null on to its caller.
        return null;
    }
}
