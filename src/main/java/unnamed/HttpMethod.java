/*
 * Lists the four HTTP request methods: GET, POST, PUT, DELETE.
 */
package unnamed;

public enum HttpMethod {
    GET,
    POST,
    PUT,
    DELETE
}
