/*
 * Wraps a list of image entries and exposes their file names; getFiles returns an empty list when
 * files is null, and getFile returns the first name or null.
 */
package com.elrono.bean;

import java.util.ArrayList;
import java.util.List;

public class ImageFiles {
    public List<ImageFile> files;

    public String getFile(){
        List<String> files = getFiles();
        return files.isEmpty() ? null:files.get(0);
    }

    public List<String> getFiles() {
        List<String> files = new ArrayList<>();
        if (this.files != null) for (ImageFile file : this.files) {
            files.add(file.filename);
        }
        return files;
    }

    public static class ImageFile {
        public String filename;
    }
}
