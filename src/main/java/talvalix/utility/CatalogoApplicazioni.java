/*
 * Holds a single lazily built table of Application entries keyed by id, plus groups of
 * applications that share an install folder. getInstance creates the instance, fills the fixed
 * list through load and then builds the "UnicoOnLine" group. Every public static method is
 * synchronized on the class and goes through getInstance, so the first call of any of them
 * triggers the whole build. addApplication also resolves an unknown version, first from persistent
 * properties and then from the Windows registry, and stores it as six digits.
 */
package talvalix.utility;

import java.util.Hashtable;

public class CatalogoApplicazioni {

	/**
	 * Stays null until the first static call and is then kept for the life of the class.
	 */
	private static CatalogoApplicazioni						_instance				= null;

	private Hashtable<String, Application>					_catalog				= null;
	/**
	 * Maps a folder name to the applications installed there; only "UnicoOnLine" is ever filled.
	 */
	private Hashtable<String, Application[]>				_sharing				= null;

	public static final String								winRegKeyPaths			= "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\App Paths\\";

	public static final String								APPLID_ENTRATEL									= "Entratel";
	public static final String								APPLID_FILE_INTERNET							= "FileInternet";
	public static final String								APPLID_FISCONLINE								= "FiscOnLine_prodotti";
	public static final String								APPLID_F24ONLINE								= "F24OnLine";
	public static final String								APPLID_F24INTERMEDIARI							= "F24Interm";
	public static final String								APPLID_ART21ONLINE								= "Art21OnLine";

	public static final String								APPLID_F24EP									= "F24EP";

	public static final String								APPLID_RIVENDI									= "Rivendi";

	public static final String								APPLID_PAGAMENTI_ICI							= "BrowserF24";
	public static final String								APPLID_PAGAMENTI_AGCM							= "BrowserF24_AGCM";
	public static final String								APPLID_PAGAMENTI_CSSN_RC						= "BrowserCSSN_RC_AUTO";

	public static final String								APPLID_STAMPA_ATTI_BOLLO_AUTO					= "StmAttiBollo";

	public static final String								APPLID_UNICO_PF_2000							= "Fisconline-UnicoOnLinePF 2000";
	public static final String								APPLID_UNICO_PF_2001							= "Fisconline-UnicoOnLinePF 2001";
	public static final String								APPLID_UNICO_PF_2002							= "Fisconline-UnicoOnLinePF 2002";
	public static final String								APPLID_UNICO_PF_2003							= "Fisconline-UnicoOnLinePF 2003";
	public static final String								APPLID_UNICO_PF_2004							= "Fisconline-UnicoOnLinePF 2004";
	public static final String								APPLID_UNICO_PF_2005							= "Fisconline-UnicoOnLinePF 2005";
	public static final String								APPLID_UNICO_PF_2006							= "Fisconline-UnicoOnLinePF 2006";
	public static final String								APPLID_UNICO_PF_2007							= "Fisconline-UnicoOnLinePF 2007";
	public static final String								APPLID_UNICO_PF_2008							= "Fisconline-UnicoOnLinePF 2008";
	public static final String								APPLID_UNICO_PF_2009							= "Fisconline-UnicoOnLinePF 2009";
	public static final String								APPLID_UNICO_PF_2010							= "Fisconline-UnicoOnLinePF 2010";
	public static final String								APPLID_UNICO_PF_2011							= "Fisconline-UnicoOnLinePF 2011";
	public static final String								APPLID_UNICO_PF_2012							= "Fisconline-UnicoOnLinePF 2012";
	public static final String								APPLID_UNICO_PF_2013							= "Fisconline-UnicoOnLinePF 2013";
	public static final String								APPLID_UNICO_PF_2014							= "Fisconline-UnicoOnLinePF 2014";
	public static final String								APPLID_UNICO_PF_2015							= "Fisconline-UnicoOnLinePF 2015";
	public static final String								APPLID_UNICO_PF_2016							= "Fisconline-UnicoOnLinePF 2016";
	public static final String								APPLID_UNICO_PF_2017							= "Fisconline-UnicoOnLinePF 2017";
	public static final String								APPLID_UNICO_PF_2018							= "Fisconline-UnicoOnLinePF 2018";
	public static final String								APPLID_UNICO_PF_2019							= "Fisconline-UnicoOnLinePF 2019";
	public static final String								APPLID_UNICO_PF_2020							= "Fisconline-UnicoOnLinePF 2020";
	
	private CatalogoApplicazioni()
	{
		_catalog = new Hashtable<String, Application>();
		_sharing = new Hashtable<String, Application[]>();
	}
	
	private static synchronized CatalogoApplicazioni getInstance()
	{
		if (_instance == null)
		{
			_instance = new CatalogoApplicazioni();
			// load must finish before the group below is built, because getApplication reads the
			// catalog. Those nested calls re-enter getInstance on the same thread, which holds the
			// lock, sees _instance set and returns it without rebuilding.
			_instance.load();			
			// BEGIN: Gruppo applicazioni per il path 'UnicoOnLine'...
			{
				Application[] appls = new Application[] {
						getApplication(APPLID_FILE_INTERNET),
						getApplication(APPLID_FISCONLINE),
						getApplication(APPLID_F24ONLINE),
						getApplication(APPLID_F24INTERMEDIARI),
						getApplication(APPLID_ART21ONLINE)
					};
				_instance.getSharing().put("UnicoOnLine", appls);
			} // END.
		}
		return _instance;
	}
	
