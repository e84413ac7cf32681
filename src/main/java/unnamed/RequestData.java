/*
 * Immutable pair of a publisher's name and web address, both set once in the constructor.
 */
package unnamed;

/**
 * Who published an app (AppInfo.author): name and web address.
 */
public class RequestData {
    public final String name;
    public final String url;

    public RequestData(String name, String url) {
        this.name = name;
        this.url = url;
    }
}
