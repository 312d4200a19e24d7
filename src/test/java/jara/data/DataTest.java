/*
 * Checks how DataSetRandomizer splits queries into folds and how DataQuery summarizes tied scores.
 * The ids helper flattens a dataset into its query ids in iteration order, which lets the tests
 * compare splits by membership and by order.
 */
package jara.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import jara.TestData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;

import org.junit.Test;

public class DataTest {

	private static ArrayList<String> ids(DataSet dataset){
		ArrayList<String> ids = new ArrayList<String>();
		for(DataQuery query : dataset){
			ids.add(query.getQueryID());
		}
		return ids;
	}

	@Test
	public void randomizerSplitsAFoldIntoDisjointParts() throws Exception {
		// For each of five folds, the test, evaluation and training splits of ten queries must
		// together list ten ids with no repeats, so each query lands in exactly one part.
		DataSetRandomizer randomizer = new DataSetRandomizer(new Random(3), TestData.ranking(1, 10), 5);
		for(int fold=0; fold<5; fold++){
			HashSet<String> all = new HashSet<String>();
			ArrayList<String> parts = new ArrayList<String>();
			parts.addAll(ids(randomizer.getTestSplit(fold)));
			parts.addAll(ids(randomizer.getEvaluationSplit(fold)));
			parts.addAll(ids(randomizer.getTrainSplits(fold)));
			all.addAll(parts);
			assertEquals(10, parts.size());
			assertEquals(10, all.size());
		}
		// A second randomizer built from the same seed must produce the same splits in the same
		// order.
		DataSetRandomizer again = new DataSetRandomizer(new Random(3), TestData.ranking(1, 10), 5);
		assertEquals(ids(randomizer.getTestSplit(2)), ids(again.getTestSplit(2)));
		assertEquals(ids(randomizer.getTrainSplits(2)), ids(again.getTrainSplits(2)));

		// three splits of nine queries test three queries each, all nine between them
		DataSetRandomizer three = new DataSetRandomizer(new Random(3), TestData.ranking(1, 9), 3);
		HashSet<String> tested = new HashSet<String>();
		for(int fold=0; fold<3; fold++){
			assertEquals(3, three.getTestSplit(fold).size());
			tested.addAll(ids(three.getTestSplit(fold)));
		}
		assertEquals(9, tested.size());

		// three splits of ten queries: no fourth split, the three test splits hold all ten
		DataSetRandomizer uneven = new DataSetRandomizer(new Random(3), TestData.ranking(1, 10), 3);
		tested.clear();
		for(int fold=0; fold<3; fold++){
			tested.addAll(ids(uneven.getTestSplit(fold)));
		}
		assertEquals(10, tested.size());
	}

	@Test(expected = Exception.class)
	public void randomizerRefusesTooFewQueries() throws Exception {
		// Two queries cannot fill five splits, so construction must throw.
		new DataSetRandomizer(new Random(3), TestData.ranking(1, 2), 5);
	}

	@Test
	public void compositionCountsTiedScores() {
		// With scores 1, 3, 2, 3, 1, two samples share each of the scores 1 and 3 and one has
		// score 2. That gives the counts (2|1|2) and three distinct levels.
		DataQuery query = new DataQuery("q");
		for(double score : new double[]{1, 3, 2, 3, 1}){
			query.add(new DataSample(score, "q", "s" + score, new double[0]));
		}
		DataQuery.Composition composition = query.getComposition();
		assertEquals("(2|1|2)", composition.toString());
		assertEquals(5, composition.gamma());
		// Parsing the printed form back must give an equal composition.
		assertEquals(composition, new DataQuery.Composition(composition.toString()));
		assertEquals(3, query.levels());
	}
}
