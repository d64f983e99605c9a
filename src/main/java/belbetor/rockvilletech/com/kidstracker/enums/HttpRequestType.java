/*
 * HTTP methods a request can be tagged with, one constant per verb.
 */
package belbetor.rockvilletech.com.kidstracker.enums;

public enum HttpRequestType {
    GET, POST, PUT, DELETE
}
