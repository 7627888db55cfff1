/*
 * Fluent contract that applies five transform arguments in one call and returns a builder so calls
 * can be chained.
 */
package style;

import transform.TransformArg1;
import transform.TransformArg2;
import transform.TransformArg3;
import transform.TransformArg4;
import transform.TransformArg5;

public interface TransformBuilder {
    /** @noinspection UnusedReturnValue*/
    TransformBuilder transform(TransformArg1 tf0, TransformArg2 tf1, TransformArg3 tf2, TransformArg4 tf3, TransformArg5 tf4);
}
