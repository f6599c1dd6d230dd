/*
 * Holds connection details read from an "UrlInfo" XML element. Only Url is stored encoded: getUrl
 * Base64-decodes it and reads the bytes as GBK text on each call, while the other getters return
 * their fields as stored. toString does not describe the object; it joins the repeated Bluks
 * entries into one "&"-separated string.
 */
package jeez.pms.bean;

import android.util.Base64;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "UrlInfo")
public class UrlInfo implements Serializable {
    @Element(name = "Url", required = false)
    private String Url;
    @Element(name = "ApiUrl", required = false)
    private String ApiUrl;

    @Element(name = "Access_token", required = false)
    private String AccessToken;

    @Element(name = "DbName", required = false)
    private String DbName;

    @Element(name = "Timestamp", required = false)
    private String Timestamp;

    /**
     * Inline list: each repeated <Bluks> element directly under the root becomes one list entry,
     * with no wrapping element around them.
     */
    @ElementList(entry = "Bluks", inline = true, required = false)
    private List<String> Bluks;

    public String getUrl() {
        if (Url == null) {
            return null;
        }
        byte[] urlbyte = Base64.decode(Url, Base64.DEFAULT);
        try {
            // If the runtime does not support GBK, the catch prints the trace and the method
            // returns the stored Base64 text, not the decoded value.
            return new String(urlbyte, "GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return Url;
    }

    public void setUrl(String url) {
        this.Url = url;
    }

    public String getApiUrl() {
        return ApiUrl;
    }

    public void setApiUrl(String apiUrl) {
        this.ApiUrl = apiUrl;
    }

    public String getAccessToken() {
        return AccessToken;
    }

    public void setAccessToken(String accessToken) {
        this.AccessToken = accessToken;
    }

    public String getDbName() {
        return DbName;
    }

    public void setDbName(String dbName) {
        this.DbName = dbName;
    }

    public String getTimestamp() {
        return Timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.Timestamp = timestamp;
    }

    public List<String> getBluks() {
        return Bluks;
    }

    public void setBluks(List<String> bluks) {
        this.Bluks = bluks;
    }

    @Override
    public String toString() {
        // Example: Bluks ["a=1", "b=2"] gives "a=1&b=2"; a null or empty list gives "" instead of
        // throwing.
        if (Bluks != null && Bluks.size() > 0) {
            return String.join("&", Bluks);
        }
        return "";
    }
}
