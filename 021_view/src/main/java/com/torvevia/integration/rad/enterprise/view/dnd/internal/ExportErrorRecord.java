package com.torvevia.integration.rad.enterprise.view.dnd.internal;

// A single export error, identified by its path.
public class ExportErrorRecord
{
	private String path;

	/**
	 * The path may be null, and the dialog's sort treats such records as equal to any other.
	 */
	public ExportErrorRecord(String _path)
	{
		path = _path;
	}

	public String getPath()
	{
		return path;
	}

}
