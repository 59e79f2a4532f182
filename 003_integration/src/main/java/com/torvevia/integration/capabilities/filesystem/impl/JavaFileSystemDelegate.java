/*
 * Copies single files through a 1024-byte buffer and deletes files or whole directory trees with
 * java.io.File. Directory copying is inherited from FileSystemBase, whose copyDirectory calls copy
 * for each file it keeps. The File overload of copy opens the source as a stream and hands it to
 * the stream overload, which closes that stream when it refuses to write and after copying.
 * Deletion walks directories depth first, removing children before the directory itself.
 */
package com.torvevia.integration.capabilities.filesystem.impl;

import com.torvevia.integration.capabilities.filesystem.spi.FileSystemBase;
import com.torvevia.integration.capabilities.logging.LogManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class JavaFileSystemDelegate extends FileSystemBase {

    /**
     * If the source is missing, FileInputStream throws FileNotFoundException, an IOException, so
     * copyDirectory records the file as failed.
     */
    public void copy(File source, File dest, boolean overwrite) throws IOException {
        copy(new FileInputStream(source), dest, overwrite);
    }

    public void copy(InputStream source, File dest, boolean overwrite) throws IOException {
        // Without overwrite, an existing dest fails with a message-less IOException, and the
        // source is closed first because a caller of the File overload never holds the stream.
        if (overwrite == false && dest.exists()) {
            LogManager.getInstance().message(LogManager.TRACE_LEVEL, getClass().getName(), 
                    " dest " +  dest.getAbsolutePath() + " exists?" + dest.exists() +" overwrite? " + overwrite);
            source.close();
            throw new IOException();
        }  
        // With overwrite, a read-only existing dest is rejected before any bytes are read.
        if (overwrite == true && dest.exists() && !dest.canWrite()) {
            LogManager.getInstance().message(LogManager.TRACE_LEVEL, getClass().getName(), 
                    " dest " +  dest.getAbsolutePath() + " exists?" + dest.exists() +" overwrite? " + overwrite + " can write? " + dest.canWrite());
            source.close();
            throw new IOException();
        }
        // The mkdirs result is not checked, so a parent that can't be created surfaces as an
        // IOException from createNewFile or FileOutputStream.
        if (dest.getParentFile() != null && !dest.getParentFile().exists()) {
            dest.getParentFile().mkdirs();
        }
        FileOutputStream outs = null;
        try {
            // createNewFile only returns false for an existing file; FileOutputStream then
            // truncates it, so overwrite replaces the content rather than appending.
            dest.createNewFile();
            outs = new FileOutputStream(dest);
            byte[] buff = new byte[1024];
            int size;

            // The loop runs until read returns -1 and writes only size bytes each pass, so a last
            // partial block of 300 bytes writes 300, not 1024.
            while (( size = source.read(buff)) > 0) {
                outs.write(buff, 0, size);
            }
            source.close();
            outs.close();
        } catch (IOException e) {
            // The exception is logged and rethrown so that copyDirectory can record the file as
            // failed.
            LogManager.getInstance().message(LogManager.LOG_LEVEL, getClass().getName(), e);
            throw e;
        } finally {
            // Closing here also covers the case where the read or write loop threw.
            if (source != null) {
                source.close();
            }
            if (outs != null) {
                outs.close();
            }
        }
    }

    /**
     * A file that doesn't exist is not an error, and the method returns quietly.
     */
    public void delete(File file) throws IOException {
        if (file == null) {
            throw new NullPointerException();
        }
        if (file.exists()) {
            if (file.isDirectory()) {
                deleteDir(file); 
            } else {
                if (!file.delete()) {
                    throw new IOException();
                }
            }
        }
       
    }
    /**
     * listFiles returns null for an unreadable directory. Children that are neither files nor
     * directories are skipped, so the final delete then fails. The first failure stops the walk
     * and leaves part of the tree in place.
     */
    private void deleteDir(File file) throws IOException{
        File[] children = file.listFiles();
        if (children == null) {
            throw new IOException();
        }
        for (int i = 0; i < children.length; i++) {  
                if (children[i].isFile()) {   
                    if (!children[i].delete()) {
                        throw new IOException();
                    }
                } else if (children[i].isDirectory()) {
                    deleteDir(children[i]);
                }
        }
        if (!file.delete()) {
            throw new IOException();
        }
        
    }
}
