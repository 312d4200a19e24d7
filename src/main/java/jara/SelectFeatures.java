/*
 * Runs greedy feature selection over a CSV dataset from the command line. It reads the options,
 * folds the input name and every parameter into a file prefix, loads the data and asks the search
 * for a map from feature column index to score. From that map it writes a .gsa table of the chosen
 * features, then a .csv with the same base name that keeps the score, qid and sid columns plus
 * only the chosen feature columns. The .csv name is derived from the .gsa file, so the table must
 * be created first.
 */
package jara;

import jara.algorithms.GreedySearchFeatureSelection;
import jara.data.DataQuery;
import jara.data.DataSample;
import jara.data.DataSet;
import jara.utils.CSVReader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.Random;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.GnuParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionBuilder;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

/**
 * Parameters -t="T" -c="C" -p="P" -seed="SEED" -input="DATA.csv" -dir="TARGET_DIR" -prefix="PREFIX"
 * 
 * Number of features to select T=10; Regularization factor C=0.8; MAP percent P=0.3;
 * 
 *
 */
public class SelectFeatures {

	/**
	 * Bad or missing options print the usage text and return; a missing input file exits with
	 * status 1; I/O errors print a stack trace and end the run.
	 */
	public static void main(String[] args) {
		// parameter parser

		Options options = new Options();
	    Option option = null;

		/* target directory where results are stored */
		OptionBuilder.isRequired();
		// OptionBuilder keeps its settings in static state that create() turns into an Option and
		// then clears, so each block must set up its option and call create before the next block
		// starts.
		OptionBuilder.hasArgs(1);
		OptionBuilder.withArgName("target");
		OptionBuilder.withDescription("Target directory where results are stored");
		option = OptionBuilder.create("dir");
		options.addOption(option);
		
		/* prefix for generated files */
		OptionBuilder.isRequired();
		OptionBuilder.hasArgs(1);
		OptionBuilder.withArgName("string");
		OptionBuilder.withDescription("Prefix for files that are generated");
		option = OptionBuilder.create("prefix");
		options.addOption(option);
		
		/* dataset */ 
		OptionBuilder.isRequired();
		OptionBuilder.hasArgs(1);
		OptionBuilder.withArgName("file");
		OptionBuilder.withDescription("Data input (first column is neglected)");
		option = OptionBuilder.create("input");
		options.addOption(option);
		
		/* t: number of features to select */ 
		OptionBuilder.hasArgs(1);
		// The t, c, p and seed options are optional; absent values fall back to the defaults
		// below, and each value in use is appended to the prefix.
		OptionBuilder.withDescription("No. of features to select");
		option = OptionBuilder.create("t");
		options.addOption(option);
		
		/* c: regularization factor */ 
		OptionBuilder.hasArgs(1);
		OptionBuilder.withDescription("Regularization factor c");
		option = OptionBuilder.create("c");
		options.addOption(option);
		
		/* p: MAP percent */ 
		OptionBuilder.hasArgs(1);
		OptionBuilder.withDescription("MAP percent");
		option = OptionBuilder.create("p");
		options.addOption(option);
		
		/* seed for random number generator */
		OptionBuilder.hasArgs(1);
		OptionBuilder.withDescription("Random seed");
		option = OptionBuilder.create("seed");
		options.addOption(option);
		
		/* parse the command line */
	    CommandLineParser parser = new GnuParser();
	    try {
	        // A missing required option such as dir makes parse throw ParseException, which is
	        // handled below by printing the usage text.
	        CommandLine cmdline = parser.parse(options, args);
	        
	        System.out.println("Setting up application");
	        
	        // setup outputs
	        String prefix = cmdline.getOptionValue("prefix");

	        String targetStr = cmdline.getOptionValue("dir");
	        File targetDir = new File(targetStr);
	        // mkdirs also creates any missing parent directories.
	        if( !targetDir.isDirectory() ) {
	        	targetDir.mkdirs();
	        }
	        
	        String inputStr = cmdline.getOptionValue("input");
	        File inputFile = new File(inputStr); 
	        // isFile also rejects a directory path, and the exit happens before any output is
	        // written.
	        if (!inputFile.isFile()) {
	        	System.err.println("Input file does not exist!");
	        	System.exit(1);
	        }
	        // With prefix "run", input data.csv, the defaults and seed 42, the prefix becomes
	        // "run-ddata.csv-t10-c0.8-p0.3-seed42", and a trailing "_" is added later.
	        prefix += "-d"+ inputFile.getName();
	        
	        // t: number of features to select
	        String tString = cmdline.getOptionValue("t");
	        Integer t = 10;
	        if (tString != null){
	        	// A non-numeric value throws NumberFormatException, which none of the catch
	        	// clauses below handle.
	        	t = Integer.parseInt(tString);
	        }
	        prefix += "-t" + t;
	        
	        // c: regularization factor
	        String cString = cmdline.getOptionValue("c");
	        Double c = 0.8;
	        if (cString != null){
	        	c = Double.parseDouble(cString);
	        }
	        prefix += "-c" + c;
	        
	        // p: MAP percent
	        String percentString = cmdline.getOptionValue("p");
	        Double p = 0.3;
	        if (percentString != null){
	        	p = Double.parseDouble(percentString);
	        }
	        prefix += "-p" + p;
	        
	        
	        // parse random seed (default: the current time, kept in the prefix)
	        String seedString = cmdline.getOptionValue("seed");
	        Long seed = System.currentTimeMillis();
	        if (seedString != null){
	        	seed = Long.parseLong(seedString);
	        }
	        // This generator is separate from GlobalDefinitions.getRandom, so the same seed, data
	        // and parameters give the search the same sequence of draws.
	        Random random = new Random(seed);
	        prefix += "-seed" + seed;
	        
	        // load dataset
	        DataSet dataset = CSVReader.load(inputFile);
	        
	        // create and run feature selection program
	        GreedySearchFeatureSelection gsa = new GreedySearchFeatureSelection();
	        // The keys are feature column indices into the dataset and the values their scores;
	        // both output files are built from this map.
	        Map<Integer,Double> selection = gsa.search(dataset, t, c, p, random);
	        
	        // finalize file prefix
	        prefix += "_";
	        
	        // write selection information
	        File selectionFile = File.createTempFile(prefix,".gsa",targetDir);
	        // createTempFile puts a unique part between the prefix and ".gsa", so runs with
	        // identical parameters in one directory get different files.
	        writeSelectionTable(selectionFile, inputFile,dataset, selection);
	        
	        // write selected features and class variable
	        File  selectedDatasetFile = new File(selectionFile.getAbsoluteFile().toString().replaceAll("\\.gsa$", ".csv"));
	        // The regex swaps only a trailing ".gsa" for ".csv", so the two outputs share a base
	        // name; this path is opened directly, so an existing file with that name is
	        // overwritten.
	        writeSelectedDataset(selectedDatasetFile, dataset,selection);
	        
	    }
	    catch( ParseException exp ) {
	    	// Prints every defined option with its description.
	    	HelpFormatter formatter = new HelpFormatter();
	    	formatter.printHelp( "SelectFeatures", options );
	    } catch (FileNotFoundException e) {
			// FileNotFoundException is a subclass of IOException, so it has to be caught first;
			// both are only reported.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes a header of score, qid, sid and the chosen feature names, then one row per sample,
	 * query by query in the dataset's iteration order.
	 */
	private static void writeSelectedDataset(File selectedDatasetFile,
			DataSet dataset, Map<Integer,Double> selection) throws FileNotFoundException {
		String sep = ",";
		PrintStream out = new PrintStream(selectedDatasetFile);
		
		Integer[] indices = new Integer[selection.keySet().size()];
		indices = selection.keySet().toArray(indices);
		// The keys are sorted ascending so the column order is fixed whatever order the map
		// returns; the comparator gives the same order as Integer's natural ordering.
		Arrays.sort(indices,new Comparator<Integer>(){

			@Override
			public int compare(Integer first, Integer second) {
				
				return first.compareTo(second);
			}
		});
		
		/* write header of file */
		out.print(GlobalDefinitions.HEADER_SCORE);
		out.print(sep + GlobalDefinitions.HEADER_QID);
		out.print(sep + GlobalDefinitions.HEADER_SID);
		for(int i = 0; i < indices.length; i++){
			// The header uses the same sorted indices as the rows below, so each name sits over
			// its values.
			out.print(sep + dataset.getFeatureHeader(indices[i]));
		}
		out.println();
		
		/* write samples */
		for (DataQuery query: dataset) {
			for (DataSample sample: query) {
				out.print(sample.getScore());
				out.print(sep + sample.getQueryID());
				out.print(sep + sample.getSampleID());
				for(int i = 0; i < indices.length; i++){
					// The original column index picks the value from the full feature array; for
					// example, with indices {2, 7} each row keeps only features[2] and
					// features[7].
					out.print(sep + sample.getFeatures()[indices[i]]);
				}
				out.println();
			}
		}
		out.close();

	}

	/**
	 * Writes one input,feature,index,score row per chosen feature, in the map's own iteration
	 * order and not sorted.
	 */
	private static void writeSelectionTable(File selectionFile, File inputFile, DataSet dataset, Map<Integer,Double> selection) throws FileNotFoundException {
		String sep = ",";
		String inputName = inputFile.getName();
		System.out.println("Writing selection file...");
		PrintStream out = new PrintStream(selectionFile);
		
		out.println("input"  
				+ sep + "feature" 
				+ sep + "index" 
				+ sep + "score");
		
		for(Integer index: selection.keySet()){
			String feature = dataset.getFeatureHeader(index);
			// The score is the value the search stored for this feature index.
			Double score = selection.get(index);
			
			out.println(inputName + sep + feature + sep + index + sep + score);
		}
		out.close();

	}

}
