package jara.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import jara.TestData;
import jara.algorithms.RankingModel;
import jara.data.DataSample;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import Jama.Matrix;

public class PerformanceReportTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void reportOfAPerfectRankingFillsNdcgAndTau() throws Exception {
		// ranks the samples by their own scores
		RankingModel model = new RankingModel(){
			private static final long serialVersionUID = 1L;
			public double predict(DataSample sample){
				return sample.getScore();
			}
		};
		PerformanceReport report = new PerformanceReport(model, TestData.ranking(1, 3));
		Matrix result = report.getResult();
		for(int i=0; i<5; i++){
			assertEquals(1.0, result.get(i, 5), 1e-9);
		}
		assertEquals(1.0, result.get(5, 5), 1e-9);

		File file = folder.newFile("report.csv");
		report.save(file);
		String text = new String(Files.readAllBytes(file.toPath()));
		assertTrue(text.contains("Precision,0.1,0.2,0.3,0.4,0.5,NDCG"));
		assertTrue(text.contains("\nMAP,"));
		assertTrue(text.contains("Kendalls tau"));
	}
}
