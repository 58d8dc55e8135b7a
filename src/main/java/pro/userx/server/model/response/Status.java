/*
 * Outcome flag of a server answer: OK on success, ERR on failure.
 */
package pro.userx.server.model.response;

public enum Status {
    OK,
    ERR
}
