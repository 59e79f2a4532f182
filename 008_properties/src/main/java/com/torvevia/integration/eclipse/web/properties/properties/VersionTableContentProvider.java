/*
 * Builds the rows of a four-column table that compares the files of a runtime library version
 * installed in a web project with the files of another version of that library, and hands them to
 * a JFace viewer. inputChanged resolves the project's web content folder and its lib member into
 * fields. generateTable then asks getLibraryInfo to fill name-keyed sets and maps for jars, web
 * resources and class resources, and pairs each project entry with a target entry to choose an
 * action per file. Jar versions come from manifests through getJarFileVersion, while resources
 * only get the UNKNOWN or NOT_EXIST marker. getElements sorts the cached rows on each call, using
 * the column and direction last passed to setSorting.
 */
package com.torvevia.integration.eclipse.web.properties.properties;

import com.torvevia.integration.eclipse.facets.shared.FacetUtils;
import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.eclipse.web.properties.NLSResourceManager;
import com.torvevia.integration.eclipse.web.properties.VersionComparator;
import com.torvevia.sdks.manager.RuntimeLibraryManager;
import com.torvevia.sdks.manager.model.ClassResource;
import com.torvevia.sdks.manager.model.JavaLibrary;
import com.torvevia.sdks.manager.model.Resource;
import com.torvevia.sdks.manager.model.Version;

import java.io.File;
import java.io.IOException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.Attributes;
import java.util.jar.JarFile;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jst.j2ee.web.componentcore.util.WebArtifactEdit;

public class VersionTableContentProvider implements IStructuredContentProvider
{
	/**
	 * These marker strings are both the text shown in version and action cells and sentinels that
	 * compareVersionString and generateTable recognise with equals, so any version text identical
	 * to one of them is treated as that marker.
	 */
	private final static String UNKNOWN = NLSResourceManager.library_versions_unknown;
	private final static String ADD = NLSResourceManager.library_versions_action_add;
	private final static String NONE = NLSResourceManager.library_versions_action_none;
	private final static String DELETE = NLSResourceManager.library_versions_action_delete;
	private final static String UPDATE = NLSResourceManager.library_versions_action_update;
	private final static String NOT_EXIST = NLSResourceManager.library_versions_not_exist;
	/**
	 * Shown in the version cell of the side that has no such file.
	 */
	private final static String NOT_NEEDED = "--";
	/**
	 * Column index read by RecordComparator: 0 path, 1 source version, 2 target version, 3 action.
	 * Any other value compares as equal, which leaves the stable sort's order unchanged.
	 */
	private int sortField = 0;
	private boolean sortAscending = true;
	private Comparator<VersionTableRecord> comparator = new RecordComparator();
	/**
	 * Starts empty so the viewer gets no rows before a usable input arrives; it is replaced only
	 * when an input carries a project version.
	 */
	private VersionTableRecord[] data = new VersionTableRecord[0];
	/**
	 * Set in inputChanged: resourceLocation is the web content folder and libraryLocation its lib
	 * member, where project jars are looked up. Both keep earlier values when the folder or member
	 * is not found.
	 */
	private File resourceLocation;
	private File libraryLocation;

  	/**
  	 * Sorts the cached array in place and returns that same array, so a setSorting change appears
  	 * once the viewer asks for elements again; inputElement is ignored.
  	 */
  	public Object[] getElements(Object inputElement) 
  	{
  		Arrays.sort(data, comparator);
  		return data;
  	}

  	public void dispose() {}

  	/**
  	 * Only stores the settings; nothing is re-sorted until getElements is next called.
  	 */
  	protected void setSorting(int field, boolean ascending)
  	{
  		this.sortField = field;
  		this.sortAscending = ascending;
  	}

