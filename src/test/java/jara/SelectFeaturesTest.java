/*
 * Runs the SelectFeatures command-line entry point on the example CSV and checks the files it
 * leaves on disk. Each run writes into a fresh temporary folder, so the single .gsa table and its
 * .csv sibling can be found by extension alone. The usage test captures standard output to count
 * how often the usage text appears.
 */
package jara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SelectFeaturesTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void writesSelectionTableAndSelectedDataset() throws Exception {
		File dir = folder.newFolder("out");
		// With -t 3 the table must hold a header plus three rows, one per selected feature.
		SelectFeatures.main(new String[]{"-dir", dir.getPath(), "-prefix", "run", "-input", "example/ranking.csv",
				"-t", "3", "-c", "0.8", "-p", "0.3", "-seed", "1"});

		File[] gsa = dir.listFiles((d, name) -> name.endsWith(".gsa"));
		assertEquals(1, gsa.length);
		List<String> table = Files.readAllLines(gsa[0].toPath());
		assertEquals("input,feature,index,score", table.get(0));
		assertEquals(4, table.size());

		// Feature names start at the fourth input column, after score, qid and sid, so the feature
		// at index k is named input[3 + k].
		String[] input = Files.readAllLines(new File("example/ranking.csv").toPath()).get(0).split(",");
		// A TreeSet sorts the selected indices, so the expected header lists the features by index
		// and not by the order of selection.
		TreeSet<Integer> indices = new TreeSet<Integer>();
		for(String row : table.subList(1, table.size())){
			String[] cells = row.split(",");
			assertEquals("ranking.csv", cells[0]);
			assertEquals(input[3 + Integer.parseInt(cells[2])], cells[1]);
			indices.add(Integer.parseInt(cells[2]));
		}
		String header = "score,qid,sid";
		for(Integer index : indices){
			header += "," + input[3 + index];
		}
		// The reduced dataset has the table's file name with .csv in place of .gsa. Its 31 lines
		// are a header plus 30 samples, and a row's 6 cells are the three id columns plus the
		// three selected features.
		List<String> csv = Files.readAllLines(new File(gsa[0].getPath().replaceAll("\\.gsa$", ".csv")).toPath());
		assertEquals(header, csv.get(0));
		assertEquals(31, csv.size());
		assertEquals(6, csv.get(1).split(",").length);
	}

	@Test
	public void drawsASeedWhenNoneIsGiven() throws Exception {
		File dir = folder.newFolder("noseed");
		// Without -seed the run must still finish and write its table.
		SelectFeatures.main(new String[]{"-dir", dir.getPath(), "-prefix", "run", "-input", "example/ranking.csv", "-t", "1"});
		assertEquals(1, dir.listFiles((d, name) -> name.endsWith(".gsa")).length);
	}

	@Test
	public void printsUsageWithoutTargetDirectoryOrInput() {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer));
		try {
			// The first call leaves out -dir and the second leaves out -input. Each must print
			// usage once, so splitting the output on the usage text gives exactly two separators.
			SelectFeatures.main(new String[]{"-prefix", "run", "-input", "example/ranking.csv", "-seed", "1"});
			SelectFeatures.main(new String[]{"-dir", folder.getRoot().getPath(), "-prefix", "run", "-seed", "1"});
		} finally {
			System.setOut(out);
		}
		assertEquals(2, buffer.toString().split("usage: SelectFeatures", -1).length - 1);
	}
}
