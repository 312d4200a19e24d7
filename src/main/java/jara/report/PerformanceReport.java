package jara.report;

import Jama.Matrix;

import jara.GlobalDefinitions;
import jara.algorithms.RankingModel;
import jara.data.DataQuery;
import jara.data.DataSample;
import jara.data.DataSet;
import jara.measures.KendallsTau;
import jara.measures.MeanAveragePrecision;
import jara.measures.NDCGMeasure;
import jara.measures.PrecisionAt;
import jara.measures.RankPair;
import jara.measures.ValueRankPair;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Used to evaluate the performance of a ranking model on a given data set.
 * The performance measures are:
 * <ul>
 * <li>Precisison at 10-50% of the data for various relevance thresholds</li>
 * <li>MAP for various relevance thresholds</li>
 * <li>NDCG</li>
 * </ul>
 * The results are reported in a nice matrix form. The NDCG measures appear in
 * the rightmost column of the result matrix, while Kendalls tau is placed in the
 * lower right cell.
 */
public class PerformanceReport {
	
	private final Matrix result;
	public Matrix getResult() {
		return result;
	}

	private final RankingModel model;
	private final DataSet data;
	
	/**
	 * Creates a performance report by evaluating the model on the data and storing the result in a matrix.
	 * @param model
	 * @param data
	 */
	public PerformanceReport(RankingModel model, DataSet data) {
		this.model = model;
		this.data = data;
		// The report is computed eagerly here, which also prints the matrix to stdout.
		this.result = computeReport(model,data);
	}
	
	/**
	 * Queries with more predictions than this are evaluated on a random subset of this size.
	 */
	private final int maxPairs = 1000;
	/**
	 * Evaluates the model on the data
	 * @param model The ranking model to be evaluated
	 * @param data The data set to be ranked
	 * @return A matrix containing the result
	 */
	public Matrix computeReport(RankingModel model, DataSet data) {
		int sgn = GlobalDefinitions.RANKING_SGN;
		// Rewinds the data set, since the loop below consumes its cursor.
		data.reset();
		Matrix tots = new Matrix(6, 6);
		int cnt = 0;
		for (DataQuery query = data.next() ; query !=null ; query = data.hasNext() ? data.next() : null) {
			ArrayList<RankPair> pairs = new ArrayList<RankPair>();
			for (DataSample sample : query) {
				double pred = model.predict(sample);
				pairs.add(new ValueRankPair(pred, sample.getScore().doubleValue()));
			}
			
			// limit the number of pairs per query to a random subset
			if(maxPairs<pairs.size()){
				// Shuffling before truncating makes the kept pairs a random subset rather than the
				// first ones read.
				Collections.shuffle(pairs, getRandom());
				pairs = new ArrayList<RankPair>(pairs.subList(0, maxPairs));
			}

			Matrix stats = new Matrix(6, 6);
			
			NDCGMeasure ndcg = new NDCGMeasure(pairs, getRandom(),sgn);
			for (int i = 1; i < 6; i++) {
				// The cut-off is a count of pairs rounded down, e.g. i=3 with 25 pairs gives 7.
				int at = (int) (i * 0.1 * pairs.size());

				if(!Double.isNaN(ndcg.getNDCG(at)))
					stats.set((i - 1), 5, ndcg.getNDCG(at));
				// Only j >= i is filled, so cells below the diagonal stay 0; the row is the
				// cut-off and the column is the relevance threshold.
				for (int j = i; j < 6; j++) {
					int rel = (int) (j * 0.1 * pairs.size());
					PrecisionAt prec = new PrecisionAt(pairs, rel, at, getRandom(),sgn);
					if(!Double.isNaN(prec.precision))
						stats.set((i - 1), (j-1), prec.precision);
					
					MeanAveragePrecision map = new MeanAveragePrecision(pairs, rel, getRandom(),sgn);
					// Row 5 holds MAP per threshold; it is recomputed for every i and the last
					// write stays.
					if(!Double.isNaN(map.map))
						stats.set(5, (j-1), map.map);
					
				}
			}
			KendallsTau tau = new KendallsTau(pairs);
			if(!Double.isNaN(tau.tau))
				stats.set(5, 5, tau.tau);
			// A NaN measure leaves its cell at 0, and that 0 still enters the average over all
			// queries.
			tots.plusEquals(stats);
			cnt++;
		}
		// If no query was read, cnt is 0, 1d/0 is infinity and every cell becomes NaN.
		tots.timesEquals(1d / cnt);
		// Prints to stdout with column width 5 and 4 decimals.
		tots.print(5, 4);
		return tots;
	}
	
