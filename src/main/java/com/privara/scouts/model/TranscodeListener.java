/*
 * Pairs a file path with the Future of its asynchronous task.
 */
package com.privara.scouts.model;

import java.util.concurrent.Future;

public class TranscodeListener {

    public String filePath;
    public Future<Void> future;

}
