/*
 * Abstract Observer base that gives implementations a public n8.m_2 view field.
 */
package app.gesture;

public abstract class ObserverHolder implements Observer {
    public n8.m_2 view;
}