	private static Random random = null;
	/**
	 * Fetched once and shared by all reports, so the sampled subsets depend on how many reports
	 * ran before.
	 */
	private static Random getRandom(){
		if(random == null){
			random = GlobalDefinitions.getRandom();
		}
		return random;
	}
	
	/**
	 * Shared and reconfigured on each call; it follows the default locale, whose decimal separator
	 * may be a comma like sep.
	 */
	private final  static NumberFormat nfo = NumberFormat.getInstance();
	private final static int shownDigits = 15;
	private static String nf(double d){
		nfo.setMinimumFractionDigits(shownDigits);
		nfo.setMaximumFractionDigits(shownDigits);
		return nfo.format(d);
	}
	
	/**
	 * Writes a 6x6 matrix as CSV: rows 0-4 are cut-offs, row 5 is MAP, column 5 is NDCG and cell
	 * (5,5) is Kendall's tau.
	 */
	public static void writeEvaluationMatrix(PrintStream pwriter, Matrix m){

		String sep = ",";
		pwriter.println();
		pwriter.println(  "---" );
		pwriter.println(  "Precision" + sep + "0.1"+ sep +"0.2"+ sep +"0.3"+ sep +"0.4"+ sep +"0.5"+ sep + "NDCG" );
		pwriter.println(  "0.1"+ sep + nf(m.get(0,0)) + sep + nf(m.get(0,1))+ sep +nf(m.get(0,2))+ sep +nf(m.get(0,3))+ sep +nf(m.get(0,4))+ sep +nf(m.get(0,5)) );
		pwriter.println(  "0.2"+ sep + nf(m.get(1,0)) + sep + nf(m.get(1,1))+ sep +nf(m.get(1,2))+ sep +nf(m.get(1,3))+ sep +nf(m.get(1,4))+ sep +nf(m.get(1,5)) );
		pwriter.println(  "0.3"+ sep + nf(m.get(2,0)) + sep + nf(m.get(2,1))+ sep +nf(m.get(2,2))+ sep +nf(m.get(2,3))+ sep +nf(m.get(2,4))+ sep +nf(m.get(2,5)) );
		pwriter.println(  "0.4"+ sep + nf(m.get(3,0)) + sep + nf(m.get(3,1))+ sep +nf(m.get(3,2))+ sep +nf(m.get(3,3))+ sep +nf(m.get(3,4))+ sep +nf(m.get(3,5)) );
		pwriter.println(  "0.5"+ sep + nf(m.get(4,0)) + sep + nf(m.get(4,1))+ sep +nf(m.get(4,2))+ sep +nf(m.get(4,3))+ sep +nf(m.get(4,4))+ sep +nf(m.get(4,5)) );
		
		pwriter.println(  "MAP"+ sep + nf(m.get(5,0)) + sep + nf(m.get(5,1))+ sep +nf(m.get(5,2))+ sep +nf(m.get(5,3))+ sep +nf(m.get(5,4))+ sep +nf(m.get(5,5)) + sep + "Kendalls tau");
		pwriter.println(  "---" );		
		pwriter.println();
	}
	
	/**
	 * Writes the report to a file
	 * @param reportFile A file to save the reports
	 */
	public void save(File reportFile) {
		if(result!=null){
			try {
				// Creates the file or truncates an existing one.
				PrintStream pwriter = new PrintStream(reportFile);
				
				writeEvaluationMatrix(pwriter, result);
				writeEvaluationMatrix(System.out, result); // Also print to stdout
				pwriter.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

}
