package com.mitevia.common.compress;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the picture to be compressed.
 */
public interface InputStreamProvider {
    InputStream open() throws IOException;
}
