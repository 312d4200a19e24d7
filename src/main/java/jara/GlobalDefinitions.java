/*
 * Holds project-wide settings and one shared random generator. The settings cover CSV tokens,
 * column and table names with their SQLite column types, converter keys, file suffixes, training
 * defaults, serial numbers per ranking model and split fractions. Descriptor selections come in
 * two forms: tables of three-string rows for an external descriptor command, and 50-slot boolean
 * masks that the static initializer fills when the class loads. Most values are compile-time
 * constants; only the generator and the mask contents are set up at runtime.
 */
package jara;

import java.util.Random;

/**
 * All members are static, so nothing here needs an instance.
 */
public class GlobalDefinitions {

	
	/**
	 * SEEDED RANDOM
	 */
	private static Random random = null;
	/**
	 * Creates the generator on the first call with the fixed seed 3 and returns that same instance
	 * afterwards, so a whole run draws one repeatable sequence; because every caller shares it, an
	 * extra draw in one place shifts the numbers every later caller gets.
	 */
	public static Random getRandom() {
		if (random == null) {
			random = new Random(3);
		}
		return random;
	}
	
	
	/**
	 * FILE PARSER DEFINITIONS
	 */
	public static final String CSV_SEPARATOR = ",";
	/**
	 * CSV_SEPARATOR is the same comma that SelectFeatures hardcodes for the files it writes.
	 */
	public static final String CSV_COMMENT = "#";
	
	
	/**
	 * OTHER DEFINITIONS
	 */
	public static final String HEADER_SCORE = "score";
	/**
	 * Score, qid and sid are, in this order, the first three columns SelectFeatures writes before
	 * any feature column.
	 */
	public static final String HEADER_QID  = "qid";
	public static final String HEADER_SID  = "sid";
	public static final String HEADER_PREDICTION = "prediction";
	public static final String HEADER_MODEL = "model";
	
	/**
	 * Each SQLite type pairs with the header of the same name: the score is stored as real, and
	 * the two id columns as string.
	 */
	public static final String HEADER_SCORE_SQLITE_TYPE = "real";
	public static final String HEADER_QID_SQLITE_TYPE = "string";
	public static final String HEADER_SID_SQLITE_TYPE = "string";
	
	public static final String TABLE_QUERIES = "queries";
	public static final String TABLE_DESCRIPTORS = "descriptors";
	public static final String TABLE_ENCODED = "data";
	
	/**
	 * COMMANDS
	 */
	public static final String DRAGONX_CMD = "/opt/dragonX/dragonX";
	/**
	 * The command and license paths are absolute, while the output directory is relative and so
	 * resolves against the process's working directory.
	 */
	public static final String DRAGONX_LICENSE = "/opt/dragonX/drgx_license.txt";
	public static final String DRAGONX_DIR = "./dragon_desc";
	
	/**
	 * Each row holds a block name, a selection and the flag "no"; the selection is "All", "None"
	 * or a string of 0 and 1 characters. This default table turns on B1 to B10, B17, B18 and B20
	 * to B22, with B2 taken through that character string, and leaves B11 to B16 and B19 off.
	 */
	public static final String[][] DRAGONX_DEFAULT_DESCRIPTORS = 	{
																		{"GetB1","All","no"},
																		{"GetB2","11111111111011111111101111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111","no"},
																		{"GetB3","All","no"},
																		{"GetB4","All","no"},
																		{"GetB5","All","no"},
																		{"GetB6","All","no"},
																		{"GetB7","All","no"},
																		{"GetB8","All","no"},
																		{"GetB9","All","no"},
																		{"GetB10","All","no"},
																		{"GetB11","None","no"},
																		{"GetB12","None","no"},
																		{"GetB13","None","no"},
																		{"GetB14","None","no"},
																		{"GetB15","None","no"},
																		{"GetB16","None","no"},
																		{"GetB17","All","no"},
																		{"GetB18","All","no"},
																		{"GetB19","None","no"},
																		{"GetB20","All","no"},
																		{"GetB21","All","no"},
																		{"GetB22","All","no"}
																	};
		
