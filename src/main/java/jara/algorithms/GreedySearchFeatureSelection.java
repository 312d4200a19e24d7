package jara.algorithms;

import jara.GlobalDefinitions;
import jara.data.DataQuery;
import jara.data.DataSample;
import jara.data.DataSet;
import jara.measures.IndexSamplePair;
import jara.measures.KendallsTau;
import jara.measures.MeanAveragePrecision;
import jara.measures.RankPair;
import jara.measures.ValueRankPair;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/**
 * Greedy search algorithm (GAS) for feature selection in ranking:
 * selects the most important features, while penalizing features
 * that rank the samples like the ones already selected.
 */
public class GreedySearchFeatureSelection {

	/**
	 * Selects up to t features of the data set.
	 * @param dataset the data set
	 * @param t number of features to select
	 * @param c regularization factor, the weight of the similarity to a selected feature
	 * @param p MAP percent, the fraction of each query's samples that counts as relevant
	 * @param random random generator for the tie-breakers of the measures
	 * @return the selected feature indices mapped to their scores, in the order they were selected
	 */
	public Map<Integer,Double> search(DataSet dataset, int t, double c, double p, Random random){
		int size = dataset.getFeatureSize();
		// Importance is computed once, before any pick. Later steps only shift these values by
		// penalties.
		double[] importance = new double[size];
		for(int i=0; i<size; i++){
			importance[i] = importance(dataset, i, p, random);
		}
		Map<Integer,Double> selection = new LinkedHashMap<Integer,Double>();
		// Capping at the feature count keeps best at a real index. A t of zero or less returns an
		// empty map.
		for(int k=0; k<Math.min(t, size); k++){
			int best = -1;
			for(int i=0; i<size; i++){
				// The strict comparison keeps the lowest index among equal scores.
				if(!selection.containsKey(i) && (best<0 || importance[best]<importance[i])){
					best = i;
				}
			}
			// The stored score is the importance left after the penalties of earlier picks.
			selection.put(best, importance[best]);
			for(int j=0; j<size; j++){
				if(!selection.containsKey(j)){
					// A feature that orders queries like the new pick loses 2c times their mean
					// tau, and one ordering them oppositely gains. For example, c = 0.8 and tau =
					// 0.9 lower it by 1.44.
					importance[j] -= 2 * c * similarity(dataset, best, j);
				}
			}
		}
		return selection;
	}

	// mean MAP over the queries when ranking by feature i
	private double importance(DataSet dataset, int i, double p, Random random){
		double sum = 0.0;
		for(DataQuery query : dataset){
			ArrayList<RankPair> pairs = new ArrayList<RankPair>();
			for(DataSample sample : query){
				pairs.add(new ValueRankPair(sample.getFeatures()[i], sample.getScore()));
			}
			// This truncates: p = 0.3 marks 3 of 10 samples relevant, but 0 in a one-sample query,
			// whose MAP is then skipped.
			int relevant = (int)(p * query.size());
			double map = new MeanAveragePrecision(pairs, relevant, random, GlobalDefinitions.RANKING_SGN).map;
			if(!Double.isNaN(map)){
				sum += map;
			}
		}
		// Skipped queries still count in the divisor, pulling the mean toward zero. An empty data
		// set gives NaN.
		return sum / dataset.size();
	}

	// mean Kendall's tau over the queries between the rankings by feature i and feature j
	private double similarity(DataSet dataset, int i, int j){
		double sum = 0.0;
		for(DataQuery query : dataset){
			ArrayList<RankPair> pairs = new ArrayList<RankPair>();
			for(DataSample sample : query){
				pairs.add(new IndexSamplePair(sample, i, sample, j));
			}
			double tau = KendallsTau.tau(pairs);
			if(!Double.isNaN(tau)){
				sum += tau;
			}
		}
		// NaN taus add nothing here but still count in the divisor.
		return sum / dataset.size();
	}
}
