package jara.algorithms;

import jara.data.DataSample;

import java.util.Random;
import java.util.TreeMap;

/** A pseudo ranking algorithm assigning each sample a random score.
 *  Every sample with the same sample id gets the same score.
 */
public class RandomRanker extends RankingModel{

	private Random random;
	
	private TreeMap<String,Double> scores; 
	
	public RandomRanker(long seed){
		random = new Random(seed);
		scores = new TreeMap<String,Double>();
	}
	
	public double predict(DataSample sample){
		
		// A score is drawn the first time an ID is seen, so with a fixed seed each ID's score
		// depends on the order IDs first arrive.
		Double score = scores.get(sample.getSampleID());
		
		if(score==null){
			score = random.nextDouble();
			scores.put(sample.getSampleID(), score);
		}
		return score;
	}
}
