/*
 * Sends one HTTP POST carrying an app id and a request code, reads the whole response body into a
 * buffer, and returns the value of one response header. A lazily created shared instance is
 * offered through instanse(), and any IOException leaves the method unchecked.
 */
package Class;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public class HTTPPost {

    private static HTTPPost instance = null;
    private String url;

    public HTTPPost() {
        this.url = "http://www.adserver.example/vAppAdsController";
    }

    /**
     * Creates the instance on first call and returns the same one after that; the public
     * constructor still allows further instances.
     */
    public static HTTPPost instanse() {
        if (instance == null) {
            instance = new HTTPPost();
        }
        return instance;
    }

    public String HttpByPost() {

        HttpConnection httpConn = null;
        OutputStream outConn = null;
        StringBuffer urlCode = new StringBuffer();
        InputStream iStrm = null;
        String getadsstatus = null;
        try {
            try {

                httpConn = (HttpConnection) Connector.open(url);
                httpConn.setRequestMethod(HttpConnection.POST);
                httpConn.setRequestProperty("smAppId", ConfigValue.SmId);
                httpConn.setRequestProperty("RequestCode", "get");
                outConn = httpConn.openOutputStream();
                int ch;

                // The body is read byte by byte until end of stream, each byte taken as a char.
                iStrm = httpConn.openDataInputStream();
                while ((ch = iStrm.read()) != -1) {
                    urlCode.append((char) ch);
                }

                // Read after the body; if the server sends no such header, the method returns
                // null.
                getadsstatus = httpConn.getHeaderField("VservAppAdsEnabled");
            } finally {
                // Streams are closed before the connection, and each only if it was opened, so a
                // failure part way through still releases what was acquired.
                if (iStrm != null) {
                    iStrm.close();
                }
                if (outConn != null) {
                    outConn.close();
                }
                if (httpConn != null) {
                    httpConn.close();
                }
            }
        } catch (IOException ex) {
            // passed on unchecked, the method declares no exceptions
            throw rethrowUnchecked(ex);
        }

        return getadsstatus;
    }

    /**
     * The cast to T is erased, so the original IOException is thrown unchanged; the
     * RuntimeException return type only lets callers write throw so the compiler treats that path
     * as ending.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
