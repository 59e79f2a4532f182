/*
 * Builds the rows of a four-column table comparing a project's library files with a new set, where
 * each row holds the file name, current and new version, whether each side exists, and an action
 * label from ResourceManager (add, update, delete or none). All the work happens in the
 * constructor. It calls populateLibraries twice, first for regular libraries and then for external
 * files, then matches resource files by path. The rows accumulate in m_infos, which getElements
 * hands to the viewer, and inputChanged and dispose do nothing, so the rows stay fixed after
 * construction.
 */
package com.torvevia.integration.rad.internal;

import com.torvevia.integration.eclipse.shared.ResourceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class LibraryFileVersionContentProvider implements IStructuredContentProvider {

	
	private List m_projectFiles = new ArrayList();

	private List m_targetFiles = new ArrayList();

	/**
	 * Rows in insertion order: regular libraries, then external files, then resource files; a
	 * viewer sorter may reorder them for display.
	 */
	private List m_infos = new ArrayList();

	/**
	 * Appends one row per file name found in either list. The first loop walks the project paths
	 * and looks for a target with the same file name. The second loop adds target files whose name
	 * has no project entry, checking for an existing copy directly under projectLibLocation.
	 * isExternal is read only in the first loop, where it turns what would be a delete into none.
	 */
	private void populateLibraries(File projectLibLocation, List projectVerLibFilesLst,
			List targetVerLibFilesLst, boolean isExternal) {
		Iterator it = projectVerLibFilesLst.iterator();
		while (it.hasNext()) {
			String projectLibraryFilePath = (String) it.next();
			String libraryFileName = new File(projectLibraryFilePath).getName();
			// The version is read before any existence check, so a missing or unreadable jar
			// simply yields null here rather than failing.
			String projectLibraryFileVersion = Utils
					.getJarFileVersion(projectLibraryFilePath);	
			// Matching is by file name alone, so "/old/x.jar" and "/new/x.jar" pair up; if several
			// targets share a name, getTargetFile returns the first one.
			if (Utils.isContainFile(targetVerLibFilesLst, libraryFileName)) {
				File projectLibraryFile = new File(projectLibraryFilePath);
				File targetLibraryFile = Utils.getTargetFile(targetVerLibFilesLst,
						libraryFileName);
				String targetLibraryFileVersion = Utils
						.getJarFileVersion(targetLibraryFile.getAbsolutePath());
				
				boolean projectLibExists = projectLibraryFile.exists();
				boolean targetLibExists = targetLibraryFile.exists();
				// Existence is tested before versions, so versions are only compared when both
				// files are present.
				if(!projectLibExists && targetLibExists){
					//indicate to add the file, but never specify the version is newer because 
					//the project doesn't have the file
					LibraryFileVersionInfo info = new LibraryFileVersionInfo(
							libraryFileName, projectLibraryFileVersion, targetLibraryFileVersion,
							projectLibExists, targetLibExists, true ,true,
							ResourceManager
							.getString("version.property.page.actions.add"));
					m_infos.add(info);					
				}
				else if(!projectLibExists && !targetLibExists){														
					LibraryFileVersionInfo info = new LibraryFileVersionInfo(
							libraryFileName, projectLibraryFileVersion, targetLibraryFileVersion,
							projectLibExists, targetLibExists, true ,true,
							ResourceManager
							.getString("version.property.page.actions.none"));
					m_infos.add(info);
				}
				else if (!targetLibExists){
					if(isExternal){
						//the fiels belong to both source and destination, but the destination file doesn't exist
						//indicate to ignore this file, but don't indicate to delete it since it may belong to another version.
						LibraryFileVersionInfo info = new LibraryFileVersionInfo(
								libraryFileName, projectLibraryFileVersion, targetLibraryFileVersion,
								projectLibExists, targetLibExists, true ,true,
								ResourceManager
								.getString("version.property.page.actions.none"));
						m_infos.add(info);
					}
					else{
						LibraryFileVersionInfo info = new LibraryFileVersionInfo(
								libraryFileName, projectLibraryFileVersion, targetLibraryFileVersion,
								projectLibExists, targetLibExists, true ,true,
								ResourceManager
								.getString("version.property.page.actions.delete"));
						m_infos.add(info);
					}				
				}
				else if (projectLibraryFileVersion != null 
						&& projectLibraryFileVersion.equals(targetLibraryFileVersion)) {
					LibraryFileVersionInfo info = new LibraryFileVersionInfo(
							libraryFileName, projectLibraryFileVersion, targetLibraryFileVersion,
							projectLibExists, targetLibExists, true ,true,
							ResourceManager
									.getString("version.property.page.actions.none"));
					m_infos.add(info);
				} else {
					LibraryFileVersionInfo info = new LibraryFileVersionInfo(
							libraryFileName, projectLibraryFileVersion, targetLibraryFileVersion,
							projectLibraryFile.exists(), targetLibraryFile.exists(),
							true ,true,
							ResourceManager
							.getString("version.property.page.actions.update"));
					m_infos.add(info);
				}
			} else {
				
				// exist in project but not to be used any more				
				boolean projectLibExists = new File(projectLibraryFilePath).exists();				
				if(!isExternal && projectLibExists) {					
					//exist in project but not belongs to the new source files,indicate the file to be deleted, regardless of whether it's newer or not
					LibraryFileVersionInfo info = new LibraryFileVersionInfo(
							libraryFileName, projectLibraryFileVersion, null,
							projectLibExists, false, true ,false,
							ResourceManager
									.getString("version.property.page.actions.delete"));
					m_infos.add(info);
				} else {
					
					//since it's an external file, just ignore it.
					LibraryFileVersionInfo info = new LibraryFileVersionInfo(
							libraryFileName, projectLibraryFileVersion, null,
							projectLibExists, false, true ,false,
							ResourceManager
									.getString("version.property.page.actions.none"));
					m_infos.add(info);
				}
			}
		}

		// find the ones which exist in the target list but not in the project list
		it = targetVerLibFilesLst.iterator();
		while (it.hasNext()) {
			String targetLibraryFilePath = (String) it.next();
			String libraryFileName = new File(targetLibraryFilePath).getName();

			// A non-null result means the name was already handled by the first loop.
			File sourceFile = Utils.getTargetFile(projectVerLibFilesLst,
					libraryFileName);

			if (sourceFile == null) {							
				String targetLibraryFileVersion = Utils
						.getJarFileVersion(targetLibraryFilePath);				
				// The file is not in the project list, so an unlisted copy with the same name in
				// the library root is checked instead.
				File projectLibFile = new File(projectLibLocation, libraryFileName);

				String projectLibraryFileVersion = Utils.getJarFileVersion(projectLibFile
						.getAbsolutePath());
				boolean targetExists = new File(targetLibraryFilePath).exists();
				boolean projectLibExists = projectLibFile.exists();
				// The four combinations of target and project existence pick add, delete, none, or
				// a version comparison.
				if (targetExists && projectLibExists) {
					LibraryFileVersionInfo info;
					// Both versions must be non-null and equal for none; two unreadable versions
					// still produce update.
					if (targetLibraryFileVersion != null
							&& projectLibraryFileVersion != null
							&& targetLibraryFileVersion.equals(projectLibraryFileVersion)) {
						info = new LibraryFileVersionInfo(libraryFileName,
								projectLibraryFileVersion, targetLibraryFileVersion, projectLibExists, targetExists, false,
								true, ResourceManager
										.getString("version.property.page.actions.none"));
					} else {
						info = new LibraryFileVersionInfo(libraryFileName,
								projectLibraryFileVersion, targetLibraryFileVersion, projectLibExists, targetExists, false,
								true, ResourceManager
										.getString("version.property.page.actions.update"));
					}
					m_infos.add(info);
				} else if (targetExists && !projectLibExists) {
					// new then add
					LibraryFileVersionInfo info = new LibraryFileVersionInfo(
							libraryFileName, projectLibraryFileVersion, targetLibraryFileVersion, projectLibExists, targetExists, false, true, ResourceManager
									.getString("version.property.page.actions.add"));
					m_infos.add(info);
				} else if (!targetExists && !projectLibExists) {
					LibraryFileVersionInfo info = new LibraryFileVersionInfo(
							libraryFileName, projectLibraryFileVersion, targetLibraryFileVersion, projectLibExists, targetExists, false, true,
							ResourceManager.getString("version.property.page.actions.none"));
					m_infos.add(info);
				} else {
					// old then delete
					LibraryFileVersionInfo info = new LibraryFileVersionInfo(
							libraryFileName, projectLibraryFileVersion, targetLibraryFileVersion, projectLibExists, targetExists, false, true,
							ResourceManager.getString("version.property.page.actions.delete"));
					m_infos.add(info);
				}
			}
		}
	}

	
	/**
	 * @param projectLibraries LibraryFileVersionData before updating
	 * @param targetLibraries LibraryFileVersionData after updating
	 * @param projectExtLibraries Additional files, existing in project before updating
	 * @param targetExtLibraries Additional files after updating/copying, all files are considered as external files. 
	 */
	public LibraryFileVersionContentProvider( LibraryFileVersionData projectLibraries,
											  LibraryFileVersionData targetLibraries,
		                                      LibraryFileVersionData projectExtLibraries,
											  LibraryFileVersionData targetExtLibraries,
											  ResourceFileVersionData[] sourceResourceFiles,
											  ResourceFileVersionData[] targetResourceFiles) {
		// Only the file lists are read from the external data objects; their library roots are not
		// used.
		List projectFiles = projectLibraries.getFiles();
		List targetFiles = targetLibraries.getFiles();
		List projectExtFiles = projectExtLibraries.getFiles();
		List targetExtFiles = targetExtLibraries.getFiles();		

		// External files are resolved against the regular libraries' root as well, since
		// projectLibraries supplies the root for both calls.
		populateLibraries(projectLibraries.getProjectLibraryRoot(), projectFiles, targetFiles,false);
		populateLibraries(projectLibraries.getProjectLibraryRoot(), projectExtFiles, targetExtFiles,true);

		// Populate source resource files
		for (int i = 0; i < sourceResourceFiles.length; i++) {
			boolean resourceFileFound = false;
			for (int j = 0; j < targetResourceFiles.length; j++) {
				if (targetResourceFiles[j].getPath().equals(
						sourceResourceFiles[i].getPath())) {
					// A matching path always yields update, whatever the contents; resource rows
					// carry no version, so both version columns rely on the existence flags.
					LibraryFileVersionInfo info = new LibraryFileVersionInfo(
							sourceResourceFiles[i].getPath(), null, null, sourceResourceFiles[i]
									.getSource().exists(), targetResourceFiles[j].getSource()
									.exists(), true, true, ResourceManager
									.getString("version.property.page.actions.update"));
					m_infos.add(info);
					resourceFileFound = true;
					break;
				}
			}
			// No target entry has this path, so the project copy is marked for deletion and the
			// new side is flagged as not supposed to exist.
			if (!resourceFileFound) {
				// exist in project but not to be used any more
				LibraryFileVersionInfo info = new LibraryFileVersionInfo(sourceResourceFiles[i]
						.getPath(), null, null, sourceResourceFiles[i]
						.getSource().exists(), false, true, false, ResourceManager
						.getString("version.property.page.actions.delete"));
				m_infos.add(info);
			}
		}
		// find the ones which exist in target but don't exist in source
		for (int i = 0; i < targetResourceFiles.length; i++) {
			boolean resourceFileFound = false;
			for (int j = 0; j < sourceResourceFiles.length; j++) {
				if (sourceResourceFiles[j].getPath().equals(
						targetResourceFiles[i].getPath())) {
					resourceFileFound = true;
					break;
				}
			}
			if (!resourceFileFound) {
				// new then add
				LibraryFileVersionInfo info = new LibraryFileVersionInfo(targetResourceFiles[i]
						.getPath(), null, null, false, false, true, targetResourceFiles[i]
						.getSource().exists(), ResourceManager
						.getString("version.property.page.actions.add"));
				m_infos.add(info);
			}
		}
	}

	private boolean IsExistInProject(File projectFolder, String fileName) {
		File myfile = new File(projectFolder, fileName);
		return myfile.exists();
	}

	/**
	 * The input element is ignored; each call returns a new array of the rows built in the
	 * constructor.
	 */
	public Object[] getElements(Object element) {
		return m_infos.toArray();
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

	}
}
