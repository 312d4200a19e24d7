/*
 * Builds a PerformanceReport for a model that returns each sample's own score, so every query is
 * ranked perfectly. It then checks the result matrix and the labels in the saved CSV. Three
 * queries of twelve samples with distinct scores keep tied predictions out of every measure.
 */
package jara.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import jara.algorithms.RankingModel;
import jara.data.DataQuery;
import jara.data.DataSample;
import jara.data.DataSet;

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
	public void reportOfAPerfectRankingScoresOne() throws Exception {
		// ranks the samples by their own scores
		RankingModel model = new RankingModel(){
			private static final long serialVersionUID = 1L;
			public double predict(DataSample sample){
				return sample.getScore();
			}
		};
		// queries of twelve samples with distinct scores 0 to 11
		DataSet data = new DataSet("score", "qid", "sid", new String[0]);
		for(int q=0; q<3; q++){
			DataQuery query = new DataQuery("q"+q);
			for(int s=0; s<12; s++){
				query.add(new DataSample((double)s, query.getQueryID(), "s"+q+"_"+s, new double[0]));
			}
			data.add(query);
		}
		PerformanceReport report = new PerformanceReport(model, data);
		Matrix result = report.getResult();
		// Indices 0 to 4 line up with the five fractions 0.1 to 0.5 in the saved header. Row and
		// column 5 are checked as well, and every checked cell must be 1 for a perfect ranking.
		for(int i=0; i<5; i++){
			assertEquals(1.0, result.get(i, 5), 1e-9);
			assertEquals(1.0, result.get(5, i), 1e-9);
			// precision at the cut-off of row i, with at least as many relevant samples
			for(int j=i; j<5; j++){
				assertEquals(1.0, result.get(i, j), 1e-9);
			}
		}
		assertEquals(1.0, result.get(5, 5), 1e-9);

		File file = folder.newFile("report.csv");
		report.save(file);
		String text = new String(Files.readAllBytes(file.toPath()));
		// Only the labels are checked in the saved text: the precision header with its five
		// fractions and NDCG, a line starting with MAP, and Kendall's tau.
		assertTrue(text.contains("Precision,0.1,0.2,0.3,0.4,0.5,NDCG"));
		assertTrue(text.contains("\nMAP,"));
		assertTrue(text.contains("Kendalls tau"));
	}
}
