/*
 * Describes one program: its id, install folder, title, six-character version, build date and the
 * Windows registry keys and value names where its path and version are read. The five-argument
 * constructor fills defaults and builds both registry keys from the catalog's App Paths prefix
 * plus the id. The id-version-date constructor instead copies the folder, title and registry
 * settings from the entry already held by CatalogoApplicazioni, so that id must be in the catalog
 * first.
 */
package talvalix.utility;

import java.util.Date;

public class Application {
	
	/** Identificativo dell'applicazione. */
	public String				applId						= "";
	
	/** Directory di default dell'applicazione. */
	public String				defaultFolderName			= "";
	
	public String				winRegPathRegKey			= "";
	public String				winRegPathVarName			= "";
	public String				winRegVersionRegKey			= "";
	public String				winRegVersionVarName		= "";
	
	public String				title						= "";
	public String				version						= "";
	public Date					date						= null;
	
	public Application(String applId, String defaultFolderName, String applicationTitle, String applicationVersion, Date applicationBuildDate)
	{
		this.applId = applId;
		this.defaultFolderName = defaultFolderName;
		this.title = (applicationTitle == null || applicationTitle.length() == 0) ? "Agenzia delle Entrate - Servizi Telematici" : applicationTitle;
		// Any version that is not exactly six characters, such as null or "1.2", becomes "000000",
		// which addApplication then treats as unknown and looks up.
		this.version = (applicationVersion == null || applicationVersion.length() != 6) ? "000000" : applicationVersion;
		this.date = (applicationBuildDate == null) ? new Date(System.currentTimeMillis()) : applicationBuildDate;
		
		// Path and version are read from the same key by default; the catalog's load step
		// overrides these fields for some entries before adding them.
		this.winRegPathRegKey = CatalogoApplicazioni.winRegKeyPaths + applId;
		this.winRegPathVarName = "Path";
		this.winRegVersionRegKey = CatalogoApplicazioni.winRegKeyPaths + applId;
		this.winRegVersionVarName = "Versione";
	}
	
	public Application(String applId, String defaultFolderName, String applicationTitle)
	{
		this(applId, defaultFolderName, applicationTitle, null, null);
	}
	
	public Application(String applId, String defaultFolderName)
	{
		this(applId, defaultFolderName, null, null, null);
	}
	
	/**
	 * No defaults are applied here: version and date are stored as given, even null or of another
	 * length.
	 */
	public Application(String id, String version, Date applicationBuildDate) {
		Application appl = CatalogoApplicazioni.getApplication(id);
		if (appl == null)
			throw new RuntimeException("Applicazione Talvalix '" + id + "' non catalogata.");
		
		this.applId = id;
		this.version = version;
		this.date = applicationBuildDate;
		
		this.title = appl.title;
		this.defaultFolderName = appl.defaultFolderName;
		this.winRegPathRegKey = appl.winRegPathRegKey;
		this.winRegPathVarName = appl.winRegPathVarName;
		this.winRegVersionRegKey = appl.winRegVersionRegKey;
		this.winRegVersionVarName = appl.winRegVersionVarName;
	}
	
}
