package jara.algorithms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import jara.TestData;
import jara.data.DataQuery;
import jara.data.DataSample;
import jara.data.DataSet;

import java.io.File;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RankingModelsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final DataSet train = TestData.ranking(1, 4);

	// the number of different scores the model gives the samples of a query
	private static int distinctPredictions(RankingModel model, DataQuery query){
		HashSet<Double> predictions = new HashSet<Double>();
		for(DataSample sample : query){
			predictions.add(model.predict(sample));
		}
		return predictions.size();
	}

	@Test
	public void rankNetTrainingLowersTrainingError() throws Exception {
		RankNet net = new RankNet(train.getFeatureSize(), 5);
		double before = net.error(train, 1.0);
		net.train(train, TestData.ranking(2, 2), 1.0, 1.0, 10, 30, 10);
		assertTrue(net.error(train, 1.0) < before);
	}

	@Test
	public void rankNetLoadedFromFileGivesSamePredictions() throws Exception {
		RankNet net = new RankNet(train.getFeatureSize(), 3);
		File file = folder.newFile("model.ser");
		RankNet.save(net, file);
		RankNet loaded = RankNet.load(file);
		for(DataSample sample : train.get(0)){
			assertEquals(net.predict(sample), loaded.predict(sample), 0.0);
		}
	}

	@Test(timeout = 60000)
	public void quasiNewtonTrainingReturnsAModel() throws Exception {
		RankNetQN net = new RankNetQN(train.getFeatureSize(), 3);
		net.trainBFGS(train, 1.0);
		assertTrue(1 < distinctPredictions(net, train.get(0)));
	}

	@Test(timeout = 60000)
	public void conjugateGradientTrainersReturnAModel() throws Exception {
		RankNetCG fr = new RankNetCG(train.getFeatureSize(), 3);
		fr.trainFletcherReeves(train, 1.0);
		assertTrue(1 < distinctPredictions(fr, train.get(0)));
		RankNetCG pr = new RankNetCG(train.getFeatureSize(), 3);
		pr.trainPolakRiebere(train, 1.0);
		assertTrue(1 < distinctPredictions(pr, train.get(0)));
	}

	@Test(timeout = 60000)
	public void lambdaNetHandsOnItsTrainedWeights() throws Exception {
		LambdaNet net = new LambdaNet(train.getFeatureSize(), 3);
		net.train(train, TestData.ranking(2, 2), 0.1, 20);
		assertTrue(1 < distinctPredictions(net, train.get(0)));
	}

	@Test
	public void randomRankerKeepsOneScorePerSampleId() {
		RandomRanker ranker = new RandomRanker(7);
		DataQuery query = train.get(0);
		double first = ranker.predict(query.get(0));
		assertEquals(query.size(), distinctPredictions(ranker, query));
		assertEquals(first, ranker.predict(query.get(0)), 0.0);
		assertEquals(first, ranker.predict(new DataSample(0.0, "other", query.get(0).getSampleID(), new double[0])), 0.0);
	}

	@Test
	public void weakLearnerFiresAboveItsThreshold() {
		WeakLearner learner = new WeakLearner("loose", 1, 0.5);
		assertEquals(1d, learner.evaluate(new DataSample(1.0, "q", "s", new double[]{0, 0.7})), 0.0);
		assertEquals(0d, learner.evaluate(new DataSample(1.0, "q", "s", new double[]{9, 0.5})), 0.0);
	}
}
