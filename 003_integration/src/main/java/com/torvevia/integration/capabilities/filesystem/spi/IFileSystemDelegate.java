package com.torvevia.integration.capabilities.filesystem.spi;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * File operations that FileSystemManager forwards to. An implementation named in the configuration
 * bundle needs a public no-argument constructor.
 */
public interface IFileSystemDelegate {

    /**
     * Deletes a file, or a directory together with its contents.
     */
    void delete(File file) throws IOException;
    
    /**
     * Copies a source file to the dest.
     * @param source the source file
     * @param dest the destination file
     * @param overwrite indicates whether dest should be overwritten if it already exists
     * @throws IOException if an IO error occurs copying the file
     */
    void copy(File source, File dest, boolean overwrite) throws IOException;
    
    /**
     * Copies a source directory to the target directory. 
     * @param sourceDirectory the source directory
     * @param targetDirectory the target directory
     * @param isRecursive true if directory copy should be recursive
     * @param  overwrite indicates whether an existing file should be overwritten or not
     * @param filters a list of regular expression filters indicating files to process
     * @return a list of the files that were not copied
     */
    List<File> copyDirectory (File sourceDirectory, File targetDirectory, boolean isRecursive, String [] filters, boolean overwrite);

}
