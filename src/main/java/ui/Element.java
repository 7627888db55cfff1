/*
 * Abstract Node subtype that adds no fields or methods of its own.
 */
package ui;

import base.Node;

public abstract class Element extends Node {
}
