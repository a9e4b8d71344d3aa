/*
 * Implemented by every type an archive can write or read; stream handles both directions.
 */
package rvs.roi;

import java.io.IOException;

public interface storeable {

    public void stream(archive a)
            throws IOException, InstantiationException, ClassNotFoundException, IllegalAccessException;
}
