package jara.algorithms;

import jara.data.DataSample;

import java.io.Serializable;

/**
 * A trained ranking model, scoring single samples.
 */
public abstract class RankingModel implements Serializable {

	/**
	 * A fixed version id lets saved models load after recompiles of compatible classes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Scores a sample, higher scores rank first.
	 * @param sample the sample to score
	 * @return the score
	 */
	public abstract double predict(DataSample sample);
}
