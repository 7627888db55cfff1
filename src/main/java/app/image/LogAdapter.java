/*
 * Logging contract with debug, error and info levels and a switch for asynchronous logging.
 */
package app.image;

public interface LogAdapter {
    void d(String tag, String msg);

    void e(String tag, String msg);

    boolean getAsyncLogEnable();

    void i(String tag, String msg);
}
