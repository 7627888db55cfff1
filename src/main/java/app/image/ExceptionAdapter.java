/*
 * Contract with one method that receives a Throwable reported as uncaught.
 */
package app.image;

public interface ExceptionAdapter {
    void uncaughtException(Throwable error);
}
