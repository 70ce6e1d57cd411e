package com.braderen.oligo.data;

/**
 * What a designed oligo must meet: its length range, ideal Tm in degrees Celsius, longest run of
 * one base or dinucleotide, and the lowest hairpin and self-dimer free energies in kcal/mol.
 */
public class OligoParameters {
	private int itsMinLength;
	private int itsMaxLength;
	private float itsIdealTm;
	private int itsMaxRunLen;
	private float itsHairpinInternalDG;
	private float itsSelfDimerInternalDG;

	/**
	 * Values are stored as given and cannot change later, since there are no setters. No check
	 * ties minLength to maxLength.
	 */
	public OligoParameters(int minLength, int maxLength, float idealTm, int maxRunLen,
			float hairpinInternalDG, float selfDimerInternalDG) {
		itsMinLength = minLength;
		itsMaxLength = maxLength;
		itsIdealTm = idealTm;
		itsMaxRunLen = maxRunLen;
		itsHairpinInternalDG = hairpinInternalDG;
		itsSelfDimerInternalDG = selfDimerInternalDG;
	}

	public int getMinLength() {
		return itsMinLength;
	}

	public int getMaxLength() {
		return itsMaxLength;
	}

	public float getIdealTm() {
		return itsIdealTm;
	}

	public int getMaxRunLen() {
		return itsMaxRunLen;
	}

	public float getHairpinInternalDG() {
		return itsHairpinInternalDG;
	}

	public float getSelfDimerInternalDG() {
		return itsSelfDimerInternalDG;
	}
}