  	/**
  	 * Inputs of any other type, including null, leave the current rows and locations as they are.
  	 */
  	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) 
  	{
	  	if(newInput instanceof VersionTableInput)
	  	{
	  		VersionTableInput input = (VersionTableInput) newInput;
	  		String libraryId = input.getLibraryId();
	  		String targetVersion = input.getTargetVersion();
	  		String projectVersion = input.getProjectVersion();
	  		
	  		// The locations must be set before generateTable runs, because getLibraryInfo and the
	  		// web resource rows build file paths from them.
	  		IResource webContentResource = FacetUtils.getWebContentFolder(input.getProject());
	  		if(webContentResource != null)
	  		{
	    		resourceLocation = webContentResource.getLocation().toFile();
	    		if(webContentResource instanceof IContainer)
	    		{
	    			IResource libFolderResource = ((IContainer)webContentResource).findMember(WebArtifactEdit.WEBLIB);
	    			if(libFolderResource != null) 
	    			{
	    				libraryLocation = libFolderResource.getLocation().toFile();
	    			}
	    		}
	  		}
	  		
	  		// Without a project version no table is built and the previous rows stay.
	  		if(projectVersion != null)
	  		{
	  			List<VersionTableRecord> records = generateTable(input.getProject(), libraryId, projectVersion, targetVersion);
	  			data = records.toArray(new VersionTableRecord[records.size()]);
	  		}
	  	}
  	}
  	
  	/**
  	 * Reads sortField and sortAscending on every comparison, so it follows the latest setSorting
  	 * call.
  	 */
  	class RecordComparator implements Comparator<VersionTableRecord>
  	{
  	    public int compare(VersionTableRecord rec1, VersionTableRecord rec2)
  	    {
  	        // Multiplying each result by -1 reverses the order for a descending sort.
  	        int directionFlipper = sortAscending ? 1 : -1;
  	        
  	        // PRIMARY strength compares only base letters, so paths and actions that differ just
  	        // in case or accents sort as equal.
  	        Collator collator = Collator.getInstance(Locale.getDefault());
  	        collator.setStrength(Collator.PRIMARY);
  	        
  	        switch(sortField)
  	        {
  	        	case 0: //path
  	        		return collator.compare(rec1.getPath(), rec2.getPath()) * directionFlipper;
  	        	case 1: //source
  	        		return compareVersionString(rec1.getSourceVersion(), rec2.getSourceVersion()) * directionFlipper;
  	        	case 2: //target
  	        		return compareVersionString(rec1.getTargetVersion(), rec2.getTargetVersion()) * directionFlipper;
  	        	case 3: //action
  	        		return collator.compare(rec1.getAction(), rec2.getAction()) * directionFlipper;
  	        }
  	        return 0;
  	    }
  	    
  	    /**
  	     * Orders NOT_EXIST before any real version, real versions before UNKNOWN, and UNKNOWN
  	     * before NOT_NEEDED; only two real versions reach VersionComparator. Example ascending:
  	     * "1.2", UNKNOWN, NOT_EXIST and "--" sort as NOT_EXIST, 1.2, UNKNOWN, --.
  	     */
  	    private int compareVersionString(String ver1, String ver2)
  	    {
  	    	if(isNonNumericVersion(ver1) && isNonNumericVersion(ver2))
  	    	{
  	    		if(NOT_EXIST.equals(ver1))
  	    		{
  	    			if(NOT_EXIST.equals(ver2)) return 0;
  	    			return -1;
  	    		}
  	    		
  	    		if(NOT_EXIST.equals(ver2))
  	    		{
  	    			if(NOT_EXIST.equals(ver1)) return 0;
  	    			return 1;
  	    		}
  	    		
  	    		// Here ver1 can only be UNKNOWN or NOT_NEEDED, since both NOT_EXIST cases already
  	    		// returned; NOT_NEEDED ranks above UNKNOWN.
  	    		if(UNKNOWN.equals(ver2))
  	    		{
  	    			if(UNKNOWN.equals(ver1)) return 0;
  	    			if(NOT_EXIST.equals(ver1)) return -1;
  	    			return 1;
  	    		}
  	    		if(UNKNOWN.equals(ver1))
  	    		{
  	    			if(UNKNOWN.equals(ver2)) return 0;
  	    			if(NOT_EXIST.equals(ver2)) return -1;
  	    			return -1;
  	    		}
  	    		
  	    		// By this point both values are NOT_NEEDED, so the first test returns 0.
  	    		if(NOT_NEEDED.equals(ver2))
  	    		{
  	    			if(NOT_NEEDED.equals(ver1)) return 0;
  	    			return -1;
  	    		}
  	    		
  	    		if(NOT_NEEDED.equals(ver1))
  	    		{
  	    			if(NOT_NEEDED.equals(ver2)) return 0;
  	    			return 1;
  	    		}
  	    	}
  	    	else if (isNonNumericVersion(ver1) && !isNonNumericVersion(ver2))
  	    	{
  	    		// A marker facing a real version: NOT_EXIST sorts below it, while UNKNOWN and
  	    		// NOT_NEEDED sort above it.
  	    		if(NOT_EXIST.equals(ver1)) return -1;
  	    		return 1;
  	    	}
  	    	else if (isNonNumericVersion(ver2) && !isNonNumericVersion(ver1))
  	    	{
  	    		if(NOT_EXIST.equals(ver2)) return 1;
  	    		return -1;
  	    	}
  	    	
  	    	// Any text that is not one of the three markers, such as a manifest version, is
  	    	// compared by VersionComparator.
  	    	return VersionComparator.compareVersionStrings(ver1, ver2);
  	    }
  	}
  	
  	/**
  	 * Matches only the three marker strings; any other text, numeric or not, counts as a real
  	 * version.
  	 */
  	private final static boolean isNonNumericVersion(String version)
  	{
  		if (NOT_EXIST.equals(version) || NOT_NEEDED.equals(version) || UNKNOWN.equals(version)) return true;
  		return false;
  	}
  	
  	/**
  	 * Returns one row per distinct jar file name, web resource path and class resource path across
  	 * both versions. A project entry and a target entry share a row when their keys match, and
  	 * each matched target entry is removed from its map, so the follow-up loops add only
  	 * target-only files with action ADD.
  	 */
  	private List<VersionTableRecord> generateTable(IProject project, String libraryId, String projectVersion, String targetVersion)
  	{
  		List<VersionTableRecord> records = new ArrayList<VersionTableRecord>();
   		Set<File> projectLibraryFiles = new TreeSet<File>();
  		Set<String> projectExternalLibraryFiles = new HashSet<String>();
  		Map<String, File> targetLibraryFilesMap = new HashMap<String , File>();
  		
  		Set<String> projectResourceFiles = new HashSet<String>();
  		Map<String, Resource> targetResourceFiles = new HashMap<String, Resource>();
  		
  		Set<String> projectClassResourceFiles = new HashSet<String>();
  		Map<String, Resource> targetClassResourceFiles = new HashMap<String, Resource>();
  		
  		getLibraryInfo(libraryId, projectVersion, targetVersion, projectLibraryFiles, projectExternalLibraryFiles, targetLibraryFilesMap,
  					   projectResourceFiles, targetResourceFiles, projectClassResourceFiles, targetClassResourceFiles);
  		
  		for(File projectLibraryFile : projectLibraryFiles)
  		{
  			String libraryFileName = projectLibraryFile.getName();
  			File targetLibraryFile = targetLibraryFilesMap.get(libraryFileName);
  			VersionTableRecord record;
  			
  			// A project jar absent from the target keeps action NONE when its library marks it not
  			// removeable, otherwise DELETE; the row is flagged when the jar is missing from the
  			// lib folder.
  			if(targetLibraryFile == null) //library not in target lib
  			{
  				String action;
  				if(projectExternalLibraryFiles.contains(libraryFileName))
  				{
  					action = NONE;
  				}
  				else
  				{
  					action = DELETE;
  				}
  				String jarVersion = getJarFileVersion(projectLibraryFile); 
  				boolean isFlagged = jarVersion.equals(NOT_EXIST);
  				record = new VersionTableRecord(libraryFileName, jarVersion, NOT_NEEDED, action, isFlagged);
  			}
  			else
  			{
  				// Removing the match keeps this jar out of the target-only loop below.
  				targetLibraryFilesMap.remove(libraryFileName);
  				// UPDATE stays unless a rule below applies: both files missing gives NONE, exactly
  				// one missing gives ADD, and equal known versions give NONE. Example: project 1.0
  				// and target 1.1 stay UPDATE, and two UNKNOWN versions also stay UPDATE because
  				// their equality cannot be shown.
  				String action = UPDATE;
  				
  				String projectJarVersion = getJarFileVersion(projectLibraryFile);
  				String targetJarVersion = getJarFileVersion(targetLibraryFile);
  				
  				if(!projectLibraryFile.exists() && !targetLibraryFile.exists()) 
  				{
  					action = NONE;
  				}
  				else if (!projectLibraryFile.exists() || !targetLibraryFile.exists()) 
  				{
  					action = ADD;
  				}
  				else if(projectJarVersion.equals(targetJarVersion) && !targetJarVersion.equals(UNKNOWN) && !projectJarVersion.equals(UNKNOWN))
  				{
  					action = NONE;
  				}
  				// Flagged when either side's jar is missing.
  				boolean isFlagged = projectJarVersion.equals(NOT_EXIST) || targetJarVersion.equals(NOT_EXIST);
  		  		record = new VersionTableRecord(libraryFileName, projectJarVersion, targetJarVersion, action, isFlagged);
  			}
  			records.add(record);
  		}
  		// Whatever is left exists only in the target version, so it is added.
  		for(Map.Entry<String, File> entry : targetLibraryFilesMap.entrySet())
  		{
  			String targetLibraryName = entry.getKey();
  			File targetLibraryFile = entry.getValue();
  			String jarVersion = getJarFileVersion(targetLibraryFile);
  			boolean isFlagged = jarVersion.equals(NOT_EXIST);
  			records.add(new VersionTableRecord(targetLibraryName, NOT_NEEDED, jarVersion, ADD, isFlagged));
  		}
  		
  		// Web resources are checked under the web content folder.
  		records.addAll( createResourceVersionTableRecords(resourceLocation, project, projectResourceFiles, targetResourceFiles) );
  		
  		// Class resources are checked under the source folder named by FacetUtils, or under the
  		// project root when that name is null.
  		File resourceSrcFolder = project.getLocation().toFile();
  		String srcFolderName = FacetUtils.getSrcFolder(project, null);
  		if( srcFolderName != null )
  		{
  			resourceSrcFolder = new File( resourceSrcFolder, srcFolderName );
  		}
  		records.addAll( createResourceVersionTableRecords(resourceSrcFolder, project, projectClassResourceFiles, targetClassResourceFiles) );
  		
  		return records;
  	}
  	
  	/**
  	 * Resource rows never carry a real version, only UNKNOWN when a file exists or NOT_EXIST when
  	 * it does not. Every matched path is removed from the passed target map, so the caller's map
  	 * is changed.
  	 */
  	private static List<VersionTableRecord> createResourceVersionTableRecords(File resourceSrcFolder, IProject project, Set<String> projectResourceFiles,
  																			  Map<String, ? extends Resource> targetResourceFiles)
  	{
  		List<VersionTableRecord> records = new ArrayList<VersionTableRecord>();
  		for(String destPath : projectResourceFiles)
  		{
  			String sourceJarVersion = NOT_EXIST;
  			// With a null resourceSrcFolder the File constructor resolves destPath on its own,
  			// relative to the working directory.
  			if( new File(resourceSrcFolder, destPath).exists() )
  			{
  				sourceJarVersion = UNKNOWN;
  			}
  			VersionTableRecord record = null;
  			if(targetResourceFiles.containsKey(destPath))
  			{
  				String targetJarVersion = NOT_EXIST;
  				Resource targetResource = targetResourceFiles.get(destPath);
  				File destFile = null;
  				// A failed local lookup leaves the target as NOT_EXIST, which flags the row.
  				try { destFile = targetResource.getLocalFile(); } catch (IOException e) {}
  				if(destFile != null && destFile.exists())
  				{
  					targetJarVersion = UNKNOWN;
  				}
  				boolean isFlagged = NOT_EXIST.equals(targetJarVersion) || NOT_EXIST.equals(sourceJarVersion);
  				// Non-removeable target resources get NONE.
  				String action = targetResource.isRemoveable() ? UPDATE : NONE;
  		  		record = new VersionTableRecord(destPath, sourceJarVersion, targetJarVersion, action, isFlagged);
  		  		targetResourceFiles.remove(destPath);
  			}
  			else
  			{
  				boolean isFlagged = NOT_EXIST.equals(sourceJarVersion);
  				// A path that only the project version has is marked DELETE.
  				record = new VersionTableRecord(destPath, sourceJarVersion, NOT_NEEDED, DELETE, isFlagged);
  			}
      		records.add(record);
  		}
  		for(Map.Entry<String,? extends Resource> entry : targetResourceFiles.entrySet())
  		{
  			String destPath = entry.getKey();
  			Resource res = entry.getValue();
  			String targetJarVersion = NOT_EXIST;
  			// For target-only entries, existence is tested on the file at the resource's src path.
  			if(new File(res.getSrc()).exists()) 
  				targetJarVersion = UNKNOWN;
  			boolean isFlagged = NOT_EXIST.equals(targetJarVersion);
  			records.add(new VersionTableRecord(destPath, NOT_NEEDED, targetJarVersion, ADD, isFlagged));
  		}  		
  		return records;
  	}
  	
  	/**
  	 * Fills the caller's collections. Jars are keyed by file name and resources by
  	 * FacetUtils.getDestFilePath, so these keys decide which project and target entries pair up in
  	 * generateTable, and duplicates collapse to one.
  	 */
  	private void getLibraryInfo(String libraryId, String projectVersion, String targetVersion,
							   Set<File> projectLibraryFiles, Set<String> projectExternalLibraryFiles, Map<String, File> targetLibraryFilesMap,
							   Set<String> projectResourceFiles, Map<String, Resource> targetResourceFiles,
							   Set<String> projectClassResourceFiles, Map<String, Resource> targetClassResourceFiles)
  	{
  		Version projectLibraryVersion = RuntimeLibraryManager.getLibraryVersion(libraryId, projectVersion);
  		List<JavaLibrary> projectLibraryJars = projectLibraryVersion.getJavaLibrary();
  		List<Resource> projectResources = projectLibraryVersion.getResource();
  		List<ClassResource> projectClassResources = projectLibraryVersion.getClassResource();
  		
  		Version targetLibraryVersion = RuntimeLibraryManager.getLibrary(libraryId).getVersion(targetVersion);
  		List<JavaLibrary> targetLibraryJars = targetLibraryVersion.getJavaLibrary();
  		List<Resource> targetResources = targetLibraryVersion.getResource();
  		List<ClassResource> targetClassResources = targetLibraryVersion.getClassResource();
  		
  		for(JavaLibrary projectLibraryJar : projectLibraryJars)
  		{
  			// The last name segment of dest, or of src when dest is null, is looked up inside the
  			// project's lib folder, so the version read later is that of the jar present in the
  			// project.
  			String targetJarPath = projectLibraryJar.getDest() == null ? projectLibraryJar.getSrc() : projectLibraryJar.getDest();
  			String libraryName = new File(targetJarPath).getName();
  			projectLibraryFiles.add( new File(libraryLocation, libraryName) );
  			// Non-removeable jars are remembered so that a row without a target match gets NONE
  			// instead of DELETE.
  			if(!projectLibraryJar.isRemoveable()) projectExternalLibraryFiles.add(libraryName);
  		}
  		for(JavaLibrary targetJavaLibrary : targetLibraryJars)
  		{
  			try {
  				// Target jars are keyed by dest when it is set, else by the local file's name, and
  				// map to that local file; a jar whose local file cannot be obtained is logged and
  				// left out of the table.
  				File targetLibraryJarFileSource = targetJavaLibrary.getLocalFile();
  				String targetLibraryJarName = targetLibraryJarFileSource.getName();
  				if(targetJavaLibrary.getDest() != null) targetLibraryJarName = targetJavaLibrary.getDest();
  				targetLibraryFilesMap.put( targetLibraryJarName, targetLibraryJarFileSource );
  			} catch (IOException e) { LogManager.getInstance().message(LogManager.LOG_LEVEL, "com.torvevia.integration.eclipse.web.properties", e); }
  		}
  		for(Resource resource : projectResources)
  		{
  			String destFilePath = FacetUtils.getDestFilePath(resource);
  			projectResourceFiles.add(destFilePath);
  		}
  		for(Resource resource : targetResources)
  		{
  			String destFilePath = FacetUtils.getDestFilePath(resource);
  			// A later resource with the same destination path replaces an earlier one.
  			targetResourceFiles.put(destFilePath, resource);
  		}
  		for(ClassResource resource : projectClassResources)
  		{
  			String destFilePath = FacetUtils.getDestFilePath(resource);
  			projectClassResourceFiles.add(destFilePath);
  		}
  		for(ClassResource resource : targetClassResources)
  		{
  			String destFilePath = FacetUtils.getDestFilePath(resource);
  			targetClassResourceFiles.put(destFilePath, resource);
  		}
  	}
  	
	/**
	 * Returns NOT_EXIST for a missing file. Otherwise it tries the main Implementation-Version,
	 * then Bundle-Version, then the Implementation-Version of the first per-entry manifest section
	 * the map yields, and falls back to UNKNOWN. Any exception, including a file that is not a jar
	 * or has no manifest, also gives UNKNOWN.
	 */
	private static String getJarFileVersion(File file)
  	{
  		if(!file.exists()) return NOT_EXIST;
  		
  		String version = null;
  		JarFile jarFile = null;
  		try {
  			jarFile = new JarFile(file);
  			Attributes atts = jarFile.getManifest().getMainAttributes();
  			version = (String) atts.get(Attributes.Name.IMPLEMENTATION_VERSION);
  			if(version == null)
  			{
  				version = (String) atts.get(new Attributes.Name("Bundle-Version"));
  			}
  			if(version == null)
  			{
  				version = UNKNOWN;
				// With no per-entry sections the loop never runs and UNKNOWN remains.
				Map<String, Attributes> entries = jarFile.getManifest().getEntries();
  				for(Attributes attrs : entries.values())
  				{
  					version = (String) attrs.get(Attributes.Name.IMPLEMENTATION_VERSION);
  					if(version == null) version = UNKNOWN; //use only the first one, there should only be 1
  					break;
  				}
  			}
  		} catch(Exception e) {
  			version = UNKNOWN;
  		} finally { 
  			// Closing in finally releases the jar file on every path; errors from close are
  			// ignored.
  			try { if(jarFile != null) jarFile.close(); } catch (Exception e1) {}
  		}
  		return version;
  	}
}