	private Hashtable<String, Application> getCatalog()
	{
		return _catalog;
	}

	private Hashtable<String, Application[]> getSharing()
	{
		return _sharing;
	}

	/**
	 * Each entry's registry fields are adjusted before addApplication, because addApplication
	 * reads winRegVersionRegKey and winRegVersionVarName at once to look up the version.
	 */
	private void load()
	{
		Application appl = null;

		appl = new Application(APPLID_ENTRATEL, "Entratel", "ENTRATEL");
		{
			appl.winRegPathRegKey		= winRegKeyPaths + "STelematico";
			appl.winRegVersionRegKey	= "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\" + APPLID_ENTRATEL;
			appl.winRegVersionVarName	= "DisplayVersion";
		}
		addApplication(appl);

		appl = new Application(APPLID_FILE_INTERNET, "UnicoOnLine", "File Internet");
		{
			appl.winRegVersionRegKey	= "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\" + APPLID_FILE_INTERNET;
			appl.winRegVersionVarName	= "DisplayVersion";
		}
		addApplication(appl);

		appl = new Application(APPLID_FISCONLINE, "UnicoOnLine", APPLID_FISCONLINE);
		{
			appl.winRegVersionVarName	= "Ver";
		}
		addApplication(appl);

		// Adds one entry per year from 2000 through 2020 inclusive, matching the APPLID_UNICO_PF
		// constants. All of them read the FiscOnLine path key and the "Ver" value name.
		for (int anno = 2000; anno < 2021; anno++)
		{
			appl = new Application("Fisconline-UnicoOnLinePF " + Integer.toString(anno), "UnicoOnLine", "UNICO " + Integer.toString(anno) + " - PF");
			{
				appl.winRegPathRegKey		= winRegKeyPaths + APPLID_FISCONLINE;
				appl.winRegVersionVarName	= "Ver";
			}
			addApplication(appl);
		}

		addApplication(new Application(APPLID_F24ONLINE,			"UnicoOnLine",				"F24 On Line"));
		addApplication(new Application(APPLID_F24INTERMEDIARI,		"UnicoOnLine",				"F24 On Line per Intermediari"));
		addApplication(new Application(APPLID_ART21ONLINE,			"UnicoOnLine",				"Art21 On Line"));

		addApplication(new Application(APPLID_F24EP, 				"Programmi/F24EP",			"F24 Enti Pubblici"));

		addApplication(new Application(APPLID_RIVENDI,				"Rivendi",					"Rivendi"));

		addApplication(new Application(APPLID_PAGAMENTI_ICI,		"Pagamenti_F24",			"Visualizzatore Pagamenti F24"));
		addApplication(new Application(APPLID_STAMPA_ATTI_BOLLO_AUTO, "Programmi/Stampa Atti Bollo Auto",		"Stampa Atti Tasse Automobilistiche"));
		addApplication(new Application(APPLID_PAGAMENTI_AGCM,		"Programmi/F24_AGCM",		"Visualizzatore Pagamenti AGCM"));
		addApplication(new Application(APPLID_PAGAMENTI_CSSN_RC,	"Programmi/CSSN_RC_AUTO",	"Visualizzatore F24 RC Auto"));
	}

	/**
	 * Returns null for a folder name that has no group.
	 */
	public static synchronized Application[] getSharing(String defaultFolderName)
	{
		return getInstance().getSharing().get(defaultFolderName);
	}

	/**
	 * Returns null for an id that is not catalogued.
	 */
	public static synchronized Application getApplication(String applId)
	{
		return getInstance().getCatalog().get(applId);
	}

	/**
	 * Only a version that is empty or "000000" is looked up. A persistent property wins over the
	 * registry, and "000000" is kept if both give nothing.
	 */
	public static synchronized void addApplication(Application appl)
	{
		if (appl.version.equals("") || appl.version.equals("000000"))
		{
			String version = Context.getPersistentProperty(appl.applId, "version");
			if (version == null)
				// -2147483646 = HKEY_LOCAL_MACHINE
				version = Context.getWindowsRegistryValue(-2147483646, appl.winRegVersionRegKey, appl.winRegVersionVarName);
			if (version == null)
				version = "000000";
			version = version.trim();
			// Versione "a.b.c" convertita nel formato a due cifre per sezione "aabbcc"
			String[] sez = version.split("[.]");
			// Each section is prefixed with "00" and cut to its last two characters, so "3.12.0"
			// gives "03", "12" and "00", hence "031200", and "1.123.4" gives "012304". With fewer
			// than three sections the trimmed value is stored as read; extra sections after the
			// third are dropped.
			if (sez.length >= 3)
			{
				sez[0] = "00" + sez[0];
				sez[1] = "00" + sez[1];
				sez[2] = "00" + sez[2];
				version = sez[0].substring(sez[0].length() - 2) + sez[1].substring(sez[1].length() - 2) + sez[2].substring(sez[2].length() - 2);
			}
			appl.version = version;
		}
		// An entry with the same id replaces the earlier one.
		getInstance().getCatalog().put(appl.applId, appl);
	}

}
