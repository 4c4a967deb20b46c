/* Stand-in for the RxTools library (com.vondear.rxtools): a small working replacement written from this app's calls. */
package com.vondear.rxtools;

import java.io.File;

public class RxFileTool {

    /**
     * Deletes a file; true if it is gone afterwards (also when it never existed).
     */
    public static boolean deleteFile(File file) {
        return file != null && (!file.exists() || (file.isFile() && file.delete()));
    }
}