	/**
	 * Only B1, B19 and B20 are selected here.
	 */
	public static final String[][] DRAGONX_0D_DESCRIPTORS = 	{
																		{"GetB1","All","no"},
																		{"GetB2","None","no"},
																		{"GetB3","None","no"},
																		{"GetB4","None","no"},
																		{"GetB5","None","no"},
																		{"GetB6","None","no"},
																		{"GetB7","None","no"},
																		{"GetB8","None","no"},
																		{"GetB9","None","no"},
																		{"GetB10","None","no"},
																		{"GetB11","None","no"},
																		{"GetB12","None","no"},
																		{"GetB13","None","no"},
																		{"GetB14","None","no"},
																		{"GetB15","None","no"},
																		{"GetB16","None","no"},
																		{"GetB17","None","no"},
																		{"GetB18","None","no"},
																		{"GetB19","All","no"},
																		{"GetB20","All","no"},
																		{"GetB21","None","no"},
																		{"GetB22","None","no"}
																};
	
	/**
	 * Only B17 and B18 are selected here.
	 */
	public static final String[][] DRAGONX_1D_DESCRIPTORS = 	{
																		{"GetB1","None","no"},
																		{"GetB2","None","no"},
																		{"GetB3","None","no"},
																		{"GetB4","None","no"},
																		{"GetB5","None","no"},
																		{"GetB6","None","no"},
																		{"GetB7","None","no"},
																		{"GetB8","None","no"},
																		{"GetB9","None","no"},
																		{"GetB10","None","no"},
																		{"GetB11","None","no"},
																		{"GetB12","None","no"},
																		{"GetB13","None","no"},
																		{"GetB14","None","no"},
																		{"GetB15","None","no"},
																		{"GetB16","None","no"},
																		{"GetB17","All","no"},
																		{"GetB18","All","no"},
																		{"GetB19","None","no"},
																		{"GetB20","None","no"},
																		{"GetB21","None","no"},
																		{"GetB22","None","no"}
																};
	
	/**
	 * Selects B2 through the same character string as the default table, plus B3 to B10.
	 */
	public static final String[][] DRAGONX_2D_DESCRIPTORS = 	{
																		{"GetB1","None","no"},
																		{"GetB2","11111111111011111111101111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111","no"},
																		{"GetB3","All","no"},
																		{"GetB4","All","no"},
																		{"GetB5","All","no"},
																		{"GetB6","All","no"},
																		{"GetB7","All","no"},
																		{"GetB8","All","no"},
																		{"GetB9","All","no"},
																		{"GetB10","All","no"},
																		{"GetB11","None","no"},
																		{"GetB12","None","no"},
																		{"GetB13","None","no"},
																		{"GetB14","None","no"},
																		{"GetB15","None","no"},
																		{"GetB16","None","no"},
																		{"GetB17","None","no"},
																		{"GetB18","None","no"},
																		{"GetB19","None","no"},
																		{"GetB20","None","no"},
																		{"GetB21","None","no"},
																		{"GetB22","None","no"}
																};
	
	/**
	 * Selects B11 to B16, the blocks the default table leaves off; across the four dimension
	 * tables B1 to B20 each appear once, while B21 and B22 are selected only by the default table.
	 */
	public static final String[][] DRAGONX_3D_DESCRIPTORS = 	{
																		{"GetB1","None","no"},
																		{"GetB2","None","no"},
																		{"GetB3","None","no"},
																		{"GetB4","None","no"},
																		{"GetB5","None","no"},
																		{"GetB6","None","no"},
																		{"GetB7","None","no"},
																		{"GetB8","None","no"},
																		{"GetB9","None","no"},
																		{"GetB10","None","no"},
																		{"GetB11","All","no"},
																		{"GetB12","All","no"},
																		{"GetB13","All","no"},
																		{"GetB14","All","no"},
																		{"GetB15","All","no"},
																		{"GetB16","All","no"},
																		{"GetB17","None","no"},
																		{"GetB18","None","no"},
																		{"GetB19","None","no"},
																		{"GetB20","None","no"},
																		{"GetB21","None","no"},
																		{"GetB22","None","no"}
																};																				
	
	/**
	 * DEFAULT SPLIT DEFINITIONS (TRAIN|EVAL|TEST)
	 */
	public static final double FRAC_TRAIN = 0.6;
	/**
	 * The three fractions add up to 1.0 (0.6 + 0.2 + 0.2).
	 */
	public static final double FRAC_EVAL = 0.2;
	public static final double FRAC_TEST = 0.2;
	

