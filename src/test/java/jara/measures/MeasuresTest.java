package jara.measures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Random;

import org.junit.Test;

public class MeasuresTest {

	// targets 5 to 1, predicted in the same or in the reverse order
	private static ArrayList<RankPair> ranking(boolean reverse){
		ArrayList<RankPair> pairs = new ArrayList<RankPair>();
		for(int target=5; 0<target; target--){
			pairs.add(new ValueRankPair(reverse ? -target : target, target));
		}
		return pairs;
	}

	@Test
	public void ndcgOfAPerfectRankingIsOne() {
		NDCGMeasure ndcg = new NDCGMeasure(ranking(false), new Random(1), -1);
		assertEquals(5, ndcg.getNDCG().size());
		for(Double value : ndcg.getNDCG()){
			assertEquals(1.0, value, 1e-12);
		}
	}

	@Test
	public void kendallsTauComparesOrders() {
		assertEquals(1.0, new KendallsTau(ranking(false)).tau, 1e-12);
		assertEquals(-1.0, KendallsTau.tau(ranking(true)), 1e-12);
	}

	@Test
	public void relevantSamplesOnTopScoreHigher() {
		Random random = new Random(1);
		assertEquals(1.0, new MeanAveragePrecision(ranking(false), 2, random, -1).map, 1e-12);
		assertEquals(1.0, new PrecisionAt(ranking(false), 2, 2, random, -1).precision, 1e-12);
		assertTrue(new MeanAveragePrecision(ranking(true), 2, random, -1).map
				< new MeanAveragePrecision(ranking(false), 2, random, -1).map);
		assertTrue(new PrecisionAt(ranking(true), 2, 2, random, -1).precision
				< new PrecisionAt(ranking(false), 2, 2, random, -1).precision);
	}
}
