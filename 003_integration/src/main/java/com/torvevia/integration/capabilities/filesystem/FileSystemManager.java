package com.torvevia.integration.capabilities.filesystem;

import com.torvevia.integration.capabilities.filesystem.impl.JavaFileSystemDelegate;
import com.torvevia.integration.capabilities.filesystem.spi.IFileSystemDelegate;
import com.torvevia.integration.capabilities.logging.LogManager;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class provides the functionality of copying the files and directories,
 * deleting the files or directories, getting the file extension based on the
 * file name and replacing the invalid characters in the file name.
 */
public class FileSystemManager {

    /**
     * The delegate every public operation forwards to. The static initializer sets it, and
     * setFileSystem can replace it. It is null only after setFileSystem(null), which is why each
     * file operation checks it.
     */
    private static IFileSystemDelegate m_fileSystem;
    /**
     * Each of these seven characters becomes '_' in generateValidFileName. The doubled backslash
     * is one character, and it is in the set along with the forward slash.
     */
    private static final String INVALID_FILENAME_CHARS = "|><?\\/*";

    static {
        try {
            // The "filesystem" key must name an IFileSystemDelegate with a public no-argument
            // constructor. A missing bundle or key throws MissingResourceException, which is
            // caught below.
            ResourceBundle props = ResourceBundle.getBundle("CrystalReports_Environment");
            String fileSystemClassName = props.getString("filesystem");
            m_fileSystem = (IFileSystemDelegate)Class.forName(fileSystemClassName).newInstance();
        } catch (InstantiationException ex) {
            //just use default file system
        } catch (IllegalAccessException ex) {
            //just use default file system
        } catch (ClassNotFoundException ex) {
            //just use default file system
        } catch (MissingResourceException ex) {
            //just use default file system
        } finally {
            // This runs after any of the caught failures, so a missing bundle, key or class leaves
            // JavaFileSystemDelegate in place.
            if(m_fileSystem == null) {
                m_fileSystem = new JavaFileSystemDelegate();
            }
        }
    }
   
    /**
     * Static members only; the class is not meant to be instantiated.
     */
    private FileSystemManager() {
    }

    /**
     * Copies a source file to the dest.
     * @param source the source file
     * @param dest the destination file
     * @param overwrite indicates if the copier should overwrite dest if it exists
     * @throws IllegalStateException if the copier instance has not be instantiated
     * @throws NullPointerException if source or dest is null
     * @throws IOException if an IO error occurs writing dest
     */
    public static void copy (File source, File dest, boolean overwrite) throws IOException {
        // The call is logged before the arguments are checked, so calls that then throw are still
        // traced.
        LogManager.getInstance().message(LogManager.TRACE_LEVEL, FileSystemManager.class.getName(), 
            "Copy called: FS = " + m_fileSystem + " source = " + source + " | dest = " + dest + " | overwrite = " + overwrite);
        if (m_fileSystem == null) {
            throw new IllegalStateException();
        } else if (source == null || dest == null) {
            throw new NullPointerException();
        } else {
            m_fileSystem.copy(source, dest, overwrite);
        }
    }

    /**
     * Copies a source directory to the target directory. If isRecursive then child directories of the source should
     * also be copied.
     * @param sourceDirectory the source directory
     * @param targetDirectory the target directory
     * @param isRecursive true if directory copy should be recursive
     * @param filters a list of regular expression filters indicating files to process
     * @param  overwrite indicates whether an existing file should be overwritten
     * @return a list of the files that were not copied
     * @throws IllegalStateException if the copier instance has not be instantiated
     * @throws NullPointerException if source, target or filters is null
     */
    public static List copyDirectory (File sourceDirectory, File targetDirectory, boolean isRecursive, String [] filters, boolean overwrite) {
        LogManager.getInstance().message(LogManager.TRACE_LEVEL, FileSystemManager.class.getName(), 
                "copyDirectory called: FS = " + m_fileSystem + " targetDirectory = " + targetDirectory + " | isRecursive = " + isRecursive + " | filters = " + filters + " | overwrite = " + overwrite);
        // The same checks as copy. A null filters array is rejected here, but an empty one means
        // every entry is copied.
        if (m_fileSystem == null) {
            throw new IllegalStateException();
        } else if (sourceDirectory == null || targetDirectory == null || filters == null) {
            throw new NullPointerException();
        } else {
            return m_fileSystem.copyDirectory(sourceDirectory, targetDirectory, isRecursive, filters, overwrite);
        }
    }
    