	/**
	 * DATABASES 
	 */
	public static final String DEFAULT_QID = "default";
	public static final String FILTER_STRING_SEPARATOR = "%";
	
	/**
	 * Each converter key is a distinct lowercase string.
	 */
	public static final String CONVERTER_AAINDEX = "aaindex";
	public static final String CONVERTER_FREQCNT = "freqcnt";
	public static final String CONVERTER_BLUEDSC = "bluedesc";
	public static final String CONVERTER_BLANKCV = "blank";
	public static final String CONVERTER_DRAGONX = "dragonx";

	/**
	 * FILE SUFFIXES
	 */
	public static final String FILE_SUFFIX_MASCOT = "xml";
	/**
	 * Unlike the other two suffixes, idXML keeps mixed case.
	 */
	public static final String FILE_SUFFIX_IDXML = "idXML";
	public static final String FILE_SUFFIX_MAXQUANT = "txt";
	
	/**
	 * FEATURE
	 */
	public static final double FEATURE_MISSING_VALUE = Double.NEGATIVE_INFINITY;
	
	
	/**
	 * CONVERTER
	 */
	public static final int DATABASE_CONVERTER_OPTIMIZATION_INTERVAL = 50;
	
	
	/**
	 * ALGORITHMS
	 */
	public static final double TRAINING_PROBABILITY_P_BAR = 1.0;
	public static final double TRAINING_ETA = 1.0;
	public static final int TRAINING_EPOCHS = 10;
	public static final int TRAINING_IMPROVEMENT = 30;
	public static final int TRAINING_ITERATIONS = 10;
	public static final int TRAINING_LEARNERS_PER_FEATURE = 20;
	public static final int TRAINING_MAX_ROUNDS = 1000;
	
	/**
	 * The serial numbers are distinct and spaced by 10, from 10 to 60, one per ranking model type.
	 */
	public static final long FRANK_SERIAL = 10;
	public static final long RANKNET_SERIAL = 20;
	public static final long RANKNETQN_SERIAL = 30;
	public static final long RANKNETGD_SERIAL = 40;
	public static final long RANKNETCG_SERIAL = 50;
	public static final long LAMBDANET_SERIAL = 60;
	
	/**
	 * HYPER-PARAMETER OPTIMIZATION
	 */
	public static final int NUMBER_OF_TRAINING_SPLITS = 5;
	
	
	/**
	 * MAXQUANT PARSER
	 */
	protected static final String MAX_QUANT_FILE_NAME = "evidence.txt";

	
	/**
	 * RANKING
	 */
	public static final int RANKING_SGN = -1;
	
	
	/**
	 * DATA SPLITS
	 */
	public static final double[] QUERY_FRACTIONS = {0.01,0.05,0.1,0.15,0.2,0.25,0.3,0.4,0.5};
	
