/*
 * Maps a "Data" XML element to five connection values: Url, DbName, AccessToken, Timestamp and
 * ApiUrl. The first four start as "", so a missing element leaves an empty string. ApiUrl has no
 * initial value and stays null when absent. toString prints all five values.
 */
package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Data")
public class JeezH5InfoBean implements Serializable{

    @Element(name = "Url", required = false)
    private String Url = "";
    @Element(name = "DbName", required = false)
    private String DbName = "";
    @Element(name = "AccessToken", required = false)
    private String AccessToken = "";
    /**
     * The timestamp is held as text exactly as received, with no parsing.
     */
    @Element(name = "Timestamp", required = false)
    private String Timestamp = "";
    /**
     * Unlike the four fields above, ApiUrl has no "" default, so getApiUrl returns null when the
     * element is missing.
     */
    @Element(name = "ApiUrl", required = false)
    private String ApiUrl;
    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getDbName() {
        return DbName;
    }

    public void setDbName(String dbName) {
        DbName = dbName;
    }

    public String getAccessToken() {
        return AccessToken;
    }

    public void setAccessToken(String accessToken) {
        AccessToken = accessToken;
    }

    public String getTimestamp() {
        return Timestamp;
    }

    public void setTimestamp(String timestamp) {
        Timestamp = timestamp;
    }

    public String getApiUrl() {
        return ApiUrl;
    }

    public void setApiUrl(String apiUrl) {
        ApiUrl = apiUrl;
    }

    /**
     * Builds one line with each field in single quotes. For example, Url "a" with the other fields
     * at their defaults gives JeezH5InfoBean{Url='a', DbName='', AccessToken='', Timestamp='',
     * ApiUrl='null'}.
     */
    @Override
    public String toString() {
        return "JeezH5InfoBean{" +
                "Url='" + Url + '\'' +
                ", DbName='" + DbName + '\'' +
                ", AccessToken='" + AccessToken + '\'' +
                ", Timestamp='" + Timestamp + '\'' +
                ", ApiUrl='" + ApiUrl + '\'' +
                '}';
    }
}
