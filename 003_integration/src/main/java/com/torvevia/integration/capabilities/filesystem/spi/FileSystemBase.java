/*
 * Copies directories for the delegates by listing the source, optionally narrowing the names with
 * regular expressions, and handing each file to the subclass's copy while recursing into
 * subdirectories. Failures are gathered into the returned list instead of being thrown.
 */
package com.torvevia.integration.capabilities.filesystem.spi;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

 /**
  * Provides the functionality of copying directories for the file system delegate
  * implementations, which supply the copying of single files.
  */
public abstract class FileSystemBase implements IFileSystemDelegate {

    /**
     * A missing or unlistable source adds the directory itself to the list.
     */
    public List<File> copyDirectory (File sourceDirectory, File targetDirectory, boolean isRecursive, String [] filters, boolean overwrite) {
        final List<File> failedFileList = new ArrayList<File>();
        if ( !sourceDirectory.exists() ) {
            failedFileList.add(sourceDirectory);
        } else {
        	File[] children;
        	// An empty filters array keeps every child. Otherwise a name is kept if any pattern
        	// matches the whole name: ".*\\.jar" keeps "a.jar", but "jar" does not. Filters apply
        	// to directory names too, so a subdirectory is only entered if its name matches.
        	if (filters.length > 0) {
        		final Pattern[] patterns = new Pattern[filters.length];
        		for (int i = 0; i < patterns.length; i++) {
        			patterns[i] = Pattern.compile(filters[i]);
        		}
        		children = sourceDirectory.listFiles(new FilenameFilter() {
        			public boolean accept(File dir, String name) {
        				for (int i = 0; i < patterns.length; i++) {
        					Pattern p = patterns[i];
        					Matcher m = p.matcher(name);
        					if (m.matches()) {
        						return true;
        					}
        				}        				
        				return false;
        			}	
        		});
        	} else {
        		children = sourceDirectory.listFiles();
        	}
        	if (children == null) {
        		failedFileList.add(sourceDirectory);
        		return failedFileList;
        	}
        	for (int i = 0; i < children.length; i++) {
        		// Nested failures are appended, so the list covers the whole tree, and each target
        		// path mirrors the source name.
        		if (isRecursive && children[i].isDirectory()) {
        			failedFileList.addAll(copyDirectory(children[i], new File(targetDirectory, children[i].getName()), isRecursive, filters, overwrite));
        		} else if (children[i].isFile()){
        			try {
        				// The target directory isn't created here; this relies on copy creating
        				// missing parents, as JavaFileSystemDelegate does.
        				copy(children[i], new File(targetDirectory, children[i].getName()), overwrite );
        			} catch (IOException e) {
        				failedFileList.add(children[i]);
        			}
        		}
        	}
        }
        return failedFileList;
    }
}
