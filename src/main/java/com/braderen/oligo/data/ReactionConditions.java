package com.braderen.oligo.data;

/**
 * The conditions of a reaction: strand concentration in nM, salt equivalent in M and temperature in
 * degrees Celsius.
 */
public class ReactionConditions {
	private float itsNucleicAcidConc;
	private float itsSaltEquiv;
	private float itsTemperature;

	/**
	 * Values are stored as given, with no range or sign check; units follow the class comment.
	 */
	public ReactionConditions(float nucleicAcidConc, float saltEquiv, float temperature) {
		itsNucleicAcidConc = nucleicAcidConc;
		itsSaltEquiv = saltEquiv;
		itsTemperature = temperature;
	}

	public float getNucleicAcidConc() {
		return itsNucleicAcidConc;
	}

	public float getSaltEquiv() {
		return itsSaltEquiv;
	}

	public float getTemperature() {
		return itsTemperature;
	}
}
