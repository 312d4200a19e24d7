/*
 * Checks the CSV readers, the sample pair stream and the command-line helper in jara.utils on
 * small inputs. The csv helper writes a string to a new temporary file and returns it, so the
 * readers are tested on real files.
 */
package jara.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import jara.data.DataQuery;
import jara.data.DataSample;
import jara.data.DataSet;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File csv(String text) throws Exception {
		File file = folder.newFile();
		Files.write(file.toPath(), text.getBytes());
		return file;
	}

	@Test
	public void csvReaderLoadsQueriesAndCutsComments() throws Exception {
		// The first three header columns name the score, the query id and the sample id, and the
		// rest are features. Text after # is dropped, both at the end of a line and for a whole
		// line, which leaves three samples, two of them in query a.
		DataSet dataset = CSVReader.load(csv("rel,query,id,f1,f2\n2,a,s1,0.5,1 # best\n# a whole line\n1,a,s2,0.1,2\n0,b,s3,0.3,3\n"));
		assertEquals("rel", dataset.getScoreHeader());
		assertEquals("query", dataset.getQueryIDHeader());
		assertEquals("id", dataset.getSampleIDHeader());
		assertArrayEquals(new String[]{"f1", "f2"}, dataset.getFeatureHeaders());
		assertEquals(2, dataset.size());
		assertEquals(2, dataset.getQuery("a").size());
		assertEquals("s3", dataset.getQuery("b").get(0).getSampleID());
		assertArrayEquals(new double[]{0.5, 1}, dataset.getQuery("a").get(0).getFeatures(), 0.0);
		assertEquals(2.0, dataset.getQuery("a").get(0).getScore(), 0.0);
	}

	@Test
	public void pairStreamEndsWhereOnlyEqualScoresAreLeft() {
		DataSet dataset = new DataSet("score", "qid", "sid", new String[0]);
		for(String qid : new String[]{"a", "b"}){
			DataQuery query = new DataQuery(qid);
			query.add(new DataSample(1.0, qid, qid + "1", new double[0]));
			// Query a gets scores 1 and 2, while query b gets two samples with score 1. Only query
			// a yields a pair of different scores: its y is the score-2 sample, and after it the
			// stream must be empty.
			query.add(new DataSample(qid.equals("a") ? 2.0 : 1.0, qid, qid + "2", new double[0]));
			dataset.add(query);
		}
		SamplePairStream stream = new SamplePairStream(dataset);
		stream.reset();
		assertTrue(stream.hasNext());
		assertEquals("a2", stream.next().y.getSampleID());
		assertFalse(stream.hasNext());
	}

	@Test
	public void permutationParserReadsColumnsInItsOrder() throws Exception {
		File file = csv("score,qid,sid,f1\n1,q,s,0.5\n");
		// A null permutation keeps the file's columns in their own order.
		CSVPermutationParser plain = new CSVPermutationParser(file, null);
		assertArrayEquals(new String[]{"score", "qid", "sid", "f1"}, plain.getHeaders());
		assertArrayEquals(new String[]{"1", "q", "s", "0.5"}, plain.nextValues());

		// The permutation lists source column indices: {3, 0} reads f1 and then score, and leaves
		// the other columns out of both the headers and the values.
		CSVPermutationParser permuted = new CSVPermutationParser(file, new int[]{3, 0});
		assertArrayEquals(new String[]{"f1", "score"}, permuted.getHeaders());
		assertArrayEquals(new String[]{"0.5", "1"}, permuted.nextValues());
	}

	@Test
	public void commandLineValuesBecomeNameValuePairs() throws Exception {
		Options options = new Options();
		options.addOption(Option.builder("D").hasArgs().build());
		// The values after -D are read in pairs of name then value, so eta 0.5 m 10 become two map
		// entries.
		HashMap<String,String> pairs = CmdLineUtils.prepareMultipleCommandlineOptions(
				new DefaultParser().parse(options, new String[]{"-D", "eta", "0.5", "m", "10"}), "D");
		HashMap<String,String> expected = new HashMap<String,String>();
		expected.put("eta", "0.5");
		expected.put("m", "10");
		assertEquals(expected, pairs);
	}
}
