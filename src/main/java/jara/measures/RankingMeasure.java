/*
 * Base for ranking measures: fixes how many random tie-break draws each measure averages over and
 * turns a model's predictions for a query into rank pairs.
 */
package jara.measures;

import jara.algorithms.RankingModel;
import jara.data.DataQuery;
import jara.data.DataSample;

import java.util.ArrayList;
import java.util.Random;

public abstract class RankingMeasure {
	public static final int repetitions=100;

	abstract public double getMeasure();
	
	// random tie-breakers used by the comparators
	public static void assignLevels(ArrayList<? extends RankPair> data, Random random){
		for(RankPair pair : data){
			pair.lx = random.nextDouble();
			pair.ly = random.nextDouble();
		}
	}

	/**
	 * Each pair holds what model.predict returns for a sample as prediction and the sample's score
	 * as target; a null score fails when unboxed.
	 */
	public static ArrayList<RankPair> predictDataSet(RankingModel model, DataQuery query){
		
		ArrayList<RankPair> pairs=new ArrayList<RankPair>();
		for(DataSample sample : query){
			double pred = model.predict(sample);
			pairs.add(new ValueRankPair(pred,sample.getScore()));
		}
		return pairs;
	}
}
