/*
 * Converts a store-data file made of 512-byte records into SEISAN output files, grouped by
 * station. doConversion runs three steps in order. First, extractFromStoreData checks the first
 * record as a header, decodes every later record and hands each one to a SeisanStation chosen by
 * station and network. Then writeSeisanFiles has each station write into the SEISAN directory, and
 * removeTempFiles has each station delete its temporary files. The station map is the state these
 * steps share, so extraction must finish before writing and removal.
 */
package ca.syberia.storeDataToSeisan;

import ca.syberia.miniSeed.DataRecord;
import ca.syberia.miniSeed.MiniSeed;
import ca.syberia.miniSeed.blockettes.ComponentId;
import ca.syberia.util.AppLog;
import ca.syberia.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class StoreDataToSeisan {
	
	private static final String DEFAULT_SEISAN_DIR = "seismo";
	/**
	 * The file is read in blocks of this size, the header block included.
	 */
	private static final int STORE_DATA_RECORD_SIZE = 512;
	public static final int STORE_HEADER_RECORD_SIZE = 512;
	private static final String VERSION = "0.03.00";
	private static final String START_OF_HEADER = "HEADER";
	private static final String END_OF_HEADER = "END";
	private static final String SEISAN = "SEISAN";
	private static final String MINI_SEED_ONLY = "x45ms";
	private static final int SEISAN_POSITION = 10;

	private File m_storeDataFile;
	/**
	 * Maps a station-plus-network key to its SeisanStation; extraction fills it, and the write and
	 * removal steps walk it.
	 */
	private Map m_stations = new HashMap();
	private String m_seisanDir; 
	/**
	 * When true, the header record is not checked; it is set from the miniSeedFileOnly constructor
	 * argument or from the command-line flag.
	 */
	private boolean m_miniSeedFileOnly = false;

	public StoreDataToSeisan(String storeDataFileName, String seisanDir) {
		this(new File(storeDataFileName), seisanDir);
	}

	public StoreDataToSeisan(File storeDataFile, String seisanDir) {
		this(storeDataFile, seisanDir, true);
	}

	public StoreDataToSeisan(File storeDataFile, String seisanDir, boolean createLog) {
		this(storeDataFile, seisanDir, createLog, false);
	}

	/**
	 * createLogFile runs first so that the log it installs is in place before the start message is
	 * logged.
	 */
	public StoreDataToSeisan(File storeDataFile, String seisanDir, boolean createLog, boolean miniSeedFileOnly) {
		if (createLog) {
			createLogFile();
		}
		Log.info(this, 0, "Starting StoreDataToSeisan version: " + VERSION);
		setStoreDataFile(storeDataFile);
		setSeisanDir(seisanDir);
		setMiniSeedFileOnly(miniSeedFileOnly);
	}
	
	private void createLogFile() {
		try {
			Log.installLog(new AppLog("StoreDataToSeisan"));
		} catch (IOException e) {
			System.out.println("Cannot create log file.");
			e.printStackTrace();
		}
	}
	
	/**
	 * If any step throws, the exception is logged and the later steps are skipped, so a failed
	 * extraction writes no files and removes no temporary files.
	 */
	public void doConversion() {
		try {
			Log.info(this, 1, "Starting to convert file: " + getStoreDataFile());
			extractFromStoreData();
			writeSeisanFiles();
			removeTempFiles();
			Log.info(this, 2, "Finished converting file: " + getStoreDataFile());
		} catch (Exception e) {
			Log.error(this, 3, "Exception caught while doing conversion, it isn't complete: ", e);
		}
	}
	
	protected void removeTempFiles() throws Exception {
		Iterator i = getStations().values().iterator();
		while (i.hasNext()) {
			SeisanStation station = (SeisanStation) i.next();
			station.removeTempFiles();
		}
	}

	
	protected void writeSeisanFiles() throws Exception {
		Iterator i = getStations().values().iterator();
		while (i.hasNext()) {
			SeisanStation station = (SeisanStation) i.next();
			station.writeSeisanFiles(getSeisanDirectory());
		}
	}

	protected void extractFromStoreData() throws Exception {
		FileInputStream aStream = new FileInputStream(getStoreDataFile());
		try {
			// The first 512 bytes are always consumed as the header record, even when header checking
			// is off, so data decoding starts at offset 512.
			byte[] headerBuffer = new byte[STORE_DATA_RECORD_SIZE];
			aStream.read(headerBuffer);
			ByteArrayInputStream bais = new ByteArrayInputStream(headerBuffer);
			InputStreamReader isr = new InputStreamReader(bais);
			readStoreDataHeader(isr);
			byte[] buffer = new byte[STORE_DATA_RECORD_SIZE];
			// Each pass decodes the buffer as one miniSEED record, until fewer bytes than a whole
			// record are left.
			int bytesRead;
			while ((bytesRead = aStream.readNBytes(buffer, 0, STORE_DATA_RECORD_SIZE)) == STORE_DATA_RECORD_SIZE) {
				convertDataRecord(MiniSeed.decodeToInt(buffer));			
			}
			if (bytesRead > 0) {
				Log.warning(this, 6, "Skipped the last " + bytesRead + " bytes, less than a whole record");
			}
		} finally {
			aStream.close();
		}
	}
	
	protected void readStoreDataHeader(Reader aStreamReader) throws Exception {
		if (isMiniSeedFileOnly()) {
			Log.info(this, 5, "MiniSeed flag set, no header needed.");
			return;
		}
		// The reader decodes the 512 header bytes with the platform charset, and the result must
		// come back as exactly 512 characters or it is rejected.
		char[] buffer = new char[STORE_HEADER_RECORD_SIZE];
		int bytesRead = aStreamReader.read(buffer);
		if (bytesRead != STORE_HEADER_RECORD_SIZE) {
			throw  new Exception("Improper Header, not the right size.  It was: " + bytesRead);	
		}
		checkTaurusDataHeader(buffer);
		Log.info(this, 4, "Header is correct for: " + getStoreDataFile());		
	}
	
	/**
	 * All three checks must pass, and the first failure throws and stops extraction; a valid
	 * header starts with "HEADER", has "SEISAN" at characters 10 to 15 and ends with "END".
	 */
	protected void checkTaurusDataHeader(char[] buffer) throws Exception {
		String dataHeader = new String(buffer);
		checkStartOfHeader(dataHeader);
		checkEndOfHeader(dataHeader);
		checkSeisan(dataHeader);
	}

	private void checkSeisan(String dataHeader) throws Exception {
		// The substring end index is 10 + 6 = 16, so exactly characters 10 through 15 are
		// compared.
		String seisanString = dataHeader.substring(SEISAN_POSITION, SEISAN_POSITION + SEISAN.length());
		if (! seisanString.equals(SEISAN)) {
			throw  new Exception("Improper Seisan Header type.");	
		}		
	}

	private void checkEndOfHeader(String dataHeader) throws Exception {
		if (! dataHeader.endsWith(END_OF_HEADER)) {
			String endsWith = dataHeader.substring(dataHeader.length() - END_OF_HEADER.length());
			throw  new Exception("Improper Header, doesn't end with: " + END_OF_HEADER + " instead it ends with: " +  endsWith);
		}	
	}

	private void checkStartOfHeader(String dataHeader) throws Exception {
		if (! dataHeader.startsWith(START_OF_HEADER)) {
			String startsWith = dataHeader.substring(0, START_OF_HEADER.length());
			throw new Exception("Improper Header, doesn't start with:" + START_OF_HEADER + " instead it starts with: " +  startsWith);
		}
		
	}

	protected void convertDataRecord(DataRecord dataRecord){
		ComponentId componentId = dataRecord.getComponentId();
		SeisanStation station = getStation(componentId);
		station.convertDataRecord(dataRecord);
	}
	
	/**
	 * The first record seen for a key creates its SeisanStation from that record's ComponentId,
	 * and later records with the same key reuse that station.
	 */
	protected SeisanStation getStation(ComponentId componentId) {
		String station = getStationFromComponent(componentId);
		SeisanStation stationInfo = (SeisanStation) getStations().get(station);
		if (stationInfo == null) {
			stationInfo = new SeisanStation(componentId);
			getStations().put(station, stationInfo);
		}
		return stationInfo;
	}



	/**
	 * Example: station "ABC" and network "XX" give the key "ABCXX".
	 */
	private String getStationFromComponent(ComponentId componentId) {
		// the station and network together determines a station
		// because of multiple components
		return (new StringBuffer()).append(componentId.getStation()).append(componentId.getNetwork()).toString();
	}

	protected File getStoreDataFile() {
		return m_storeDataFile;
	}

	protected void setStoreDataFile(File miniSeedFile) {
		m_storeDataFile = miniSeedFile;
	}

	protected String getSeisanDirectory() {
		return m_seisanDir;
	}

	protected void setSeisanDir(String seisanDir) {
		m_seisanDir = seisanDir;
	}

	protected boolean isMiniSeedFileOnly() {
		return m_miniSeedFileOnly;
	}

	protected void setMiniSeedFileOnly(boolean miniSeedFileOnly) {
		m_miniSeedFileOnly = miniSeedFileOnly;
	}

	protected Map getStations() {
		return m_stations;
	}

	/**
	 * The arguments are the file to convert, an optional verbosity for Log.parseVerbosity, and an
	 * optional third argument equal to "x45ms" that turns off header checking. Verbosity is set
	 * after the constructor, so the start message is logged before it takes effect.
	 */
	public static void main(String[] args) {
		if (args.length < 1) {
			System.out.println("Must contain one argument the miniseed file to convert");
			System.exit(1);
		}
		StoreDataToSeisan storeDataToSeisan = new StoreDataToSeisan(args[0], getSeisanRootDirectory());
		if (args.length > 1) {
			Log.setVerbosity(Log.parseVerbosity(args[1]));
		}
		if (args.length > 2) {
			if (args[2].equals(MINI_SEED_ONLY)) {
				storeDataToSeisan.setMiniSeedFileOnly(true);
			}
		}
		storeDataToSeisan.doConversion();
	}

	/**
	 * Reads the SEISAN_TOP system property, not the process environment, and always returns a path
	 * that ends in a separator.
	 */
	protected static String getSeisanRootDirectory() {
		String seisanRootDir = System.getProperty("SEISAN_TOP");
		String fileSeparator = System.getProperty("file.separator");
		if (seisanRootDir == null) {
			Log.error("StoreDataToSeisanMain", 1, "No Environment variable SEISAN_TOP, using /" + DEFAULT_SEISAN_DIR + "/");
			// With no property set, the result is the separator, "seismo" and the separator again,
			// such as "/seismo/" on Unix.
			return fileSeparator + DEFAULT_SEISAN_DIR + fileSeparator;
		}
		// check to see end in /
		int lastChar = seisanRootDir.length() - 1;
		// Either slash counts as already ended; otherwise the platform separator is appended, so
		// "/opt/seis" becomes "/opt/seis/".
		if (seisanRootDir.charAt(lastChar) != '\\' && seisanRootDir.charAt(lastChar) != '/') {
			// no ended correctly
			seisanRootDir = seisanRootDir + fileSeparator;
		}
		return seisanRootDir;
	}
	
}