	/**
	 * BLUE_DESCRIPTOR CATEGORIES
	 */
	public static boolean[] BLUEDESC_DEFAULT = new boolean[50];
	/**
	 * Each 50-slot mask starts all false, as Java initialises boolean arrays; the static block
	 * below switches on only the listed slots.
	 */
	public static boolean[] BLUEDESC_FAST = new boolean[50];
	public static boolean[] BLUEDESC_0D = new boolean[50];
	public static boolean[] BLUEDESC_1D = new boolean[50];
	public static boolean[] BLUEDESC_2D = new boolean[50];
	public static boolean[] BLUEDESC_3D = new boolean[50];
	static {
		// The static block runs once when the class loads, before any code can read a mask.
		// DEFAULT turns on slots 0 to 33 and 42 to 43.
		BLUEDESC_DEFAULT[0] = true;
		BLUEDESC_DEFAULT[1] = true;
		BLUEDESC_DEFAULT[2] = true;
		BLUEDESC_DEFAULT[3] = true;
		BLUEDESC_DEFAULT[4] = true;
		BLUEDESC_DEFAULT[5] = true;
		BLUEDESC_DEFAULT[6] = true;
		BLUEDESC_DEFAULT[7] = true;
		BLUEDESC_DEFAULT[8] = true;
		BLUEDESC_DEFAULT[9] = true;
		BLUEDESC_DEFAULT[10] = true;
		BLUEDESC_DEFAULT[11] = true;
		BLUEDESC_DEFAULT[12] = true;
		BLUEDESC_DEFAULT[13] = true;
		BLUEDESC_DEFAULT[14] = true;
		BLUEDESC_DEFAULT[15] = true;
		BLUEDESC_DEFAULT[16] = true;
		BLUEDESC_DEFAULT[17] = true;
		BLUEDESC_DEFAULT[18] = true;
		BLUEDESC_DEFAULT[19] = true;
		BLUEDESC_DEFAULT[20] = true;
		BLUEDESC_DEFAULT[21] = true;
		BLUEDESC_DEFAULT[22] = true;
		BLUEDESC_DEFAULT[23] = true;
		BLUEDESC_DEFAULT[24] = true;
		BLUEDESC_DEFAULT[25] = true;
		BLUEDESC_DEFAULT[26] = true;
		BLUEDESC_DEFAULT[27] = true;
		BLUEDESC_DEFAULT[28] = true;
		BLUEDESC_DEFAULT[29] = true;
		BLUEDESC_DEFAULT[30] = true;
		BLUEDESC_DEFAULT[31] = true;
		BLUEDESC_DEFAULT[32] = true;
		BLUEDESC_DEFAULT[33] = true;
		BLUEDESC_DEFAULT[42] = true;
		BLUEDESC_DEFAULT[43] = true;
		
		// FAST and 0D hold the same slots, 0 to 6, but are separate arrays, so a change to one
		// leaves the other as it is.
		BLUEDESC_FAST[0] = true;
		BLUEDESC_FAST[1] = true;
		BLUEDESC_FAST[2] = true;
		BLUEDESC_FAST[3] = true;
		BLUEDESC_FAST[4] = true;
		BLUEDESC_FAST[5] = true;
		BLUEDESC_FAST[6] = true;
		
		BLUEDESC_0D[0] = true;
		BLUEDESC_0D[1] = true;
		BLUEDESC_0D[2] = true;
		BLUEDESC_0D[3] = true;
		BLUEDESC_0D[4] = true;
		BLUEDESC_0D[5] = true;
		BLUEDESC_0D[6] = true;		
		
		// 1D takes slots 7 to 14.
		BLUEDESC_1D[7] = true;
		BLUEDESC_1D[8] = true;
		BLUEDESC_1D[9] = true;
		BLUEDESC_1D[10] = true;
		BLUEDESC_1D[11] = true;
		BLUEDESC_1D[12] = true;
		BLUEDESC_1D[13] = true;
		BLUEDESC_1D[14] = true;
		
		// 2D takes slots 15 to 33; DEFAULT is the union of 0D, 1D and 2D plus slots 42 and 43 from
		// 3D.
		BLUEDESC_2D[15] = true;
		BLUEDESC_2D[16] = true;
		BLUEDESC_2D[17] = true;
		BLUEDESC_2D[18] = true;
		BLUEDESC_2D[19] = true;
		BLUEDESC_2D[20] = true;
		BLUEDESC_2D[21] = true;
		BLUEDESC_2D[22] = true;
		BLUEDESC_2D[23] = true;
		BLUEDESC_2D[24] = true;
		BLUEDESC_2D[25] = true;
		BLUEDESC_2D[26] = true;
		BLUEDESC_2D[27] = true;
		BLUEDESC_2D[28] = true;
		BLUEDESC_2D[29] = true;
		BLUEDESC_2D[30] = true;
		BLUEDESC_2D[31] = true;
		BLUEDESC_2D[32] = true;
		BLUEDESC_2D[33] = true;
		
		// 3D runs from slot 34 to the last index, 49, so the four dimension masks split 0 to 49
		// with no slot in two masks and none left out.
		BLUEDESC_3D[34] = true;
		BLUEDESC_3D[35] = true;
		BLUEDESC_3D[36] = true;
		BLUEDESC_3D[37] = true;
		BLUEDESC_3D[38] = true;
		BLUEDESC_3D[39] = true;
		BLUEDESC_3D[40] = true;
		BLUEDESC_3D[41] = true;
		BLUEDESC_3D[42] = true;
		BLUEDESC_3D[43] = true;
		BLUEDESC_3D[44] = true;
		BLUEDESC_3D[45] = true;
		BLUEDESC_3D[46] = true;
		BLUEDESC_3D[47] = true;
		BLUEDESC_3D[48] = true;
		BLUEDESC_3D[49] = true;
	}
	
}
