/*
 * Checked exception thrown by the pool when the driver or a connection fails.
 */
package connection_MANAGEMENT;

public class ConnectionPoolException extends Exception {

}
