package jara.algorithms;

import jara.data.DataSample;

import java.io.Serializable;

/**
 * This class implements a Boosting weak learner
 */
public class WeakLearner implements Serializable {
	/** This is the serial version ID */
	private static final long serialVersionUID = 1715272492740197380L;
	/** This is the threshold for the weak learner */
	private final double threshold;
	/** This is the feature on which we operate */
	private final int index;

	private final String name;

	public WeakLearner(final String name, final int index,
			final double threshold) {
		this.name = name;
		this.index = index;
		this.threshold = threshold;
	}

	public double evaluate(final DataSample sample) {
		final double value = sample.getFeatures()[index];
		// Only a feature strictly above the threshold gives 1; a value equal to it gives 0.
		if (threshold < value)
			return 1d;
		return 0d;
	}

	@Override
	public String toString() {
		// For example, name "f", index 3 and threshold 0.5 give "f[3]@0.5".
		return name + "[" + index + "]@" + threshold;
	}
}