    /**
     * Deletes the argument file. If the file is a directory, all of the file contents will be
     * removed recursively.
     * @param file the file to delete
     * @throws IllegalStateException if the copier instance has not be instantiated
     * @throws NullPointerException if file is null
     */
    public static void delete (File file) throws IOException {
        LogManager.getInstance().message(LogManager.TRACE_LEVEL, FileSystemManager.class.getName(),
                "delete called: FS = " + m_fileSystem + " file = " + file);
        if (m_fileSystem == null) {
            throw new IllegalStateException();
        } else if (file == null) {
            throw new NullPointerException();
        } else {
            m_fileSystem.delete(file);
        }
    }
    
    /**
     * <p> Returns the fileName without extension.</p>
     * @param fileName the file name
     * @return the name without the extension
     * @throws NullPointerException if fileName is null
     */
    public static String getFileNameWithoutExtension(String fileName) {
        LogManager.getInstance().message(LogManager.TRACE_LEVEL, FileSystemManager.class.getName(), 
                "getFileNameWithoutExtension called, fileName= " + fileName);
        if (fileName == null) {
            throw new NullPointerException();
        }
        String result = fileName;
        // The text after the last dot is dropped: "report.rpt.bak" gives "report.rpt", "README" is
        // unchanged and ".project" gives "".
        if (fileName.lastIndexOf(".") >=0) {
            result = fileName.substring(0, fileName.lastIndexOf("."));
        }
        LogManager.getInstance().message(LogManager.TRACE_LEVEL, FileSystemManager.class.getName(), 
                "getFileNameWithoutExtension called, returns " + result);
        return result;
    }
    
    /**
     * <p> Returns the extension of the argument file.</p>
     * @param fileName the file name
     * @return the extension 
     * @throws NullPointerException if fileName is null
     */
    public static String getFileExtension(String fileName) {
        LogManager.getInstance().message(LogManager.TRACE_LEVEL, FileSystemManager.class.getName(), 
                "getFileExtension called, fileName= " + fileName);
        if (fileName == null) {
            throw new NullPointerException();
        }
        String result = "";
        // The text after the last dot is returned: "report.rpt" gives "rpt", while "name." and
        // "README" both give "".
        if (fileName.lastIndexOf(".") >=0) {
            result = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
        }
        LogManager.getInstance().message(LogManager.TRACE_LEVEL, FileSystemManager.class.getName(), 
                "getFileExtension called, returns " + result);
        return result;
    }

    /**
     * <p>Replaces all the invalid characters by underscore character in the file name and returns the
     * valid file name.</p>
     * @param fileName the file name
     * @return the valid file name
     * @throws NullPointerException if fileName is null
     */
    public static String generateValidFileName(String fileName) {
        LogManager.getInstance().message(LogManager.TRACE_LEVEL, FileSystemManager.class.getName(), 
                "generateValidFileName called, fileName= " + fileName);
        if (fileName == null) {
            throw new NullPointerException();
        }
        char [] chars = fileName.toCharArray();
        StringBuffer result = new StringBuffer(fileName.length());
        for (int i=0; i < chars.length; i++) {
            char currentChar = chars[i];
            // Each character is replaced in place, so the output has the same length as the input:
            // "a/b?.rpt" gives "a_b_.rpt".
            if (INVALID_FILENAME_CHARS.indexOf(currentChar) >= 0) {
                currentChar = '_';
            }
            result.append(currentChar);
        }
        return result.toString();
    }
    /**
     * Replaces the file system delegate used by this manager.
     * @param fileSystem - IFileSystemDelegate for each platform
     */
    public static void setFileSystem(IFileSystemDelegate fileSystem) {
        // This is static, so it affects every later call. Passing null makes copy, copyDirectory
        // and delete throw IllegalStateException.
        m_fileSystem = fileSystem;
    }
}
