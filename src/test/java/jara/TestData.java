package jara;

import jara.data.DataQuery;
import jara.data.DataSample;
import jara.data.DataSet;

import java.util.Random;

public class TestData {

	/**
	 * Queries of ten samples with scores 0 to 4. Features 0 and 1 follow the score
	 * and are near-identical, feature 2 follows it loosely, feature 3 is noise.
	 */
	public static DataSet ranking(long seed, int queries){
		// A fixed seed makes the generated data reproducible.
		Random random = new Random(seed);
		DataSet dataset = new DataSet("score", "qid", "sid", new String[]{"a", "a2", "loose", "noise"});
		for(int q=0; q<queries; q++){
			DataQuery query = new DataQuery("q"+q);
			for(int s=0; s<10; s++){
				// Scores 0 to 4, each appearing twice per query.
				double score = s % 5;
				double a = score + 0.3 * random.nextGaussian();
				// Feature a2 differs from a by noise with deviation 0.001, and loose by deviation
				// 3. The noise feature is uniform in [0,1).
				double[] features = {a, a + 0.001 * random.nextGaussian(), score + 3 * random.nextGaussian(), random.nextDouble()};
				query.add(new DataSample(score, query.getQueryID(), "s"+q+"_"+s, features));
			}
			dataset.add(query);
		}
		return dataset;
	}
}
